/*
 * Connects an IPreaiseView to the praise model and relays each model callback to the matching view
 * method. The presenter creates its own PreaiseModelimpl and registers itself as that model's
 * result listener. Only the praise-list request opens a progress dialog, so only the two list
 * callbacks close it.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.module.square.impl.PreaiseModelimpl;
import com.example.cloudvideo.module.square.iview.IPreaiseView;
import com.example.cloudvideo.module.square.model.IPreaiseModel;

import java.util.List;
import java.util.Map;

/**
 * 点赞、取消点赞、点赞列表
 */
public class PreaisePresenter implements PreaiseModelimpl.PraiseRequestBackListener {
	private IPreaiseModel iPreaiseModel;
	private IPreaiseView iPreaiseView;

	/**
	 * The presenter passes itself to the model, so every response comes back through the listener
	 * methods below.
	 */
	public PreaisePresenter(Context context, IPreaiseView iPreaiseView) {
		this.iPreaiseView = iPreaiseView;
		iPreaiseModel = new PreaiseModelimpl(context, this);
	}

	public void preaiseToServer(Map<String, String> params) {
		iPreaiseModel.praiseToServer(params);
	}

	public void canclePreaiseToServer(Map<String, String> params) {
		iPreaiseModel.canclePraiseToServer(params);
	}

	public void getPraiseListByServer(Map<String, String> params) {
		iPreaiseView.showProgressDialog("正在加载,请稍后...");
		iPreaiseModel.getPraiseListByServer(params);
	}

	/**
	 * Passes the message straight to the view; the progress dialog is closed only in the list
	 * callbacks.
	 */
	@Override
	public void onFailure(String message) {
		iPreaiseView.showErrMess(message);
	}

	@Override
	public void onPraiseSuccess(String message) {
		iPreaiseView.praiseSuccess(message);
	}

	@Override
	public void onCanclePraiseSuccess() {
		iPreaiseView.canclePraiseSuccess();
	}

	@Override
	public void praiseFailure() {
		iPreaiseView.praiseFailure();
	}

	@Override
	public void onGetPraiseListFailure() {
		iPreaiseView.canleProgressDialog();
		iPreaiseView.getPraiseListFailure();
	}

	@Override
	public void onGetPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {
		iPreaiseView.canleProgressDialog();
		iPreaiseView.getPraiseListSuccess(listMess);
	}

	/**
	 * Passes the model's request to bind a phone through to the view.
	 */
	@Override
	public void bangDingPhone() {
		iPreaiseView.bangDingPhone();
	}
}
