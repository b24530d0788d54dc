/*
 * Binds comments to list rows: an optional round avatar, the user name and the content. Rows are
 * recycled, and every bind sets all fields again, so a reused row never keeps old data.
 * PingLunTopAdapter extends this class and reuses its list and count handling.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 评论列表：头像、昵称、内容
 */
public class PingLunAdapter extends BaseAdapter {
	protected Context context;
	protected List<SquareMoreInfoBean.CommentInfo> listCommentInfos;
	private boolean isShowHead;//是否显示头像
	/**
	 * Avatars are cached in memory and on disk and decoded as RGB_565. The same default head image
	 * shows while loading, on failure and for an empty URL.
	 */
	private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
			.showImageOnFail(R.drawable.icon_reqiwang_head_moren)
			.showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
			.resetViewBeforeLoading(true).build();

	public PingLunAdapter(Context context, List<SquareMoreInfoBean.CommentInfo> listCommentInfos, boolean isShowHead) {
		this.context = context;
		this.listCommentInfos = listCommentInfos;
		this.isShowHead = isShowHead;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		// A recycled row is reused; a new row is inflated only when there is none.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_pinglun_item, parent, false);
		}
		SquareMoreInfoBean.CommentInfo commentInfo = listCommentInfos.get(position);
		CircleImageView headImageView = (CircleImageView) convertView.findViewById(R.id.cImageView_head);
		// Visibility is set on every bind because recycled rows carry the previous state.
		headImageView.setVisibility(isShowHead ? View.VISIBLE : View.GONE);
		if (isShowHead) {
			ImageLoader.getInstance().displayImage(commentInfo.getImg(), headImageView, headDisplayImageOptions);
		}
		((TextView) convertView.findViewById(R.id.textView_userName)).setText(commentInfo.getUserName());
		((TextView) convertView.findViewById(R.id.textView_content)).setText(commentInfo.getContent());
		return convertView;
	}
}
