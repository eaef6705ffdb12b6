/*
 * Builds a signed request that has a command and no parameters, for calls that need nothing beyond
 * the envelope. The no-argument constructor leaves all state to BaseRequest: setCommand must be
 * called before buildRequest, and id and client come from the base getters.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class DefaultRequest extends BaseRequest{

    public DefaultRequest(){
    }

    /**
     * Throws unchecked if the command is empty; the token is still computed, over the empty
     * param.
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

            // param stays empty, yet it is still put into the request and passed to signJson, so
            // each built request carries both a param object and a token.
            JSONObject param = new JSONObject();
            request.put("param", param);
            request.put("token", AppUtils.signJson(param, getCommand()));
        } catch (Throwable t) {
            throw Lombok.sneakyThrow(t);
        }
        return request;
    }

}
