package com.example.cloudvideo.module.square.iview;

/**
 * 收藏、取消收藏的界面回调
 */
public interface IShouCangView {
	//收藏成功
	void shouCangSuccess();

	//取消收藏成功
	void cancleShouCangSuccess();

	//显示进度框
	void showProgressDialog(String message);

	//取消进度框
	void canleProgressDialog();

	//错误提示
	void showErrMess(String message);
}
