/*
 * Draws each arena entry with its cover, author and its praise and pei counts, and lets the user
 * toggle praise or pei from the row. A tap builds parameters with getParams, disables the tapped
 * text and remembers the row in zanInfoBean or peiInfoBean. It then calls the matching
 * IZanPeiModel method. The model answers on the ZanPeiRequestListener methods, which change the
 * remembered row and redraw. The list object is shared with the owning activity, so changes made
 * in either place show on the next redraw.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.impl.ZanPeiModelimpl;
import com.example.cloudvideo.module.arena.model.IZanPeiModel;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 擂台战况的行：视频封面、作者、赞数和踩数；点赞和点踩经ZanPeiModelimpl提交，成功后改数目
 */
public class ZhanKuangAdapter extends BaseAdapter implements ZanPeiModelimpl.ZanPeiRequestListener {
	private Activity activity;
	private List<ZhanKuangJsonBean.ZhangKuangInfoBean> listZhanKuang;
	private int competitionId;
	private IZanPeiModel zanPeiModel;
	/**
	 * The rows whose praise and pei requests are waiting for an answer.
	 */
	private ZhanKuangJsonBean.ZhangKuangInfoBean zanInfoBean, peiInfoBean;

	public ZhanKuangAdapter(Activity activity, List<ZhanKuangJsonBean.ZhangKuangInfoBean> listZhanKuang, int competitionId) {
		this.activity = activity;
		this.listZhanKuang = listZhanKuang;
		// Sent as competitionId with every praise and pei request.
		this.competitionId = competitionId;
		// The model gets this adapter as its listener, so its answers arrive in the success and
		// failure methods below.
		zanPeiModel = new ZanPeiModelimpl(activity, this);
	}

	@Override
	public int getCount() {
		return listZhanKuang == null ? 0 : listZhanKuang.size();
	}

