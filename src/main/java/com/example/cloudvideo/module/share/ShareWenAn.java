/*
 * Fetches share text for a user, video, competition or banner from the server, then shows it. It
 * either hands the result to a visible fragment that implements ShareTextListener, or opens a
 * SharePopupWindow at the bottom of the given view. Callers configure the one shared instance in a
 * chain: setLeiZhu and setPopUpWindowType first, then setData, then getShareText. The order
 * matters because setData copies isLeiZhu into the request when it is called. getShareText reads
 * context, view and window type, then resets isLeiZhu and the window type to their defaults, so
 * the next caller starts from a clean state.
 */
package com.example.cloudvideo.module.share;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享文案：向服务器取分享文案，再打开分享弹窗。分享的页面（或其中显示着的Fragment）实现了
 * ShareTextListener 时，文案交给它，由它打开弹窗。
 */
public class ShareWenAn {
	/**
	 * Single shared instance; its fields hold one pending request between setData and
	 * getShareText.
	 */
	private static ShareWenAn shareWenAn;
	private Context context;
	private View view;
	private Map<String, String> params;
	private boolean isLeiZhu;
	/**
	 * Window type for the fallback popup; it returns to 1 after each getShareText.
	 */
	private int popUpWindowType = 1;

	public static synchronized ShareWenAn getInstance() {
		if (shareWenAn == null) {
			shareWenAn = new ShareWenAn();
		}
		return shareWenAn;
	}

	public ShareWenAn setLeiZhu(boolean isLeiZhu) {
		this.isLeiZhu = isLeiZhu;
		return this;
	}

	public ShareWenAn setPopUpWindowType(int popUpWindowType) {
		this.popUpWindowType = popUpWindowType;
		return this;
	}

	/**
	 * Builds a new parameter map on every call, so entries from a previous share never leak in.
	 */
	public ShareWenAn setData(Context context, View view, int shareType, String userId, String videoId, int competitionId, String bannerId) {
		this.context = context;
		this.view = view;
		params = new HashMap<>();
		params.put("platform", "android");
		params.put("appversion", Utils.getSofftVersion(context));
		params.put("type", shareType + "");
		params.put("isLeiZhu", isLeiZhu + "");
		// Blank user ids are left out of the request.
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		if (videoId != null) {
			params.put("videoId", videoId);
		}
		// A competitionId of -1 means none. For example, setData(ctx, v, 2, "", null, -1, null)
		// sends only platform, appversion, type and isLeiZhu.
		if (competitionId != -1) {
			params.put("competitionId", competitionId + "");
		}
		if (bannerId != null) {
			params.put("bannerId", bannerId);
		}
		return this;
	}

	public void getShareText() {
		final Context context = this.context;
		final View view = this.view;
		// The request is read into locals first, so the default reset below cannot change it while
		// the response is pending.
		final int popUpWindowType = this.popUpWindowType;
		isLeiZhu = false;
		this.popUpWindowType = 1;
		NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.SHARE_TEXT, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					// Any code other than "0" shows the server message, or the generic failure
					// text when that message is empty. A missing code throws and lands in the
					// catch.
					if (!"0".equals(jsonBean.getCode().trim())) {
						ToastAlone.showToast(context, TextUtils.isEmpty(jsonBean.getMsg()) ? "请求失败" : jsonBean.getMsg(), Toast.LENGTH_LONG);
						return;
					}
					// The share section sits inside the result object of the response.
					UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity = new GsonBuilder().serializeNulls().create().fromJson(jsonBean.getResult(), UploadWinnerVideoBean.ResultEntity.class).getShare();
					ShareTextListener shareTextListener = findShareTextListener(context);
					if (shareTextListener != null) {
						shareTextListener.shareTextSuccess(shareEntity);
					} else {
						// The context is cast to Activity here; any other context throws and ends
						// in the catch with the failure toast.
						SharePopupWindow sharePopupWindow = new SharePopupWindow((Activity) context);
						sharePopupWindow.setPopupWindowType(popUpWindowType);
						sharePopupWindow.setData(shareEntity);
						sharePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Returns the first fragment in the support fragment manager that both implements
	 * ShareTextListener and is visible. It returns null for a context that is not a
	 * FragmentActivity.
	 */
	private static ShareTextListener findShareTextListener(Context context) {
		if (context instanceof FragmentActivity && ((FragmentActivity) context).getSupportFragmentManager().getFragments() != null) {
			for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
				if (fragment instanceof ShareTextListener && fragment.isVisible()) {
					return (ShareTextListener) fragment;
				}
			}
		}
		return null;
	}

	public interface ShareTextListener {
		void shareTextSuccess(UploadWinnerVideoBean.ResultEntity.ShareEntity shareTextInfo);
	}
}
