/*
 * Runs three steps for VerifyPhoneActivity, chosen by message.what. Message 1 hands a
 * MobileRequest with command "402" and the activity's phoneNumber to a.a().a, with a
 * VerifyPhoneResponseHandler that asks activity.handler for message 3 on code 200. Message 2 shows
 * a confirmation popup with cancel and confirm buttons. Message 3 stores the mobile number, saves
 * a MyShopInfoBean holding a new UUID when the DAO reports none, and opens AddShopDetailActivity
 * in "add" mode.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a.a.a.a;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.MyShopInfoBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.net.request.MobileRequest;

import java.util.UUID;

import org.json.JSONObject;

class VerifyPhoneHandler extends Handler {

    final VerifyPhoneActivity activity;

    VerifyPhoneHandler(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

            case 1:
                JSONObject jsonObj = null;
                MobileRequest mobileRequest = new MobileRequest();
                mobileRequest.setCommand("402");
                mobileRequest.setMobile(activity.phoneNumber);
                try {
                    jsonObj = mobileRequest.toJson();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If toJson threw, nothing is sent and no reply follows.
                if (jsonObj != null) {
                    Log.d(activity.logTag, "to send" + jsonObj.toString());
                    a.a().a(activity.context, "http://api.service.example", jsonObj, new VerifyPhoneResponseHandler(this));
                }
                break;

            case 2:
                // The buttons belong to the activity; each message 2 resets their labels and gives
                // them new listeners wrapping this handler.
                activity.cancelButton.setLabel("取消");
                activity.cancelButton.setClickListener(new VerifyPhoneCancelClickListener(this));

                activity.confirmButton.setLabel("确定");
                activity.confirmButton.setClickListener(new VerifyPhoneConfirmClickListener(this));
                // openPopup returns the dialog that replaces confirmDialog, so the key listener
                // must be attached after this call.
                activity.confirmDialog = activity.openPopup(activity.confirmDialog, 1, "提示", "输入手机号后将不能修改，是否继续？",
                        activity.cancelButton, activity.confirmButton, null, null, false, false);
                activity.confirmDialog.setOnKeyListener(new VerifyPhoneSearchKeyListener(this));
                break;

            case 3:
                RingVisitSharedPreferences.setUserMobile(activity.getApplicationContext(), activity.phoneNumber);
                // A bean holding only a fresh uuid is saved when the DAO reports none; an existing
                // one is left untouched.
                boolean isMyShopInfoExisted = DefaultDao.getInstance(RingVisitApplication.getInstance()).checkMyShopInfoIsExist();
                if (!isMyShopInfoExisted){
                    MyShopInfoBean bean = new MyShopInfoBean();
                    bean.setUuid(UUID.randomUUID().toString());
                    bean.save();
                }
                Intent toAddShopIntent = new Intent(activity, AddShopDetailActivity.class);
                // The next screen gets the verified number, the "add" type and the item name;
                // finish then removes this screen from the back stack.
                toAddShopIntent.putExtra("phone", activity.phoneNumber);
                toAddShopIntent.putExtra("type", "add");
                toAddShopIntent.putExtra("item", activity.itemName);
                activity.startActivity(toAddShopIntent);
                activity.finish();
                break;

            default:
                break;
        }
    }
}
