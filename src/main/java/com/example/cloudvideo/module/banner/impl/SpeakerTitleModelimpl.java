/*
 * Fetches a banner's title info and its comment list, and posts new comments, reporting each
 * outcome through a SpeakRequestBackLisenter. Each method sends params through the shared
 * NetWorkUtil instance to its own endpoint and parses the reply in an anonymous callback. Banner
 * and comment-list replies are decoded directly by Gson into typed envelopes. The add-comment
 * reply goes through JsonBeanUtil first, and its result string is then decoded into a CommentInfo.
 * A code of "0" selects the success callback. Other codes, empty bodies, parse errors and
 * transport errors end in onFailure, plus a per-request failure method for the two fetches.
 */
package com.example.cloudvideo.module.banner.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.PingLunListBean.PingLunListResultBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean.BannerInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean.CommentInfo;
import com.example.cloudvideo.module.banner.model.SpeakerTitleModel;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class SpeakerTitleModelimpl implements SpeakerTitleModel {

	private Context context;
	private SpeakRequestBackLisenter speakRequestBackLisenter;
	/**
	 * Built in the constructor with serializeNulls. The comment-list and add-comment callbacks
	 * replace it with an identically configured instance before decoding.
	 */
	private Gson gson;

	/**
	 * Fetch failures call onFailure, then getBannerTitleInfoFailure or getPingLunListFailure. The
	 * add-comment request has no failure method of its own and reports only through onFailure.
	 */
	public interface SpeakRequestBackLisenter {
		void onFailure(String msg);

		void getBannerTitleInfoSuccess(BannerInfoBean result);

		void getPunLunListByServerSuccess(PingLunListResultBean result);

		void getBannerTitleInfoFailure();

		void getPingLunListFailure();

		void addPingLunSuccess(CommentInfo resultBean);
	}

	public SpeakerTitleModelimpl(Context context,
			SpeakRequestBackLisenter speakRequestBackLisenter) {
		this.context = context;
		this.speakRequestBackLisenter = speakRequestBackLisenter;
		gson = new GsonBuilder().serializeNulls().create();
	}

	@Override
	public void getBannerTitleInfoByServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				NetWorkConfig.GET_BANNER_TITLE_INFO, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Unlike the other callbacks, a null or empty body is rejected here before
						// the try block.
						if (result != null
								&& !TextUtils.isEmpty(result.result)) {
							try {
								String json = result.result;
								LogUtils.e("json--" + json);
								Type type = new TypeToken<SpeakerAuditionBean>() {
								}.getType();
								SpeakerAuditionBean signResultBean = gson
										.fromJson(json, type);
								if (signResultBean != null) {
									// The code is compared without trimming here, so " 0 " does
									// not count as success, unlike the comment-list check.
									if ("0".equals(signResultBean.getCode())) {
										// Only the first banner entry is used. A null result list
										// throws NullPointerException and an empty one throws
										// IndexOutOfBoundsException, and the catch below turns
										// both into a failure.
										BannerInfoBean resultBean = signResultBean
												.getResult().get(0);
										if (resultBean != null) {
											speakRequestBackLisenter
													.getBannerTitleInfoSuccess(resultBean);
										} else {
											speakRequestBackLisenter
													.onFailure("请求失败");
											speakRequestBackLisenter
													.getBannerTitleInfoFailure();
										}
									} else {
										// Falls back to the fixed text when msg is null or empty.
										// A whitespace-only msg is passed through unchanged.
										if (!TextUtils.isEmpty(signResultBean
												.getMsg())) {
											speakRequestBackLisenter
													.onFailure(signResultBean
															.getMsg());
										} else {
											speakRequestBackLisenter
													.onFailure("请求失败");
										}
										speakRequestBackLisenter
												.getBannerTitleInfoFailure();
									}
								} else {
									speakRequestBackLisenter.onFailure("请求失败");
									speakRequestBackLisenter
											.getBannerTitleInfoFailure();
								}
							} catch (Exception e) {
								e.printStackTrace();
								speakRequestBackLisenter.onFailure("请求失败");
								speakRequestBackLisenter
										.getBannerTitleInfoFailure();
							}
						} else {
							speakRequestBackLisenter.onFailure("请求失败");
							speakRequestBackLisenter.getBannerTitleInfoFailure();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						speakRequestBackLisenter.onFailure("请求失败");
						speakRequestBackLisenter.getBannerTitleInfoFailure();
					}
				});
	}

	@Override
	public void getPunLunListByServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				NetWorkConfig.GET_PINGLUN_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (result != null) {
							try {
								String json = result.result;
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									LogUtils.e("json-->" + json);
									gson = new GsonBuilder().serializeNulls().create();
									Type type = new TypeToken<PingLunListBean>(){}.getType();
									PingLunListBean pinglunlistbean = gson.fromJson(json, type);
									if (pinglunlistbean != null) {
										// The code is trimmed before comparing it to "0". A null
										// result object still counts as a failure.
										if (pinglunlistbean.getCode() != null
												&& "0".equals(pinglunlistbean.getCode().trim())) {
											PingLunListResultBean resultbean = pinglunlistbean.getResult();
											if (resultbean != null) {
												speakRequestBackLisenter
														.getPunLunListByServerSuccess(resultbean);
											}else {
												speakRequestBackLisenter.onFailure("请求失败");
												speakRequestBackLisenter
														.getPingLunListFailure();
											}
										}else {
											// Unlike the banner branch, a whitespace-only msg is
											// replaced by the fixed fallback text.
											if (pinglunlistbean.getMsg() != null
													&& !TextUtils.isEmpty(pinglunlistbean.getMsg().trim())) {
												speakRequestBackLisenter.onFailure(pinglunlistbean.getMsg());
											}else {
												speakRequestBackLisenter.onFailure("请求失败");
											}
											speakRequestBackLisenter
													.getPingLunListFailure();
										}
									}else {
										speakRequestBackLisenter.onFailure("请求失败");
										speakRequestBackLisenter
												.getPingLunListFailure();
									}									
								}else {
									speakRequestBackLisenter.onFailure("请求失败");
									speakRequestBackLisenter
											.getPingLunListFailure();
								}
							} catch (Exception e) {
								e.printStackTrace();
								speakRequestBackLisenter.onFailure("请求失败");
								speakRequestBackLisenter
										.getPingLunListFailure();
							}
						} else {
							speakRequestBackLisenter.onFailure("请求失败");
							speakRequestBackLisenter.getPingLunListFailure();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						speakRequestBackLisenter.onFailure("请求失败");
						speakRequestBackLisenter.getPingLunListFailure();
					}
				});
	}

	@Override
	public void addPingLunToServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context,
				NetWorkConfig.BANNER_PING_LUN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (result != null) {
							// Logged before the null check, so a null body appears in the log as
							// "json-->null".
							String json = result.result;
							LogUtils.e("json-->" + json);
							if (json != null && !TextUtils.isEmpty(json.trim())) {
								try {
									// If JsonBeanUtil returns null, the getCode call throws and
									// the catch reports a failure.
									JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
									String code = jsonBean.getCode();
									String msg = jsonBean.getMsg();
									String resultBean = jsonBean.getResult();
									if (code != null && "0".equals(code.trim())) {
										// A non-null result is decoded as a single CommentInfo
										// object. When result is null with code "0", no listener
										// method is called.
										if (resultBean != null) {
											gson = new GsonBuilder()
													.serializeNulls().create();
											Type type = new TypeToken<CommentInfo>() {
											}.getType();
											CommentInfo commentInfo = gson
													.fromJson(resultBean, type);
											speakRequestBackLisenter
													.addPingLunSuccess(commentInfo);
										}
									}else {
										if (msg != null && !TextUtils.isEmpty(msg.trim())) {
											// Only a server message with text is also shown as a
											// long toast before it is forwarded. The fallback text
											// is never toasted.
											ToastAlone.showToast(context, msg, Toast.LENGTH_LONG);
											speakRequestBackLisenter.onFailure(msg);
										}else {
											speakRequestBackLisenter.onFailure("请求失败");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									speakRequestBackLisenter.onFailure("请求失败");
								}
							}else {
								speakRequestBackLisenter.onFailure("请求失败");
							}
						} else {
							speakRequestBackLisenter.onFailure("请求失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						speakRequestBackLisenter.onFailure("请求失败");
					}
				});
	}
}
