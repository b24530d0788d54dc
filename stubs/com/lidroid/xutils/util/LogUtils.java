// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void d(String content) {
		Log.d(TAG, content);
	}

	public static void e(String content) {
		Log.e(TAG, content);
	}
}
