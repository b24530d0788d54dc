/*
 * Shows messages through one reused Toast, so a new message replaces the one on screen instead of
 * queuing behind it.
 */
package com.example.cloudvideo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 只用一个Toast显示，新的提示替换正在显示的提示
 */
public class ToastAlone {

	private static Toast toast;
	private static Context toastContext;

	public static void showToast(Context context, String msg, int duration) {
		// A new Toast is made only the first time or when the application context differs;
		// otherwise text and duration are set on the existing one.
		if (toast == null || toastContext != context.getApplicationContext()) {
			toastContext = context.getApplicationContext();
			toast = Toast.makeText(toastContext, msg, duration);
		} else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.show();
	}
}
