/*
 * Loads a user's profile and a paged dynamic list for an IMyView. The profile request runs without
 * any progress dialog or toast and reports every failure only through onGetUserInfoFailure. The
 * dynamic-list request shows and closes the progress dialog and parses the result field into
 * MoreBean items. On any failure it shows a message and calls onCommonPage so the view can step
 * its page back.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.iview.IMyView;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * 个人信息（含未读消息数）、动态列表
 */
public class MyPresenter {
	private Context context;
	private IMyView iMyView;

	public MyPresenter(Context context, IMyView iMyView) {
		this.context = context;
		this.iMyView = iMyView;
	}

	//获取个人信息
	public void getUserInfoByServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.GET_USER_INFO, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					if ("0".equals(jsonBean.getCode().trim())) {
						// Gson parses the whole response into OtherUserInfoBean, not only the
						// result field.
						iMyView.onGetUserInfoSuccess(new Gson().fromJson(responseInfo.result, OtherUserInfoBean.class));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached for a non-zero code or a parse exception; success returns before it.
				iMyView.onGetUserInfoFailure();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iMyView.onGetUserInfoFailure();
			}
		});
	}

	//获取动态（分页）
	public void getDongTaiInfoByServer(Map<String, String> params) {
		iMyView.showProgressDialog("正在加载...");
		NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.GET_MY_DONGTAI, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Closed before parsing, so the dialog goes away even when parsing then throws.
				iMyView.canleProgressDialog();
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					if ("0".equals(jsonBean.getCode().trim())) {
						List<SquareMoreInfoBean.MoreBean> lists = new Gson().fromJson(jsonBean.getResult(),
								new TypeToken<List<SquareMoreInfoBean.MoreBean>>() {
								}.getType());
						iMyView.onGetDongTaiInfoSuccess(lists);
						return;
					}
					iMyView.showErrMess(TextUtils.isEmpty(jsonBean.getMsg().trim()) ? "请求失败" : jsonBean.getMsg());
				} catch (Exception e) {
					iMyView.showErrMess("请求失败");
				}
				// Only failure paths get here, so a page that loaded is never rolled back;
				// onFailure does the same for HTTP errors.
				iMyView.onCommonPage();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iMyView.canleProgressDialog();
				iMyView.showErrMess("请求失败");
				iMyView.onCommonPage();
			}
		});
	}
}
