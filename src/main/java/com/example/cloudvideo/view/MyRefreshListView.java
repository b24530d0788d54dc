/*
 * A ListView with a pull-down refresh header and a load-more footer, both driven from
 * onTouchEvent. While the first row sits at the top, the vertical distance dragged since the down
 * event goes to setState, which moves the header through DONE, PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH; on release, changeHeaderByState enters REFRESHING and calls the listener's
 * onRefresh. When the last rows are on screen instead, the footer opens and onLoadeMore is called.
 * isRefreshing and isFooterRefreshing keep a second load from starting until the caller ends it
 * with onRefreshComplete, or with setNoMoreData for the footer. The listener should be set before
 * the user can reach the last row, since onLoadeMore is called on it without a null check.
 */
package com.example.cloudvideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;

public class MyRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Gate whether a drag may open the header or the footer; init sets both to true.
	 */
	private boolean isShowFooter, isShowHeader;

	private View footerView;

	private LinearLayout headerLayout;
	private RelativeLayout headerContentLayout;
	private View headerView;

	private ImageView ivStatus;

	private TextView tvStatus;
	private TextView tvLoadMore;

	private ProgressBar progressBar;

	private OnRefreshListener onRefreshListener;

	/**
	 * Holds one of the four constants below and describes only the header, never the footer.
	 */
	private int state;

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private static final int SCROLL_DURATION = 150;
	/**
	 * Finger travel is divided by this before it becomes header padding, so the header opens at
	 * half the drag; with a 120 px header the drag must reach 240 px to get RELEASE_TO_REFRESH.
	 */
	private static final double RATIO = 2;

	/**
	 * Both are measured once in init, before any layout pass, and are not updated later.
	 */
	private int headerViewHeight;
	private int footerViewHeight;

	/**
	 * isRefreshing belongs to the header load and isFooterRefreshing to the footer load; isNoMore
	 * keeps the footer's no-more text on screen through onRefreshComplete.
	 */
	private boolean isRefreshing, isFooterRefreshing, isNoMore = false;

	private Resources resourcces;

	/**
	 * lastY is set only on ACTION_DOWN, so offsetY is the total drag since the finger went down,
	 * not the step since the last move.
	 */
	private float lastY, nowY, offsetY;

	private boolean isIntercept;
	private float interceptOldY, interceptNewY;

	public MyRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MyRefreshListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public MyRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyRefreshListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflates the header and footer, measures them before they are added so their heights are
	 * known, then hides the header behind a negative top padding; the footer keeps zero padding,
	 * but all of its children start gone.
	 */
	private void init(Context context) {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header, null, false);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.pull_to_refresh_header_layout);
		ivStatus = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_header_arrow);
		tvStatus = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_header_hint_textview);

		footerView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_load_footer, null, false);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_footer_progressbar);
		tvLoadMore = (TextView) footerView
				.findViewById(R.id.pull_to_load_footer_hint_textview);

		// Must run before the size getters below, because they read getMeasuredHeight, which stays
		// 0 until a view has been measured.
		measureView(footerView);
		measureView(headerView);

		addHeaderView(headerView);
		addFooterView(footerView);

		headerViewHeight = getheaderViewSize();
		footerViewHeight = getFooterViewSize();

		// A top padding of minus the header's height pushes its content out of view; setState
		// raises it toward 0 as the user drags.
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		footerView.setPadding(0, 0, 0, 0);

		resourcces = context.getResources();

		state = DONE;
		isShowHeader = true;
		isShowFooter = true;
		isRefreshing = false;
		isFooterRefreshing = false;

		ivStatus.setImageResource(R.drawable.icon_a);
		tvStatus.setText(resourcces
				.getString(R.string.pull_to_refresh_header_hint_normal));

		ivStatus.setVisibility(View.GONE);
		tvStatus.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		tvLoadMore.setVisibility(View.GONE);

	}

	/**
	 * Called from init after headerView is inflated, so it returns the measured height; the 60 dp
	 * value is used only when there is no header view.
	 */
	private int getheaderViewSize() {
		int headerViewHeight = 0;
		if (headerView != null) {
			headerViewHeight = headerView.getMeasuredHeight();
		} else {
			headerViewHeight = (int) (60 * getResources().getDisplayMetrics().density);
		}
		return headerViewHeight;
	}

	private int getFooterViewSize() {
		int footerViewHeight = 0;
		if (footerView != null) {
			footerViewHeight = footerView.getMeasuredHeight();
		} else {
			footerViewHeight = (int) (30 * getResources().getDisplayMetrics().density);
		}
		return footerViewHeight;
	}

	public void setisShowHeaderer(boolean isShowHeader) {
		this.isShowHeader = isShowHeader;
	}

	public void setIsShowFooter(boolean isShowFooter) {
		this.isShowFooter = isShowFooter;
	}

	/**
	 * True while either the header load or the footer load is running.
	 */
	public boolean isRefreshing() {
		return isRefreshing || isFooterRefreshing;
	}

	/**
	 * Ends both loads and hides the header again; the footer collapses behind a negative bottom
	 * padding unless setNoMoreData has been called, in which case its no-more text stays.
	 */
	public void onRefreshComplete() {
		isRefreshing = false;
		isFooterRefreshing = false;
		state = DONE;
		changeHeaderByState(state);
		if (!isNoMore) {
			footerView.setPadding(0, 0, 0, -footerViewHeight);
			progressBar.setVisibility(View.GONE);
			tvLoadMore.setVisibility(View.GONE);
		}

	}

	/**
	 * isNoMore is cleared again when a later drag starts a new footer load.
	 */
	public void setNoMoreData() {
		isNoMore = true;
		footerView.setPadding(0, 5, 0, 5);
		progressBar.setVisibility(View.GONE);
		tvLoadMore.setVisibility(View.VISIBLE);
		tvLoadMore.setText(resourcces.getString(R.string.string_qilingbi));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * onRefresh is fired when the header enters REFRESHING; onLoadeMore is fired when the footer
	 * opens.
	 */
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadeMore();
	}

	public void setOnRefreshListenter(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	// 在head布局的第二个位置加入一个view
	public void addHeaderViewTwo(View view) {
		if (view != null && headerLayout != null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			headerLayout.addView(view, 1, lp);
		}

		
	}
	
	/**
	 * The event is always passed on to the ListView afterwards, so rows keep scrolling normally
	 * during a pull.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			lastY = event.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			nowY = event.getY();

			offsetY = nowY - lastY;
			// Without an adapter, neither the header nor the footer reacts.
			if (getAdapter() != null && getAdapter().getCount() > 0) {
				// The header is checked first, so while the first row is at the top a move never
				// starts a footer load, even when the last row is also on screen.
				if (isFirstItemVisible() && isShowHeader && !isRefreshing) {
					setState(offsetY);
				} else if (isLastItemVisible() && isShowFooter
						&& !isFooterRefreshing && !isRefreshing) {
					// The footer load starts on the move itself, not on release; the flags then
					// make later moves skip this branch until onRefreshComplete.
					footerView.setPadding(0, 5, 0, 5);
					tvLoadMore.setText(resourcces
							.getString(R.string.pull_to_refresh_header_hint_loading));

					isFooterRefreshing = true;
					isRefreshing = false;
					isNoMore = false;
					progressBar.setVisibility(View.VISIBLE);
					tvLoadMore.setVisibility(View.VISIBLE);
					onRefreshListener.onLoadeMore();
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// While a footer load runs, a release leaves the header as it is.
			if (!isFooterRefreshing) {
				// A release past the threshold enters REFRESHING, which calls onRefresh; a release
				// before it collapses the header back to DONE.
				if (state == RELEASE_TO_REFRESH && !isRefreshing) {
					state = REFRESHING;
					changeHeaderByState(state);
				}else if(state == PULL_TO_REFRESH && !isRefreshing){
					state = DONE;
					changeHeaderByState(state);
				}
				else {
					// In any other state, a release with the last rows on screen starts the footer
					// load in the same way as a move does.
					if (isLastItemVisible() && isShowFooter
							&& !isFooterRefreshing && !isRefreshing) {
						footerView.setPadding(0, 5, 0, 5);
						tvLoadMore
								.setText(resourcces
										.getString(R.string.pull_to_refresh_header_hint_loading));

						isFooterRefreshing = true;
						isRefreshing = false;
						isNoMore = false;
						progressBar.setVisibility(View.VISIBLE);
						tvLoadMore.setVisibility(View.VISIBLE);
						onRefreshListener.onLoadeMore();
					}
				}
			}
			break;
		}
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Called on each move while the first row is at the top and no header load runs. From DONE,
	 * any downward drag collapses the footer and enters PULL_TO_REFRESH; after that the header's
	 * top padding follows -height + offsetY / RATIO. With a 120 px header, a 100 px drag gives
	 * -120 + 50 = -70, and a 240 px drag reaches 0, which switches to RELEASE_TO_REFRESH.
	 */
	private void setState(float offsetY) {
		switch (state) {
		case DONE: {
			if (offsetY > 0) {
				footerView.setPadding(0, 0, 0, -footerViewHeight);
				progressBar.setVisibility(View.GONE);
				tvLoadMore.setVisibility(View.GONE);
				state = PULL_TO_REFRESH;
				changeHeaderByState(state);
			}
			break;
		}
		case PULL_TO_REFRESH: {
			headerView.setPadding(0,
					(int) (-headerViewHeight + offsetY / RATIO), 0, 0);
			// Keeps the list on its first row while the header grows, so the drag opens the header
			// instead of scrolling rows.
			this.setSelection(0);

			// 拉到足够距离 进入RELEASE_TO_REFRESH状态
			if (-headerViewHeight + (offsetY / RATIO) >= 0) {
				state = RELEASE_TO_REFRESH;
				changeHeaderByState(state);
			} else if (offsetY <= 0) {
				state = DONE;
				changeHeaderByState(state);
			} else {
				// Scales the drag to the header's height times 180; because the checks are not
				// else-if, the highest threshold passed wins. With a 120 px header, an 80 px drag
				// gives 120 and shows icon_b.
				float valuO = (offsetY / headerViewHeight) * 180;
				if (valuO >= 0) {
					ivStatus.setImageResource(R.drawable.icon_a);
				}
				if (valuO >= 100) {
					ivStatus.setImageResource(R.drawable.icon_b);
				}
				if (valuO >= 130) {
					ivStatus.setImageResource(R.drawable.icon_c);
				}
				if (valuO >= 150) {
					ivStatus.setImageResource(R.drawable.icon_d);
				}
				if (valuO >= 170) {
					ivStatus.setImageResource(R.drawable.icon_e);
				}
				if (valuO >= 190) {
					ivStatus.setImageResource(R.drawable.icon_f);
				}

			}
			break;
		}
		case RELEASE_TO_REFRESH: {
			// The header padding is no longer updated in this state, so it keeps the height it had
			// when the threshold was crossed until the finger is released.
			this.setSelection(0);
			// 等待用户松手
			break;
		}
		case REFRESHING: {
			isRefreshing = true;
			this.setSelection(0);
			// 正在刷新
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Sets the header's icon, text and visibility for a state and resets the load flags. Every
	 * branch but REFRESHING clears both flags. REFRESHING sets isRefreshing, loads the animated
	 * icon and fires onRefresh once for each entry into that state.
	 */
	private void changeHeaderByState(int sate) {
		switch (sate) {
		case DONE:
			isRefreshing = false;
			isFooterRefreshing = false;

			ivStatus.setVisibility(View.GONE);
			tvStatus.setVisibility(View.GONE);

			// Hides the header again, as init did.
			headerView.setPadding(0, -headerViewHeight, 0, 0);
			ivStatus.setImageResource(R.drawable.icon_a);
			tvStatus.setText(resourcces
					.getString(R.string.pull_to_refresh_header_hint_normal));
			break;
		case PULL_TO_REFRESH:
			ivStatus.setVisibility(View.VISIBLE);
			tvStatus.setVisibility(View.VISIBLE);

			isRefreshing = false;
			isFooterRefreshing = false;
			tvStatus.setText(resourcces
					.getString(R.string.pull_to_refresh_header_hint_normal));
			break;
		case RELEASE_TO_REFRESH:
			isRefreshing = false;
			isFooterRefreshing = false;
			tvStatus.setText(resourcces
					.getString(R.string.pull_to_refresh_header_hint_ready));
			break;
		case REFRESHING:
			isRefreshing = true;
			isFooterRefreshing = false;
			// Glide plays the animated resource in the arrow's ImageView; the DONE branch later
			// replaces it with a still image.
			Glide.with(this.getContext()).fromResource().asGif()
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
					.fitCenter().load(R.drawable.icon_g).into(ivStatus);
			tvStatus.setText(resourcces
					.getString(R.string.pull_to_refresh_header_hint_loading));
			if (onRefreshListener != null) {
				onRefreshListener.onRefresh();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A missing or empty adapter counts as being at the top.
	 */
	private boolean isFirstItemVisible() {
		final Adapter adapter = this.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		} else {
			int mostTop = (getChildCount() > 0) ? getChildAt(0).getTop() : 0;
			// Only the header row at its place counts; a later row can be level with the top too.
			if (getFirstVisiblePosition() == 0 && mostTop >= 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * With header and footer views added, the adapter returned here also counts those rows, so the
	 * last position is the footer. With 12 rows in all, lastItemPosition is 11, and a
	 * lastVisiblePosition of 10 or more passes the first check.
	 */
	private boolean isLastItemVisible() {
		final Adapter adapter = this.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		} else {
			final int lastItemPosition = adapter.getCount() - 1;
			final int lastVisiblePosition = this.getLastVisiblePosition();
			if (lastVisiblePosition >= lastItemPosition - 1) {
				final int childIndex = lastVisiblePosition
						- this.getFirstVisiblePosition();
				final int childCount = this.getChildCount();
				// Limits the index to the children actually laid out.
				final int index = Math.min(childIndex, childCount - 1);
				final View lastVisibleChild = this.getChildAt(index);
				if (lastVisibleChild != null) {
					return lastVisibleChild.getBottom() <= getBottom();
				}
			}
		}
		return false;
	}

	/**
	 * Measures a view before it is attached to anything. The parent spec of 0 is UNSPECIFIED, so
	 * the width is unconstrained; the height is exact when the layout params give a positive
	 * height, and otherwise unspecified so the view takes its content height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * After delayMillis, on the view's thread, opens the header and enters REFRESHING as a release
	 * would, which fires onRefresh, then scrolls the list by one header height toward the top.
	 */
	public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				int newScrollValue = -headerViewHeight;
				// Shadows the parameter; here it is the scroll duration, SCROLL_DURATION ms or 0
				// for an instant jump.
				int delayMillis = smoothScroll ? SCROLL_DURATION : 0;
				state = REFRESHING;
				// Opens the header, which a release would have opened, so the loading hint shows.
				headerView.setPadding(0, 0, 0, 0);
				ivStatus.setVisibility(View.VISIBLE);
				tvStatus.setVisibility(View.VISIBLE);
				changeHeaderByState(state);
				smoothScrollBy(newScrollValue, delayMillis);
			}
		}, delayMillis);
	}

}
