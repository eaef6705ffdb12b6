/*
 * Runs the add-shop screen's UI-thread steps, chosen by message code: toggling the home-delivery
 * choice, loading saved shop info into the form, deciding how to submit, showing the chosen
 * main-business label, and building a client request whose reply goes to one of two response
 * handlers. It reads and writes the activity's fields directly, so each case assumes the
 * activity's views and fields are already set up.
 */
package com.telmerex.ringvisit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.a.a.a.a;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.net.request.ClientInitRequest;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

class AddShopDetailHandler extends Handler {
    final AddShopDetailActivity activity;
    AddShopDetailHandler(AddShopDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1: // '\001'
            // Message 1 selects home delivery: the two icons swap drawables and the delivery
            // details become visible.
            activity.deliveryYesIcon.setBackgroundResource(R.drawable.shangmen);
            activity.deliveryNoIcon.setBackgroundResource(R.drawable.bushangmen);
            activity.deliveryLayout.setVisibility(View.VISIBLE);
            activity.deliversHome = true;
            return;

        case 2: // '\002'
            // Message 2 mirrors message 1: the icons swap back and the delivery layout is GONE, so
            // it takes no space.
            activity.deliveryYesIcon.setBackgroundResource(R.drawable.bushangmen);
            activity.deliveryNoIcon.setBackgroundResource(R.drawable.shangmen);
            activity.deliveryLayout.setVisibility(View.GONE);
            activity.deliversHome = false;
            return;

        case 3: // '\003'
            // The stored shop info is reloaded on each message 3; a null result leaves the form
            // untouched.
            activity.shopInfo = DefaultDao.getInstance(activity.context).getMyShopInfoBean();
            if(activity.shopInfo != null){
                activity.fillFromShopInfo(activity.shopInfo);
            }
            return;
        case 4: // '\004'
            MobclickAgent.onEvent(activity, "AddShopComplete");
            // Submission path: no preset phone uses submitShop(1); with a preset phone, an empty
            // shopId first sends message 7, otherwise submitShop(2) is used.
            if(!AppUtils.isEmptyString(activity.presetPhone)){
                if(AppUtils.isEmptyString(activity.shopId)){
                    activity.handler.sendEmptyMessage(7);
                }else{
                    activity.submitShop(2);
                }
            }else{
                activity.submitShop(1);
            }
            return;
        case 5: // '\005'
            Bundle bundle = message.getData();
            if(bundle != null) {
                // The bundle strings are spliced in unquoted, so they must already be JSON values
                // for the wrapped text to be valid JSON; a kind of [3,5] gives {"kind":[3,5]}, and
                // a missing key gives {"kind":null}.
                String kindString = "{\"kind\":" + bundle.getString("kind") + "}";
                String labelString = "{\"label\":" + bundle.getString("label") + "}";
                String kind = activity.parseKindJson(kindString);
                String label = activity.parseLabelJson(labelString);
                Logger.debug(activity.logTag, "kind" + kind);
                Logger.debug(activity.logTag, "label" + label);
                Logger.debug(activity.logTag, "kindid" + activity.classIds);
                Logger.debug(activity.logTag, "labelid" + activity.labelIds);
                activity.mainBusinessText.setText(label);
            }
            return;
        case 6:
            ClientInitRequest initRequest = new ClientInitRequest();
            // The stored user UID is parsed as an int and sent as the client type, so a
            // non-numeric UID throws here before any request is built.
            initRequest.setClientType(Integer.parseInt(RingVisitSharedPreferences.getUserUID(activity)));
            initRequest.setCommand("401");
            JSONObject param = null;
            try {
                param = initRequest.buildRequest();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if(param != null) {
                Logger.debug(activity.logTag, "to send" + param.toString());
                // Message 6 hands the reply to ShopSendResponseHandler, which is given this
                // handler.
                a.a().a(activity, "http://c.api.example", param, new ShopSendResponseHandler(this));
                return;
            }
            break;
        case 7:
            // Same request as message 6; only the reply handler differs. Message 4 reaches this
            // case when a preset phone has no shopId.
            ClientInitRequest request = new ClientInitRequest();
            request.setClientType(Integer.parseInt(RingVisitSharedPreferences.getUserUID(activity)));
            request.setCommand("401");
            JSONObject jsonObject = null;
            try {
                jsonObject = request.buildRequest();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if(jsonObject != null) {
                Logger.debug(activity.logTag, "to send" + jsonObject.toString());
                a.a().a(activity, "http://c.api.example", jsonObject, new ShopInfoSaveResponseHandler(this));
                return;
            }
            break;
        }
    }
}
