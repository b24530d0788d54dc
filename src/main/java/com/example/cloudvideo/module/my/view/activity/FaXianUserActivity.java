package com.example.cloudvideo.module.my.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.iview.IDongTaiView;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
import com.example.cloudvideo.module.my.view.adapter.FindUserAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现用户：推荐的用户，可逐个关注
 */
public class FaXianUserActivity extends Activity implements IDongTaiView {
	private ListView findUserListView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_xian_user);
		findUserListView = (ListView) findViewById(R.id.listView_find_user);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", "20");
		params.put("page", "1");
		params.put("userId", SPUtils.getInstance(this).getData("LOGIN_USER", ""));
		new DongTaiPrensenter(this, this).getTuiJianUserInfoByServer(params);
	}

	@Override
	public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> lists) {
		findUserListView.setAdapter(new FindUserAdapter(this, lists));
	}

	@Override
	public void getTopNewsSuccess(MyTopNewsBean myTopNewsBean) {
	}

	@Override
	public void onPage() {
	}

	@Override
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "稍后", message);
		}
	}

	@Override
	public void canleProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	@Override
	public void showErrMess(String message) {
		ToastAlone.showToast(this, message, 1);
	}
}
