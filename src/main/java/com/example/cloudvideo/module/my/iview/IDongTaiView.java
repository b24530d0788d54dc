package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;

import java.util.List;

/**
 * 推荐用户、新消息界面回调
 */
public interface IDongTaiView {
	//推荐用户
	void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> lists);

	//新消息
	void getTopNewsSuccess(MyTopNewsBean myTopNewsBean);

	//分页请求失败，页数回退
	void onPage();

	//显示进度框
	void showProgressDialog(String message);

	//取消进度框
	void canleProgressDialog();

	//错误提示
	void showErrMess(String message);
}
