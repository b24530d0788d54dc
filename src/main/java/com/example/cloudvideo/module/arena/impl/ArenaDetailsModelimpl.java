/*
 * Fetches arena detail data by POSTing caller-supplied parameter maps through NetWorkUtil, then
 * turns each JSON reply into a call on the ArenaDetailsRequestListener given to the constructor.
 * Three list requests parse a ZhanKuangJsonBean. The upload-status request parses an
 * UploadStatusBean, and the red-packet request walks raw JSONObjects with a nested result. Every
 * request treats code "0" as success; otherwise it reports the server msg when non-blank, else a
 * fixed fallback message. The three list requests also call onGrideViewPage on each failure path,
 * which the other two never do, and the only shared state is the context and listener set at
 * construction.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.model.IArenaDetailsModel;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps no per-request state, so calls may overlap; all outcomes go to one listener whose
 * onFailure carries only a message, so a caller running several requests at once cannot tell which
 * one failed.
 */
public class ArenaDetailsModelimpl implements IArenaDetailsModel {

	/**
	 * Must be non-null: every result path calls it without a check.
	 */
	private ArenaDetailsRequestListener arenaDetailsRequestListener;
	/**
	 * Passed to sendPostRequest on every call and not used otherwise.
	 */
	private Context context;

	/**
	 * Both arguments are stored as given; nothing is sent until one of the get methods is called.
	 */
	public ArenaDetailsModelimpl(Context context,
			ArenaDetailsRequestListener listener) {
		super();
		this.context = context;
		this.arenaDetailsRequestListener = listener;
	}

