/*
 * Reads and writes strings in the app-private preferences file "cloudvideo" through one shared
 * instance.
 */
package com.example.cloudvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPUtils {

	private static final String FILE_NAME = "cloudvideo";
	private static SPUtils spUtils;
	private SharedPreferences sharedPreferences;

	public static synchronized SPUtils getInstance(Context context) {
		if (spUtils == null) {
			spUtils = new SPUtils();
		}
		// Looked up again on every call from the given context, but always the same file, so every
		// caller reads and writes the same data.
		spUtils.sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return spUtils;
	}

	public String getData(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	public void saveData(String key, String value) {
		// commit writes synchronously on the calling thread; its boolean result is not checked.
		sharedPreferences.edit().putString(key, value).commit();
	}
}
