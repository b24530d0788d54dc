/*
 * Popup for a new arena champion; what its claim button does is left to the caller.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.view.View;

import com.example.cloudvideo.R;

/**
 * 擂主红包：点领取奖金领取
 */
public class LeiZhuDeJiangPopuoWindow extends HongBaoPopupWindow {

	public LeiZhuDeJiangPopuoWindow(Activity activity) {
		super(activity, "恭喜您成为擂主", "擂主奖金等您来领取", R.string.string_lingjiang);
	}

	/**
	 * The button has no action until this is called.
	 */
	public void setOnLingJiangListener(View.OnClickListener onClickListener) {
		button_popup.setOnClickListener(onClickListener);
	}
}
