/*
 * Posts video-list requests and turns each reply into listener callbacks. Each request method
 * sends params through the shared NetWorkUtil instance and handles the reply in an anonymous
 * callback. The body is parsed into a JsonBean. A code of "0" with a non-empty result is decoded
 * by Gson into a LinkedList of VideoInfoBean. Any other outcome ends in onFailure with a message,
 * followed by the matching failure callback. Both methods post to the same endpoint constant and
 * differ only in which success and failure methods they call.
 */
package com.example.cloudvideo.module.banner.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean.VideoInfoBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.banner.model.ISignupResultModel;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SignupResultModelimpl implements ISignupResultModel{

	private Context context;
	/**
	 * Holds the envelope of the most recent reply. Both callbacks write it, so a reply to one
	 * request replaces whatever the other stored.
	 */
	private JsonBean jsonBean;
	private Gson gson;
	private SignupRequestListener signupRequestListener;

	/**
	 * A failed request calls onFailure first, with the server's msg or the fixed fallback text,
	 * then the matching failure method. A successful request calls only its success method.
	 */
	public interface SignupRequestListener {
		void onFailure(String msg);

		void getHotVideoSuccess(List<VideoInfoBean> result);
		void getHotVideoFailure();
		void getNewVideoSuccess(List<VideoInfoBean> result);
		void getNewVideoFailure();
	}

	public SignupResultModelimpl(Context context,
                                 SignupRequestListener signupRequestListener) {
		this.context = context;
		this.signupRequestListener = signupRequestListener;
	}

	@Override
	public void getHotVideoByServer(Map<String, String> params) {
		// The outcome is reported only through signupRequestListener from this callback, never as
		// a return value.
		NetWorkUtil.getInitialize().sendPostRequest(context,
				NetWorkConfig.GET_HOT_NEW_VIDEO_SERVER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (result != null) {
							try {
								String json = result.result;
								// A body that is null or only whitespace counts as a failure
								// before any parsing is attempted.
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									LogUtils.e("json-->" + json);
									jsonBean = JsonBeanUtil.getJsonBean(json);
									if (jsonBean != null) {
										// Only a code equal to "0" after trimming counts as
										// success, so " 0 " passes, while "1" or a missing code
										// falls to the msg branch.
										if (jsonBean.getCode() != null
												&& "0".equals(jsonBean.getCode().trim())) {

											// The result field is a JSON array string decoded in a
											// second pass. An empty string is treated as a
											// failure, not as an empty list.
											if (jsonBean.getResult() != null && !TextUtils.isEmpty(jsonBean.getResult())) {
												gson = new GsonBuilder()
														.serializeNulls()
														.create();
												// The anonymous TypeToken subclass keeps the generic
												// element type, so Gson builds VideoInfoBean objects
												// rather than maps.
												Type type = new TypeToken<LinkedList<VideoInfoBean>>(){}.getType();
												List<VideoInfoBean> infoBean = gson.fromJson(jsonBean.getResult(), type);
												signupRequestListener.getHotVideoSuccess(infoBean);
											}else {
												signupRequestListener.onFailure("请求失败");
												signupRequestListener.getHotVideoFailure();
											}
										}else {
											// The server's msg is passed through when it has
											// non-blank text; otherwise the fixed fallback text is
											// used.
											if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
												signupRequestListener.onFailure(jsonBean.getMsg());
											}else {
												signupRequestListener.onFailure("请求失败");
											}
											signupRequestListener.getHotVideoFailure();
										}
									}else {
										signupRequestListener.onFailure("请求失败");
										signupRequestListener.getHotVideoFailure();
									}
								}else {
									signupRequestListener.onFailure("请求失败");
									signupRequestListener.getHotVideoFailure();
								}
							} catch (Exception e) {
								e.printStackTrace();
								signupRequestListener.onFailure("请求失败");
								signupRequestListener.getHotVideoFailure();
							}
						} else {
							signupRequestListener.onFailure("请求失败");
							signupRequestListener.getHotVideoFailure();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						signupRequestListener.onFailure("请求失败");
						signupRequestListener.getHotVideoFailure();
					}
				});
	}

	@Override
	public void getNewVideoByServer(Map<String, String> params) {
		// Same flow as getHotVideoByServer and posts to the same endpoint constant. Only the
		// listener methods called differ: getNewVideoSuccess and getNewVideoFailure.
		NetWorkUtil.getInitialize().sendPostRequest(context,
				NetWorkConfig.GET_HOT_NEW_VIDEO_SERVER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (result != null) {
							try {
								String json = result.result;
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									LogUtils.e("json-->" + json);
									jsonBean = JsonBeanUtil.getJsonBean(json);
									if (jsonBean != null) {
										if (jsonBean.getCode() != null
												&& "0".equals(jsonBean.getCode().trim())) {

											if (jsonBean.getResult() != null && !TextUtils.isEmpty(jsonBean.getResult())) {
												gson = new GsonBuilder()
														.serializeNulls()
														.create();
												Type type = new TypeToken<LinkedList<VideoInfoBean>>(){}.getType();
												List<VideoInfoBean> infoBean = gson.fromJson(jsonBean.getResult(), type);
												signupRequestListener.getNewVideoSuccess(infoBean);
											}else {
												signupRequestListener.onFailure("请求失败");
												signupRequestListener.getNewVideoFailure();
											}
										}else {
											if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
												signupRequestListener.onFailure(jsonBean.getMsg());
											}else {
												signupRequestListener.onFailure("请求失败");
											}
											signupRequestListener.getNewVideoFailure();
										}
									}else {
										signupRequestListener.onFailure("请求失败");
										signupRequestListener.getNewVideoFailure();
									}
								}else {
									signupRequestListener.onFailure("请求失败");
									signupRequestListener.getNewVideoFailure();
								}
							} catch (Exception e) {
								e.printStackTrace();
								signupRequestListener.onFailure("请求失败");
								signupRequestListener.getNewVideoFailure();
							}
						} else {
							signupRequestListener.onFailure("请求失败");
							signupRequestListener.getNewVideoFailure();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						signupRequestListener.onFailure("请求失败");
						signupRequestListener.getNewVideoFailure();
					}
				});
	}
}
