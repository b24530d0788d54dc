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
import com.example.cloudvideo.bean.HongBaoStatusBean;

/**
 * 点赞红包：显示红包的擂台名称，点领红包领取
 */
public class DianZanHongBaoPopupWindow extends PopupWindow {
	private TextView textView_popup_content;
	private Button button_popup;

	public DianZanHongBaoPopupWindow(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.layout_hongbao_popupwindow, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		((TextView) getContentView().findViewById(R.id.textView_popup_title)).setText("点赞红包");
		textView_popup_content = (TextView) getContentView().findViewById(R.id.textView_popup_content);
		textView_popup_content.setText("");
		button_popup = (Button) getContentView().findViewById(R.id.button_popup);
		button_popup.setText(R.string.string_lingqu_hongbao);

	}

	public void setData(HongBaoStatusBean.Redpackets redpackets) {
		textView_popup_content.setText(redpackets.getName());
	}

	public void addListener(View.OnClickListener onClickListener) {
		button_popup.setOnClickListener(onClickListener);
	}
}
