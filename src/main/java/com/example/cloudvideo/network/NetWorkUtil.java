/*
 * Sends POST requests through one shared HttpUtils. The parameter map becomes JSON, is encrypted
 * by AesUtil, and goes out as the single body field data, with the result handed to the caller's
 * callback.
 */
package com.example.cloudvideo.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

/**
 * 网络请求：参数转成json串后AES加密，作为请求体参数data以POST发送
 */
public class NetWorkUtil {

	private static NetWorkUtil netWorkUtil;
	private HttpUtils httpUtils;

	private NetWorkUtil() {
		// Built once, so every request made through getInitialize shares this HttpUtils and its
		// timeout setting of 30000.
		httpUtils = new HttpUtils(30000);
	}

	/**
	 * Synchronized so that two threads asking at the same time still get a single instance.
	 */
	public static synchronized NetWorkUtil getInitialize() {
		if (netWorkUtil == null) {
			netWorkUtil = new NetWorkUtil();
		}
		return netWorkUtil;
	}

	public void sendPostRequest(Context context, String url, Map<String, String> paramMap,
			RequestCallBack<String> requestCallBack) {
		//创建请求对象
		RequestParams params = new RequestParams("UTF-8");
		Gson gson = new GsonBuilder().serializeNulls().create();//传递Map集合参数时，会有为null的可放键值得情况需设置
		try {
			//将参数解析成json串，加密后放入请求体中
			params.addBodyParameter("data", AesUtil.encrypt("YOUR_AES_KEY_16B",
					"YOUR_AES_KEY_16B", gson.toJson(paramMap)));
		} catch (Exception e) {
			// If encryption fails nothing is sent, and the failure callback runs at once on the
			// calling thread, not through the HTTP layer.
			requestCallBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
			return;
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
	}
}
