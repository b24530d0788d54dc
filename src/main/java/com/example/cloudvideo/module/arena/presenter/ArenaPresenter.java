/*
 * Each public method pairs one view reaction with one model request, and every request except
 * red-packet status shows a progress dialog first. The arena, red-packet and binding results and
 * onFailure cancel that dialog, while the status callbacks and onArenaInfoPage leave it alone.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.module.arena.impl.ArenaModelimpl;
import com.example.cloudvideo.module.arena.iview.IArenaView;
import com.example.cloudvideo.module.arena.model.IArenaModel;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 擂台列表、红包状态、领红包和绑定微信：请求交给ArenaModelimpl，结果交给IArenaView。
 * The status request shows no progress dialog, because the model answers some of its failures with
 * no callback at all.
 */
public class ArenaPresenter implements ArenaModelimpl.ArenaRequestBackListerner {
	private IArenaView arenaView;
	private IArenaModel arenaModel;

	public ArenaPresenter(Context context, IArenaView arenaView) {
		this.arenaView = arenaView;
		// The model gets this presenter as its listener, so every response comes back through the
		// overrides below.
		this.arenaModel = new ArenaModelimpl(context, this);
	}

	public void getArenaInfoServer(Map<String, String> params) {
		arenaView.showProgressDialog("正在加载...");
		arenaModel.getAreanaInfoByServer(params);
	}

	public void getHongBaoStatusServer(Map<String, String> params) {
		arenaModel.getHongBaoStatusByServer(params);
	}

	public void getHongBaoServer(Map<String, String> params) {
		arenaView.showProgressDialog("正在领取...");
		arenaModel.getHongBaoByServer(params);
	}

	public void bangDingWXToServer(Map<String, String> params, String openId) {
		arenaView.showProgressDialog("正在绑定...");
		arenaModel.bangDingWXToServer(params, openId);
	}

	@Override
	public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> lists) {
		arenaView.canleProgressDialog();
		arenaView.getArenaInfoSuccess(lists);
	}

	@Override
	public void onFailure(String msg) {
		arenaView.canleProgressDialog();
		arenaView.showErrMess(msg);
	}

	@Override
	public void onArenaInfoPage() {
		// Forwards the call without cancelling the dialog, unlike the other result callbacks of
		// requests that open one.
		arenaView.onArenaInfoPage();
	}

	@Override
	public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean result) {
		arenaView.getHongBaoStatusSuccess(result);
	}

	@Override
	public void onHongBaoStatusFailure(String msg) {
		arenaView.showHongBaoStatusFailure(msg);
	}

	@Override
	public void getHongBaoSuccess(JSONObject jsonObject) {
		arenaView.canleProgressDialog();
		arenaView.getHongBaoSeccess(jsonObject);
	}

	@Override
	public void onHongBaoFailure(String msg) {
		arenaView.canleProgressDialog();
		arenaView.showHongBaoFailure(msg);
	}

	@Override
	public void bangDingWXSuccess(String openid) {
		arenaView.canleProgressDialog();
		arenaView.bangDingSuccess(openid);
	}
}
