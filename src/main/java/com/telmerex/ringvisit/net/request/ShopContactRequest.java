/*
 * Builds the signed request that pairs a shop id with a phone number. buildRequest checks the
 * command and writes the envelope fields and client info. It then puts shopid and tel into param
 * only when AppUtils.isEmptyString does not flag them, and signs param with the command.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class ShopContactRequest extends BaseRequest {

    /**
     * shopId is public while tel is private, so shopId can also be assigned directly, but tel only
     * through setTel.
     */
    public String shopId;
    private String tel;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Same envelope as the other requests: command, version, id and client, then param and its
     * token.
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
            if(getClient() == null){
                if(AppConstants.clientInfo == null){
                    RingVisitApplication.getInstance().initUmengChannel();
                }
                request.put("client", AppConstants.clientInfo);
            }else{
                request.put("client", getClient());
            }
            JSONObject param = new JSONObject();
            if (!AppUtils.isEmptyString(shopId)) {
                param.put("shopid", shopId);
            }
            // Example: with shopId set and tel left empty, param holds only shopid and the token
            // is computed over that single entry.
            if(!AppUtils.isEmptyString(tel)){
                param.put("tel", tel);
            }
            request.put("param", param);
            request.put("token", AppUtils.signJson(param, getCommand()));
        }catch (Throwable t){
            throw Lombok.sneakyThrow(t);
        }
        return request;
    }
}
