/*
 * Sets up process-wide state when the application starts. onCreate stores the singleton, copies
 * the subscriber and device identifiers into AppConstants, and fills AppConstants.clientInfo with
 * version, platform, those identifiers, the channel and the user id. It then builds the location
 * client with a one-shot option. initDeviceInfo must run before initUmengChannel, because the
 * latter copies userToken and userAccount into clientInfo. The map engine is not created here:
 * startMapManager builds it on its first call and starts it on every call.
 */
package com.telmerex.ringvisit;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import org.json.JSONException;

public class RingVisitApplication extends Application {
    public static boolean isDebug = true;
    public LocationClient locationClient = null;
    /**
     * Built with this during construction, before onCreate has run; initLocation later registers
     * it on the location client.
     */
    public AppLocationListener locationListener = new AppLocationListener(this);

    public BMapManager mapManager = null;


    public Vibrator vibrator;

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static RingVisitApplication instance = null;

    /**
     * The map engine is made once for the application, before the first map view, and started.
     */
    void startMapManager() {
        if (mapManager == null) {
            mapManager = new BMapManager(this);
            // The project names no map key.
            mapManager.init(null, new BaiduGeneralListener());
        }
        // Runs on every call, including when the engine already existed and init was skipped.
        mapManager.start();
    }

    private void initLocation(Context context) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        locationClient.setLocOption(createLocationOption());
    }

    public static RingVisitApplication getInstance() {
        return instance;
    }

    private void initDeviceInfo() {

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        AppConstants.userAccount = telephonyManager.getSubscriberId();

        //have no sim card
        if (AppConstants.userAccount == null) {
            AppConstants.userAccount = "";
        }

        // String.valueOf turns a null device id into the text null, so userToken becomes NULL
        // instead of throwing; a device id such as a1b2 becomes A1B2.
        AppConstants.userToken = new StringBuilder(String.valueOf(telephonyManager.getDeviceId())).toString().toUpperCase();
    }

    private LocationClientOption createLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //open gps
        option.setCoorType("bd09ll"); //bd09ll bd09 gcj02
        option.setScanSpan(0); // 0: only get once
        option.setAddrType("all");
        return option;
    }


    public void initUmengChannel() {
        String umChannel = "";
        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // getInt returns 0 when the key is absent, so cityCode becomes 0; if the manifest has
            // no meta-data at all, metaData is null, the exception is caught and cityCode keeps
            // whatever value it held before.
            int channelId = info.metaData.getInt("UMENG_CHANNEL");
            umChannel = new StringBuilder(String.valueOf(channelId)).toString();
            AppConstants.cityCode = umChannel;
            Logger.info("channel", "UMENG_CHANNEL:" + channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This block runs even when the channel lookup failed, so channel takes whatever cityCode
        // holds at that moment.
        try {
            AppConstants.clientInfo.put("ver", "1.02");
            AppConstants.clientInfo.put("platform", "1");
            AppConstants.clientInfo.put("imei", AppConstants.userToken);
            AppConstants.clientInfo.put("imsi", AppConstants.userAccount);
            AppConstants.clientInfo.put("channel", AppConstants.cityCode);
            // uid comes from the saved preferences here; initUmengChannelWithUid writes the
            // caller's value instead.
            AppConstants.clientInfo.put("uid", RingVisitSharedPreferences.getUserUID(getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as initUmengChannel except that the uid is passed in; each put replaces the value
     * under its key, so a later call overwrites the uid written at start-up.
     */
    public void initUmengChannelWithUid(int uId) {
        String umChannel = "";
        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            int channelId = info.metaData.getInt("UMENG_CHANNEL");
            umChannel = new StringBuilder(String.valueOf(channelId)).toString();
            AppConstants.cityCode = umChannel;
            Logger.info("channel", "UMENG_CHANNEL:" + channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppConstants.clientInfo.put("ver", "1.02");
            AppConstants.clientInfo.put("platform", "1");
            AppConstants.clientInfo.put("imei", AppConstants.userToken);
            AppConstants.clientInfo.put("imsi", AppConstants.userAccount);
            AppConstants.clientInfo.put("channel", AppConstants.cityCode);
            AppConstants.clientInfo.put("uid", uId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Order matters: the device ids must be in AppConstants before initUmengChannel copies
        // them into clientInfo.
        initDeviceInfo();
        initUmengChannel();
        // Only builds and configures the client and registers the listener; nothing here starts
        // it.
        initLocation(this);
    }
}
