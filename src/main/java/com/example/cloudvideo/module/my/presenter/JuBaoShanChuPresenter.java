/*
 * Sends a report or a delete request for a video and tells an IJuBaoShanChuView how it went. Both
 * public methods share sendToServer, whose flag chooses the endpoint and which success callback
 * fires. This presenter never opens the progress dialog and only closes it, first thing in each
 * callback, so the caller must show the dialog before calling.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.my.iview.IJuBaoShanChuView;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 举报视频、删除自己的视频（进度框由调用方打开，这里负责关闭）
 */
public class JuBaoShanChuPresenter {
	private Context context;
	private IJuBaoShanChuView iJuBaoShanChuView;

	public JuBaoShanChuPresenter(Context context, IJuBaoShanChuView iJuBaoShanChuView) {
		this.context = context;
		this.iJuBaoShanChuView = iJuBaoShanChuView;
	}

	//举报
	public void juBaoServer(Map<String, String> params) {
		sendToServer(NetWorkConfig.JUBAO_VIDEO_TO_SERVER, params, true);
	}

	//删除
	public void shanChuServer(Map<String, String> params) {
		sendToServer(NetWorkConfig.DELETE_MY_VIDEO, params, false);
	}

	private void sendToServer(String url, Map<String, String> params, final boolean isJuBao) {
		NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				iJuBaoShanChuView.canleProgressDialog();
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					// Trimmed code "0" is success; other codes show the server message, or the
					// generic text when that message is blank. There is no page rollback here
					// because each call is a single action.
					if ("0".equals(jsonBean.getCode().trim())) {
						if (isJuBao) {
							iJuBaoShanChuView.juBaoSuccess();
						} else {
							iJuBaoShanChuView.shanChuSuccess();
						}
					} else {
						iJuBaoShanChuView.showErrMess(TextUtils.isEmpty(jsonBean.getMsg().trim()) ? "请求失败" : jsonBean.getMsg());
					}
				} catch (Exception e) {
					iJuBaoShanChuView.showErrMess("请求失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iJuBaoShanChuView.canleProgressDialog();
				iJuBaoShanChuView.showErrMess("请求失败");
			}
		});
	}
}
