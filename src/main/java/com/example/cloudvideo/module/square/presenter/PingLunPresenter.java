/*
 * Runs the comment requests for a video and maps each response onto IPingLunView callbacks. There
 * are three requests: a paged comment list, posting a comment, and the list of users who can be
 * @-mentioned. A server code of "0" counts as success. Any other code, a parse error or a network
 * failure shows an error through showErrMess. The list and post requests then also call their
 * failure callback, so the view can roll back its state.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.square.iview.IPingLunView;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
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
 * 视频评论：按页获取评论列表、发表评论
 */
public class PingLunPresenter {
	private Context context;
	private IPingLunView iPingLunView;

	public PingLunPresenter(Context context, IPingLunView iPingLunView) {
		this.context = context;
		this.iPingLunView = iPingLunView;
	}

	/**
	 * 获取评论列表（videoId、page、pageSize）
	 */
	public void getPingLunListByServer(Map<String, String> params) {
		// No dialog is opened here, but both outcomes still call canleProgressDialog, so a dialog
		// opened by the view also gets closed.
		NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.GET_PINGLUN_SERVER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				iPingLunView.canleProgressDialog();
				try {
					PingLunListBean pingLunListBean = new Gson().fromJson(responseInfo.result, PingLunListBean.class);
					// Success needs a non-null result as well as code "0"; a "0" with no result
					// goes down the failure path.
					if ("0".equals(pingLunListBean.getCode().trim()) && pingLunListBean.getResult() != null) {
						iPingLunView.onGetPingLunListSuccess(pingLunListBean.getResult());
						return;
					}
					// The server message and parse errors both fall through to
					// onGetPingLunListFailure below.
					showErrMess(pingLunListBean.getMsg());
				} catch (Exception e) {
					showErrMess(null);
				}
				iPingLunView.onGetPingLunListFailure();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iPingLunView.canleProgressDialog();
				showErrMess(null);
				iPingLunView.onGetPingLunListFailure();
			}
		});
	}

	/**
	 * 发表评论（videoId、userId、content，回复时加 replyUserId、replyCommId）
	 */
	public void addPingLunToServer(Map<String, String> params) {
		iPingLunView.showProgressDialog("正在提交评论,请稍后...");
		NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.TIJIAO_PINGLUN_SERVER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				iPingLunView.canleProgressDialog();
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					if ("0".equals(jsonBean.getCode().trim())) {
						// The result field holds the newly created comment, which goes back to the
						// view.
						iPingLunView.onPingLunSuccess(new Gson().fromJson(jsonBean.getResult(), SquareMoreInfoBean.CommentInfo.class));
						return;
					}
					showErrMess(jsonBean.getMsg());
				} catch (Exception e) {
					showErrMess(null);
				}
				// Reached only after an error message, so the view gets both the message and the
				// failure signal.
				iPingLunView.onPingLunFailure();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iPingLunView.canleProgressDialog();
				showErrMess(null);
				iPingLunView.onPingLunFailure();
			}
		});
	}

	/**
	 * 获取可@的人（userId 关注的用户）
	 */
	public void getAiTeUserInfoListByServer(Map<String, String> params) {
		// The @-list has no progress dialog and no failure callback; errors only show a message.
		NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.GET_AITE_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					if ("0".equals(jsonBean.getCode().trim())) {
						// A TypeToken keeps the generic element type, so Gson builds a List of
						// AiTeUserInfoDB rather than untyped maps.
						Type type = new TypeToken<List<AiTeUserInfoDB>>() {
						}.getType();
						iPingLunView.onGetAiTeUserInfoListSuccess(new Gson().<List<AiTeUserInfoDB>>fromJson(jsonBean.getResult(), type));
						return;
					}
					showErrMess(jsonBean.getMsg());
				} catch (Exception e) {
					showErrMess(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showErrMess(null);
			}
		});
	}

	/**
	 * Null, empty or whitespace-only messages become "请求失败". For example, "  " shows "请求失败", while
	 * "x" shows "x".
	 */
	private void showErrMess(String msg) {
		iPingLunView.showErrMess(msg == null || TextUtils.isEmpty(msg.trim()) ? "请求失败" : msg);
	}
}
