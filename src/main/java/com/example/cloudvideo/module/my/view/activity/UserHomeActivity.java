/*
 * Shows a user's profile header and first page of videos, with the user passed in the "userInfo"
 * extra. initViews reads that extra, fills the header and sets isMySelf by comparing LOGIN_USER
 * with the user's id. initData then loads up to ten videos, and showVideoList picks the adapter
 * type from isMySelf. The shared popup window is built with request code 34, and results carrying
 * CountryName and CountryCode, as CountryActivity returns them, are routed back to it in
 * onActivityResult. onPause stops playback in whichever adapter is set.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.adapter.MyMoreBaseAdapter;
import com.example.cloudvideo.module.my.view.adapter.VideoListAdapter;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户主页（"userInfo"）：该用户的视频；本人的视频用 VideoListAdapter（可删除），他人的用 MyMoreBaseAdapter
 */
public class UserHomeActivity extends BaseActivity {
	/**
	 * Request code handed to the popup and checked in onActivityResult; the two must match for the
	 * country result to reach the popup.
	 */
	private static final int GET_REQUSET_CODE = 34;
	private SquareMoreInfoBean.UserInfo userInfo;
	private ListView listView;
	private BaseAdapter videoAdapter;
	private DianZanBangDingPopupWindow bangDingPopupWindow;
	/**
	 * True only when a stored LOGIN_USER equals the shown user's id as a string, for example "42"
	 * against id 42.
	 */
	private boolean isMySelf;
	private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
			.showImageOnFail(R.drawable.icon_reqiwang_head_moren)
			.showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
			.resetViewBeforeLoading(true).build();

	@Override
	public void initViews() {
		setContentView(R.layout.activity_user_home);
		// The extra is required, because the next lines dereference it right away.
		userInfo = (SquareMoreInfoBean.UserInfo) getIntent().getSerializableExtra("userInfo");
		new TitleBarManager(this, userInfo.getNickName(), true, false);
		ImageLoader.getInstance().displayImage(userInfo.getImg(), (CircleImageView) findViewById(R.id.cImageView_head), headDisplayImageOptions);
		((TextView) findViewById(R.id.textView_userName)).setText(userInfo.getNickName());
		listView = (ListView) findViewById(R.id.listView_video);
		bangDingPopupWindow = new DianZanBangDingPopupWindow(this, GET_REQUSET_CODE);
		String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		// The id is turned into text with + "" so that a numeric id can be compared with the
		// stored string.
		isMySelf = userId != null && userId.equals(userInfo.getId() + "");
	}

	@Override
	public void initData() {
		getUserVideoByServer();
	}

	@Override
	public void addLisenter() {
	}

	/**
	 * 获取该用户的视频
	 */
	public void getUserVideoByServer() {
		// A status of 0 means no connection; nothing is requested and the list stays empty.
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
			return;
		}
		Map<String, String> params = new HashMap<>();
		String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		// userId is sent only when a non-blank login id exists, so the page still loads for
		// visitors who are not logged in.
		if (userId != null && !TextUtils.isEmpty(userId.trim())) {
			params.put("userId", userId);
		}
		// Only page 1 with ten items is fetched; this screen has no paging.
		params.put("otherUserId", userInfo.getId() + "");
		params.put("page", "1");
		params.put("pageSize", "10");
		showProgressDialog("正在加载,请稍后...");
		NetWorkUtil.getInitialize().sendPostRequest(this, NetWorkConfig.GET_OTHER_DONGTAI, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				canleProgressDialog();
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					if ("0".equals(jsonBean.getCode().trim())) {
						List<SquareMoreInfoBean.MoreBean> list = new Gson().fromJson(jsonBean.getResult(),
								new TypeToken<List<SquareMoreInfoBean.MoreBean>>() {}.getType());
						// A zero code with a null or empty result still goes to showVideoList,
						// which turns it into the empty-list toast.
						showVideoList(list);
					} else {
						ToastAlone.showToast(UserHomeActivity.this, TextUtils.isEmpty(jsonBean.getMsg().trim()) ? "请求失败" : jsonBean.getMsg(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					ToastAlone.showToast(UserHomeActivity.this, "请求失败", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				canleProgressDialog();
				ToastAlone.showToast(UserHomeActivity.this, "请求失败", Toast.LENGTH_LONG);
			}
		});
	}

	private void showVideoList(List<SquareMoreInfoBean.MoreBean> list) {
		// A null or empty list only shows a toast and leaves any earlier adapter in place.
		if (list == null || list.isEmpty()) {
			ToastAlone.showToast(this, "暂无视频", Toast.LENGTH_LONG);
			return;
		}
		// Own videos use VideoListAdapter and other users' videos use MyMoreBaseAdapter; both get
		// the same popup and list view.
		if (isMySelf) {
			videoAdapter = new VideoListAdapter(this, list, false, true, bangDingPopupWindow, listView);
		} else {
			videoAdapter = new MyMoreBaseAdapter(this, list, false, false, bangDingPopupWindow, listView);
		}
		listView.setAdapter(videoAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// instanceof is false for null, which covers the case where no list was ever shown.
		if (videoAdapter instanceof VideoListAdapter) {
			((VideoListAdapter) videoAdapter).stopAllPlayVideo();
		} else if (videoAdapter instanceof MyMoreBaseAdapter) {
			((MyMoreBaseAdapter) videoAdapter).stopAllPlayVideo();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_REQUSET_CODE && resultCode == Activity.RESULT_OK && data != null) {
			// A missing CountryCode reaches the popup as "-1".
			bangDingPopupWindow.setViewInfo(data.getStringExtra("CountryName"), String.valueOf(data.getIntExtra("CountryCode", -1)));
		}
	}
}
