/*
 * Builds the signed JSON request for a call keyed by a city id and a list of class ids, using the
 * envelope layout shared with the other BaseRequest subclasses. A caller sets the command and the
 * two values, then calls buildRequest. That method writes cmd, pv, id and client, fills param with
 * the non-empty values, and finally adds a token that AppUtils.signJson computes from param and
 * the command.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class CityClassRequest extends BaseRequest {

    /**
     * Public, so it can be assigned directly as well as through the setter; it is read only when
     * buildRequest runs.
     */
    public String cityId;
    public String classIds;

    public void setCityId(String cityId){
        this.cityId = cityId;
    }

    public void setClassIds(String classIds){
        this.classIds = classIds;
    }

    /**
     * Throws unchecked when the command is empty; the client info is initialised first if
     * AppConstants.clientInfo is null.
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
            // getId creates its UUID on the first call and keeps it, so building the same instance
            // twice reuses the id.
            request.put("id", getId());
            if(getClient() == null){
                if(AppConstants.clientInfo == null){
                    RingVisitApplication.getInstance().initUmengChannel();
                }
                request.put("client", AppConstants.clientInfo);
            }else{
                request.put("client", getClient());
            }
            JSONObject param = new JSONObject();
            if (!AppUtils.isEmptyString(cityId)) {
                param.put("cityid", cityId);
            }
            if(!AppUtils.isEmptyString(classIds)){
                param.put("classids", classIds);
            }
            request.put("param", param);
            request.put("token", AppUtils.signJson(param, getCommand()));
        }catch (Throwable t){
            throw Lombok.sneakyThrow(t);
        }
        return request;
    }
}