	/**
	 * Posts mapAll to GET_ZHUANGKUANG_INFO and reports the reply asynchronously; the method
	 * returns once NetWorkUtil has taken the request. A send-time exception is caught at the end
	 * and reported with the same onGrideViewPage then onFailure pair used for a bad reply.
	 */
	@Override
	public void getZhangKuangByServer(Map<String, String> mapAll) {
		try {
			NetWorkUtil.getInitialize()
					.sendPostRequest(
							context,
							NetWorkConfig.GET_ZHUANGKUANG_INFO,
							mapAll, new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									// A null response or a null or whitespace-only body counts as
									// failure and takes the else branches below.
									if (responseInfo != null) {
										String json = responseInfo.result;
										LogUtils.e("json-->" + json);
										if (json != null
												&& !TextUtils.isEmpty(json
														.trim())) {
											try {
												// A parser is built for each reply; malformed JSON
												// throws inside this try and is reported as the
												// fallback failure by the catch.
												Gson gson = new GsonBuilder()
														.serializeNulls()
														.create();
												Type type = new TypeToken<ZhanKuangJsonBean>() {
												}.getType();
												ZhanKuangJsonBean zhanKuangJsonBean = gson
														.fromJson(json, type);
												if (zhanKuangJsonBean != null) {
													// The code must equal "0" exactly, untrimmed, so "
													// 0" takes the failure branch.
													if (zhanKuangJsonBean.getCode() != null
															&& "0".equals(zhanKuangJsonBean
																	.getCode())) {
														// getResult() is dereferenced without a check, so a
														// success reply without result throws and the catch
														// reports failure; an exception thrown by the
														// listener here is caught the same way, so the
														// listener may then get onFailure too.
														arenaDetailsRequestListener
																.getZhuangkuangSuccess(zhanKuangJsonBean
																		.getResult()
																		.getList());
													} else {
														// A non-blank server msg is passed through
														// untrimmed; otherwise the fixed fallback message is
														// used.
														if (zhanKuangJsonBean
																.getMsg() != null
																&& !TextUtils
																		.isEmpty(zhanKuangJsonBean
																				.getMsg()
																				.trim())) {
															arenaDetailsRequestListener
																	.onFailure(zhanKuangJsonBean
																			.getMsg());
														} else {
															arenaDetailsRequestListener
																	.onFailure("\u8bf7\u6c42\u5931\u8d25");
														}
														// On this path onFailure comes before
														// onGrideViewPage, the reverse of the other failure
														// paths, so a listener relying on the order sees
														// both sequences.
														arenaDetailsRequestListener
																.onGrideViewPage();
													}
												} else {
													arenaDetailsRequestListener
															.onGrideViewPage();
													arenaDetailsRequestListener
															.onFailure("\u8bf7\u6c42\u5931\u8d25");
												}
											} catch (Exception e) {
												e.printStackTrace();
												arenaDetailsRequestListener
														.onGrideViewPage();
												arenaDetailsRequestListener
														.onFailure("\u8bf7\u6c42\u5931\u8d25");
											}
										} else {
											arenaDetailsRequestListener
													.onGrideViewPage();
											arenaDetailsRequestListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} else {
										arenaDetailsRequestListener
												.onGrideViewPage();
										arenaDetailsRequestListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}
								}

								// Network-level errors ignore the library's error and message and
								// report the fixed fallback.
								@Override
								public void onFailure(HttpException error,
										String message) {
									arenaDetailsRequestListener
											.onGrideViewPage();
									arenaDetailsRequestListener
											.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}

							});
		} catch (Exception e) {
			// Covers exceptions thrown synchronously by sendPostRequest itself, before any
			// callback runs.
			e.printStackTrace();
			arenaDetailsRequestListener.onGrideViewPage();
			arenaDetailsRequestListener.onFailure("\u8bf7\u6c42\u5931\u8d25");
		}
	}

	/**
	 * Same request, endpoint (GET_ZHUANGKUANG_INFO) and parsing as getZhangKuangByServer; only the
	 * contents of mapAll can make the server answer differently, and success goes to
	 * getRenQiSuccess.
	 */
	@Override
	public void getRenQiByServer(Map<String, String> mapAll) {
		try {
			NetWorkUtil.getInitialize()
					.sendPostRequest(
							context,
							NetWorkConfig.GET_ZHUANGKUANG_INFO,
							mapAll, new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									if (responseInfo != null) {
										String json = responseInfo.result;
										LogUtils.e("json-->" + json);
										if (json != null
												&& !TextUtils.isEmpty(json
														.trim())) {
											try {
												Gson gson = new GsonBuilder()
														.serializeNulls()
														.create();
												Type type = new TypeToken<ZhanKuangJsonBean>() {
												}.getType();
												ZhanKuangJsonBean zhanKuangJsonBean = gson
														.fromJson(json, type);
												if (zhanKuangJsonBean != null) {
													if (zhanKuangJsonBean.getCode() != null
															&& "0".equals(zhanKuangJsonBean
																	.getCode())) {
														// Same rules as the first method: code exactly "0"
														// and a non-null result, else the catch reports
														// failure.
														arenaDetailsRequestListener
																.getRenQiSuccess(zhanKuangJsonBean
																		.getResult()
																		.getList());
													} else {
														if (zhanKuangJsonBean
																.getMsg() != null
																&& !TextUtils
																		.isEmpty(zhanKuangJsonBean
																				.getMsg()
																				.trim())) {
															arenaDetailsRequestListener
																	.onFailure(zhanKuangJsonBean
																			.getMsg());
														} else {
															arenaDetailsRequestListener
																	.onFailure("\u8bf7\u6c42\u5931\u8d25");
														}
														arenaDetailsRequestListener
																.onGrideViewPage();
													}
												} else {
													arenaDetailsRequestListener
															.onGrideViewPage();
													arenaDetailsRequestListener
															.onFailure("\u8bf7\u6c42\u5931\u8d25");
												}
											} catch (Exception e) {
												e.printStackTrace();
												arenaDetailsRequestListener
														.onGrideViewPage();
												arenaDetailsRequestListener
														.onFailure("\u8bf7\u6c42\u5931\u8d25");
											}
										} else {
											arenaDetailsRequestListener
													.onGrideViewPage();
											arenaDetailsRequestListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} else {
										arenaDetailsRequestListener
												.onGrideViewPage();
										arenaDetailsRequestListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}
								}

								@Override
								public void onFailure(HttpException error,
										String message) {
									arenaDetailsRequestListener
											.onGrideViewPage();
									arenaDetailsRequestListener
											.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}

							});
		} catch (Exception e) {
			e.printStackTrace();
			arenaDetailsRequestListener.onGrideViewPage();
			arenaDetailsRequestListener.onFailure("\u8bf7\u6c42\u5931\u8d25");
		}
	}

	/**
	 * Same request, endpoint and parsing as getZhangKuangByServer again; success is delivered to
	 * getGuanZhuSuccess.
	 */
	@Override
	public void getGuanZhuByServer(Map<String, String> mapAll) {
		try {
			NetWorkUtil.getInitialize()
					.sendPostRequest(
							context,
							NetWorkConfig.GET_ZHUANGKUANG_INFO,
							mapAll, new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									if (responseInfo != null) {
										String json = responseInfo.result;
										LogUtils.e("json-->" + json);
										if (json != null
												&& !TextUtils.isEmpty(json
														.trim())) {
											try {
												Gson gson = new GsonBuilder()
														.serializeNulls()
														.create();
												Type type = new TypeToken<ZhanKuangJsonBean>() {
												}.getType();
												ZhanKuangJsonBean zhanKuangJsonBean = gson
														.fromJson(json, type);
												if (zhanKuangJsonBean != null) {
													if (zhanKuangJsonBean.getCode() != null
															&& "0".equals(zhanKuangJsonBean
																	.getCode())) {
														// A missing result throws here and is reported
														// through the catch as onGrideViewPage plus the
														// fallback onFailure.
														arenaDetailsRequestListener
																.getGuanZhuSuccess(zhanKuangJsonBean
																		.getResult()
																		.getList());
													} else {
														if (zhanKuangJsonBean
																.getMsg() != null
																&& !TextUtils
																		.isEmpty(zhanKuangJsonBean
																				.getMsg()
																				.trim())) {
															arenaDetailsRequestListener
																	.onFailure(zhanKuangJsonBean
																			.getMsg());
														} else {
															arenaDetailsRequestListener
																	.onFailure("\u8bf7\u6c42\u5931\u8d25");
														}
														arenaDetailsRequestListener
																.onGrideViewPage();
													}
												} else {
													arenaDetailsRequestListener
															.onGrideViewPage();
													arenaDetailsRequestListener
															.onFailure("\u8bf7\u6c42\u5931\u8d25");
												}
											} catch (Exception e) {
												e.printStackTrace();
												arenaDetailsRequestListener
														.onGrideViewPage();
												arenaDetailsRequestListener
														.onFailure("\u8bf7\u6c42\u5931\u8d25");
											}
										} else {
											arenaDetailsRequestListener
													.onGrideViewPage();
											arenaDetailsRequestListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} else {
										arenaDetailsRequestListener
												.onGrideViewPage();
										arenaDetailsRequestListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}
								}

								@Override
								public void onFailure(HttpException error,
										String message) {
									arenaDetailsRequestListener
											.onGrideViewPage();
									arenaDetailsRequestListener
											.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}

							});
		} catch (Exception e) {
			e.printStackTrace();
			arenaDetailsRequestListener.onGrideViewPage();
			arenaDetailsRequestListener.onFailure("\u8bf7\u6c42\u5931\u8d25");
		}
	}

	/**
	 * Posts to UPLOAD_STATUS and parses an UploadStatusBean; unlike the list requests it never
	 * calls onGrideViewPage, and the code is trimmed before the "0" test, so " 0 " counts as
	 * success.
	 */
	@Override
	public void getUploadStatus(Map<String, String> mapAll) {
		try {
			NetWorkUtil.getInitialize()
					.sendPostRequest(
							context,
							NetWorkConfig.UPLOAD_STATUS,
							mapAll, new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									if (responseInfo != null) {
										String json = responseInfo.result;
										LogUtils.e("json-->" + json);
										if (json != null
												&& !TextUtils.isEmpty(json
														.trim())) {
											try {
												Gson gson = new GsonBuilder()
														.serializeNulls()
														.create();
												Type type = new TypeToken<UploadStatusBean>() {
												}.getType();
												UploadStatusBean uploadStatusBean = gson
														.fromJson(json, type);
												// If fromJson yields null (for a body of just null),
												// getCode throws and the catch reports the fallback
												// message.
												String code = uploadStatusBean
														.getCode();
												String msg = uploadStatusBean
														.getMsg();
												UploadStatusBean.UploadStatus uploadStatus = uploadStatusBean
														.getResult();
												if (code != null
														&& "0".equals(code
																.trim())) {
													// uploadStatus is passed even when the reply had no
													// result, so the listener must accept null here.
													arenaDetailsRequestListener
															.getUploadStatusSuccess(uploadStatus);
												} else if (msg != null
														&& !TextUtils
																.isEmpty(msg
																		.trim())) {
													arenaDetailsRequestListener
															.onFailure(msg);
												} else {
													arenaDetailsRequestListener
															.onFailure("\u8bf7\u6c42\u5931\u8d25");
												}
											} catch (Exception e) {
												e.printStackTrace();
												arenaDetailsRequestListener
														.onFailure("\u8bf7\u6c42\u5931\u8d25");
											}
										} else {
											arenaDetailsRequestListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} else {
										arenaDetailsRequestListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}
								}

								@Override
								public void onFailure(HttpException error,
										String message) {
									arenaDetailsRequestListener
											.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}
							});
		} catch (Exception e) {
			// A send-time exception is only printed; the listener receives no callback at all for
			// this request.
			e.printStackTrace();
		}
	}

	/**
	 * Reads the reply with org.json instead of Gson because success needs two levels: the outer
	 * code must be "0" and the outer result must itself parse as a JSON object whose own code is
	 * "0". For example {"code":"0","result":{"code":"0"}} reaches getHongBaoSuccess, while
	 * {"code":"0","result":{"code":"1","msg":"x"}} reports "x".
	 */
	@Override
	public void getHongBaoByServer(Map<String, String> mapAll) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(
					context,
					NetWorkConfig.LINGQU_HONGBAO_SEAVER,
					mapAll, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->leittai---" + json);
								if (json != null
										&& !TextUtils.isEmpty(json.trim())) {
									try {
										// Malformed text makes the constructor throw
										// JSONException, which the catch reports as the fallback
										// failure.
										JSONObject jsonObject = new JSONObject(
												json);
										if (jsonObject != null) {
											// optString returns an empty string, not null, for a
											// missing key, so a missing code becomes "" and fails
											// the "0" test; when result holds a nested object,
											// optString returns its JSON text, which is parsed
											// again below.
											String result = jsonObject
													.optString("result");
											String code = jsonObject
													.optString("code");
											String msg = jsonObject
													.optString("msg");
											if (code != null
													&& result != null
													&& !TextUtils.isEmpty(result
															.trim())
													&& "0".equals(code)) {
												// the outer result carries a nested code/msg/result object
												JSONObject subJsonObject = new JSONObject(
														result);
												if (subJsonObject != null) {
													// A result that is plain text rather than an object
													// makes the JSONObject constructor above throw,
													// ending in the fallback failure.
													String code_ = subJsonObject
															.optString("code");
													String msg_ = subJsonObject
															.optString("msg");
													// Only the inner code is trimmed; the outer code had
													// to match "0" exactly.
													if (code_ != null
															&& "0".equals(code_
																	.trim())) {
														arenaDetailsRequestListener
																.getHongBaoSuccess();
													} else if (msg_ != null
															&& !TextUtils
																	.isEmpty(msg_)) {
														// The inner msg is not trimmed before the emptiness
														// test, so a whitespace-only msg is passed to the
														// listener as is.
														arenaDetailsRequestListener
																.onFailure(msg_);
													} else {
														arenaDetailsRequestListener
																.onFailure("\u8bf7\u6c42\u5931\u8d25");
													}
												} else {
													arenaDetailsRequestListener
															.onFailure("\u8bf7\u6c42\u5931\u8d25");
												}

											} else if (msg != null
													&& !TextUtils.isEmpty(msg
															.trim())) {
												// Reached when the outer code is not "0" or the
												// outer result is blank; the outer msg is reported
												// when it is non-blank.
												arenaDetailsRequestListener
														.onFailure(msg);
											} else {
												arenaDetailsRequestListener
														.onFailure("\u8bf7\u6c42\u5931\u8d25");
											}
										} else {
											arenaDetailsRequestListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} catch (Exception e) {
										e.printStackTrace();
										arenaDetailsRequestListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}
								} else {
									arenaDetailsRequestListener
											.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}
							} else {
								arenaDetailsRequestListener
										.onFailure("\u8bf7\u6c42\u5931\u8d25");
							}
						}

						@Override
						public void onFailure(HttpException error, String message) {
							arenaDetailsRequestListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
						}
					});
		} catch (Exception e) {
			// Unlike getUploadStatus, a send-time exception here still reaches the listener as the
			// fallback failure.
			e.printStackTrace();
			arenaDetailsRequestListener.onFailure("\u8bf7\u6c42\u5931\u8d25");
		}
	}

	/**
	 * Callback contract for this model: each request normally ends in one success method or
	 * onFailure, and the list requests pair every onFailure with onGrideViewPage.
	 */
	public interface ArenaDetailsRequestListener {
		/**
		 * The list is taken straight from the parsed result and may be null if the reply had no
		 * list; nothing here checks it.
		 */
		public void getZhuangkuangSuccess(
				List<ZhanKuangJsonBean.ZhangKuangInfoBean> zhangKuangInfoBean);

		public void getRenQiSuccess(List<ZhanKuangJsonBean.ZhangKuangInfoBean> zhangKuangInfoBean);

		public void getGuanZhuSuccess(
				List<ZhanKuangJsonBean.ZhangKuangInfoBean> zhangKuangInfoBeans);

		/**
		 * Receives the bean's result as parsed, possibly null.
		 */
		public void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus);

		/**
		 * Carries no data; only the outer and inner codes were checked.
		 */
		public void getHongBaoSuccess();

		/**
		 * info is either a server msg or the fixed fallback message; it does not say which request
		 * failed.
		 */
		public void onFailure(String info);

		/**
		 * Called by the three list requests on every failure path and never on success.
		 */
		public void onGrideViewPage();
	}
}
