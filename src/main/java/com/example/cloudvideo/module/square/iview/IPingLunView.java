package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;

import java.util.List;

/**
 * 视频评论列表、发表评论的界面回调
 */
public interface IPingLunView {
	//评论失败
	void onPingLunFailure();

	//评论成功
	void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo);

	//删除评论成功
	void onDelPingLunSuccess(String message);

	//获取评论列表成功
	void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean);

	//获取评论列表失败
	void onGetPingLunListFailure();

	//可@的人获取成功
	void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList);

	//显示进度框
	void showProgressDialog(String message);

	//取消进度框
	void canleProgressDialog();

	//错误提示
	void showErrMess(String message);
}
