/*
 * Shows a banner's hot and new videos in two grids and opens the tapped one in
 * ParticipatingVideoPlayActivity. initData sends both requests through ISignupResultModel, and the
 * two requests differ only in type. Each success callback stores its list and gives it to a new
 * SignupResultListAdapter. onItemClick reads the stored list of whichever grid was tapped. The
 * grids are found in initViews, so it has to run before addLisenter.
 */
package com.example.cloudvideo.module.banner.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean.VideoInfoBean;
import com.example.cloudvideo.module.banner.impl.SignupResultModelimpl;
import com.example.cloudvideo.module.banner.model.ISignupResultModel;
import com.example.cloudvideo.module.banner.view.adapter.SignupResultListAdapter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动报名结果：最热、最新的参赛视频，点开进入参赛视频播放页
 */
public class SignupResultActivity extends BaseActivity implements SignupResultModelimpl.SignupRequestListener, AdapterView.OnItemClickListener {
	private NoScrollGridView gridView_hot, gridView_new;
	private List<VideoInfoBean> hotList, newList;
	private ISignupResultModel signupResultModel;
	/**
	 * Taken from the intent, with 0 when the extra is missing. It is sent with both requests and
	 * passed on to the player.
	 */
	private int bannerId;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_signup_result);
		new TitleBarManager(this, "参赛视频", true, false);
		bannerId = getIntent().getIntExtra("bannerId", 0);
		gridView_hot = (NoScrollGridView) findViewById(R.id.gridView_hot);
		gridView_new = (NoScrollGridView) findViewById(R.id.gridView_new);
	}

	@Override
	public void initData() {
		signupResultModel = new SignupResultModelimpl(this, this);
		// With no network neither list is requested, so both grids stay without adapters.
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
		} else {
			// The two requests are independent, so either grid may fill first.
			signupResultModel.getHotVideoByServer(getParams("1"));
			signupResultModel.getNewVideoByServer(getParams("2"));
		}
	}

	/**
	 * type：1 最热（播放数），2 最新（上传时间）
	 */
	private Map<String, String> getParams(String type) {
		Map<String, String> params = new HashMap<>();
		params.put("bannerId", bannerId + "");
		params.put("type", type);
		return params;
	}

	@Override
	public void addLisenter() {
		gridView_hot.setOnItemClickListener(this);
		gridView_new.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent decides which stored list is read. The position indexes that list directly,
		// because each grid's adapter was built from it.
		VideoInfoBean videoInfoBean = (parent == gridView_hot ? hotList : newList).get(position);
		startActivity(new Intent(this, ParticipatingVideoPlayActivity.class)
				.putExtra("bannerId", bannerId)
				.putExtra("bannerLabelId", videoInfoBean.getBannerLabelId())
				.putExtra("videoId", videoInfoBean.getVideoId()));
	}

	@Override
	public void onFailure(String msg) {
		ToastAlone.showToast(this, msg, Toast.LENGTH_LONG);
	}

	@Override
	public void getHotVideoSuccess(List<VideoInfoBean> result) {
		// Each reply gets a fresh adapter instead of updating an old one.
		hotList = result;
		gridView_hot.setAdapter(new SignupResultListAdapter(this, hotList));
	}

	@Override
	public void getHotVideoFailure() {
	}

	@Override
	public void getNewVideoSuccess(List<VideoInfoBean> result) {
		newList = result;
		gridView_new.setAdapter(new SignupResultListAdapter(this, newList));
	}

	@Override
	public void getNewVideoFailure() {
	}
}
