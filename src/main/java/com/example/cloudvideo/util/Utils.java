/*
 * Static helpers for screen size, network type, app version, dp conversion, time formatting, the
 * soft keyboard and sorting characters into digit, letter or other. Each method stands alone and
 * shares no state.
 */
package com.example.cloudvideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/**
	 * 屏幕的宽和高（像素）
	 */
	public static int[] getScreenWithAndHeight(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Order is width then height, in the orientation current at the call.
		return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
	}

	/**
	 * 网络状态：0 无网络，1 wifi，2 移动网络
	 */
	public static int getNetWorkStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return 0;
		}
		// Any connected type other than Wi-Fi, such as Ethernet, also gives 2.
		return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * 当前软件版本号（versionName）
	 */
	public static String getSofftVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string means the package info could not be found.
			return "";
		}
	}

	/**
	 * dp 转成像素
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds positive results half up, e.g. 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 毫秒转成 分:秒
	 */
	public static String getShowTime(int millis) {
		int seconds = millis / 1000;
		// Minutes are not wrapped into hours, e.g. 125000 ms gives "02:05" and 3600000 ms gives
		// "60:00"; leftover milliseconds are dropped.
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 发布时间与当前时间的差别：刚刚、n分钟前、n小时前、n天前，超过30天显示日期
	 */
	public static String dateAndNowDateChanBie(long time) {
		// Floors to whole minutes, and a time in the future gives a negative value and so "刚刚".
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// Whole hours floored, e.g. 150 minutes shows "2小时前".
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		// Reached at 30 days or more, e.g. 43200 minutes.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 毫秒时间戳转成 年-月-日 时:分，不是时间戳时原样返回
	 */
	public static String forToTime(String time) {
		try {
			// Trims before parsing, so " 1700000000000 " works; time must not be null, since only
			// NumberFormatException is caught.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time.trim())));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/**
	 * 关闭软键盘
	 */
	public static void ColoseJianPan(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 打开软键盘
	 */
	public static void showJianPan(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard as a non-explicit request; the view normally needs
		// focus for it to appear.
		inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public enum CharType {
		NUM, LETTER, OTHER
	}

	/**
	 * 字符类型：数字、字母或其它
	 */
	public static CharType checkType(char c) {
		// ASCII only: full-width digits and non-Latin letters are classed as OTHER.
		if (c >= '0' && c <= '9') {
			return CharType.NUM;
		} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return CharType.LETTER;
		}
		return CharType.OTHER;
	}
}
