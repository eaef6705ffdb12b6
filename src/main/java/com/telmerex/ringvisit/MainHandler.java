/*
 * Runs MainActivity's UI work as numbered messages from the location receiver, the reply handler
 * and the activity itself. Codes 0, 1 and 2 end a location lookup (result, failure broadcast,
 * timeout) and 5 starts one. Code 6 applies downloaded category JSON, 3, 4 and 7 delegate to the
 * activity, and 8 shows an update prompt built from saved update data. The locating flag,
 * locationClient, commonDialog, updateFlag and updateUrl live on the activity, so they persist
 * between messages.
 */
package com.telmerex.ringvisit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            // Result from MainLocationReceiver. The location is written to preferences and stored
            // through DefaultDao as a type 0 entry with a new UUID and an empty alias.
            case 0: {
                // Clearing locating lets the menu and add-shop taps navigate again; while it is
                // true they only show a tip.
                activity.locating = false;
                activity.unregisterLocateReceiver();
                Bundle data = message.getData();
                RingVisitSharedPreferences.setMainLocation(activity.context, data.getDouble("Lon"), data.getDouble("Lat"), data.getString("Address"));
                activity.currentLocation.setUuid(UUID.randomUUID().toString());
                activity.currentLocation.setAddress(data.getString("Address"));
                activity.currentLocation.setType(0);
                activity.currentLocation.setCreattime(System.currentTimeMillis());
                activity.currentLocation.setAlias("");
                activity.currentLocation.setLon(data.getDouble("Lon"));
                activity.currentLocation.setLat(data.getDouble("Lat"));
                DefaultDao.getInstance(activity.context).saveLocation(0, activity.currentLocation);
                activity.bottomAddressText.setText(activity.currentLocation.getAddress());
                break;
            }
            // Cases 1 and 2 end the same way. Case 2 also stops a still-running client, because it
            // only fires when no broadcast arrived to stop it.
            case 1:
                activity.locating = false;
                activity.unregisterLocateReceiver();
                activity.bottomAddressText.setText(activity.getResources().getString(R.string.main_locate_failed));
                activity.openLocationMap();
                break;
            case 2:
                if(activity.locationClient != null && activity.locationClient.isStarted()) {
                    activity.locationClient.stop();
                }
                activity.locating = false;
                activity.unregisterLocateReceiver();
                activity.bottomAddressText.setText(activity.getResources().getString(R.string.main_locate_failed));
                activity.openLocationMap();
                break;
            case 3:
                activity.requestRefresh();
                break;
            case 4:
                activity.bindViews();
                break;
            case 5:
                // locating is set before the client starts, so taps during the lookup show the
                // tip. MainLocationReceiver removes message 2 before posting 0 or 1, so the
                // delayed message 2 fires only when no broadcast comes within 15 seconds.
                activity.locating = true;
                activity.locationClient.start();
                if(activity.locationClient != null && activity.locationClient.isStarted()) {
                    activity.locationClient.requestLocation();
                }
                // treat the location as failed if no result arrives in time
                activity.uiHandler.sendEmptyMessageDelayed(2, 15000L);
                break;
            case 6:
                // Reply from DataResponseHandler; nothing happens if the content layout does not
                // exist yet.
                if(activity.contentLayout != null) {
                    // Only when parseClassList returns true are the views rebuilt and the JSON
                    // written to classCachePath; on false the list already shown stays as it was.
                    if(activity.parseClassList((String)message.obj)) {
                        activity.contentLayout.removeAllViews();
                        try {
                            // The cache is written only when ensureSdCardDirs reports success. An
                            // IOException is printed, and the items are still rebuilt.
                            if(AppUtils.ensureSdCardDirs()) {
                                File file = new File(activity.classCachePath);
                                Logger.debug(activity.logTag, file.getAbsolutePath());
                                FileOutputStream out = new FileOutputStream(file);
                                out.write(((String)message.obj).getBytes());
                                out.flush();
                                out.close();
                            }
                        } catch(IOException e) {
                            e.printStackTrace();
                        }
                        activity.buildClassItems(activity.homeClassList);
                        break;
                    }
                    Logger.debug(activity.logTag, "network data not change,use SDCard data");
                }
                break;
            case 7:
                activity.requestClassList();
                break;
            case 8: {
                // Update data is JSON read from preferences. Each key is optional, and the info
                // text grows only from the keys present.
                String upData = RingVisitSharedPreferences.getUpData(activity.context);
                if(!AppUtils.isEmptyString(upData)) {
                    Logger.info("devuser", "update --->" + upData);
                    try {
                        JSONObject object = new JSONObject(upData);
                        String info = "";
                        if(object.has("ver")) {
                            info = "" + "\u66F4\u65B0\u7248\u672C\u53F7:" + object.getString("ver") + "\n";
                        }
                        if(object.has("upinfo")) {
                            info = info + "\u66F4\u65B0\u63D0\u793A:" + object.getString("upinfo") + "\n";
                        }
                        if(object.has("note")) {
                            info = info + object.getString("note") + "\n";
                        }
                        if(object.has("size")) {
                            // size is in bytes and becomes megabytes. 5000000 gives "4.7683716",
                            // cut to "4.76"; 3145728 gives "3.0", which is shorter than the cut
                            // point and is kept whole.
                            String sizeMb = String.valueOf(Float.valueOf(object.getString("size")).floatValue() / 1048576F);
                            // keep at most two decimal places
                            String sizeText = sizeMb.substring(0, Math.min(sizeMb.length(), sizeMb.indexOf(".") + 3));
                            info = info + "\u5B89\u88C5\u5305\u5927\u5C0F\uFF1A" + sizeText + "MB";
                        }
                        // upflag and url overwrite the activity fields only when present;
                        // otherwise values from an earlier message remain.
                        if(object.has("upflag")) {
                            activity.updateFlag = object.getString("upflag");
                        }
                        if(object.has("url")) {
                            activity.updateUrl = object.getString("url");
                        }
                        boolean forceUpdate;
                        // Flag "1" makes the prompt forced; "2", "3" and any other value leave it
                        // optional.
                        if("1".equals(activity.updateFlag)) {
                            forceUpdate = true;
                        } else if("2".equals(activity.updateFlag)) {
                            forceUpdate = false;
                        } else if("3".equals(activity.updateFlag)) {
                            forceUpdate = false;
                        } else {
                            forceUpdate = false;
                        }
                        // Only flags "1" and "2" go on to show a dialog.
                        if(!"1".equals(activity.updateFlag) && !"2".equals(activity.updateFlag)) {
                            break;
                        }
                        // When resumeCount is not 1, only a forced update is shown; at a
                        // resumeCount of 1 both forced and optional prompts are shown.
                        if(activity.resumeCount != 1) {
                            if(forceUpdate) {
                                // The dialog is built once with showUpdateDialog and kept in
                                // commonDialog. Later messages just show it again if it is not
                                // already showing.
                                if(activity.commonDialog == null) {
                                    activity.commonDialog = activity.showUpdateDialog(activity.commonDialog, activity.updateUrl, info, forceUpdate);
                                    break;
                                }
                                if(!activity.isDialogShowing(activity.commonDialog)) {
                                    activity.commonDialog.show();
                                }
                            }
                            break;
                        }
                        if(activity.commonDialog == null) {
                            activity.commonDialog = activity.showUpdateDialog(activity.commonDialog, activity.updateUrl, info, forceUpdate);
                            break;
                        }
                        if(!activity.isDialogShowing(activity.commonDialog)) {
                            activity.commonDialog.show();
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
