/*
 * Fetches recommended users or new-message data for an IDongTaiView through one shared POST
 * helper. The boolean flag picks both the endpoint and the success path: recommended users are
 * parsed from the result field into a list, while messages are parsed from the whole response into
 * MyTopNewsBean. Each request opens the view's progress dialog first and closes it on either
 * outcome.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.iview.IDongTaiView;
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
 * 推荐用户（分页）、新消息
 */
public class DongTaiPrensenter {
	private Context context;
	private IDongTaiView iDongTaiView;

	public DongTaiPrensenter(Context context, IDongTaiView iDongTaiView) {
		this.context = context;
		this.iDongTaiView = iDongTaiView;
	}

	//获取推荐用户
	public void getTuiJianUserInfoByServer(Map<String, String> params) {
		sendToServer(NetWorkConfig.GET_TUIJIAN_USER_INFO, params, true);
	}

	//获取新消息（读取后服务器标为已读）
	public void getTopNewsByServer(Map<String, String> params) {
		sendToServer(NetWorkConfig.GET_MY_TAGS, params, false);
	}

	private void sendToServer(String url, Map<String, String> params, final boolean isTuiJian) {
		iDongTaiView.showProgressDialog("正在加载...");
		NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				iDongTaiView.canleProgressDialog();
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					// Code "0" after trimming means success; any other code, or a thrown parse
					// error, falls through to an error message and onPage so the view can roll
					// back its page number.
					if ("0".equals(jsonBean.getCode().trim())) {
						if (isTuiJian) {
							List<FindUserInfoBean.FindUserInfo> lists = new Gson().fromJson(jsonBean.getResult(),
									new TypeToken<List<FindUserInfoBean.FindUserInfo>>() {
									}.getType());
							iDongTaiView.getTuiJianSuccess(lists);
						} else {
							// Parses the full response body, not just the result field, because
							// MyTopNewsBean itself holds the result list.
							iDongTaiView.getTopNewsSuccess(new Gson().fromJson(responseInfo.result, MyTopNewsBean.class));
						}
						return;
					}
					// A blank server message such as "  " is replaced by the generic failure text.
					iDongTaiView.showErrMess(TextUtils.isEmpty(jsonBean.getMsg().trim()) ? "请求失败" : jsonBean.getMsg());
				} catch (Exception e) {
					iDongTaiView.showErrMess("请求失败");
				}
				// Reached only on failure, since both success branches return early.
				iDongTaiView.onPage();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iDongTaiView.canleProgressDialog();
				iDongTaiView.showErrMess("请求失败");
				iDongTaiView.onPage();
			}
		});
	}
}
