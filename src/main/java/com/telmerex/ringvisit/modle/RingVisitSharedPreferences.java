/*
 * Static accessors over many small private SharedPreferences files. Each getter reads one key with
 * a fixed default, and each setter writes that key and commits. Most values have a file of their
 * own. "MainLocation" groups address, alias, longitude and latitude, and "system_pro_info" groups
 * four settings. Longitude and latitude are kept as floats and go through BigDecimal on the way in
 * and out. A getter and its setter must name the same file and key, or the getter silently returns
 * its default.
 */
package com.telmerex.ringvisit.modle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.telmerex.ringvisit.util.Logger;

import java.math.BigDecimal;

public class RingVisitSharedPreferences {

	private final static String tag="RingVisitSharedPreferencesTag";
	
	public static String getMainAddress(Context context){
		// Empty when no location was ever stored; both setMainLocation overloads write it.
		return context.getSharedPreferences("MainLocation", Context.MODE_PRIVATE).getString("Address", "");
	}
	public static String getMainAlias(Context context){
		// Empty until setMainAlias or the five-argument setMainLocation writes it. The
		// four-argument overload resets it to empty.
		return context.getSharedPreferences("MainLocation", Context.MODE_PRIVATE).getString("Alias", "");
	}

	public static String getMainClassTimeStamp(Context context){
		// Defaults to the string "0" rather than empty, so an unset timestamp reads as zero.
		return context.getSharedPreferences("main_class_timestamp", Context.MODE_PRIVATE).getString("time", "0");
	}
	public static double[] getMainLonLat(Context context){
		SharedPreferences prefer=context.getSharedPreferences("MainLocation", Context.MODE_PRIVATE);
		// Reading the float through its decimal string avoids widening noise. For example, 0.1f
		// widened directly gives 0.10000000149011612, while String.valueOf(0.1f) is "0.1" and
		// yields the double 0.1.
		BigDecimal lon=new BigDecimal(String.valueOf(prefer.getFloat("Lon", 0)));
		BigDecimal lat=new BigDecimal(String.valueOf(prefer.getFloat("Lat", 0)));
		// Order is longitude then latitude. Both are 0 when nothing was stored.
		return new double[]{lon.doubleValue(),lat.doubleValue()};
	}

	public static String getSinaAccessToken(Context context){
		// Each Sina value lives in its own file, and an empty default means nothing is stored.
		SharedPreferences prefer = context.getSharedPreferences("Sina_AccessToken", Context.MODE_PRIVATE);
		return prefer.getString("sinaAccessToken", "");
	}

	public static String getSinaExpiresIn(Context context){
		SharedPreferences prefer = context.getSharedPreferences("Sina_ExpiresIn", Context.MODE_PRIVATE);
		return prefer.getString("sinaExpiresIn", "");
	}

	public static String getSinaUUID(Context context){
		SharedPreferences prefer = context.getSharedPreferences("Sina_UUID", Context.MODE_PRIVATE);
		return prefer.getString("SinaUUID", "");
	}

	public static String getSystemProInfoAboutUs(Context context){
		// The four system_pro_info getters share one file and default to the string "0", not
		// empty.
		SharedPreferences prefer = context.getSharedPreferences("system_pro_info", Context.MODE_PRIVATE);
		return prefer.getString("aboutus", "0");
	}

	public static String getSystemProInfoCustomerServiceTel(Context context){
		SharedPreferences prefer = context.getSharedPreferences("system_pro_info", Context.MODE_PRIVATE);
		return prefer.getString("customerservicetel", "0");
	}

	public static String getSystemProInfoHelpUrl(Context context){
		SharedPreferences prefer = context.getSharedPreferences("system_pro_info", Context.MODE_PRIVATE);
		return prefer.getString("helpurl", "0");
	}

	public static String getSystemProInfoReViewOpen(Context context){
		SharedPreferences prefer = context.getSharedPreferences("system_pro_info", Context.MODE_PRIVATE);
		return prefer.getString("reviewopen", "0");
	}

	public static String getTencentAccessToken(Context context){
		// Same pattern as the Sina values: one file per key, with an empty default.
		SharedPreferences prefer = context.getSharedPreferences("Tencent_AccessToken", Context.MODE_PRIVATE);
		return prefer.getString("tencentAccessToken", "");
	}

	public static String getTencentExpiresIn(Context context){
		SharedPreferences prefer = context.getSharedPreferences("Tencent_ExpiresIn", Context.MODE_PRIVATE);
		return prefer.getString("tencentExpiresIn", "");
	}

