/*
 * Sends follow and unfollow requests and reports the outcome to an IGuanZhuView. Both public
 * methods open a progress dialog, then share one POST routine. A flag in that routine chooses
 * which success callback runs. Every response path closes the dialog before it reports success or
 * an error.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 关注、取消关注
 */
public class GuanZhuPresenter {
	private Context context;
	private IGuanZhuView iGuanZhuView;

	public GuanZhuPresenter(Context context, IGuanZhuView iGuanZhuView) {
		this.context = context;
		this.iGuanZhuView = iGuanZhuView;
	}

	/**
	 * 关注（focusId 可为逗号分隔的多个用户id）
	 */
	public void guanZhuToServer(Map<String, String> params) {
		iGuanZhuView.showProgressDialog("正在提交关注信息,请稍后...");
		sendToServer(NetWorkConfig.ADD_GUANZHU_SERVER, params, true);
	}

	/**
	 * 取消关注
	 */
	public void cancleGuanZhuServer(Map<String, String> params) {
		iGuanZhuView.showProgressDialog("正在取消关注,请稍后...");
		sendToServer(NetWorkConfig.QUXIAO_GUANZHU_SERVER, params, false);
	}

	/**
	 * isGuanZhu only selects the success callback; both requests are handled the same way
	 * otherwise.
	 */
	private void sendToServer(String url, Map<String, String> params, final boolean isGuanZhu) {
		NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is closed before parsing, so it closes even when parsing throws.
				iGuanZhuView.canleProgressDialog();
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					if ("0".equals(jsonBean.getCode().trim())) {
						if (isGuanZhu) {
							iGuanZhuView.guanZhuSuccess();
						} else {
							iGuanZhuView.cancleGuanZhuSuccess();
						}
					} else {
						// A null message throws on trim and falls into the catch, which shows the
						// same generic failure text.
						iGuanZhuView.showErrMess(TextUtils.isEmpty(jsonBean.getMsg().trim()) ? "请求失败" : jsonBean.getMsg());
					}
				} catch (Exception e) {
					iGuanZhuView.showErrMess("请求失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iGuanZhuView.canleProgressDialog();
				iGuanZhuView.showErrMess("请求失败");
			}
		});
	}
}
