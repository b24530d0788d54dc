/*
 * Red-packet popup shown after a praise. It displays the packet's name and leaves the claim
 * button's action to the caller.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.view.View;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HongBaoStatusBean;

/**
 * 点赞红包：显示红包的擂台名称，点领红包领取
 */
public class DianZanHongBaoPopupWindow extends HongBaoPopupWindow {

	public DianZanHongBaoPopupWindow(Activity activity) {
		super(activity, "点赞红包", "", R.string.string_lingqu_hongbao);
	}

	public void setData(HongBaoStatusBean.Redpackets redpackets) {
		// The content text starts empty from the base class and stays empty until this is called.
		textView_popup_content.setText(redpackets.getName());
	}

	/**
	 * The base class sets no listener, so the claim button does nothing until this is called.
	 */
	public void addListener(View.OnClickListener onClickListener) {
		button_popup.setOnClickListener(onClickListener);
	}
}