	public static String getTencentOpenID(Context context){
		SharedPreferences prefer = context.getSharedPreferences("Tencent_OpenID", Context.MODE_PRIVATE);
		return prefer.getString("tencentOpenID", "");
	}

	public static String getUpData(Context context){
		// This is a different file from getUpdateFlag even though both use the key "flag": this
		// one holds a string, that one a boolean.
		SharedPreferences prefer = context.getSharedPreferences("upflag", Context.MODE_PRIVATE);
		return prefer.getString("flag", "");
	}

	public static boolean getUpdateFlag(Context context){
		SharedPreferences prefer = context.getSharedPreferences("updateflag", Context.MODE_PRIVATE);
		return prefer.getBoolean("flag", false);
	}

	public static boolean getUserFristLogin(Context context){
		// Defaults to true, so an install with nothing stored counts as a first login until false
		// is written.
		return context.getSharedPreferences("isfirstlogin", Context.MODE_PRIVATE).getBoolean("count", true);
	}

	public static String getUserMobile(Context context){
		SharedPreferences prefer = context.getSharedPreferences("user_mobile", Context.MODE_PRIVATE);
		Logger.info(tag, "get mobile:" + prefer.getString("mobile", ""));
		return prefer.getString("mobile", "");
	}

	public static String getUserNick(Context context){
		SharedPreferences prefer = context.getSharedPreferences("user_nick", Context.MODE_PRIVATE);
		Logger.info(tag, "get nick:" + prefer.getString("nick", ""));
		return prefer.getString("nick", "");
	}
	
	public static String getUserShopID(Context context){
		SharedPreferences prefer = context.getSharedPreferences("user_shopid", Context.MODE_PRIVATE);
		Logger.info(tag, "get shopid:" + prefer.getString("shopid", ""));
		return prefer.getString("shopid", "");
	}

	public static String getUserUID(Context context){
		SharedPreferences prefer = context.getSharedPreferences("user_uid", Context.MODE_PRIVATE);
		Logger.info(tag, "get uid:" + prefer.getString("uid", "0"));
		// Unlike mobile, nick and shop id, this value defaults to "0", not empty.
		return prefer.getString("uid", "0");
	}

	public static void setMainAlias(Context context,String alias){
		Editor editor=context.getSharedPreferences("MainLocation", Context.MODE_PRIVATE).edit();
		editor.putString("Alias", alias);
		// commit writes synchronously and returns a success flag, which is ignored here and in
		// every setter below.
		editor.commit();
	}
	
	public static void setMainClassTimestamp(Context context,String time){
		Editor editor=context.getSharedPreferences("main_class_timestamp", Context.MODE_PRIVATE).edit();
		editor.putString("time", time);
		editor.commit();
	}
	public static void setMainLocation(Context context,double lon,double lat,String addr){
		Editor editor=context.getSharedPreferences("MainLocation", Context.MODE_PRIVATE).edit();
		// The double goes through its decimal string into BigDecimal and then to float, so digits
		// beyond float precision, about 7 significant digits, are lost on storage.
		BigDecimal lonDecimal=new BigDecimal(String.valueOf(lon));
		BigDecimal latDecimal=new BigDecimal(String.valueOf(lat));
		editor.putFloat("Lon", lonDecimal.floatValue());
		editor.putFloat("Lat", latDecimal.floatValue());
		editor.putString("Address", addr);
		// This overload clears any alias saved for the previous location.
		editor.putString("Alias", "");
		editor.commit();
		// Logs latitude first, then longitude, joined by "+".
		Logger.info(tag, latDecimal.floatValue()+"+"+lonDecimal.floatValue());
	}
	
	public static void setMainLocation(Context context,double lon,double lat,String addr,String alias){
		Editor editor=context.getSharedPreferences("MainLocation", Context.MODE_PRIVATE).edit();
		BigDecimal lonDecimal=new BigDecimal(String.valueOf(lon));
		BigDecimal latDecimal=new BigDecimal(String.valueOf(lat));
		editor.putFloat("Lon", lonDecimal.floatValue());
		editor.putFloat("Lat", latDecimal.floatValue());
		editor.putString("Address", addr);
		// Same as the four-argument overload, except that the given alias is stored instead of
		// being cleared.
		editor.putString("Alias", alias);
		editor.commit();
		Logger.info(tag, latDecimal.floatValue()+"+"+lonDecimal.floatValue());
	}

	public static void setSinaAccessToken(Context context, String token){
		SharedPreferences.Editor editor = context.getSharedPreferences("Sina_AccessToken",
				Context.MODE_PRIVATE).edit();
		editor.putString("sinaAccessToken", token);
		editor.commit();
	}

