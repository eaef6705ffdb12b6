/*
 * Builds the signed request for a call that needs only a shop id. After setCommand and setShopId,
 * buildRequest writes cmd, pv, id and client. It places shopid in param when it is not empty, and
 * adds a token that AppUtils.signJson derives from param and the command.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class ShopIdRequest extends BaseRequest {

    public String shopId;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Throws unchecked when the command is empty; the token covers only param, not the envelope
     * fields.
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
            // The id comes from getId, which makes a random UUID once per instance and returns it
            // on later calls.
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
            // A missing shop id does not stop the build; the request then goes out with an empty
            // param and a token computed over it.
            if (!AppUtils.isEmptyString(shopId)) {
                param.put("shopid", shopId);
            }
            request.put("param", param);
            request.put("token", AppUtils.signJson(param, getCommand()));
        } catch (Throwable t) {
            throw Lombok.sneakyThrow(t);
        }
        return request;
    }
}
