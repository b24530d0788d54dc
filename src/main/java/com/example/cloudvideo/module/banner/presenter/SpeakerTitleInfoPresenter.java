/*
 * Sits between a SpeakerTitleInfoView and SpeakerTitleModelimpl. Its public calls forward
 * parameters to the model, and the model reports back through this object's
 * SpeakRequestBackLisenter methods, which pass each result on to the view. The progress dialog is
 * opened only for the title info and comment-posting calls. It is closed by the success callbacks
 * and by onFailure, while the two specific failure callbacks pass through without closing it.
 */
package com.example.cloudvideo.module.banner.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.PingLunListBean.PingLunListResultBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean.BannerInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean.CommentInfo;
import com.example.cloudvideo.module.banner.impl.SpeakerTitleModelimpl;
import com.example.cloudvideo.module.banner.iview.SpeakerTitleInfoView;
import com.example.cloudvideo.module.banner.model.SpeakerTitleModel;
import com.example.cloudvideo.util.SPUtils;

import java.util.Map;

/**
 * 活动详情、活动评论列表、发表活动评论（context 为页面 Activity，评论失败时 model 用它提示）
 */
public class SpeakerTitleInfoPresenter implements SpeakerTitleModelimpl.SpeakRequestBackLisenter {
	private Context context;
	private SpeakerTitleInfoView speakerTitleInfoView;
	private SpeakerTitleModel speakerTitleModel;

	public SpeakerTitleInfoPresenter(Context context, SpeakerTitleInfoView speakerTitleInfoView) {
		this.context = context;
		this.speakerTitleInfoView = speakerTitleInfoView;
		// The model is given this presenter as its listener, so every reply comes back here first.
		this.speakerTitleModel = new SpeakerTitleModelimpl(context, this);
	}

	public void getBannerTitleInfoByServer(Map<String, String> params) {
		speakerTitleInfoView.showProgressDialog("正在加载,请稍后...");
		speakerTitleModel.getBannerTitleInfoByServer(params);
	}

	public void getPunLunListByServer(Map<String, String> params) {
		speakerTitleModel.getPunLunListByServer(params);
	}

	/**
	 * 发表活动评论：评论人为当前登录用户
	 */
	public void addPingLunByServer(Map<String, String> params) {
		// The stored login is written into the caller's map. When nothing is stored, the default
		// "" is sent as userId.
		params.put("userId", SPUtils.getInstance(context).getData("LOGIN_USER", ""));
		speakerTitleInfoView.showProgressDialog("正在提交评论,请稍后...");
		speakerTitleModel.addPingLunToServer(params);
	}

	@Override
	public void onFailure(String msg) {
		// All failure messages arrive here, so the dialog is always closed before the message is
		// shown.
		speakerTitleInfoView.canleProgressDialog();
		speakerTitleInfoView.showErrMess(msg);
	}

	@Override
	public void getBannerTitleInfoSuccess(BannerInfoBean result) {
		speakerTitleInfoView.canleProgressDialog();
		speakerTitleInfoView.getBannerTitleInfoSuccess(result);
	}

	@Override
	public void getPunLunListByServerSuccess(PingLunListResultBean result) {
		speakerTitleInfoView.canleProgressDialog();
		speakerTitleInfoView.getPunLunListSuccess(result);
	}

	@Override
	public void getBannerTitleInfoFailure() {
		speakerTitleInfoView.getBannerTitleInfoFailure();
	}

	@Override
	public void getPingLunListFailure() {
		speakerTitleInfoView.getPunLunListFailure();
	}

	@Override
	public void addPingLunSuccess(CommentInfo resultBean) {
		speakerTitleInfoView.canleProgressDialog();
		speakerTitleInfoView.addPunLunSuccess(resultBean);
	}
}
