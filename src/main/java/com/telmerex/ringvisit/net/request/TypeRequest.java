/*
 * Builds a signed request whose param holds at most one entry, type, with the same layout as
 * TypeQueryRequest: cmd, pv, id, client, param and token. The command must be set before
 * buildRequest; type is optional and is dropped when AppUtils.isEmptyString flags it.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class TypeRequest extends BaseRequest {

    public String type;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Throws unchecked when the command is empty; the client info is initialised first if
     * AppConstants.clientInfo is null.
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
            // A fresh param is built on each call, so a type changed between two builds shows up
            // in the second.
            JSONObject param = new JSONObject();
            if (!AppUtils.isEmptyString(type)) {
                param.put("type", type);
            }
            request.put("param", param);
            // signJson receives only param and the command, so pv, id and client are not passed to
            // it.
            request.put("token", AppUtils.signJson(param, getCommand()));
        } catch (Throwable t) {
            throw Lombok.sneakyThrow(t);
        }
        return request;
    }
}
