package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;

import java.util.List;

/**
 * 视频下方的前几条评论：“昵称：内容”
 */
public class PingLunTopAdapter extends BaseAdapter {
	private Context context;
	private List<SquareMoreInfoBean.CommentInfo> listCommentInfos;

	public PingLunTopAdapter(Context context, List<SquareMoreInfoBean.CommentInfo> listCommentInfos) {
		this.context = context;
		this.listCommentInfos = listCommentInfos;
	}

	@Override
	public int getCount() {
		return listCommentInfos == null ? 0 : listCommentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return listCommentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_pinglun_top_item, parent, false);
		}
		SquareMoreInfoBean.CommentInfo commentInfo = listCommentInfos.get(position);
		((TextView) convertView.findViewById(R.id.textView_pinglun)).setText(commentInfo.getUserName() + "：" + commentInfo.getContent());
		return convertView;
	}
}
