package com.example.cloudvideo.module.banner.iview;

import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;

/**
 * 活动详情页（讲师试听）的界面回调
 */
public interface SpeakerTitleInfoView {
	//活动详情获取成功
	void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean result);

	//评论列表获取成功
	void getPunLunListSuccess(PingLunListBean.PingLunListResultBean result);

	//评论成功
	void addPunLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo);

	//活动详情获取失败
	void getBannerTitleInfoFailure();

	//评论列表获取失败
	void getPunLunListFailure();

	//显示进度框
	void showProgressDialog(String message);

	//取消进度框
	void canleProgressDialog();

	//错误提示
	void showErrMess(String message);
}