	@Override
	public Object getItem(int position) {
		return listZhanKuang.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodel viewHodel;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_zhankuang_item, parent, false);
			viewHodel = new ViewHodel();
			viewHodel.imageView_video = (ImageView) convertView.findViewById(R.id.imageView_video);
			viewHodel.textView_user_name = (TextView) convertView.findViewById(R.id.textView_user_name);
			viewHodel.zanTextView = (TextView) convertView.findViewById(R.id.textView_zan);
			viewHodel.peiTextView = (TextView) convertView.findViewById(R.id.textView_pei);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		final ZhanKuangJsonBean.ZhangKuangInfoBean infoBean = listZhanKuang.get(position);
		ImageLoader.getInstance().displayImage(infoBean.getImg(), viewHodel.imageView_video);
		viewHodel.textView_user_name.setText(infoBean.getNickName());
		// Counts and selected states are set on every bind, because a recycled row still shows the
		// previous entry's values.
		viewHodel.zanTextView.setText("赞 " + infoBean.getPraiseNum());
		viewHodel.zanTextView.setSelected(infoBean.isPraise());
		viewHodel.peiTextView.setText("踩 " + infoBean.getHatesNum());
		viewHodel.peiTextView.setSelected(infoBean.isHate());
		// Listeners are set again on each bind, so a recycled row's taps act on its current
		// infoBean and not on the entry it showed before.
		viewHodel.zanTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = getParams(infoBean);
				if (params != null) {
					// The tapped text is disabled so it can't be tapped again while this request
					// is out.
					v.setEnabled(false);
					// The answer is applied to whichever row was stored here last.
					zanInfoBean = infoBean;
					// The row's current praised flag picks the call: a praised row is un-praised,
					// and any other row is praised.
					if (infoBean.isPraise()) {
						zanPeiModel.cancelZanToServer(params, viewHodel);
					} else {
						zanPeiModel.zanToServer(params, viewHodel);
					}
				}
			}
		});
		viewHodel.peiTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = getParams(infoBean);
				if (params != null) {
					v.setEnabled(false);
					peiInfoBean = infoBean;
					if (infoBean.isHate()) {
						// Unlike the praise calls, the pei calls also pass the row position.
						zanPeiModel.cancelPeiToServer(params, viewHodel, position);
					} else {
						zanPeiModel.peiToServer(params, viewHodel, position);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * The praise and pei parameters, or null (after opening the login screen or showing the
	 * network toast) when they can't be sent.
	 */
	private Map<String, String> getParams(ZhanKuangJsonBean.ZhangKuangInfoBean infoBean) {
		// Login is checked before the network. A logged-out user with no network is sent to the
		// login screen without seeing the toast.
		String userId = SPUtils.getInstance(activity).getData("LOGIN_USER", null);
		if (userId == null || TextUtils.isEmpty(userId.trim())) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			return null;
		}
		if (Utils.getNetWorkStatus(activity) == 0) {
			ToastAlone.showToast(activity, "无网络链接", Toast.LENGTH_LONG);
			return null;
		}
		Map<String, String> params = new HashMap<>();
		params.put("platform", "android");
		params.put("appversion", Utils.getSofftVersion(activity));
		params.put("userId", userId);
		params.put("competitionId", competitionId + "");
		params.put("videoId", infoBean.getVideoId() + "");
		return params;
	}

	/**
	 * The praise and pei answers carry their own code and msg inside the result.
	 */
	private boolean isSubSuccess(String result) {
		try {
			JSONObject subJsonObject = new JSONObject(result);
			// Only a code of "0", with surrounding spaces ignored, counts as success. Any other
			// code shows msg, or a generic text when msg is empty. A result that isn't a JSON
			// object falls into the catch and also shows the generic text, so a false return
			// always comes with a toast.
			if ("0".equals(subJsonObject.optString("code").trim())) {
				return true;
			}
			String msg = subJsonObject.optString("msg");
			ToastAlone.showToast(activity, TextUtils.isEmpty(msg) ? "请求失败" : msg, Toast.LENGTH_LONG);
		} catch (Exception e) {
			e.printStackTrace();
			ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
		}
		return false;
	}

	@Override
	public void zanToSuccess(String result) {
		// The reply must pass isSubSuccess before the row changes. Then the flag is set and the
		// count goes up by one, for example from 5 to 6.
		if (isSubSuccess(result)) {
			zanInfoBean.setPraise(true);
			zanInfoBean.setPraiseNum(zanInfoBean.getPraiseNum() + 1);
			notifyDataSetChanged();
		}
	}

	@Override
	public void cancelZanSuccess() {
		// Cancel answers carry no result to check, so the row changes as soon as the answer
		// arrives: praise goes off and the count drops by one.
		zanInfoBean.setPraise(false);
		zanInfoBean.setPraiseNum(zanInfoBean.getPraiseNum() - 1);
		notifyDataSetChanged();
	}

	@Override
	public void peiToSuccess(String result) {
		// Same flow as praise: only a passing reply sets the hate flag and raises the hates count
		// by one.
		if (isSubSuccess(result)) {
			peiInfoBean.setHate(true);
			peiInfoBean.setHatesNum(peiInfoBean.getHatesNum() + 1);
			notifyDataSetChanged();
		}
	}

	@Override
	public void cancelPeiSuccess() {
		peiInfoBean.setHate(false);
		peiInfoBean.setHatesNum(peiInfoBean.getHatesNum() - 1);
		notifyDataSetChanged();
	}

	@Override
	public void onFailure(String msg) {
		ToastAlone.showToast(activity, msg, Toast.LENGTH_LONG);
	}

	/**
	 * Holds one row's views. getView also hands this holder to the model with each praise or pei
	 * request.
	 */
	public static class ViewHodel {
		public ImageView imageView_video;
		public TextView textView_user_name;
		public TextView zanTextView;
		public TextView peiTextView;
	}
}
