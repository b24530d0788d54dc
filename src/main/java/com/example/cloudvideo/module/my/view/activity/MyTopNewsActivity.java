/*
 * Fetches new-message entries and lists each one as a line of text worded by its type. After the
 * list is shown, the whole MyTopNewsBean is posted on the default EventBus so subscribers of that
 * type receive the same data.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.iview.IDongTaiView;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
import com.example.cloudvideo.util.SPUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新消息：评论、赞和@我的未读消息，读取后通知动态页（MyTopNewsBean）
 */
public class MyTopNewsActivity extends BaseActivity implements IDongTaiView {
	private ListView newsListView;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_top_news);
		newsListView = (ListView) findViewById(R.id.listView_news);
	}

	@Override
	public void addLisenter() {
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", SPUtils.getInstance(this).getData("LOGIN_USER", ""));
		new DongTaiPrensenter(this, this).getTopNewsByServer(params);
	}

	@Override
	public void getTopNewsSuccess(MyTopNewsBean myTopNewsBean) {
		List<String> listNews = new ArrayList<String>();
		// A null result list still leads to an empty adapter and to the event post below.
		if (myTopNewsBean.getResult() != null) {
			for (MyTopNewsBean.TopNewsInfo topNewsInfo : myTopNewsBean.getResult()) {
				// Types "comment" and "praise" get their own wording; any other type, including
				// null, is shown as a mention together with its content.
				if ("comment".equals(topNewsInfo.getType())) {
					listNews.add(topNewsInfo.getNickName() + " 评论了你：" + topNewsInfo.getContent());
				} else if ("praise".equals(topNewsInfo.getType())) {
					listNews.add(topNewsInfo.getNickName() + " 赞了你的视频");
				} else {
					listNews.add(topNewsInfo.getNickName() + " @了你：" + topNewsInfo.getContent());
				}
			}
		}
		newsListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listNews));
		// Posted only after a successful parse and after the adapter is set; a failed request
		// posts nothing.
		EventBus.getDefault().post(myTopNewsBean);
	}

	@Override
	public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> lists) {
	}

	@Override
	public void onPage() {
	}
}
