/*
 * Builds the signed request used when client info may not exist yet: it carries an empty param,
 * and its clientType is consumed only by the client-info setup. buildRequest writes the envelope
 * fields in the same order as the other requests, then signs the empty param with the command.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class ClientInitRequest extends BaseRequest {

    private int clientType;

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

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
                    // This is the only place clientType is used, and only when
                    // AppConstants.clientInfo is still null; otherwise the value given to
                    // setClientType never reaches the request.
                    RingVisitApplication.getInstance().initUmengChannelWithUid(clientType);
                }
                request.put("client", AppConstants.clientInfo);
            } else {
                request.put("client", getClient());
            }
            JSONObject param = new JSONObject();
            request.put("param", param);
            request.put("token", AppUtils.signJson(param, getCommand()));
        } catch (Throwable t) {
            throw Lombok.sneakyThrow(t);
        }
        return request;
    }

}
