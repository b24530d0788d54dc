/*
 * Popup telling the user today's red packets are gone; its button only closes it.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.view.View;

import com.example.cloudvideo.R;

/**
 * 当天红包已领完
 */
public class JiXuCanYuPopupwindow extends HongBaoPopupWindow {

	public JiXuCanYuPopupwindow(Activity activity) {
		super(activity, "红包已领完", "今天的红包已经领完了，继续参与擂台吧", R.string.string_jixu_canyu);
		// Set here, so callers don't need to attach a listener.
		button_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
