/*
 * ListView with a pull-down header that starts a refresh and a pull-up footer that starts loading
 * more. onTouchEvent turns finger movement into header height or footer bottom margin. On release
 * it calls XListViewListener.onRefresh or onLoadMore, and stopRefresh or stopLoadMore must be
 * called afterwards to leave those states. A Scroller animates the header or footer back, with
 * scrollTarget choosing which one computeScroll drives. Scroll events are intercepted here and
 * forwarded to the listener given to setOnScrollListener.
 */
package com.telmerex.ringvisit.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.util.Logger;

public class XListView extends ListView implements OnScrollListener {
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/**
	 * Finger movement is divided by this, so a 90 px drag grows the header or footer by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private Context context;
	private int screenHeight;
	/**
	 * -1 means no gesture is being tracked; a release resets it to -1.
	 */
	private float lastY = -1; // save event y
	/**
	 * 在滑动过程中实时记录Scroller current offset
	 */
	private Scroller scroller; // used for scroll back
	/**
	 * 用户监听滑动的组件
	 */
	private OnScrollListener scrollListener; // user's scroll listener
	// the interface to trigger refresh and load more.
	private XListViewListener refreshListener;

	// -- header view
	private XListViewHeader header;
	RelativeLayout headerContent;
	// header view content, hidden when pull refresh is disabled.
	int headerThreshold;
	// pull distance beyond which releasing the header starts a refresh.
	private TextView refreshTimeView; // 最后刷新时间组件

	// -- footer view
	private XListViewFooter footer;
	// whether enable auto fetch more
	private boolean pullLoadEnabled;
	private boolean pullRefreshEnabled = true;
	// is fetching more data now
	private boolean loading;
	/**
	 * Copied from onScroll and used to tell when the last row is visible.
	 */
	private int totalItemCount;
	// 0 for header, 1 for footer
	private int scrollTarget;
	// 判断头是否正在刷新
	private boolean refreshing = false;
	// 判断底部bar是否已经加入
	private boolean footerAdded = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// 更新header布局动作
	private void updateHeader(float delta) {
		// 刷新header的可视高度
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		// While refreshing, the header keeps its REFRESHING state however far it is dragged.
		if (pullRefreshEnabled && !refreshing) { // 如果不是正在刷新
			if (header.getVisiableHeight() > headerThreshold) {
				header.setState(XListViewHeader.STATE_READY);
			} else {
				header.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		setSelection(0); // scroll to top each time
	}

	private void init(Context context) {
		this.context = context;
		// getScreenHeight casts the context to Activity, so this view must be created with an
		// Activity context.
		screenHeight = getScreenHeight();
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		refreshTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The header is added as the first header view, before any adapter is set.
		addHeaderView(header);

		// init footer view
		footer = new XListViewFooter(context);
		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));

	}

	// 实时更新footer高度
	private void updateFooter(float delta) {
		// More than 50 px of margin arms loading more; e.g. a margin of 30 plus a delta of 27
		// gives 57 and READY.
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loading) {
			if (height > 50) {
				footer.setState(XListViewFooter.STATE_READY);
			} else {
				footer.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		footer.setBottomMargin(height);
	}

	private void notifyXScrolling() {
		// Only listeners of type XListViewScrollListener hear about header drags and scroll-back
		// steps.
		if (scrollListener instanceof XListViewScrollListener) {
			((XListViewScrollListener) scrollListener).onScrollView(this);
		}
	}

	// 重置底部
	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		// Animates the margin back to 0 over 400 ms; computeScroll applies each step because
		// scrollTarget now names the footer.
		if (bottomMargin > 0) {
			scrollTarget = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}
	
	final void startLoadMore() {
		// Set before the callback, so further releases cannot start another load until
		// stopLoadMore clears it.
		loading = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (refreshing == true) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * start refresh, call the method when action is comming
	 */
	public void startRefresh() {
		refreshing = true;
		// Opens the header by a step chosen from the screen height, e.g. 1280 px adds 100 px.
		// refreshing is set first so updateHeader leaves the state alone, and then resetHeader
		// trims anything above headerThreshold.
		if (screenHeight<800) {
			updateHeader(60);
		} else if (screenHeight>=800&&screenHeight<1500) {
			updateHeader(100);
		} else if (screenHeight>=1500) {
			updateHeader(170);
		}
		header.setState(XListViewHeader.STATE_REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
		resetHeader();
	}
	
	public int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
	
	
	@Override
	public void computeScroll() {
		// Runs on each frame while the Scroller is active; postInvalidate requests the next frame
		// until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLLBACK_HEADER) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyXScrolling();
		}
		super.computeScroll();
	}

	public void stopLoadMore() {
		if (loading == true) {
			loading = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	
	public void resetHeader() {
		// The target height is headerThreshold while refreshing and 0 otherwise. Example with a
		// threshold of 120: refreshing at 200 scrolls by -80 to 120; refreshing at 100 returns
		// early and stays at 100; not refreshing at 200 scrolls to 0.
		int height = header.getVisiableHeight();
		if (height == 0) { 
			// not visible.
			Logger.debug("XVIEW", "not visible");
			return;
		}
		
		if (refreshing && height <= headerThreshold) {
			return;
		}

		int finalHeight = 0;
		if (refreshing && height > headerThreshold) {
			finalHeight = headerThreshold;
		}

		scrollTarget = SCROLLBACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header branch wins when both could apply, e.g. in a short list where the first
			// and last rows are both visible. A 36 px drag down adds 20 px of header.
			if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeader(deltaY / OFFSET_RADIO);
				notifyXScrolling();
			} else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooter(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than down and move, including up and cancel, ends the gesture here.
		default:
			try {
				lastY = -1; 
				// A release with the header pulled past headerThreshold starts a refresh;
				// resetHeader then settles the header in either case.
				if (getFirstVisiblePosition() == 0) {
					// invoke refresh
					if (pullRefreshEnabled && header.getVisiableHeight() > headerThreshold) {
						refreshing = true;
						header.setState(XListViewHeader.STATE_REFRESHING);
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					}
					resetHeader();
				} else if (getLastVisiblePosition() == totalItemCount - 1) {
					// invoke load more.
					if (pullLoadEnabled && !loading && footer.getBottomMargin() > 50) {
						startLoadMore();
					}
					// The footer margin always animates back, whether or not a load started.
					resetFooter();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
					
			break;
		}
		// An exception from the base handler is printed and the event is reported as not handled.
		boolean handled = false;
		try {
			handled = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handled;
	}

	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (footerAdded == false) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	
	/**
	 * The base class keeps this view as its scroll listener; the listener given here only receives
	 * forwarded events.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// Disabling collapses the footer content and removes its click handler; enabling also
		// clears loading.
		if (!pullLoadEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			loading = false;
			footer.show();
			footer.setState(XListViewFooter.STATE_NORMAL);
			// both "pull up" and "click" will invoke load more.
			footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// Only hides the header content: the header can still be dragged open, but a release will
		// not refresh because pullRefreshEnabled is checked there.
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}

	public void setXListViewListener(XListViewListener l) {
		refreshListener = l;
	}
	
}
