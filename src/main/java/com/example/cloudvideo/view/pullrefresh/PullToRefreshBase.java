/*
 * Vertical container that wraps a scrollable view supplied by a subclass and adds a hidden loading
 * footer below it. Touch interception starts a drag once the finger moves up more than the touch
 * slop while the subclass reports its content at the end. Releasing that drag shows the footer,
 * marks the view as refreshing and calls onPullUpToRefresh. Further pulls are ignored until the
 * caller runs onRefreshComplete, which hides the footer again.
 */
package com.example.cloudvideo.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * 上拉加载的容器：包住一个可滚动的控件（getRefreshableView），内容滚到底后再上拉超过一定距离，
 * 显示底部的加载条并回调 OnRefreshListener2.onPullUpToRefresh，直到 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * DISABLED stops all interception; PULL_FROM_END is the default and allows pull-up only.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_END
	}

	/**
	 * The pull-down method is never called from this class; only onPullUpToRefresh is.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private View footerView;
	private Mode mode = Mode.PULL_FROM_END;
	private OnRefreshListener2<T> onRefreshListener;
	/**
	 * isRefreshing blocks new drags until onRefreshComplete; isBeingDragged decides whether this
	 * container or the child gets the touches.
	 */
	private boolean isRefreshing, isBeingDragged;
	private float lastY;
	private int touchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context);
		// Calls super.addView to skip the override below, which would put the view into itself;
		// weight 1 with height 0 gives it all space left by the footer.
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		footerView = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, this, false);
		((TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview))
				.setText(R.string.pull_to_refresh_header_hint_loading);
		footerView.setVisibility(View.GONE);
		// The footer takes its own layout params from inflating against this container; it starts
		// GONE so it takes no space.
		super.addView(footerView, -1, footerView.getLayoutParams());
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * 可以上拉：内容已在最底部
	 */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * 布局里写的子控件放进可滚动的控件中
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public boolean isRefreshing() {
		return isRefreshing;
	}

	/**
	 * Must be called after each load ends; until then onInterceptTouchEvent lets every touch
	 * through to the child.
	 */
	public void onRefreshComplete() {
		isRefreshing = false;
		footerView.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || isRefreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
			isBeingDragged = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE
				&& lastY - event.getY() > touchSlop && isReadyForPullEnd()) {
			isBeingDragged = true;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a drag, touches that reach here go unhandled and nothing is consumed.
		if (!isBeingDragged) {
			return false;
		}
		// Only the release starts loading, and it needs no minimum distance beyond the slop
		// already passed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			isRefreshing = true;
			footerView.setVisibility(View.VISIBLE);
			if (onRefreshListener != null) {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
		// Consumes every event of the drag so the child doesn't scroll under it.
		return true;
	}
}
