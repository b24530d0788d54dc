package com.example.cloudvideo.module.banner.iview;

import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;

import java.util.List;

/**
 * 参赛视频播放页的界面回调
 */
public interface IParticpatingVideoView {
	//当前视频及上传者信息获取成功
	void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean result);

	//相关视频列表获取成功
	void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> result);

	//显示进度框
	void showProgressDialog(String message);

	//取消进度框
	void canleProgressDialog();

	//错误提示
	void showErrMess(String message);
}
