/*
 * Builds the signed JSON request for a call that carries a city id and a timestamp string. The
 * fields are set first; buildRequest then assembles the envelope (cmd, pv, id, client), collects
 * the non-empty values into param, and signs param together with the command into token. Nothing
 * ties cityId to timestamp, so either can be left out of param on its own.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class CityTimestampRequest extends BaseRequest {

    public String cityId;
    public String timestamp;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Fails with an unchecked exception when no command is set; getVersion always returns
     * "1.0", so the "pv" check never fails here.
     */
    public JSONObject buildRequest(){
        JSONObject request;
        try{
            request = new JSONObject();
            if(!AppUtils.isEmptyString(getCommand())) {
                request.put("cmd", getCommand());
            }else{
                throw new Exception("cmd is null");
            }
            if(!AppUtils.isEmptyString(getVersion())){
                request.put("pv", getVersion());
            }else{
                throw new Exception("pv is null");
            }
            request.put("id", getId());
            // getClient returns AppConstants.clientInfo, so this branch runs when that static
            // field is null; the field is read again after the init call, so whatever that call
            // leaves there is sent as client.
            if(getClient() == null){
                if(AppConstants.clientInfo == null){
                    RingVisitApplication.getInstance().initUmengChannel();
                }
                request.put("client", AppConstants.clientInfo);
            }else{
                request.put("client", getClient());
            }
            JSONObject param = new JSONObject();
            if(!AppUtils.isEmptyString(cityId)) {
                param.put("cityid", cityId);
            }
            if(!AppUtils.isEmptyString(timestamp)){
                param.put("timestamp", timestamp);
            }
            request.put("param", param);
            request.put("token", AppUtils.signJson(param, getCommand()));
        }catch (Throwable t){
            throw Lombok.sneakyThrow(t);
        }
        return request;
    }
}
