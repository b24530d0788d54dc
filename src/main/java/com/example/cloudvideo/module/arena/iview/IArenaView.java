/*
 * Callbacks that ArenaPresenter drives. They include one success method for each request type,
 * failure messages for the red-packet calls, and the progress dialog and error display used around
 * requests.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;

import java.util.List;

import org.json.JSONObject;

public interface IArenaView {
	void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeanList);

	void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean);

	void getHongBaoSeccess(JSONObject hongBao);

	void bangDingSuccess(String openId);

	void onArenaInfoPage();

	void showHongBaoStatusFailure(String mess);

	void showHongBaoFailure(String mess);

	void showProgressDialog(String mess);

	void canleProgressDialog();

	void showErrMess(String mess);
}
