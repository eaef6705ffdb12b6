/*
 * Builds the signed request that sends a free-text feedback string under the key idea. After
 * setCommand and setIdea, buildRequest assembles cmd, pv, id and client. It puts the text into
 * param when AppUtils.isEmptyString does not flag it, and signs param with the command into token.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class FeedbackRequest extends BaseRequest{

    /**
     * Public, so code can assign it directly; it is read only at build time, so a change made
     * after buildRequest does not alter a request already built.
     */
    public String idea;

    public void setIdea(String idea){
        this.idea = idea;
    }

    /**
     * Throws unchecked when the command is empty; JSON errors surface the same way through
     * sneakyThrow.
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

            // An empty idea is not rejected: param is then sent empty and is still signed.
            if(!AppUtils.isEmptyString(idea)){
                param.put("idea", idea);
            }

            request.put("param", param);
            request.put("token", AppUtils.signJson(param, getCommand()));
        } catch (Throwable t) {
            throw Lombok.sneakyThrow(t);
        }
        return request;
    }

}
