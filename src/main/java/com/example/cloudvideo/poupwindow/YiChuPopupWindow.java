/*
 * Popup asking whether to remove a video whose upload failed. Either choice closes it, and only 移除
 * calls back the listener given to the constructor.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.cloudvideo.R;

/**
 * 移除上传失败的视频：点移除回调OnYiChuLisenter.onYichu，点取消关闭
 */
public class YiChuPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Required: clicking 移除 calls it without a null check.
	 */
	private OnYiChuLisenter onYiChuLisenter;

	public YiChuPopupWindow(Activity activity, OnYiChuLisenter onYiChuLisenter) {
		super(LayoutInflater.from(activity).inflate(R.layout.layout_yichu_popupwindow, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.onYiChuLisenter = onYiChuLisenter;
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		getContentView().findViewById(R.id.textView_yichu).setOnClickListener(this);
		getContentView().findViewById(R.id.textView_quxiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closes on every click, so 取消 needs no branch of its own.
		dismiss();
		if (v.getId() == R.id.textView_yichu) {
			onYiChuLisenter.onYichu();
		}
	}

	public interface OnYiChuLisenter {
		void onYichu();
	}
}
