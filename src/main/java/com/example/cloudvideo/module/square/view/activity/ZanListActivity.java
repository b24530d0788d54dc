/*
 * Shows who praised a video. It sends queryType, videoId and an optional competitionId from the
 * intent through PreaisePresenter. It then fills the list with a ZanListAdapter, or shows a toast
 * when the list is empty. The praise and cancel callbacks are not used on this screen.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.widget.ListView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.module.square.iview.IPreaiseView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.view.adapter.ZanListAdapter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞的人列表（queryType、videoId，擂台视频另有 competitionId）
 */
public class ZanListActivity extends BaseActivity implements IPreaiseView {
	private ListView listView;
	private PreaisePresenter preaisePresenter;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_zan_list);
		new TitleBarManager(this, "赞过的人", true, false);
		listView = (ListView) findViewById(R.id.listView_zan);
		preaisePresenter = new PreaisePresenter(this, this);
	}

	@Override
	public void initData() {
		// Without a network the request is skipped, so no progress dialog is opened.
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
			return;
		}
		Map<String, String> params = new HashMap<>();
		// queryType defaults to 3 when the intent does not carry it.
		params.put("queryType", getIntent().getIntExtra("queryType", 3) + "");
		// videoId is read as a String extra, unlike the int extra PingLunActivity reads.
		params.put("videoId", getIntent().getStringExtra("videoId"));
		// competitionId is sent only when the intent carries it.
		if (getIntent().hasExtra("competitionId")) {
			params.put("competitionId", getIntent().getIntExtra("competitionId", -1) + "");
		}
		preaisePresenter.getPraiseListByServer(params);
	}

	@Override
	public void addLisenter() {
	}

	@Override
	public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {
		// Null or empty results show a toast and leave the list without an adapter.
		if (listMess == null || listMess.isEmpty()) {
			ToastAlone.showToast(this, "暂无点赞", Toast.LENGTH_LONG);
		} else {
			listView.setAdapter(new ZanListAdapter(this, listMess));
		}
	}

	@Override
	public void getPraiseListFailure() {
	}

	@Override
	public void praiseFailure() {
	}

	@Override
	public void praiseSuccess(String result) {
	}

	@Override
	public void canclePraiseSuccess() {
	}

	@Override
	public void bangDingPhone() {
	}
}
