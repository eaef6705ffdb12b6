/*
 * Static helpers shared across the app: text templating, request signing, SQL column typing,
 * storage directory setup, dip/pixel conversion, connectivity checks, phone validation and parsing
 * of the user-info response. Most methods are independent, but buildClassesJson and
 * buildLabelsJson rely on extractDigits and removeChineseChars to split one comma-separated string
 * into parallel id and name arrays. parseUserInfo is the one stateful entry point: it writes the
 * user's uid, mobile, nick and shop id into RingVisitSharedPreferences and updates the local
 * MyShopInfoBean through DefaultDao. Directory helpers assume external storage is mounted, which
 * ensureSdCardDirs checks before calling createAppDirs.
 */
package com.telmerex.ringvisit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.MyShopInfoBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppUtils {
    public AppUtils() {
	}

	/**
	 * 将商铺的变量填充到模板中
	 */
	public static String fillShopTemplate(String template, String shopName, String shopTel) {
		// A null, empty or literal "null" template yields "" rather than null. A null shopName or
		// shopTel leaves its placeholder in place, and every occurrence of a placeholder is
		// replaced.
		if(AppUtils.isEmptyString(template)){
			return "";
		}
		if(shopName!=null) {
			template = template.replace("{shopname}", shopName.trim());
		}
		if(shopTel != null) {
			template = template.replace("{shoptel}", "电话：" + shopTel.trim());
		}
		return template;
	}
	/**
	 * 对参数进行签名
	 */
	public static String signJson(JSONObject params, String cmdType) {
		// Escaped slashes in the serialized JSON are turned back into "/" before hashing. The MD5
		// input is the data, then the command type, the current user token and a fixed suffix, so
		// the receiving side must concatenate in the same order.
		String data = params.toString().replace("\\/", "/");
		String token = AppConstants.userToken;
		return Md5Helper.getInstance().md5(data + cmdType + token + "gw");
	}
	/**
	 * Matches the text of Class.toString() for String and primitive or capitalised numeric names.
	 * The leading space lets the result be appended directly after a column name, and any other
	 * type gives "".
	 */
	public static String getSqlColumnType(String valueType) {
		String columnType = "";
		if ("class java.lang.String".equals(valueType)) {
			columnType = " CHAR";
		} else if ("long".equals(valueType) || "Long".equals(valueType)) {
			columnType = " NUMBER";
		} else if ("int".equals(valueType) || "Int".equals(valueType)) {
			columnType = " NUMBER";
		} else if ("double".equals(valueType) || "Double".equals(valueType)) {
			columnType = " NUMBER";
		}
		return columnType;
	}
	/**
	 * sdcard文件创建
	 */
    public static boolean ensureSdCardDirs() {
		// Returns false without touching the file system when storage is not mounted, so callers
		// can skip later file writes.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}else {
			createAppDirs();
		}
		return true;
	}
    /**
     * Maps an image URL to a file under AppConstants.imageDir, creating that directory first if
     * needed. createNewFile does nothing when the file already exists, and an IOException is only
     * logged, so a File object is returned either way.
     */
    public static File getCacheFile(String strUrl) {
    	String sdcardDir = AppConstants.imageDir;
		File dirFile = new File(sdcardDir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		//去掉主机部分，用其余路径拼成文件名
		String[] strUrls = strUrl.replace("http://", "").split(File.separator);
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 1; i < strUrls.length; i++) {
			sBuffer.append(strUrls[i]);
		}
		String imageFilePath = sdcardDir+sBuffer.toString().replaceAll(File.separator,"");
		File imageFile = new File(imageFilePath);
		try {
			imageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.log("debug", "initFile createNewFile "+e);
		}
		return imageFile;
	}
    /**
     * 文件夹创建
     */
    public static void createAppDirs() {
    	// mkdir creates one level only, so the .RingVisit root must be made before its image, data
    	// and update children. Any failure is printed and swallowed.
    	try {
    		File dir = new File(Environment.getExternalStorageDirectory() + File.separator + ".RingVisit");
    		if (!dir.exists()) {
    			dir.mkdir();
    		}
    		File imageDir = new File(Environment.getExternalStorageDirectory() + File.separator + ".RingVisit" + File.separator + "image");
    		if (!imageDir.exists()) {
    			imageDir.mkdir();
    		}
    		File dataDir = new File(Environment.getExternalStorageDirectory() + File.separator + ".RingVisit" + File.separator + "data");
    		if (!dataDir.exists()) {
    			dataDir.mkdir();
    		}
    		dataDir = new File(Environment.getExternalStorageDirectory() + File.separator + ".RingVisit" + File.separator + "update");
    		if (!dataDir.exists()) {
    			dataDir.mkdir();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    /**
     * No rounding: 15 px at density 1.5 gives 10.0.
     */
    public static float pxToDip(Context ctx,int pxDimen) {
    	DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
    	float density = metrics.density;
    	return pxDimen / density;
    }
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive input: 3 dip at
     * density 1.5 is 4.5, plus 0.5 is 5.0, which gives 5.
     */
    public static int dipToPx(Context ctx,int dipDimen) {
    	DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
    	float density = metrics.density;
    	return (int) (dipDimen * density + 0.5f);
    }
	public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that case reports
        // false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnected();
        }
        return false;
    }
	public static boolean isSdCardMounted(){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	public static boolean isEmptyString(String text) {
		// The literal text "null" also counts as empty, so a value serialized from a JSON null is
		// treated like a missing one.
		if(text == null || "".equals(text) || "null".equals(text)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns "" when the number is accepted and a user-facing message otherwise, so callers test
	 * the result for emptiness rather than a boolean.
	 */
	public static String validatePhoneNumber(String phonenumber) {
		if(AppUtils.isEmptyString(phonenumber)) {
			return "号码为空或格式不正确";
		}
		// Alternatives in order: a mobile number starting with 1; a landline with optional country
		// and area codes joined by dashes; the same with codes in parentheses; and the codes
		// written with no separator. The last three allow a trailing "-" extension of three or
		// more digits.
		String regExp = "^1[3|4|5|8][0-9]\\d{4,8}$|^(([0\\+]\\d{2,3}-)?(0\\d{2,3})-)?(\\d{7,9})(-(\\d{3,}))?$|^((\\([0\\+]\\d{2,3}\\))?(\\(0\\d{2,3})\\))?(\\d{7,9})(-(\\d{3,}))?$|^(([0\\+]\\d{2,3})?(0\\d{2,3}))?(\\d{7,9})(-(\\d{3,}))?$";
	    Pattern p = Pattern.compile(regExp);
	    Matcher m = p.matcher(phonenumber);
	    String msg = "";
	    if(!m.matches()) {
	    	msg = "号码 " + phonenumber + " 格式不正确";
	    }
	    return msg;
	}
	/**
	 * Drops every character except digits and commas, then trims, so "12美食,34家政" becomes "12,34".
	 */
	public static String extractDigits(String str) {
		 StringBuffer sb=new StringBuffer();
	     Pattern pattern = Pattern.compile("[^,0-9]");

	     Matcher matcher = pattern.matcher(str);
	     sb = new StringBuffer(matcher.replaceAll("").trim());
	     return sb.toString();
	}
	public static String removeChineseChars(String str){
		 StringBuffer sb=new StringBuffer();
		 Pattern pattern = Pattern.compile("[u4e00-u9fa5]");

		 Matcher matcher = pattern.matcher(str);

		 sb = new StringBuffer(matcher.replaceAll("").trim());
		 return sb.toString();
	}
	public static String buildClassesJson(String strClasses) {
		// Ids and names are paired by index, so the name array must have at least as many elements
		// as the id array.
		String[] strClassIds = extractDigits(strClasses).split(",");
		String[] strClassNames = removeChineseChars(strClasses).split(",");
		StringBuffer strBuffer = new StringBuffer();
		for (int i = 0; i < strClassIds.length; i++) {
			// An empty buffer marks the first element, which opens the array; the last element
			// closes it, and a single element does both. Example with ids "1,2" and names "A,B":
			// [{"classid":"1","name":"A"},{"classid":"2","name":"B"}].
			if(AppUtils.isEmptyString(strBuffer.toString())) {
				if(strClassIds.length!=1) {
					strBuffer.append("[{\"classid\":\"").append(strClassIds[i].trim()).append("\",\"name\":\"").append(strClassNames[i].trim()).append("\"}");
				} else{
					strBuffer.append("[{\"classid\":\"").append(strClassIds[i].trim()).append("\",\"name\":\"").append(strClassNames[i].trim()).append("\"}]");
				}
			} else {
				if(i!=strClassIds.length-1) {
					strBuffer.append(",{\"classid\":\"").append(strClassIds[i].trim()).append("\",\"name\":\"").append(strClassNames[i].trim()).append("\"}");
				} else {
					strBuffer.append(",{\"classid\":\"").append(strClassIds[i].trim()).append("\",\"name\":\"").append(strClassNames[i].trim()).append("\"}]");
				}
			}
		}
		return strBuffer.toString();
	}
	/**
	 * Same construction as buildClassesJson, with the key "labelid" in place of "classid".
	 */
	public static String buildLabelsJson(String strLabels) {
		String[] strLabelids = extractDigits(strLabels).split(",");
		String[] strLabelNames = removeChineseChars(strLabels).split(",");
		StringBuffer strBuffer = new StringBuffer();
		for (int i = 0; i < strLabelids.length; i++) {
			if(AppUtils.isEmptyString(strBuffer.toString())) {
				if(strLabelids.length!=1) {
					strBuffer.append("[{\"labelid\":\"").append(strLabelids[i].trim()).append("\",\"name\":\"").append(strLabelNames[i].trim()).append("\"}");
				} else{
					strBuffer.append("[{\"labelid\":\"").append(strLabelids[i].trim()).append("\",\"name\":\"").append(strLabelNames[i].trim()).append("\"}]");
				}
			} else {
				if(i!=strLabelids.length-1) {
					strBuffer.append(",{\"labelid\":\"").append(strLabelids[i].trim()).append("\",\"name\":\"").append(strLabelNames[i].trim()).append("\"}");
				} else {
					strBuffer.append(",{\"labelid\":\"").append(strLabelids[i].trim()).append("\",\"name\":\"").append(strLabelNames[i].trim()).append("\"}]");
				}
			}
		}
		return strBuffer.toString();
	}
    /**
     * 解析返回的用户信息
     */
	public static boolean parseUserInfo(String response) {
    	// Any exception, including unparsable JSON, sets the result to false. Preferences already
    	// written before the failure are kept.
    	boolean success = true;
		try {
			JSONObject jObject = new JSONObject(response);
			String uid = "";
			if (jObject.has("data")) {
				JSONObject jobjData = jObject.getJSONObject("data");
				if (jobjData.has("uid") ) {
					uid = jobjData.getString("uid");
					// The channel is re-initialised only when the uid differs from the stored one.
					if(!RingVisitSharedPreferences.getUserUID(RingVisitApplication.getInstance()).equals(uid)) {
						RingVisitSharedPreferences.setUserUID(RingVisitApplication.getInstance(), uid);
						RingVisitApplication.getInstance().initUmengChannel();
					}
				}
				if (jobjData.has("mobile") ) {
					String mobile = jobjData.getString("mobile");
					// A non-empty mobile is stored, and if no shop row exists locally a new one is
					// saved with a random UUID. This ensures the "shop" branch below finds a bean
					// to update.
					if(!AppUtils.isEmptyString(mobile)){
						RingVisitSharedPreferences.setUserMobile(RingVisitApplication.getInstance(), mobile);
						//本地没有商铺信息时创建一条
						if(!DefaultDao.getInstance(RingVisitApplication.getInstance()).checkMyShopInfoIsExist()) {
							MyShopInfoBean bean = new MyShopInfoBean();
							bean.setUuid(UUID.randomUUID().toString());
							bean.save();
						}
					}else{
						RingVisitSharedPreferences.setUserMobile(RingVisitApplication.getInstance(), "");
					}
				}
				if (jobjData.has("shop") ) {
					String shopinfo = jobjData.getString("shop");
					JSONObject jobjShopinfo = new JSONObject(shopinfo);
					// The existing local bean is updated in place and persisted by modify() at the
					// end.
					MyShopInfoBean shopinfoBean = DefaultDao.getInstance(RingVisitApplication.getInstance()).getMyShopInfoBean();
					LocationBean addrBean = new LocationBean();
					// The shop phone is copied from the stored mobile. Because "mobile" is handled
					// earlier in this method, a new mobile in the same response is already in use
					// here.
					shopinfoBean.setShoptel(RingVisitSharedPreferences.getUserMobile(RingVisitApplication.getInstance()));
					if(jobjShopinfo.has("shopid")) {
						shopinfoBean.setShopid(jobjShopinfo.getString("shopid"));
						// The shop id preference is written only when it changes.
						if(!jobjShopinfo.getString("shopid").equals(RingVisitSharedPreferences.getUserShopID(RingVisitApplication.getInstance()))) {
							RingVisitSharedPreferences.setUserShopID(RingVisitApplication.getInstance(), jobjShopinfo.getString("shopid"));
						}
					}
					if(jobjShopinfo.has("name")) {
						shopinfoBean.setShopname(jobjShopinfo.getString("name"));
					}
					if(jobjShopinfo.has("address")) {
						shopinfoBean.setShopaddr(jobjShopinfo.getString("address"));
						addrBean.setAddress(jobjShopinfo.getString("address"));
					}
					//x 小于 y 时两者互换后再作为经度、纬度
					// optDouble gives NaN for a missing coordinate, so the has() checks below decide.
					if(jobjShopinfo.optDouble("x") < jobjShopinfo.optDouble("y")) {
						// Example: x=30.5 and y=120.1 gives x < y, so longitude becomes 120.1 and
						// latitude 30.5. With x=120.1 and y=30.5 the else branch keeps them as
						// they are.
						if(jobjShopinfo.has("x")) {
							shopinfoBean.setX(jobjShopinfo.getDouble("y"));
							addrBean.setLon(jobjShopinfo.getDouble("y"));
						}
						if(jobjShopinfo.has("y")) {
							shopinfoBean.setY(jobjShopinfo.getDouble("x"));
							addrBean.setLat(jobjShopinfo.getDouble("x"));
						}
					}else{
						if(jobjShopinfo.has("x")) {
							shopinfoBean.setX(jobjShopinfo.getDouble("x"));
							addrBean.setLon(jobjShopinfo.getDouble("x"));
						}
						if(jobjShopinfo.has("y")) {
							shopinfoBean.setY(jobjShopinfo.getDouble("y"));
							addrBean.setLat(jobjShopinfo.getDouble("y"));
						}
					}
					shopinfoBean.setAddrbean(addrBean);
					if(jobjShopinfo.has("mainbusiness")) {
						shopinfoBean.setMainbusiness(jobjShopinfo.getString("mainbusiness"));
					}
					if(jobjShopinfo.has("classes")) {
						String classesJson = buildClassesJson(jobjShopinfo.getString("classes"));
						Logger.log("devtag", classesJson);
						shopinfoBean.setClasses(classesJson);
					}
					// The key is read as "lables", exactly as written here.
					if(jobjShopinfo.has("lables")) {
						String labelsJson = buildLabelsJson(jobjShopinfo.getString("lables"));
						Logger.log("devtag", labelsJson);
						shopinfoBean.setLabels(labelsJson);
					}
					if(jobjShopinfo.has("openhours")) {
						shopinfoBean.setOpenhours(jobjShopinfo.getString("openhours"));
					}
					if(jobjShopinfo.has("isdoor")) {
						shopinfoBean.setIsdoor(jobjShopinfo.getInt("isdoor"));
					}
					if(jobjShopinfo.has("doordistance")) {
						shopinfoBean.setDoordistance(jobjShopinfo.getString("doordistance"));
					}
					if(jobjShopinfo.has("minmoney")) {
						shopinfoBean.setMinmoney(jobjShopinfo.getString("minmoney"));
					}
					if(jobjShopinfo.has("doorcost")) {
						shopinfoBean.setDoorcost(jobjShopinfo.getString("doorcost"));
					}
					if(jobjShopinfo.has("doorhours")) {
						shopinfoBean.setDoorhours(jobjShopinfo.getString("doorhours"));
					}
					if(jobjShopinfo.has("memo")) {
						shopinfoBean.setMemo(jobjShopinfo.getString("memo"));
					}
					// modify() persists every field set above in a single update.
					shopinfoBean.modify();
				}
				if (jobjData.has("nick") ) {
					String nick = jobjData.getString("nick");
					if(!AppUtils.isEmptyString(nick)){
						RingVisitSharedPreferences.setUserNick(RingVisitApplication.getInstance(), nick);
					}else{
						RingVisitSharedPreferences.setUserNick(RingVisitApplication.getInstance(), "");
					}
				}
				DefaultDao.getInstance(RingVisitApplication.getInstance()).getMyShopInfoBean();
			} else {
				// A response without "data" counts as a failure, and no stored state changes.
				success = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
}
