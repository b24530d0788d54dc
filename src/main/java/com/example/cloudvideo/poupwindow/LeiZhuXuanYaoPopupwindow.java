/*
 * Popup confirming the champion bonus was received; what its show-off button does is left to the
 * caller.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.view.View;

import com.example.cloudvideo.R;

/**
 * 擂主红包领取成功，可以炫耀一下
 */
public class LeiZhuXuanYaoPopupwindow extends HongBaoPopupWindow {

	public LeiZhuXuanYaoPopupwindow(Activity activity) {
		super(activity, "领取成功", "擂主奖金已到账", R.string.string_xuanyao);
	}

	/**
	 * The button has no action until this is called.
	 */
	public void setXuanYaoListener(View.OnClickListener onClickListener) {
		button_popup.setOnClickListener(onClickListener);
	}
}
