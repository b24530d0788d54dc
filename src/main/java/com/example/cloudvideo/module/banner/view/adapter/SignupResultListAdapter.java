/*
 * Binds a list of VideoInfoBean to grid cells that show a cover, the video name and a play count.
 * Cells are reused through a ViewHodel kept in each cell's tag.
 */
package com.example.cloudvideo.module.banner.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean.VideoInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 活动参赛视频的网格：封面、标题、播放数
 */
public class SignupResultListAdapter extends BaseAdapter {
	private Context context;
	private List<VideoInfoBean> videoInfoBeanList;
	/**
	 * One options object per adapter. Images are cached in memory and on disk, decoded with an
	 * integer sample size and stored as RGB_565, which uses 2 bytes per pixel instead of 4. The
	 * same placeholder drawable shows while loading, on failure and for an empty uri.
	 * resetViewBeforeLoading clears a recycled cell's old picture before the new one arrives.
	 */
	private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
			.showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();

	public SignupResultListAdapter(Context context, List<VideoInfoBean> videoInfoBeanList) {
		this.context = context;
		this.videoInfoBeanList = videoInfoBeanList;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty grid.
		return videoInfoBeanList == null ? 0 : videoInfoBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoInfoBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel;
		// A cell is inflated only when there is none to recycle. Otherwise its ViewHodel is read
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_signup_result_item, parent, false);
			viewHodel = new ViewHodel();
			viewHodel.imageView_video = (ImageView) convertView.findViewById(R.id.imageView_video);
			viewHodel.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			viewHodel.textView_hits = (TextView) convertView.findViewById(R.id.textView_hits);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		VideoInfoBean videoInfoBean = videoInfoBeanList.get(position);
		// A null entry is skipped, so that cell keeps whatever it showed before.
		if (videoInfoBean != null) {
			ImageLoader.getInstance().displayImage(videoInfoBean.getImg(), viewHodel.imageView_video, videoDisplayImageOptions);
			viewHodel.textView_name.setText(videoInfoBean.getVideoName());
			// The play count is shown after a fixed prefix, for example hits 12 gives the prefix
			// followed by 12.
			viewHodel.textView_hits.setText("播放 " + videoInfoBean.getHits());
		}
		return convertView;
	}

	class ViewHodel {
		ImageView imageView_video;
		TextView textView_name, textView_hits;
	}
}
