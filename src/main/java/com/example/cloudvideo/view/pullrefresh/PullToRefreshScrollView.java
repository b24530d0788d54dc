/*
 * Uses a plain ScrollView as the scrolling view of PullToRefreshBase, and reports it ready for a
 * pull at the end once it has no child or is scrolled to the bottom of its first child.
 */
package com.example.cloudvideo.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可上拉加载的 ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		// The bottom is reached when the scroll offset covers the child's height minus the visible
		// height: a child 1000 high in a view 400 high is ready from scrollY 600.
		return scrollView.getChildCount() == 0
				|| scrollView.getScrollY() >= scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
	}
}
