/*
 * Sends four POST requests (zan, cancel zan, pei and cancel pei) and reports each JSON reply to
 * the one ZanPeiRequestListener given to the constructor. Each callback first re-enables the
 * tapped TextView held in the row's ZhanKuangAdapter.ViewHodel, whatever the outcome, and then
 * parses the reply. A reply succeeds when its trimmed "code" is "0". Otherwise onFailure receives
 * the server's non-blank "msg" or the fixed text "请求失败". The zan pair tolerates a null ViewHodel,
 * but the pei pair dereferences it directly.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.cloudvideo.module.arena.model.IZanPeiModel;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class ZanPeiModelimpl implements IZanPeiModel {
	/**
	 * Receives the outcome of all four requests; onFailure is shared by every one of them.
	 */
	private ZanPeiRequestListener zanPeiRequestListener;
	private Context context;

	public ZanPeiModelimpl(Context context,ZanPeiRequestListener zanPeiRequestListener) {
		super();
		this.context = context;
		this.zanPeiRequestListener = zanPeiRequestListener;
	}

	/**
	 * viewHodel may be null here, and in both callbacks zanTextView is re-enabled before any
	 * parsing, so an HTTP failure or an unparsable reply still re-enables it.
	 */
	@Override
	public void zanToServer(Map<String, String> params,final ZhanKuangAdapter.ViewHodel viewHodel) {
		try {
		NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.ZAN_VIDEO_TO_SERVER,
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				if (viewHodel != null) {
					viewHodel.zanTextView.setEnabled(true);
				}
				zanPeiRequestListener.onFailure("请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (viewHodel != null) {
					viewHodel.zanTextView.setEnabled(true);
				}
				if (responseInfo != null) {
					String json = responseInfo.result;
					LogUtils.e("json-->" + json);
					if (json != null && !TextUtils.isEmpty(json.trim())) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							String msg = jsonObject.optString("msg");
							// Passed to zanToSuccess as a raw string; it is empty when the reply
							// has no result key.
							String result = jsonObject.optString("result");
							if (code != null && "0".equals(code.trim())) {
								zanPeiRequestListener.zanToSuccess(result);
							}else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
								// This is the only path in the class that shows a toast, and the
								// message also still goes to onFailure.
								ToastAlone.showToast(context, msg, Toast.LENGTH_LONG);
								zanPeiRequestListener.onFailure(msg);
							}else{
								zanPeiRequestListener.onFailure("请求失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							zanPeiRequestListener.onFailure("请求失败");
						}
					}else{
						zanPeiRequestListener.onFailure("请求失败");
					}
				}else{
					zanPeiRequestListener.onFailure("请求失败");
				}
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
			zanPeiRequestListener.onFailure("请求失败");
		}
		
	}
	
	
	/**
	 * Each request has its own success method (zanToSuccess, cancelZanSuccess, peiToSuccess,
	 * cancelPeiSuccess), and all four share onFailure; only the non-cancel successes carry the
	 * reply's result string.
	 */
	public interface ZanPeiRequestListener{
		void zanToSuccess(String result);
		void onFailure(String msg);
		void peiToSuccess(String result);
		void cancelZanSuccess();
		void cancelPeiSuccess();
	}

	/**
	 * Same flow as zanToServer, but the success callback takes no data and a server message is not
	 * toasted.
	 */
	@Override
	public void cancelZanToServer(Map<String, String> params,final ZhanKuangAdapter.ViewHodel viewHodel) {
		try {
		NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.UNZAN_VIDEO_TO_SERVER,
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				if (viewHodel != null) {
					viewHodel.zanTextView.setEnabled(true);
				}
				zanPeiRequestListener.onFailure("请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (viewHodel != null) {
					viewHodel.zanTextView.setEnabled(true);
				}
				if (responseInfo != null) {
					String json = responseInfo.result;
					LogUtils.e("json-->" + json);
					if (json != null && !TextUtils.isEmpty(json.trim())) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							String msg = jsonObject.optString("msg");
							if (code != null && "0".equals(code.trim())) {
								zanPeiRequestListener.cancelZanSuccess();
							}else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
								zanPeiRequestListener.onFailure(msg);
							}else{
								zanPeiRequestListener.onFailure("请求失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							zanPeiRequestListener.onFailure("请求失败");
						}
					}else{
						zanPeiRequestListener.onFailure("请求失败");
					}
				}else{
					zanPeiRequestListener.onFailure("请求失败");
				}
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
			zanPeiRequestListener.onFailure("请求失败");
		}
		
	}

	/**
	 * viewHodel must be non-null, since peiTextView is dereferenced with no check; a null would
	 * throw inside the callback, outside this method's try.
	 */
	@Override
	public void peiToServer(Map<String, String> params,final ZhanKuangAdapter.ViewHodel viewHodel,int position) {
		try {
		NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.PEI_VIDEO_SERVER,
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				viewHodel.peiTextView.setEnabled(true);
				zanPeiRequestListener.onFailure("请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Re-enabled before parsing, so every reply, whether good, malformed or an error,
				// makes peiTextView usable again.
				viewHodel.peiTextView.setEnabled(true);
				if (responseInfo != null) {
					String json = responseInfo.result;
					LogUtils.e("json-->" + json);
					if (json != null && !TextUtils.isEmpty(json.trim())) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							String msg = jsonObject.optString("msg");
							String result = jsonObject.optString("result");
							if (code != null && "0".equals(code.trim())) {
								zanPeiRequestListener.peiToSuccess(result);
							}else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
								zanPeiRequestListener.onFailure(msg);
							}else{
								zanPeiRequestListener.onFailure("请求失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							zanPeiRequestListener.onFailure("请求失败");
						}
					}else{
						zanPeiRequestListener.onFailure("请求失败");
					}
				}else{
					zanPeiRequestListener.onFailure("请求失败");
				}
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
			zanPeiRequestListener.onFailure("请求失败");
		}
		
	}

	/**
	 * Mirrors peiToServer with the cancel endpoint, has the same non-null requirement on
	 * viewHodel, and on success calls cancelPeiSuccess without passing any result.
	 */
	@Override
	public void cancelPeiToServer(Map<String, String> params,final ZhanKuangAdapter.ViewHodel viewHodel,int position) {
		try {
		NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.CANCLE_PEI_VIDE_SERVER,
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				viewHodel.peiTextView.setEnabled(true);
				zanPeiRequestListener.onFailure("请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				viewHodel.peiTextView.setEnabled(true);
				if (responseInfo != null) {
					String json = responseInfo.result;
					LogUtils.e("json-->" + json);
					if (json != null && !TextUtils.isEmpty(json.trim())) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.optString("code");
							String msg = jsonObject.optString("msg");
							if (code != null && "0".equals(code.trim())) {
								zanPeiRequestListener.cancelPeiSuccess();
							}else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
								zanPeiRequestListener.onFailure(msg);
							}else{
								zanPeiRequestListener.onFailure("请求失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							zanPeiRequestListener.onFailure("请求失败");
						}
					}else{
						zanPeiRequestListener.onFailure("请求失败");
					}
				}else{
					zanPeiRequestListener.onFailure("请求失败");
				}
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
			zanPeiRequestListener.onFailure("请求失败");
		}
		
	}

}
