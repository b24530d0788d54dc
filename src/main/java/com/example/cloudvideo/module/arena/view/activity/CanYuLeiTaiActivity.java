package com.example.cloudvideo.module.arena.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.impl.ArenaDetailsModelimpl;
import com.example.cloudvideo.module.arena.model.IArenaDetailsModel;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参与擂台：擂台的战况列表（战况、人气、关注三种排序，每页10条），擂主视频的上传状态和擂台红包
 */
public class CanYuLeiTaiActivity extends Activity implements ArenaDetailsModelimpl.ArenaDetailsRequestListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private ArenaJsonBean.ArenaInfoBean arenaInfoBean;
	private IArenaDetailsModel arenaDetailsModel;
	private MyRefreshListView pullToListView_ZhanKuang;
	private TextView textView_upload_status;
	private List<ZhanKuangJsonBean.ZhangKuangInfoBean> listZhanKuang;
	private ZhanKuangAdapter zhanKuangAdapter;
	private int page = 1;
	/**
	 * 1 战况, 2 人气, 3 关注
	 */
	private int orderType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_can_yu_lei_tai);
		arenaInfoBean = (ArenaJsonBean.ArenaInfoBean) getIntent().getSerializableExtra("arenaInfoBean");
		arenaDetailsModel = new ArenaDetailsModelimpl(this, this);
		((TextView) findViewById(R.id.textView_arena_name)).setText(arenaInfoBean.getName());
		textView_upload_status = (TextView) findViewById(R.id.textView_upload_status);
		findViewById(R.id.button_hongbao).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.radioGroup_order)).setOnCheckedChangeListener(this);
		pullToListView_ZhanKuang = (MyRefreshListView) findViewById(R.id.prListView_zhankuang);
		pullToListView_ZhanKuang.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getZhanKuangByServer();
			}

			@Override
			public void onLoadeMore() {
				page++;
				getZhanKuangByServer();
			}
		});
		getZhanKuangByServer();
		Map<String, String> params = getZhanKuangParams();
		if (params != null && params.containsKey("userId")) {
			arenaDetailsModel.getUploadStatus(params);
		}
	}

	private Map<String, String> getZhanKuangParams() {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
			return null;
		}
		Map<String, String> params = new HashMap<>();
		params.put("platform", "android");
		params.put("appversion", Utils.getSofftVersion(this));
		params.put("competitionId", arenaInfoBean.getId() + "");
		String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		if (userId != null && !TextUtils.isEmpty(userId.trim())) {
			params.put("userId", userId);
		}
		return params;
	}

	private void getZhanKuangByServer() {
		Map<String, String> params = getZhanKuangParams();
		if (params == null) {
			onGrideViewPage();
			return;
		}
		params.put("type", orderType + "");
		params.put("page", page + "");
		params.put("pageSize", "10");
		if (orderType == 2) {
			arenaDetailsModel.getRenQiByServer(params);
		} else if (orderType == 3) {
			arenaDetailsModel.getGuanZhuByServer(params);
		} else {
			arenaDetailsModel.getZhangKuangByServer(params);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		orderType = checkedId == R.id.radioButton_renqi ? 2 : checkedId == R.id.radioButton_guanzhu ? 3 : 1;
		page = 1;
		getZhanKuangByServer();
	}

	@Override
	public void onClick(View v) {
		Map<String, String> params = getZhanKuangParams();
		if (params == null) {
			return;
		}
		if (!params.containsKey("userId")) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		params.put("packetId", arenaInfoBean.getRedpacketId() + "");
		arenaDetailsModel.getHongBaoByServer(params);
	}

	private void showZhanKuang(List<ZhanKuangJsonBean.ZhangKuangInfoBean> list) {
		pullToListView_ZhanKuang.onRefreshComplete();
		if (page == 1) {
			listZhanKuang = list;
			zhanKuangAdapter = new ZhanKuangAdapter(this, listZhanKuang, arenaInfoBean.getId());
			pullToListView_ZhanKuang.setAdapter(zhanKuangAdapter);
		} else if (list == null || list.size() == 0) {
			pullToListView_ZhanKuang.setNoMoreData();
			page--;
		} else {
			listZhanKuang.addAll(list);
			zhanKuangAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void getZhuangkuangSuccess(List<ZhanKuangJsonBean.ZhangKuangInfoBean> zhangKuangInfoBean) {
		showZhanKuang(zhangKuangInfoBean);
	}

	@Override
	public void getRenQiSuccess(List<ZhanKuangJsonBean.ZhangKuangInfoBean> zhangKuangInfoBean) {
		showZhanKuang(zhangKuangInfoBean);
	}

	@Override
	public void getGuanZhuSuccess(List<ZhanKuangJsonBean.ZhangKuangInfoBean> zhangKuangInfoBeans) {
		showZhanKuang(zhangKuangInfoBeans);
	}

	@Override
	public void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus) {
		textView_upload_status.setText(uploadStatus == null || uploadStatus.getStatus() == 0 ? "" : uploadStatus.getStatus() == 2 ? "擂主视频已上传" : "请上传擂主视频");
	}

	@Override
	public void getHongBaoSuccess() {
		ToastAlone.showToast(this, "领取成功", Toast.LENGTH_LONG);
		findViewById(R.id.button_hongbao).setEnabled(false);
	}

	@Override
	public void onFailure(String info) {
		ToastAlone.showToast(this, info, Toast.LENGTH_LONG);
	}

	@Override
	public void onGrideViewPage() {
		pullToListView_ZhanKuang.onRefreshComplete();
		if (page > 1) {
			page--;
		}
	}
}
