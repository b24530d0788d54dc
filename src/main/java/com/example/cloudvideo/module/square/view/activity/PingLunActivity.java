/*
 * Shows a video's comments with pull-to-refresh and paging, and posts new comments. Loading goes
 * through PingLunPresenter, 10 comments per page. The page counter moves forward before a request
 * and is rolled back when that request fails or returns nothing. A posted comment is inserted at
 * the top of the list, then published on the default EventBus so other subscribers can update.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.iview.IPingLunView;
import com.example.cloudvideo.module.square.presenter.PingLunPresenter;
import com.example.cloudvideo.module.square.view.adapter.PingLunAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频的评论列表（下拉刷新、上拉加载更多）和发表评论；新评论通过 EventBus 发出
 */
public class PingLunActivity extends BaseActivity implements IPingLunView, MyRefreshListView.OnRefreshListener {
	private MyRefreshListView listView;
	private EditText edit_pinglun;
	private Button button_pinglun;
	private PingLunPresenter pingLunPresenter;
	private PingLunAdapter pingLunAdapter;
	/**
	 * Shared with pingLunAdapter; the adapter reads this list directly, so changes only need
	 * notifyDataSetChanged.
	 */
	private List<SquareMoreInfoBean.CommentInfo> pinglunList = new ArrayList<>();
	/**
	 * Stays -1 when the intent has no "videoId" extra.
	 */
	private int videoId = -1;
	/**
	 * 1-based page of the last request.
	 */
	private int page = 1;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_pinglun);
		new TitleBarManager(this, "评论", true, false);
		videoId = getIntent().getIntExtra("videoId", -1);
		listView = (MyRefreshListView) findViewById(R.id.listView_pinglun);
		edit_pinglun = (EditText) findViewById(R.id.edit_pinglun);
		button_pinglun = (Button) findViewById(R.id.button_pinglun);
		pingLunPresenter = new PingLunPresenter(this, this);
		pingLunAdapter = new PingLunAdapter(this, pinglunList, true);
		listView.setAdapter(pingLunAdapter);
	}

	@Override
	public void initData() {
		getPingLunListByServer();
	}

	@Override
	public void addLisenter() {
		button_pinglun.setOnClickListener(this);
		listView.setOnRefreshListenter(this);
	}

	@Override
	public void onClick(View v) {
		if (v == button_pinglun) {
			// Users without a stored login go to LoginActivity instead of posting.
			String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			String content = edit_pinglun.getText().toString();
			if (userId == null || TextUtils.isEmpty(userId.trim())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (TextUtils.isEmpty(content.trim())) {
				ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
			} else if (Utils.getNetWorkStatus(this) == 0) {
				ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
			} else {
				Map<String, String> params = new HashMap<>();
				params.put("videoId", videoId + "");
				params.put("userId", userId);
				params.put("content", content);
				pingLunPresenter.addPingLunToServer(params);
			}
		}
	}

	public void getPingLunListByServer() {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
			// Without a network the failure callback still runs, so the refresh indicator stops
			// and the page rolls back.
			onGetPingLunListFailure();
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("videoId", videoId + "");
			params.put("page", page + "");
			params.put("pageSize", "10");
			pingLunPresenter.getPingLunListByServer(params);
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1, and the success callback then replaces the list.
		page = 1;
		getPingLunListByServer();
	}

	@Override
	public void onLoadeMore() {
		// The page moves forward before the request; an empty result or a failure moves it back.
		page++;
		getPingLunListByServer();
	}

	@Override
	public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean) {
		listView.onRefreshComplete();
		List<SquareMoreInfoBean.CommentInfo> list = pingLunListResultBean.getList();
		if (list != null && list.size() > 0) {
			// Page 1 replaces the list, and later pages append to it.
			if (page == 1) {
				pinglunList.clear();
			}
			pinglunList.addAll(list);
			pingLunAdapter.notifyDataSetChanged();
		} else if (page > 1) {
			page--;
			listView.setNoMoreData();
		} else {
			ToastAlone.showToast(this, "暂无评论", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList) {
	}

	@Override
	public void onGetPingLunListFailure() {
		listView.onRefreshComplete();
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo) {
		// The new comment goes first so it appears at the top at once, without a reload.
		pinglunList.add(0, commentInfo);
		pingLunAdapter.notifyDataSetChanged();
		edit_pinglun.setText("");
		ToastAlone.showToast(this, "评论成功", Toast.LENGTH_LONG);
		// Posts the comment object itself as the event.
		EventBus.getDefault().post(commentInfo);
	}

	@Override
	public void onPingLunFailure() {
	}

	@Override
	public void onDelPingLunSuccess(String message) {
	}
}
