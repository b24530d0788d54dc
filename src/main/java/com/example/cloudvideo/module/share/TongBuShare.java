/*
 * Shares one ShareEntity to several platforms through ShareSdk after the caller sets it with
 * setData. Each character of shareid becomes a one-character platform string and gets its own
 * share call. The single instance keeps the last data passed in, and tongBuShare does nothing
 * while shareid or shareEntity is null.
 */
package com.example.cloudvideo.module.share;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.util.ToastAlone;

import social.ShareSdk;

/**
 * 同步分享：视频上传成功后，把分享文案同步分享到上传时选中的平台（shareid 每个字符一个平台）
 */
public class TongBuShare {
	private static TongBuShare tongBuShare;
	private Context context;
	private char[] shareid;
	private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;

	public static synchronized TongBuShare getTongBuShare() {
		if (tongBuShare == null) {
			tongBuShare = new TongBuShare();
		}
		return tongBuShare;
	}

	public TongBuShare setData(Context context, View view, char[] shareid, UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
		this.context = context;
		this.shareid = shareid;
		this.shareEntity = shareEntity;
		return this;
	}

	public void tongBuShare() {
		if (shareid == null || shareEntity == null) {
			return;
		}
		// For example, shareid {'1','3'} makes two ShareSdk calls, with "1" and "3", and shows one
		// toast per completed share.
		for (char platform : shareid) {
			ShareSdk.share(String.valueOf(platform), shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getUrl(), new ShareSdk.ShareListener() {
				@Override
				public void onComplete(String platform) {
					ToastAlone.showToast(context, "同步分享成功", Toast.LENGTH_SHORT);
				}
			});
		}
	}
}