	public static void setSinaExpiresIn(Context context, String time){
		SharedPreferences.Editor editor = context.getSharedPreferences("Sina_ExpiresIn",
				Context.MODE_PRIVATE).edit();
		editor.putString("sinaExpiresIn", time);
		editor.commit();
	}

	public static void setSinaUUID(Context context, String uuid){
		SharedPreferences.Editor editor = context.getSharedPreferences("Sina_UUID",
				Context.MODE_PRIVATE).edit();
		editor.putString("SinaUUID", uuid);
		editor.commit();
	}

	public static void setSystemProInfoAboutUs(Context context, String info){
		SharedPreferences.Editor editor = context.getSharedPreferences("system_pro_info",
				Context.MODE_PRIVATE).edit();
		// Each system_pro_info setter writes one key of the shared file and leaves the other three
		// unchanged.
		editor.putString("aboutus", info);
		editor.commit();
	}
	
	public static void setSystemProInfoCustomerServiceTel(Context context, String tel){
		SharedPreferences.Editor editor = context.getSharedPreferences("system_pro_info",
				Context.MODE_PRIVATE).edit();
		editor.putString("customerservicetel", tel);
		editor.commit();
	}
	
	public static void setSystemProInfoHelpUrl(Context context, String url){
		SharedPreferences.Editor editor = context.getSharedPreferences("system_pro_info",
				Context.MODE_PRIVATE).edit();
		editor.putString("helpurl", url);
		editor.commit();
	}
	
	public static void setSystemProInfoReViewOpen(Context context, String open){
		SharedPreferences.Editor editor = context.getSharedPreferences("system_pro_info",
				Context.MODE_PRIVATE).edit();
		editor.putString("reviewopen", open);
		editor.commit();
	}

	public static void setTencentAccessToken(Context context, String token){
		SharedPreferences.Editor editor = context.getSharedPreferences("Tencent_AccessToken",
				Context.MODE_PRIVATE).edit();
		editor.putString("tencentAccessToken", token);
		editor.commit();
	}

	public static void setTencentExpiresIn(Context context, String time){
		SharedPreferences.Editor editor = context.getSharedPreferences("Tencent_ExpiresIn",
				Context.MODE_PRIVATE).edit();
		editor.putString("tencentExpiresIn", time);
		editor.commit();
	}

	public static void setTencentOpenID(Context context, String id){
		SharedPreferences.Editor editor = context.getSharedPreferences("Tencent_OpenID",
				Context.MODE_PRIVATE).edit();
		editor.putString("tencentOpenID", id);
		editor.commit();
	}

	public static void setUpData(Context context,String flag){
		SharedPreferences.Editor editor = context.getSharedPreferences("upflag",
				Context.MODE_PRIVATE).edit();
		// Pairs with getUpData in the file "upflag", not with the boolean in "updateflag".
		editor.putString("flag", flag);
		editor.commit();
	}
	
	public static void setUpdateFlag(Context context,boolean flag){
		SharedPreferences.Editor editor = context.getSharedPreferences("updateflag",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("flag", flag);
		editor.commit();
	}

	public static void setUserFristLogin(Context context,boolean firstLogin){
		Editor editor = context.getSharedPreferences("isfirstlogin", Context.MODE_PRIVATE).edit();
		// Stored under the key "count" in "isfirstlogin", the same key getUserFristLogin reads.
		editor.putBoolean("count", firstLogin);
		editor.commit();
	}
	
	public static void setUserMobile(Context context,String mobile){
		Editor editor = context.getSharedPreferences("user_mobile", Context.MODE_PRIVATE).edit();
		editor.putString("mobile", mobile);
		// The value is logged before commit, so the log line appears even if the write fails.
		Logger.info(tag, "set mobile:" + mobile);
		editor.commit();
	}

	public static void setUserNick(Context context, String nick){
		Editor editor = context.getSharedPreferences("user_nick", Context.MODE_PRIVATE).edit();
		editor.putString("nick", nick);
		Logger.info(tag, "set nick:" + nick);
		editor.commit();
	}
	
	public static void setUserShopID(Context context, String shopID){
		Editor editor = context.getSharedPreferences("user_shopid", Context.MODE_PRIVATE).edit();
		editor.putString("shopid", shopID);
		Logger.info(tag, "set shopid:" + shopID);
		editor.commit();
	}

	public static void setUserUID(Context context, String uid){
		Editor editor = context.getSharedPreferences("user_uid", Context.MODE_PRIVATE).edit();
		// Writing an empty string here makes getUserUID return empty rather than "0", because the
		// default only applies when the key is absent.
		editor.putString("uid", uid);
		Logger.info(tag, "set uid:" + uid);
		editor.commit();
	}
}
