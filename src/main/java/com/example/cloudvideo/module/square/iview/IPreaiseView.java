package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.bean.VideoPraiseListBean;

import java.util.List;

/**
 * 点赞、取消点赞、点赞列表的界面回调
 */
public interface IPreaiseView {
	//点赞失败
	void praiseFailure();

	//点赞成功
	void praiseSuccess(String result);

	//取消点赞成功
	void canclePraiseSuccess();

	//获取点赞列表成功
	void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess);

	//获取点赞列表失败
	void getPraiseListFailure();

	//去绑定手机
	void bangDingPhone();

	//显示进度框
	void showProgressDialog(String message);

	//取消进度框
	void canleProgressDialog();

	//错误提示
	void showErrMess(String message);
}
