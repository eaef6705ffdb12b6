/*
 * Builds the signed request for a paged, filtered list of shops: city, range, class, ordering,
 * page size and number, and a position. Setters fill the fields; buildRequest then writes the
 * shared envelope and moves into param each string that is not empty and each number that is not
 * -1. It signs param with the command last.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class ShopListRequest extends BaseRequest {

    private String cityId;
    /**
     * The int and double fields default to 0, so any of them that is never set is sent as 0; -1 is
     * the value that keeps a key out of param.
     */
    private int rangeId;
    private String classId;
    private int orderId;
    private int row;
    private int page;
    private double longitude;
    private double latitude;

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRangeId(int rangeId) {
        this.rangeId = rangeId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Throws unchecked when the command is empty; optional values are added to param before it
     * is signed.
     */
    public JSONObject buildRequest() {
        JSONObject request;
        try {
            request = new JSONObject();
            if (!AppUtils.isEmptyString(getCommand())) {
                request.put("cmd", getCommand());
            } else {
                throw new Exception("cmd is null");
            }
            if (!AppUtils.isEmptyString(getVersion())) {
                request.put("pv", getVersion());
            } else {
                throw new Exception("pv is null");
            }
            request.put("id", getId());
            if (getClient() == null) {
                if (AppConstants.clientInfo == null) {
                    RingVisitApplication.getInstance().initUmengChannel();
                }
                request.put("client", AppConstants.clientInfo);
            } else {
                request.put("client", getClient());
            }
            JSONObject param = new JSONObject();
            if (!AppUtils.isEmptyString(cityId)) {
                param.put("cityid", cityId);
            }
            // Example: setRow(20) and setPage(1) with nothing else set give rangeid 0, orderid 0,
            // row 20, page 1, x 0.0 and y 0.0; cityid and classid appear only if non-empty strings
            // were set.
            if (rangeId != -1) {
                param.put("rangeid", rangeId);
            }
            if (!AppUtils.isEmptyString(classId)) {
                param.put("classid", classId);
            }
            if (orderId != -1) {
                param.put("orderid", orderId);
            }
            if (row != -1) {
                param.put("row", row);
            }
            if (page != -1) {
                param.put("page", page);
            }
            // The position goes out as x for longitude and y for latitude; each is compared with
            // -1 on its own, so one can be sent without the other.
            if (longitude != -1) {
                param.put("x", longitude);
            }
            if (latitude != -1) {
                param.put("y", latitude);
            }
            request.put("param", param);
            request.put("token", AppUtils.signJson(param, getCommand()));
        } catch (Throwable t) {
            throw Lombok.sneakyThrow(t);
        }
        return request;
    }
}
