/*
 * Sends four POST requests through NetWorkUtil (the arena list, a hongbao status, claiming a
 * hongbao and binding WX) and turns each JSON reply into calls on the one
 * ArenaRequestBackListerner given to the constructor. Each method hands an anonymous xUtils
 * RequestCallBack to sendPostRequest, and all parsing and listener calls happen inside that
 * callback. A reply counts as success only when its "code" field is "0". Most other outcomes fall
 * back to the fixed text "请求失败", or to the server's "msg" when it is non-blank. The arena list and
 * WX binding share the generic onFailure, while the two hongbao requests have their own failure
 * callbacks.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.arena.model.IArenaModel;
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

import org.json.JSONObject;

public class ArenaModelimpl implements IArenaModel {
	/**
	 * Receives every outcome of all four requests, so one implementation must handle the arena
	 * list, both hongbao calls and WX binding.
	 */
	private ArenaRequestBackListerner arenaRequestBackListerner;
	/**
	 * Handed to sendPostRequest on each call and not used otherwise.
	 */
	private Context context;

	public ArenaModelimpl(Context context,ArenaRequestBackListerner arenaRequestBackListerner) {
		super();
		this.context = context;
		this.arenaRequestBackListerner = arenaRequestBackListerner;
	}

	/**
	 * Loads the arena list; every failure path calls both onArenaInfoPage and onFailure, while
	 * success calls only getArenaInfoSuccess.
	 */
	@Override
	public void getAreanaInfoByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.GET_ARENA_LIST,
					params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						String json = responseInfo.result;
						LogUtils.e("json-->" + json);
						if (json != null && !TextUtils.isEmpty(json.trim())) {
							try {
								
								// JsonBeanUtil reads the envelope first, and only its result part
								// is then decoded into the list; the code is compared without
								// trimming, so " 0" counts as failure here.
								JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
								if (jsonBean != null && "0".equals(jsonBean.getCode())) {
									Gson gson = new GsonBuilder().serializeNulls().create();
									// The anonymous TypeToken subclass keeps the generic element
									// type, which erasure would otherwise lose, so Gson builds
									// ArenaInfoBean objects rather than generic maps.
									Type type = new TypeToken<LinkedList<ArenaJsonBean.ArenaInfoBean>>(){}.getType();
									List<ArenaJsonBean.ArenaInfoBean> lists = gson.fromJson(jsonBean.getResult(), type);
									arenaRequestBackListerner.getArenaInfoSuccess(lists);
								}else{
									// On a server-side error, onFailure is called before
									// onArenaInfoPage, the reverse of the other failure branches;
									// a listener that depends on call order sees both orders.
									if (jsonBean != null) {
										if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
											arenaRequestBackListerner.onFailure(jsonBean.getMsg());
										}else{
											arenaRequestBackListerner.onFailure("请求失败");
										}
										arenaRequestBackListerner.onArenaInfoPage();
										return;
									}
									arenaRequestBackListerner.onArenaInfoPage();
									arenaRequestBackListerner.onFailure("请求失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								arenaRequestBackListerner.onArenaInfoPage();
								arenaRequestBackListerner.onFailure("请求失败");
							}
						}else{
							arenaRequestBackListerner.onArenaInfoPage();
							arenaRequestBackListerner.onFailure("请求失败");
						}
					}else{
						arenaRequestBackListerner.onArenaInfoPage();
						arenaRequestBackListerner.onFailure("请求失败");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					arenaRequestBackListerner.onArenaInfoPage();
					arenaRequestBackListerner.onFailure("请求失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			arenaRequestBackListerner.onArenaInfoPage();
			arenaRequestBackListerner.onFailure("请求失败");
		}
	
	}
	
	/**
	 * Callback set shared by all four requests: the list uses getArenaInfoSuccess, onFailure and
	 * onArenaInfoPage; status uses getHongBaoStatusSuccess and onHongBaoStatusFailure; claiming
	 * uses getHongBaoSuccess and onHongBaoFailure; binding uses bangDingWXSuccess and onFailure.
	 */
	public interface ArenaRequestBackListerner{
		void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> lists);
		void onFailure(String msg);
		void onArenaInfoPage();
		void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean result);
		void onHongBaoStatusFailure(String msg);
		void getHongBaoSuccess(JSONObject jsonObject);
		void onHongBaoFailure(String msg);
		void bangDingWXSuccess(String openid);
	}

	/**
	 * The whole reply is decoded by Gson into HongBaoStatusBean. Only an HTTP failure reaches
	 * onHongBaoStatusFailure; a blank body, a non-"0" code, a null result or a parse exception
	 * produces no callback at all.
	 */
	@Override
	public void getHongBaoStatusByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.GET_HONGBAO_STATUS,
					params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						String json = responseInfo.result;
						LogUtils.e("json-->hongbao" + json);
						if (json != null && !TextUtils.isEmpty(json.trim())) {
							try {
								Gson gson = new GsonBuilder().serializeNulls().create();
								Type type = new TypeToken<HongBaoStatusBean>(){}.getType();
								HongBaoStatusBean jsonBean = gson.fromJson(json, type);
								if (jsonBean != null && jsonBean.getCode() != null) {
									String code = jsonBean.getCode();
									// The code is trimmed before comparing, so " 0" is accepted
									// here, unlike in the arena list request.
									if ("0".equals(code.trim())) {
										HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean = jsonBean.getResult();
										if (hongBaoMoreBean != null) {
											arenaRequestBackListerner.getHongBaoStatusSuccess(hongBaoMoreBean);
										}
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					arenaRequestBackListerner.onHongBaoStatusFailure("请求失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Parses the claim reply with org.json and passes the inner result object to
	 * getHongBaoSuccess; every other outcome goes to onHongBaoFailure.
	 */
	@Override
	public void getHongBaoByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.LINGQU_HONGBAO_SEAVER,
					params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						String json = responseInfo.result;
						LogUtils.e("json-->leittai---" + json);
						if (json != null && !TextUtils.isEmpty(json.trim())) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								if (jsonObject != null) {
									// optString returns an empty string for a missing key, so an
									// absent msg falls through to the fixed failure text.
									String result = jsonObject.optString("result");
									String code = jsonObject.optString("code");
									String msg = jsonObject.optString("msg");
									// Success needs the code to be exactly "0" and a non-blank
									// result; a numeric 0 in the JSON also reads as "0" through
									// optString.
									if (code != null && result != null && !TextUtils.isEmpty(result.trim()) && "0".equals(code)) {
										// The result string is parsed again as an object. A result
										// such as "abc" or an array throws JSONException, and the
										// catch below turns that into onHongBaoFailure with the
										// fixed text.
										arenaRequestBackListerner.getHongBaoSuccess(new JSONObject(result));
									}else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
										arenaRequestBackListerner.onHongBaoFailure(msg);
									}else{
										arenaRequestBackListerner.onHongBaoFailure("请求失败");
									}
								}else{
									arenaRequestBackListerner.onHongBaoFailure("请求失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								arenaRequestBackListerner.onHongBaoFailure("请求失败");
							}
						}else{
							arenaRequestBackListerner.onHongBaoFailure("请求失败");
						}
					}else{
						arenaRequestBackListerner.onHongBaoFailure("请求失败");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					arenaRequestBackListerner.onHongBaoFailure("请求失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			arenaRequestBackListerner.onHongBaoFailure("请求失败");
		}
		
	}

	/**
	 * openid is captured as final and handed back unchanged on success, because the reply body
	 * carries nothing the success callback uses.
	 */
	@Override
	public void bangDingWXToServer(Map<String, String> params,final String openid) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.BIND_WX_SEAVER,
					params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						String json = responseInfo.result;
						LogUtils.e("json-->" + json);
						if (json != null && !TextUtils.isEmpty(json.trim())) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								if (jsonObject != null) {
									String code = jsonObject.optString("code");
									String msg = jsonObject.optString("msg");
									if (code != null && "0".equals(code.trim())) {
										arenaRequestBackListerner.bangDingWXSuccess(openid);
									}else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
										// Binding errors use the same onFailure as the arena list
										// but, unlike it, without onArenaInfoPage.
										arenaRequestBackListerner.onFailure(msg);
									}else{
										arenaRequestBackListerner.onFailure("请求失败");
									}
								}else{
									arenaRequestBackListerner.onFailure("请求失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								arenaRequestBackListerner.onFailure("请求失败");
							}
						}else{
							arenaRequestBackListerner.onFailure("请求失败");
						}
					}else{
						arenaRequestBackListerner.onFailure("请求失败");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					arenaRequestBackListerner.onFailure("请求失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			arenaRequestBackListerner.onFailure("请求失败");
		}
		
	}
}
