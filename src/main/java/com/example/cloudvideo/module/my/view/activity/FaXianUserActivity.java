/*
 * Shows the first page of up to twenty recommended users. initData asks DongTaiPrensenter for
 * them, and the list is handed to FindUserAdapter, which handles the follow taps. The message and
 * page callbacks are left empty because this screen does not use them.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.widget.ListView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.iview.IDongTaiView;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
import com.example.cloudvideo.module.my.view.adapter.FindUserAdapter;
import com.example.cloudvideo.util.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现用户：推荐的用户，可逐个关注
 */
public class FaXianUserActivity extends BaseActivity implements IDongTaiView {
	private ListView findUserListView;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_fa_xian_user);
		findUserListView = (ListView) findViewById(R.id.listView_find_user);
	}

	@Override
	public void addLisenter() {
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", "20");
		params.put("page", "1");
		// Falls back to an empty userId when nobody is logged in, so the request is still sent.
		params.put("userId", SPUtils.getInstance(this).getData("LOGIN_USER", ""));
		new DongTaiPrensenter(this, this).getTuiJianUserInfoByServer(params);
	}

	@Override
	public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> lists) {
		// Each successful response replaces the adapter, and with it any follow state held by the
		// previous one.
		findUserListView.setAdapter(new FindUserAdapter(this, lists));
	}

	@Override
	public void getTopNewsSuccess(MyTopNewsBean myTopNewsBean) {
	}

	@Override
	public void onPage() {
	}
}
