/*
 * A single process-wide helper that finds the empty-content TextView in a page, sets its text and
 * top icon, and toggles its visibility. setData must run before show or hidden, because both act
 * on the view found by the most recent setData.
 */
package com.example.cloudvideo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 无内容时的提示：页面布局中的textView_content_none显示提示文字和图标
 */
public class ContentNoneManager {
	private static ContentNoneManager contentNoneManager;
	private TextView contentNoneTextView;

	public static synchronized ContentNoneManager getInstance() {
		if (contentNoneManager == null) {
			contentNoneManager = new ContentNoneManager();
		}
		return contentNoneManager;
	}

	/**
	 * @param activity 页面（root为空时在它的布局中查找）
	 * @param root 页面的根布局
	 * @param text 提示文字
	 * @param drawableId 提示图标，0为无
	 */
	public ContentNoneManager setData(Activity activity, View root, String text, int drawableId) {
		// With no root given, the search covers the activity's whole window decor view.
		View view = root != null ? root : activity.getWindow().getDecorView();
		contentNoneTextView = (TextView) view.findViewById(R.id.textView_content_none);
		if (text != null) {
			contentNoneTextView.setText(text);
		}
		// Replaces only the top drawable, and a drawableId of 0 clears it; a null text leaves the
		// current text in place.
		contentNoneTextView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
		return this;
	}

	public void show() {
		contentNoneTextView.setVisibility(View.VISIBLE);
	}

	public void hidden() {
		contentNoneTextView.setVisibility(View.GONE);
	}
}
