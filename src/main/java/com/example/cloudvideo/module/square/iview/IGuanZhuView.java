package com.example.cloudvideo.module.square.iview;

/**
 * 关注、取消关注的界面回调
 */
public interface IGuanZhuView {
	//关注成功
	void guanZhuSuccess();

	//取消关注成功
	void cancleGuanZhuSuccess();

	//显示进度框
	void showProgressDialog(String message);

	//取消进度框
	void canleProgressDialog();

	//错误提示
	void showErrMess(String message);
}
