/*
 * Binds recommended users to list rows and lets each row follow or unfollow that user through
 * GuanZhuPresenter, which reports back through the IGuanZhuView methods here. A tap records the
 * row position and sends a follow or a cancel depending on the row's current flag. The matching
 * success callback flips that flag, sends the same position and new state to MyDongTaiFragment,
 * and redraws the list. When nobody is logged in, a tap opens LoginActivity instead of sending
 * anything.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.MyDongTaiFragment;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐用户列表：头像、昵称，点关注按钮关注或取消关注
 */
public class FindUserAdapter extends BaseAdapter implements IGuanZhuView {
	private Context context;
	private List<FindUserInfoBean.FindUserInfo> listFindUserInfos;
	private GuanZhuPresenter guanZhuPresenter;
	private ProgressDialog progressDialog;
	/**
	 * Position of the last tapped row; the success callbacks read it to know which item to flip.
	 */
	private int clickSelectPosition;

	public FindUserAdapter(Context context, List<FindUserInfoBean.FindUserInfo> listFindUserInfos) {
		this.context = context;
		this.listFindUserInfos = listFindUserInfos;
		guanZhuPresenter = new GuanZhuPresenter(context, this);
	}

	@Override
	public int getCount() {
		return listFindUserInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return listFindUserInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused without a holder, so every field, the click listener included,
		// is set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_find_user_item, parent, false);
		}
		FindUserInfoBean.FindUserInfo findUserInfo = listFindUserInfos.get(position);
		ImageLoader.getInstance().displayImage(findUserInfo.getImg(), (ImageView) convertView.findViewById(R.id.imageView_head));
		((TextView) convertView.findViewById(R.id.textView_userName)).setText(findUserInfo.getNickName());
		ImageButton guanZhuButton = (ImageButton) convertView.findViewById(R.id.imButton_guanzhu);
		// The icon follows the stored flag, so it changes only when notifyDataSetChanged runs
		// after a successful request.
		guanZhuButton.setImageResource(findUserInfo.isIsFocus() ? R.drawable.icon_yiguanzhu : R.drawable.icon_guanzhu);
		guanZhuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is final and captured for each bind, so a recycled view's listener is
				// replaced with the current row's position.
				guanZhuToServer(position);
			}
		});
		return convertView;
	}

	//关注或取消关注
	private void guanZhuToServer(int position) {
		// A null or blank LOGIN_USER counts as logged out.
		String userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
		if (userId == null || TextUtils.isEmpty(userId.trim())) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		clickSelectPosition = position;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("focusId", "" + listFindUserInfos.get(position).getId());
		// The current flag decides the direction: a followed user gets a cancel request, anyone
		// else gets a follow request.
		if (listFindUserInfos.get(position).isIsFocus()) {
			guanZhuPresenter.cancleGuanZhuServer(params);
		} else {
			guanZhuPresenter.guanZhuToServer(params);
		}
	}

	private void focusStatusChanage(boolean isFocus) {
		// The flag changes only after the server reports success, so a failed request leaves the
		// icon and the list as they were.
		listFindUserInfos.get(clickSelectPosition).setIsFocus(isFocus);
		// Sends the same row index and new state to MyDongTaiFragment's static method.
		MyDongTaiFragment.focusStatusChanage(clickSelectPosition, isFocus);
		notifyDataSetChanged();
	}

	@Override
	public void guanZhuSuccess() {
		ToastAlone.showToast(context, "关注成功", Toast.LENGTH_LONG);
		focusStatusChanage(true);
	}

	@Override
	public void cancleGuanZhuSuccess() {
		ToastAlone.showToast(context, "取消成功", Toast.LENGTH_LONG);
		focusStatusChanage(false);
	}

	@Override
	public void showProgressDialog(String message) {
		// Only one dialog is kept: a call while one is already open is ignored.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context, "稍后", message);
		}
	}

	@Override
	public void canleProgressDialog() {
		// The field is cleared so the next showProgressDialog creates a new dialog.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	@Override
	public void showErrMess(String message) {
		ToastAlone.showToast(context, message, Toast.LENGTH_LONG);
	}
}
