/*
 * ListView with a pull-down refresh header and a load-more footer that is triggered by a tap or by
 * scrolling to the bottom. While the first row is visible, onTouchEvent grows the header by the
 * drag distance divided by a resistance factor. On release, it starts a refresh if the header is
 * taller than refreshHeight. resetHeaderHeight and startRefresh then animate the header with a
 * Scroller, and computeScroll applies each position. After onRefresh or onLoadMore fires, callers
 * must call stopRefresh or finishLoadMore, because refreshing and loadingMore block new triggers
 * until then.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.util.AttributeSet;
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

import com.pridelin.nixiba.R;

public class XListView extends ListView implements OnScrollListener {

	/**
	 * -1 means no finger position is tracked; the next event takes its own raw Y, so the first
	 * delta is zero.
	 */
	private float lastY = -1; // save event y

	RelativeLayout headerContent;
	private XListViewHeader headerView;

	// footer view
	private XListViewFooter footerView;

	// used for scroll back
	private Scroller scroller;
	// user's scroll listener
	private OnScrollListener scrollListener;

	private static final int SCROLL_DURATION = 400; // scroll back duration

	private boolean pullRefreshEnabled = true; // pull down to refresh enabled

	private boolean pullLoadEnabled; // load more at the bottom enabled
	private boolean refreshing = false; // is refreshing.

	// total list items, used to detect is at the bottom of listview
	private int totalItemCount;
	
	private boolean loadingMore; // is loading.
	// callback for refresh and load more
	private RefreshCallbacks refreshListener;
	
	private TextView timeText;
	// 0 while the scroller is moving the header
	private int scrollingHeader;
	private boolean footerAdded;
	/**
	 * Header height above which a release triggers a refresh and at which a refreshing header
	 * rests; it is package-visible so it can be set from outside this class.
	 */
	int refreshHeight;  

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

	/**
	 * Calls super.setOnScrollListener because this class overrides setOnScrollListener to store
	 * the caller's listener; the header is added here, the footer only on setAdapter.
	 */
	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
		timeText = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);

		// init footer view
		footerView = new XListViewFooter(context);

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
	}
	private void dispatchScroll() {
		if(this.scrollListener instanceof ScrollListener){
			OnScrollListener listener = this.scrollListener;
		}		
	}
	private void resetHeaderHeight() {
		int height = headerView.getVisibleHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && height <= refreshHeight) { 
			return;
		}
		// Example: with height 200 and refreshHeight 120 while refreshing, the header scrolls by
		// -80 and rests at 120; when not refreshing, it scrolls by -200 and closes.
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height > refreshHeight) {
			finalHeight = refreshHeight;
		}
		scrollingHeader=0;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}
	/**
	 * loadingMore is set first so onScrollStateChanged does not call onLoadMore again until
	 * finishLoadMore clears it.
	 */
	final void startLoadMore() {
		loadingMore=true;
		footerView.setState(XListViewFooter.STATE_LOADING);
		if(refreshListener!=null)
			refreshListener.onLoadMore();
		
	}
	
	/**
	 * Afterwards the header still follows the finger, but a release never starts a refresh.
	 */
	public final void hideHeaderContent() {
		pullRefreshEnabled =false;
		if(!pullRefreshEnabled){
			headerContent.setVisibility(View.INVISIBLE);
		}else{
			headerContent.setVisibility(View.VISIBLE);
		}
		
	}
	public final void setRefreshListener(RefreshCallbacks listener) {
		refreshListener = listener;
	}
	String refreshTime="";
	public final void setRefreshTime(String formattedTime) {
		refreshTime = formattedTime;
		Logger.log("star", "setrefreshtime:"+formattedTime);
	}
	/**
	 * Enabling again also clears loadingMore, so an unfinished load does not block the next one.
	 */
	public final void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.collapse();
			footerView.setOnClickListener(null);
		} else {
			loadingMore = false;
			footerView.expand();
			footerView.setState(XListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	public final void disablePullAndLoad() {
		// if hide headerview refreesh will not work
		hideHeaderContent();
		setPullLoadEnable(false);
	}
	boolean touching=false;
	public final void stopRefresh() {
		
		if(refreshing){
			Logger.log("star", "i am from stopRefresh");
			refreshing = false;
			resetHeaderHeight();
		}else{
			Logger.log("star", "i am from stopRefresh  aaa ");
		}
	}

	@Override
	public void computeScroll() {
		// When scrollingHeader is 0, the scroller's Y sets the header height; otherwise it sets
		// the footer's bottom margin. postInvalidate keeps this running every frame until the
		// scroll ends.
		if (scroller.computeScrollOffset()) {
			if(scrollingHeader==0){
				headerView.setVisibleHeight(scroller.getCurrY());
			}else{
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			dispatchScroll();
		}
		super.computeScroll();
	}

	public final void finishLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(XListViewFooter.STATE_NORMAL);
		}
	}
	
	public final void updateRefreshTime() {
		Logger.log("star", "calculateTime:"+refreshTime);
		timeText.setText(AppHelper.formatRelativeTime(refreshTime));
	}
	public final void startRefresh() {
		try{
		// Does nothing while a refresh runs or the list is moving; otherwise the callback fires
		// first, and then the header animates from 0 to refreshHeight.
		if(!refreshing && !isScrolling){
			updateRefreshTime();
			refreshing = true;
			headerView.setState(XListViewHeader.STATE_REFRESHING);
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
			setSelection(0);
			headerView.setState(XListViewHeader.STATE_REFRESHING);
			
			scrollingHeader=0; 
			scroller.startScroll(0, 0, 0, refreshHeight,SCROLL_DURATION);
			invalidate();
		}
		}catch(Exception e){
		
		}
		
	}
	boolean isScrolling=false;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
			isScrolling = false;
		}else{
			isScrolling = true;
		}
		// totalItemCount includes the header and footer; with 22 items, the last visible position
		// must be 21, so load-more starts only once the footer is on screen and scrolling has
		// stopped.
		if (getLastVisiblePosition() > totalItemCount - 2 && !loadingMore
			&& scrollState == OnScrollListener.SCROLL_STATE_IDLE && pullLoadEnabled) {
			Logger.log("star", "startLoadMore aaaa");
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching=true;
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Acts only when the first row is visible and either the header is already open or the
			// finger moves down; an upward move with a closed header scrolls the list normally.
			if(getFirstVisiblePosition()==0 && (headerView.getVisibleHeight()  >0 || deltaY >0) ){
				// the first item is showing, header has shown or pull
				// down.
				if(touching){
					// touching is set again on ACTION_DOWN and on release, so onPullStart fires
					// once per gesture.
					touching=false;
					if(refreshListener!=null)
						refreshListener.onPullStart();
				}
				
			    final float factor = 1.8f; // 阻力系数
				// A 90 px drag adds 90 / 1.8 = 50 px; a negative delta shrinks the header, and
				// setVisibleHeight clamps it at 0.
				headerView.setVisibleHeight((int) (deltaY / factor) + headerView.getVisibleHeight());
				if(pullRefreshEnabled && !refreshing){
					if (headerView.getVisibleHeight() > refreshHeight) {
						headerView.setState(XListViewHeader.STATE_READY);
					} else {
						headerView.setState(XListViewHeader.STATE_NORMAL);
					}
				}
				setSelection(0); // scroll to top each time
				dispatchScroll();
			}
			break;
		// ACTION_UP, ACTION_CANCEL and any other action all end the gesture here.
		default:
			touching=true;
			lastY = -1; // reset
			
			Logger.log("star", ""+getFirstVisiblePosition());
			if ( getFirstVisiblePosition() == 0 ) {
				
				if(pullRefreshEnabled && headerView.getVisibleHeight() > refreshHeight && !refreshing){
					Logger.log("star", "aaaaaaaaaaaaaaaaaaaaaa");
					refreshing = true;
					headerView.setState(XListViewHeader.STATE_REFRESHING);					
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				// Snaps the header to refreshHeight if a refresh is now running, and otherwise
				// closes it.
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only on the first setAdapter, since older ListView versions require
		// footers to be added before an adapter is set.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener instead of registering it, so this view stays the
		// registered listener and forwards each event.
		scrollListener = l;
	}
}
