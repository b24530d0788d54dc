/*
 * Shows the users who praised a video as list rows of layout_zan_item, each with an avatar loaded
 * through the shared ImageLoader into a CircleImageView and the nickname in a TextView.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 点赞的人：头像、昵称
 */
public class ZanListAdapter extends BaseAdapter {
	private Context context;
	private List<VideoPraiseListBean.PraiseUserBean> listPraiseUsers;

	public ZanListAdapter(Context context, List<VideoPraiseListBean.PraiseUserBean> listPraiseUsers) {
		this.context = context;
		this.listPraiseUsers = listPraiseUsers;
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so later changes by the caller show up here after
		// notifyDataSetChanged; a null list throws on the first call.
		return listPraiseUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return listPraiseUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a user only while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only a missing one is inflated; parent is passed
		// for layout params but the row is not attached, which the adapter view does itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_zan_item, parent, false);
		}
		VideoPraiseListBean.PraiseUserBean praiseUserBean = listPraiseUsers.get(position);
		ImageLoader.getInstance().displayImage(praiseUserBean.getImg(), (CircleImageView) convertView.findViewById(R.id.cImageView_head));
		((TextView) convertView.findViewById(R.id.textView_userName)).setText(praiseUserBean.getNickName());
		return convertView;
	}
}
