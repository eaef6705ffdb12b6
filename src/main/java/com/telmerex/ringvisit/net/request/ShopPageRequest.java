/*
 * Builds the signed request for one page of items tied to a shop, driven by a shop id, a page size
 * and a page number. buildRequest writes the shared envelope and adds shopid when it is not empty,
 * and row and page when they are not -1. It then signs param with the command.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class ShopPageRequest  extends BaseRequest{



    /**
     * row and page start at 0, so they appear in param as 0 unless they are set; pass -1 to leave
     * either key out.
     */
    private int row;
    private int page;

    public String shopId;

    public void setRow(int row){
        this.row = row;
    }

    public void setPage(int page){
        this.page = page;
    }

    public void setShopId(String shopId){
        this.shopId = shopId;
    }

    /**
     * Throws unchecked when the command is empty; client info is initialised first if it is
     * still null.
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
            if(!AppUtils.isEmptyString(shopId)){
                param.put("shopid", shopId);
            }
            // Example: setShopId("9"), setRow(10) and page left unset give a param of shopid "9",
            // row 10 and page 0.
            if (row != -1){
                param.put("row", row);
            }
            if (page != -1){
                param.put("page", page);
            }
            request.put("param", param);
            request.put("token", AppUtils.signJson(param, getCommand()));
        } catch (Throwable t){
                throw Lombok.sneakyThrow(t);
        }
        return request;
    }
}
