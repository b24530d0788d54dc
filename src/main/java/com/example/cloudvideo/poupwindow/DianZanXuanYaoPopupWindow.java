package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * 点赞红包领取成功：显示金额，可以炫耀一下
 */
public class DianZanXuanYaoPopupWindow extends PopupWindow {
	private TextView textView_popup_content;
	private Button button_popup;

	public DianZanXuanYaoPopupWindow(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.layout_hongbao_popupwindow, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		((TextView) getContentView().findViewById(R.id.textView_popup_title)).setText("领取成功");
		textView_popup_content = (TextView) getContentView().findViewById(R.id.textView_popup_content);
		textView_popup_content.setText("");
		button_popup = (Button) getContentView().findViewById(R.id.button_popup);
		button_popup.setText(R.string.string_xuanyao);

	}

	public void setData(double money) {
		textView_popup_content.setText("恭喜获得" + money + "元");
	}

	public void addListener(View.OnClickListener onClickListener) {
		button_popup.setOnClickListener(onClickListener);
	}
}
