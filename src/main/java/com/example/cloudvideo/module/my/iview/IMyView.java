/*
 * Callback contract for screens fed by user-profile and list requests: one success method for each
 * kind of profile or list, plus shared progress, error and page-rollback hooks. MyPresenter drives
 * the user-info, dynamic-list, progress, error and page hooks.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;

import java.util.List;

/**
 * 个人信息、动态等界面回调
 */
public interface IMyView {
	//个人信息（含未读消息数）
	void onGetUserInfoSuccess(OtherUserInfoBean otherUserInfoBean);

	void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList);

	void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList);

	//动态列表
	void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> lists);

	void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess);

	void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos);

	void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMess);

	void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> shouCangAlbumBeanList);

	//分页请求失败，页数回退
	void onCommonPage();

	/**
	 * MyPresenter calls this for a non-zero code, a parse error or an HTTP failure, passing no
	 * message, because that request never opens a progress dialog.
	 */
	void onGetUserInfoFailure();

	//显示进度框
	void showProgressDialog(String message);

	//取消进度框
	void canleProgressDialog();

	//错误提示
	void showErrMess(String message);
}
