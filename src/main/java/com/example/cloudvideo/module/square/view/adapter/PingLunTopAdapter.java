/*
 * Shows the first few comments under a video as single lines of the form name："content", with no
 * avatar. It extends PingLunAdapter with avatars off, and only replaces the row layout and the
 * binding.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;

import java.util.List;

/**
 * 视频下方的前几条评论：“昵称：内容”
 */
public class PingLunTopAdapter extends PingLunAdapter {

	public PingLunTopAdapter(Context context, List<SquareMoreInfoBean.CommentInfo> listCommentInfos) {
		super(context, listCommentInfos, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_pinglun_top_item, parent, false);
		}
		// For example, user name "A" and content "hi" display as "A：hi".
		SquareMoreInfoBean.CommentInfo commentInfo = listCommentInfos.get(position);
		((TextView) convertView.findViewById(R.id.textView_pinglun)).setText(commentInfo.getUserName() + "：" + commentInfo.getContent());
		return convertView;
	}
}
