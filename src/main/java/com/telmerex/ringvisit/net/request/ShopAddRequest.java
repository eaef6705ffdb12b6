/*
 * Builds the signed request that submits a shop record: ids, name, classes, labels, address,
 * coordinates, phone, opening hours, door-service details, a memo and an add type. Callers fill
 * the fields through the setters, set the command, then call buildRequest. That method writes the
 * shared envelope and copies each field into param before signing param with the command. String
 * fields are left out when AppUtils.isEmptyString flags them; for the numeric fields, -1 is the
 * value that means leave out.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import lombok.Lombok;

import org.json.JSONObject;

public class ShopAddRequest extends BaseRequest {

    private String cityId;
    private String shopId;
    private String name;
    private String classIds;
    private String labelIds;
    private String address;
    /**
     * The numeric fields start at Java's default of 0, not -1, so a coordinate or flag that is
     * never set is still sent, as 0; call its setter with -1 to omit it.
     */
    private double longitude;
    private double latitude;
    private String tel;
    private String openHour;
    private int isDoor;
    private String doorDistance;
    private String doorHours;
    private String minMoney;
    private String doorCost;
    private String memo;
    private int addType;

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setIsDoor(int isDoor) {
        this.isDoor = isDoor;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setOpenHour(String openHour) {
        this.openHour = openHour;
    }

    public void setDoorDistance(String doorDistance) {
        this.doorDistance = doorDistance;
    }

    public void setDoorHours(String doorHours) {
        this.doorHours = doorHours;
    }

    public void setMinMoney(String minMoney) {
        this.minMoney = minMoney;
    }

    public void setDoorCost(String doorCost) {
        this.doorCost = doorCost;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Throws unchecked when the command is empty; envelope fields come first, then param, and
     * the token is computed last.
     */
    public JSONObject buildRequest(){
        JSONObject request;
        try{
            // A new JSONObject is made on each call, so buildRequest can be called more than once;
            // only the id stays the same between calls.
            request = new JSONObject();
            // The value from setCommand goes out under the key "cmd"; without it no request is
            // built.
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
            if (!AppUtils.isEmptyString(cityId)) {
                param.put("cityid", cityId);
            }
            if(!AppUtils.isEmptyString(shopId)){
                param.put("shopid", shopId);
            }
            if(!AppUtils.isEmptyString(name)){
                param.put("name", name);
            }
            if(!AppUtils.isEmptyString(classIds)){
                param.put("classids", classIds);
            }
            if(!AppUtils.isEmptyString(labelIds)){
                // The key written here is lableids, not labelids; the label ids go out under that
                // exact string.
                param.put("lableids", labelIds);
            }
            if(!AppUtils.isEmptyString(address)){
                param.put("address", address);
            }
            // The double is compared exactly with -1, so only -1.0 omits x; for example, a
            // longitude left unset puts "x": 0.0 into param, while setLongitude(-1) leaves the key
            // out.
            if(longitude != -1){
                param.put("x", longitude);
            }
            if(latitude != -1){
                param.put("y", latitude);
            }
            if(!AppUtils.isEmptyString(tel)){
                param.put("tel", tel);
            }
            if(!AppUtils.isEmptyString(openHour)){
                param.put("openhour", openHour);
            }
            // isdoor follows the same rule: a 0 from the default or from setIsDoor(0) is sent, and
            // only -1 is dropped.
            if(isDoor != -1){
                param.put("isdoor", isDoor);
            }
            if(!AppUtils.isEmptyString(doorDistance)){
                param.put("doordistance", doorDistance);
            }
            if(!AppUtils.isEmptyString(doorHours)){
                param.put("doorhours", doorHours);
            }
            if(!AppUtils.isEmptyString(minMoney)){
                param.put("minmoney", minMoney);
            }
            if(!AppUtils.isEmptyString(doorCost)){
                param.put("doorcost", doorCost);
            }
            if(!AppUtils.isEmptyString(memo)){
                param.put("memo", memo);
            }
            // addtype is the last param entry; if addType is never set, the request carries
            // "addtype": 0.
            if(addType != -1){
                param.put("addtype", addType);
            }
            // param is placed in the request before signing and nothing is added to it afterwards,
            // so the token is derived from the full set of entries chosen above.
            request.put("param", param);
            request.put("token", AppUtils.signJson(param, getCommand()));
        }catch (Throwable t){
            throw Lombok.sneakyThrow(t);
        }
        return request;
    }
}
