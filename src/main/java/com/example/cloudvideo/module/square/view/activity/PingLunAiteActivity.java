/*
 * Lets the user pick a followed user to @-mention in a comment. It loads the list through
 * PingLunPresenter with the stored login id, shows the nickname of each user, and returns the
 * chosen AiTeUserInfoDB as the activity result under "names". Callbacks of IPingLunView that this
 * screen does not need are left empty.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.square.iview.IPingLunView;
import com.example.cloudvideo.module.square.presenter.PingLunPresenter;
import com.example.cloudvideo.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论时选择要@的人：点选后以 "names"（AiTeUserInfoDB）返回
 */
public class PingLunAiteActivity extends BaseActivity implements IPingLunView, AdapterView.OnItemClickListener {
	private ListView listView_aite;
	/**
	 * Kept so a clicked row position can be mapped back to the full user record.
	 */
	private List<AiTeUserInfoDB> aiTeUserInfoList;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_ping_lun_aite);
		new TitleBarManager(this, "选择要@的人", true, false);
		listView_aite = (ListView) findViewById(R.id.listView_aite);
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<>();
		// An empty string is sent when no login is stored.
		params.put("userId", SPUtils.getInstance(this).getData("LOGIN_USER", ""));
		// The presenter is not kept; its response callbacks are enough.
		new PingLunPresenter(this, this).getAiTeUserInfoListByServer(params);
	}

	@Override
	public void addLisenter() {
		listView_aite.setOnItemClickListener(this);
	}

	@Override
	public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList) {
		aiTeUserInfoList = userInfosList;
		List<String> names = new ArrayList<>();
		// Names are added in list order, so a row position indexes both names and
		// aiTeUserInfoList.
		for (AiTeUserInfoDB aiTeUserInfoDB : userInfosList) {
			names.add(aiTeUserInfoDB.getNickName());
		}
		listView_aite.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Stored as a Serializable under "names" for the calling activity to read in its result.
		bundle.putSerializable("names", aiTeUserInfoList.get(position));
		setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
		finish();
	}

	@Override
	public void onPingLunFailure() {
	}

	@Override
	public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo) {
	}

	@Override
	public void onDelPingLunSuccess(String message) {
	}

	@Override
	public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean) {
	}

	@Override
	public void onGetPingLunListFailure() {
	}
}
