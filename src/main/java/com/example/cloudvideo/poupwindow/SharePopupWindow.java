/*
 * Bottom popup for sharing the server's share text. The caller sets the title through
 * setPopupWindowType and the content through setData. Any button click closes the popup first. A
 * platform button then passes its label and the stored title, content and url to ShareSdk.share,
 * and a toast appears when the share completes.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.util.ToastAlone;

import social.ShareSdk;

/**
 * 分享弹窗：选择平台，把服务器给的分享文案分享出去。类型2是炫耀红包，其余是分享
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	private TextView textView_share_title;
	/**
	 * Null until setData is called; while it is null, platform clicks only close the popup.
	 */
	private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;

	public SharePopupWindow(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.layout_share_popupwindow, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		textView_share_title = (TextView) getContentView().findViewById(R.id.textView_share_title);
		textView_share_title.setText("分享到");
		getContentView().findViewById(R.id.button_share_wechat).setOnClickListener(this);
		getContentView().findViewById(R.id.button_share_moments).setOnClickListener(this);
		getContentView().findViewById(R.id.button_share_weibo).setOnClickListener(this);
		getContentView().findViewById(R.id.button_share_qq).setOnClickListener(this);
		getContentView().findViewById(R.id.button_share_cancel).setOnClickListener(this);
	}

	public void setPopupWindowType(int popupWindowType) {
		// Only 2 selects "炫耀到"; any other value, e.g. 0 or 1, shows "分享到".
		textView_share_title.setText(2 == popupWindowType ? "炫耀到" : "分享到");
	}

	public void setData(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
		this.shareEntity = shareEntity;
	}

	@Override
	public void onClick(View v) {
		// Runs first for every button, so cancel and a missing entity both still close the popup.
		dismiss();
		if (v.getId() == R.id.button_share_cancel || shareEntity == null) {
			return;
		}
		// The clicked button's label text is passed as the first argument, so each platform button
		// must be a TextView whose label ShareSdk understands.
		ShareSdk.share(((TextView) v).getText().toString(), shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getUrl(), new ShareSdk.ShareListener() {
			@Override
			public void onComplete(String platform) {
				ToastAlone.showToast(activity, "分享成功", Toast.LENGTH_SHORT);
			}
		});
	}
}
