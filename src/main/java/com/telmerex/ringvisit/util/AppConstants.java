/*
 * Process-wide mutable state: session strings, a default city code, the client description that
 * requests fall back to, a raw cache map and three folders under a hidden .RingVisit directory.
 */
package com.telmerex.ringvisit.util;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class AppConstants {
	public static String userToken = "";
	public static String userAccount = "";
	public static String cityCode = "0";
	public static JSONObject clientInfo = new JSONObject();
	
	public static HashMap cache = new HashMap();
	
	/**
	 * Computed once when the class loads; each path ends in a separator so a file name can be
	 * appended directly.
	 */
	public static String imageDir = Environment.getExternalStorageDirectory()
			+ File.separator + ".RingVisit" + File.separator + "image"
			+ File.separator;
	public static String dataDir = Environment.getExternalStorageDirectory()
			+ File.separator + ".RingVisit" + File.separator + "data"
			+ File.separator;
	public static String updateDir = Environment.getExternalStorageDirectory()
			+ File.separator + ".RingVisit" + File.separator + "update"
			+ File.separator;
}
