package com.example.cloudvideo.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utils {

	/**
	 * 屏幕的宽和高（像素）
	 */
	public static int[] getScreenWithAndHeight(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
	}
}
