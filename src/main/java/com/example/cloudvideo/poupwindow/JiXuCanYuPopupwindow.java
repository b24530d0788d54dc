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
 * 当天红包已领完
 */
public class JiXuCanYuPopupwindow extends PopupWindow {
	private TextView textView_popup_content;
	private Button button_popup;

	public JiXuCanYuPopupwindow(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.layout_hongbao_popupwindow, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		((TextView) getContentView().findViewById(R.id.textView_popup_title)).setText("红包已领完");
		textView_popup_content = (TextView) getContentView().findViewById(R.id.textView_popup_content);
		textView_popup_content.setText("今天的红包已经领完了，继续参与擂台吧");
		button_popup = (Button) getContentView().findViewById(R.id.button_popup);
		button_popup.setText(R.string.string_jixu_canyu);
		button_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
