/*
 * Watches vertical drags in onInterceptTouchEvent before they reach the children and reports them
 * to an OnScreenChangeListener. An upward drag of more than 20 px calls onNoScreenWidth and clears
 * isIntercept and isStart; a later downward drag of more than 20 px, once the caller has set
 * isStart again, calls onScreenWidth and takes the gesture. While isClick is set, both checks are
 * skipped and every down event calls onColosePingLun; isTouch switches the drag checks off. The
 * listener must be set before touches arrive.
 */
package com.example.cloudvideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	private float nowY, lastY;
	private boolean isIntercept = true;
	private boolean isClick;

	private OnScreenChangeListener onScreenChangeListener;

	public MyRelativeLayout(Context context) {
		super(context);
		isClick = false;
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		isClick = false;
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isClick = false;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		isClick = false;
	}
	
	private boolean isStart;
	
	public boolean isStart() {
		return isStart;
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	private boolean isTouch = true;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean block = false;

		nowY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// lastY is fixed at the down event, so each move is measured as the total drag from
			// that point.
			lastY = nowY;
			if (isClick) {
				onScreenChangeListener.onColosePingLun();
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			if (isTouch) {
				if (lastY > nowY && (lastY - nowY) > 20 && isIntercept && !isClick) {
					isIntercept = false;
					isStart = false;

					onScreenChangeListener.onNoScreenWidth();

					// Returns false, so the upward drag still reaches the children; only the
					// downward case takes the gesture.
					return block;
				} else if (nowY > lastY && (nowY - lastY) > 20 && !isIntercept && !isClick && isStart) {
					isIntercept = true;

					onScreenChangeListener.onScreenWidth();
					return true;
				}
			}
			break;
		}
		block = super.onInterceptTouchEvent(ev);
		return block;
	}
	
	

	public boolean isIntercept() {
		return isIntercept;
	}

	public void setIntercept(boolean isIntercept) {
		this.isIntercept = isIntercept;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
	
	public boolean isTouch() {
		return isTouch;
	}

	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}

	public interface OnScreenChangeListener {
		void onScreenWidth();

		void onNoScreenWidth();

		void onColosePingLun();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
		this.onScreenChangeListener = onScreenChangeListener;
	}
}
