/*
 * Connects an IShouCangView to the favourites model. Both requests open a progress dialog before
 * calling the model, and every model callback closes that dialog before it forwards the result.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.module.square.impl.ShouCangModelimpl;
import com.example.cloudvideo.module.square.iview.IShouCangView;
import com.example.cloudvideo.module.square.model.IShouCangModel;

import java.util.Map;

/**
 * 收藏、取消收藏
 */
public class ShouCangPresenter implements ShouCangModelimpl.ShouCangRequestBackListener {
	private IShouCangModel iShouCangModel;
	private IShouCangView iShouCangView;

	public ShouCangPresenter(Context context, IShouCangView iShouCangView) {
		this.iShouCangView = iShouCangView;
		// The model is given this presenter as its listener, so its results arrive in the
		// callbacks below.
		iShouCangModel = new ShouCangModelimpl(context, this);
	}

	public void shouCangToServer(Map<String, String> params) {
		iShouCangView.showProgressDialog("正在提交收藏信息,请稍后...");
		iShouCangModel.shouCangToServer(params);
	}

	public void cancleShouCangToServer(Map<String, String> params) {
		iShouCangView.showProgressDialog("正在取消收藏,请稍后...");
		iShouCangModel.cancleShouCangToServer(params);
	}

	@Override
	public void onFailure(String message) {
		iShouCangView.canleProgressDialog();
		iShouCangView.showErrMess(message);
	}

	@Override
	public void onShouCangSuccess() {
		iShouCangView.canleProgressDialog();
		iShouCangView.shouCangSuccess();
	}

	@Override
	public void onCancleShouCangSuccess() {
		iShouCangView.canleProgressDialog();
		iShouCangView.cancleShouCangSuccess();
	}
}
