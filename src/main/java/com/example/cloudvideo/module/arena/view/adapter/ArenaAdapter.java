/*
 * Binds a list of arenas to rows showing each arena's name and cover image, reusing inflated rows
 * through a ViewHodel kept in the row's tag.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 擂台列表的行：封面和擂台名称
 */
public class ArenaAdapter extends BaseAdapter {
	private Context context;
	private List<ArenaJsonBean.ArenaInfoBean> listArenas;

	public ArenaAdapter(Context context, List<ArenaJsonBean.ArenaInfoBean> listArenas, View arenaView) {
		this.context = context;
		this.listArenas = listArenas;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so the list view asks for none.
		return listArenas == null ? 0 : listArenas.size();
	}

	@Override
	public Object getItem(int position) {
		return listArenas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel;
		// A row is inflated only when the list view has none to recycle. A recycled row carries
		// its ViewHodel in its tag, so the findViewById lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_arena_item, parent, false);
			viewHodel = new ViewHodel();
			viewHodel.imageView_arena = (ImageView) convertView.findViewById(R.id.imageView_arena);
			viewHodel.textView_arena_name = (TextView) convertView.findViewById(R.id.textView_arena_name);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		ArenaJsonBean.ArenaInfoBean arenaInfoBean = listArenas.get(position);
		viewHodel.textView_arena_name.setText(arenaInfoBean.getName());
		// Uses the global ImageLoader instance, which has to be initialised before any row is
		// drawn.
		ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), viewHodel.imageView_arena);
		return convertView;
	}

	public static class ViewHodel {
		public ImageView imageView_arena;
		public TextView textView_arena_name;
	}
}
