/*
 * Loads one participating video's details and its related video list for an
 * IParticpatingVideoView. Both public calls go through sendToServer, which adds the logged-in
 * userId and posts the map with NetWorkUtil. On a code of "0" it parses the result with Gson, as
 * one AuditionInfoBean or as a list of them depending on isList. Only the info call opens the
 * progress dialog, but every reply closes it before the success or error callback.
 */
package com.example.cloudvideo.module.banner.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean.AuditionInfoBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.banner.iview.IParticpatingVideoView;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 参赛视频：当前视频及上传者信息（bannerId、bannerLabelId、videoId），同活动的相关视频（bannerId、bannerLabelId、page、pageSize）
 */
public class ParticpatingVideoPresenter {
	private Context context;
	private IParticpatingVideoView iParticpatingVideoView;

	public ParticpatingVideoPresenter(Context context, IParticpatingVideoView iParticpatingVideoView) {
		this.context = context;
		this.iParticpatingVideoView = iParticpatingVideoView;
	}

	public void getParticpatingVideoInfoByServer(Map<String, String> params) {
		iParticpatingVideoView.showProgressDialog("正在加载,请稍后...");
		sendToServer(NetWorkConfig.GET_PARTICPATING_VIDEO_INFO, params, false);
	}

	public void getParticpatingVideoListByServer(Map<String, String> params) {
		sendToServer(NetWorkConfig.GET_PARTICPATING_VIDEO_LIST, params, true);
	}

	/**
	 * 登录时带上 userId，返回的上传者信息里才有是否已关注
	 */
	private void sendToServer(String url, Map<String, String> params, final boolean isList) {
		// The caller's map is changed in place. With no stored login, no userId is added.
		String userId = SPUtils.getInstance(context).getData("LOGIN_USER", "");
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				iParticpatingVideoView.canleProgressDialog();
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					// The code is trimmed before the comparison. A null code or a null bean
					// throws, and the catch below reports that as a failure.
					if ("0".equals(jsonBean.getCode().trim())) {
						if (isList) {
							// The anonymous TypeToken subclass keeps the full
							// List<AuditionInfoBean> type, which Gson needs to build the elements
							// as AuditionInfoBean rather than as maps.
							Type type = new TypeToken<List<AuditionInfoBean>>() {
							}.getType();
							iParticpatingVideoView.getParticpatingVideoListSuccess(new Gson().<List<AuditionInfoBean>>fromJson(jsonBean.getResult(), type));
						} else {
							iParticpatingVideoView.getParticpatingVideoInfoSuccess(new Gson().fromJson(jsonBean.getResult(), AuditionInfoBean.class));
						}
					} else {
						iParticpatingVideoView.showErrMess(TextUtils.isEmpty(jsonBean.getMsg()) ? "请求失败" : jsonBean.getMsg());
					}
				} catch (Exception e) {
					iParticpatingVideoView.showErrMess("请求失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the dialog is closed before the error is shown, the same as
				// on a successful reply.
				iParticpatingVideoView.canleProgressDialog();
				iParticpatingVideoView.showErrMess("请求失败");
			}
		});
	}
}
