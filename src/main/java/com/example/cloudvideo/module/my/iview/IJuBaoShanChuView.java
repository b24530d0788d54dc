package com.example.cloudvideo.module.my.iview;

/**
 * 举报、删除视频的界面回调
 */
public interface IJuBaoShanChuView {
	//举报成功
	void juBaoSuccess();

	//删除成功
	void shanChuSuccess();

	//显示进度框
	void showProgressDialog(String message);

	//取消进度框
	void canleProgressDialog();

	//错误提示
	void showErrMess(String message);
}
