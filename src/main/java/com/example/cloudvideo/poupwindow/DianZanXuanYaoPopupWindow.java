/*
 * Popup shown after a praise red packet is claimed. It shows the amount and leaves the show-off
 * button's action to the caller.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.view.View;

import com.example.cloudvideo.R;

/**
 * 点赞红包领取成功：显示金额，可以炫耀一下
 */
public class DianZanXuanYaoPopupWindow extends HongBaoPopupWindow {

	public DianZanXuanYaoPopupWindow(Activity activity) {
		super(activity, "领取成功", "", R.string.string_xuanyao);
	}

	public void setData(double money) {
		// Uses Java's double text form, e.g. 1.5 shows "恭喜获得1.5元" and 2 shows "恭喜获得2.0元".
		textView_popup_content.setText("恭喜获得" + money + "元");
	}

	public void addListener(View.OnClickListener onClickListener) {
		button_popup.setOnClickListener(onClickListener);
	}
}
