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
 * 擂主红包：点领取奖金领取
 */
public class LeiZhuDeJiangPopuoWindow extends PopupWindow {
	private TextView textView_popup_content;
	private Button button_popup;

	public LeiZhuDeJiangPopuoWindow(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.layout_hongbao_popupwindow, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		((TextView) getContentView().findViewById(R.id.textView_popup_title)).setText("恭喜您成为擂主");
		textView_popup_content = (TextView) getContentView().findViewById(R.id.textView_popup_content);
		textView_popup_content.setText("擂主奖金等您来领取");
		button_popup = (Button) getContentView().findViewById(R.id.button_popup);
		button_popup.setText(R.string.string_lingjiang);

	}

	public void setOnLingJiangListener(View.OnClickListener onClickListener) {
		button_popup.setOnClickListener(onClickListener);
	}
}
