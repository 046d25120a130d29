/*
 * Paged content list backed by a ContentCache and an XListView with pull-to-refresh and load-more.
 * The resume method fills items from the cache, either every stored item sorted or only the
 * current category, and falls back to a network refresh when the category comes back empty. A
 * pull-refresh or the retry button formats firstPageUrl and runs a RefreshListTask. The onLoadMore
 * method walks page indexes down from lastCursor, taking a cached page when it holds 10 or 11
 * visible items and otherwise fetching through LoadListTask. Between pause and resume a
 * DataChangeReceiver listens for the ACTION_DATA_CHANGE broadcasts that sendDataChange emits.
 */
package com.pridelin.nixiba.content;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltarix.ImageLoader;
import com.pridelin.nixiba.NXBApplication;
import com.pridelin.nixiba.R;
import com.pridelin.nixiba.cache.ContentCache;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.AsyncExecutor;
import com.pridelin.nixiba.ctrl.ContentLinearLayout;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.RefreshCallback;
import com.pridelin.nixiba.ctrl.RefreshCallbacks;
import com.pridelin.nixiba.ctrl.XListView;
import com.pridelin.nixiba.model.ContentItem;

import java.util.ArrayList;
import java.util.Collections;

public class ContentView extends LinearLayout implements View.OnClickListener, RefreshCallbacks {
	ContentAdapter adapter;
	Activity activity;
	ContentCache dataStore;
	XListView listView;
	/**
	 * Holds ContentItem objects; filterVisible keeps state-1 items out whenever resume or
	 * onLoadMore adds to it.
	 */
	ArrayList items;
	ContentLinearLayout contentLayout;
	ProgressBar progressBar;
	DataChangeReceiver changeReceiver;
	LinearLayout emptyView;
	LinearLayout errorPanel;
	/**
	 * Format string with one argument, filled in loadFromNetwork.
	 */
	String firstPageUrl;
	ImageLoader imageLoader;
	/**
	 * Starts false; onLoadMore ignores requests while it is true.
	 */
	Boolean loadingNext;
	String nextPageUrl;
	Button retryButton;
	/**
	 * Page index of the last loaded item. Starting at -1, onLoadMore computes -2 and ignores the
	 * request until resume sets a real value.
	 */
	long lastCursor;
	String category;
	Boolean timeQuery;
	String widthCode;
	String key = "key";
	final String dataChangeAction;
	final String updateDataExtra;
	final int notFoundCode;
	final int notAllowedCode;

	public ContentView(Activity activity) {
		super(activity);
		this.dataChangeAction = "ACTION_DATA_CHANGE";
		this.updateDataExtra = "EXTRA_UPDATE_DATA";
		this.timeQuery = Boolean.valueOf(false);
		this.category = "";
		this.notFoundCode = 404;
		this.notAllowedCode = 405;
		this.showAll = Boolean.valueOf(false);
		this.pageCount = 0;
		this.loadingNext = Boolean.valueOf(false);
		this.lastCursor = -1L;
		this.activity = activity;
		this.dataStore = new ContentCache(this.activity);
		this.items = new ArrayList();
		this.contentLayout = ((ContentLinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.contentview, null));
		// Inflated without a parent, so it fills this view through these MATCH_PARENT params.
		this.addView(this.contentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.progressBar = ((ProgressBar)this.findViewById(R.id.cv_progress));
		this.adapter = new ContentAdapter(this, this.activity);
		this.listView = ((XListView)this.findViewById(R.id.cv_list));
		this.listView.setAdapter(this.adapter);
		// Load-more stays on until onLoadMore reaches page 1.
		this.listView.setPullLoadEnable(true);
		this.listView.setRefreshListener(this);
		this.errorPanel = ((LinearLayout)this.findViewById(R.id.cv_retrycontain));
		this.retryButton = ((Button)this.findViewById(R.id.cv_retrybutton));
		this.retryButton.setOnClickListener(this);
		this.emptyView = ((LinearLayout)this.findViewById(R.id.cv_nav_default));
		this.emptyView.setVisibility(View.GONE);
		// widthCode becomes the first argument when nextPageUrl is formatted.
		this.widthCode = AppHelper.getScreenWidthCode(activity);
		// Created here but registered only in pause.
		this.changeReceiver = new DataChangeReceiver(this);
		this.imageLoader = NXBApplication.from(this.activity).getImageLoader();
		this.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
	}

	// Broadcasts that the given item has changed
	static void sendDataChange(ContentView view, ContentItem item) {
		Intent intent = new Intent();
		intent.setAction("ACTION_DATA_CHANGE");
		intent.putExtra("EXTRA_UPDATE_DATA", item);
		view.activity.sendBroadcast(intent);
	}

	static void checkSize(ArrayList list) {
		if (list != null) {
			list.size();
		}
	}

	public final void setRefreshCallback(RefreshCallback callback) {
		this.contentLayout.setSwipeListener(callback);
	}

	public final void setScrollBarsHidden(Boolean hidden) {
		this.listView.setVerticalScrollBarEnabled(!hidden.booleanValue());
	}

	/**
	 * Null or empty becomes "", so later formatting never gets a null pattern.
	 */
	public final void setRefreshUrl(String refreshUrl) {// string format
		if (TextUtils.isEmpty(refreshUrl)){
			refreshUrl = "";
		}
		this.firstPageUrl = refreshUrl;
	}

	public final void setShowAll(boolean showAll) {
		this.showAll = Boolean.valueOf(showAll);
	}

	Boolean showAll;
	int pageCount;
	/**
	 * Same null-to-"" rule. It is later formatted with widthCode and a Long page number.
	 */
	public final void setPageUrl(String nextUrl) {// string format
		if (TextUtils.isEmpty(nextUrl)){
			nextUrl = "";
		}
		this.nextPageUrl = nextUrl;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final void enableTimeRefresh() {
		this.timeQuery = Boolean.valueOf(true);
	}

	public final void stopLoadMore() {
		this.listView.disablePullAndLoad();
	}

	/**
	 * An empty list does not start a pull-refresh; resume or the retry button loads it instead.
	 */
	public final void refresh() {
		if ((this.items != null) && (this.items.size() != 0)) {
			this.listView.startRefresh();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cv_retrybutton:
			loadFromNetwork();
			break;
		default:
			break;
		}
	}



	/**
	 * The spinner shows only when the list is empty. firstPageUrl gets one argument: the first
	 * item's server time when timeQuery is set, otherwise its id, or "67" if there is no item or the
	 * time is empty.
	 */
	private void loadFromNetwork() {
		if (items.size() == 0){
			progressBar.setVisibility(View.VISIBLE);
		}
		
		String str = "";
		if (this.timeQuery.booleanValue()) {
			str = "67";
			if (items.size() != 0) {
				str = ((ContentItem) items
						.get(0)).serverTime;
				if (TextUtils.isEmpty(str)) {
					str = "67";
				}else {
					// Spaces are escaped for the URL, so a time written as "a b" becomes "a%20b".
					str = str.replace(" ", "%20");
				}
			}
			str = String.format(firstPageUrl, str);
		} else {
			if (items.size() != 0){
				// Without timeQuery the newest item's serverId fills the placeholder, and "67" is
				// used when the list is empty.
				str = String.valueOf(((ContentItem) items
						.get(0)).serverId);
			}else {
				str = "67";
			}
			str = String.format(firstPageUrl, str);
		}

		Logger.log("star", str);
		RefreshListTask refreshListTask = new RefreshListTask(this);
		// Same version split as elsewhere: AsyncExecutor.executeOnPool on API 11 and above, plain
		// execute below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			AsyncExecutor.executeOnPool(
					refreshListTask, new String[] { str });
		}else {
			refreshListTask.execute(new String[] { str });
		}
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The width is static and shared by every ContentView. Before the first layout getWidth
		// returns 0, so the check runs again on later measures until a non-zero width is stored,
		// and the adapter is redrawn each time.
		if (cachedWidth == 0) {
			cachedWidth = ( (TextView) findViewById(R.id.ct_blank)).getWidth();
			this.adapter.notifyDataSetChanged();
		}
		
	}

	static int cachedWidth = 0;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
	}



	/**
	 * Ends both the pull-refresh and the load-more indicators, then stamps the header with the
	 * current time.
	 */
	final void updateRefreshTime() {
		listView.stopRefresh();
		listView.finishLoadMore();
		String refreshTime = AppHelper
				.formatDateTime(System.currentTimeMillis());
		listView.setRefreshTime(refreshTime);
	}
	
	@Override
	public final void onRefresh() {
		loadFromNetwork();
	}

	/**
	 * unregisterReceiver throws when not registered. The catch lets this run whether or not
	 * pause registered it.
	 */
	private void unregisterListener() {
		Logger.log("star", "clearListen:" + category);
		try {
			this.activity.unregisterReceiver(this.changeReceiver);
		} catch (Exception e) {
		}
	}
	
    /**
     * Builds a new list in the original order with state-1 items dropped; the input list is not
     * modified.
     */
    private static ArrayList filterVisible(ArrayList list)
    {
        ArrayList files = new ArrayList();
        for (int i = 0; i < list.size(); i++){
            ContentItem ci = (ContentItem)list.get(i);
            if (ci.state != 1){
            	files.add(ci);	
            }           
        }
        return files;
    }
	
	/**
	 * Cleared as soon as resume starts a reload, so each change causes at most one reload.
	 */
	Boolean dataChanged = Boolean.valueOf(false);
	
	/**
	 * The receiver is off while visible and registered in pause, so change broadcasts arrive
	 * only while hidden. Data reloads only when dataChanged is set or the list is empty.
	 */
	public final void resume() {
		Logger.log("star", this.category + "willAppear");
		unregisterListener();
		if (this.dataChanged.booleanValue() || this.items.size() == 0) {
			Logger.log("star", "willAppear change data ");
			this.dataChanged = Boolean.valueOf(false);
			Logger.log("star", "fuck loaddata");
			if (this.showAll.booleanValue()) {
				this.items.clear();
				// In showAll mode the cache is queried with "D" and -1 and sorted with
				// ContentComparator when it has at least two items; only this branch shows or
				// hides the empty view.
				ArrayList arrayList = this.dataStore.queryPage("D", -1L);

				if (arrayList.size() > 1) {
					Collections.sort(arrayList, new ContentComparator(this));
				}
				
				this.items.addAll(filterVisible(arrayList));
				this.adapter.notifyDataSetChanged();
				if (this.items.size() == 0) {
					this.emptyView.setVisibility(View.VISIBLE);
				} else {
					this.emptyView.setVisibility(View.GONE);
				}
			} else {
				this.items.clear();
				ArrayList arrayList = this.dataStore.getContentByType(this.category);
				this.items.addAll(filterVisible(arrayList));
				if (this.items.size() == 0) {
					// The category cache is empty, so the network is asked and the empty view is
					// left alone.
					loadFromNetwork();
				} else {
					ContentItem lastItem = (ContentItem) this.items.get(this.items.size() - 1);
					// The next onLoadMore asks for the page one below this index.
					this.lastCursor = lastItem.pageIndex;
					this.adapter.notifyDataSetChanged();
				}
			}
		}

		wifiOn = true;

		// With no local IP address, wifiOn ends up false.
		if (!TextUtils.isEmpty(AppHelper.getLocalIpAddress())) {
			wifiOn = AppHelper
					.isWifiConnected(this.activity);
			if (!wifiOn) {
				noImageSetting = AppHelper.getSettingBoolean(this.activity,
						"SHARE_TAG_NOIMAGE", Boolean.valueOf(false));
			}
		} else {
			wifiOn = false;
		}

		// Whatever the branches above did, noImageSetting ends holding the stored setting.
		noImageSetting = AppHelper.getSettingBoolean(this.activity,
				"SHARE_TAG_NOIMAGE", Boolean.valueOf(false));
		Logger.log("star", "wifiOn:" + wifiOn
				+ ";noImageSetting:" + noImageSetting);
	}
	boolean wifiOn = false;
	boolean noImageSetting = false;

	/**
	 * Unregistering first means the receiver is never registered twice, whatever order pause and
	 * resume come in.
	 */
	public final void pause() {
		Logger.log("star", this.category + "willDisAppear");
		unregisterListener();
		IntentFilter intentFilter = new IntentFilter("ACTION_DATA_CHANGE");
		this.activity.registerReceiver(this.changeReceiver,
				intentFilter);
	}

	@Override
	public final void onLoadMore() {

		// With lastCursor 5, page 4 is tried. If the cache holds 10 visible items they are
		// appended and lastCursor becomes 4. With 3 items the network is asked instead, and
		// lastCursor is not moved here.
		long pageCur = this.lastCursor - 1L;
		if ((pageCur < 1L) || (this.loadingNext == true)) {
			Logger.log("star", "gonextpage ignore");
		} else {

			ArrayList cachedPage = dataStore.queryPage(category, pageCur);
			ArrayList visibleItems = filterVisible(cachedPage);
			int fromNetWork = 0;
			// Only 10 or 11 visible items count as a complete cached page; any other count goes to
			// the network unless the page is 1.
			if ((visibleItems.size() < 10) || (visibleItems.size() > 11)) {
				fromNetWork = 1;
			} else {
				lastCursor = pageCur;
				items.addAll(visibleItems);
				fromNetWork = 0;
			}
			
			if ((pageCur != 1L) && (fromNetWork != 0)) {
				// The pattern gets widthCode and the page as a Long, so it needs two placeholders
				// in that order.
				String str = String.format(nextPageUrl, widthCode, Long.valueOf(pageCur));
				Logger.log("star", "i am from web:" + pageCur + ";" + category);
				LoadListTask loadListTask = new LoadListTask(this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					AsyncExecutor.executeOnPool(
							loadListTask, new String[] { str });
				} else {
					loadListTask.execute(new String[] { str });
				}
			} else {
				// Page 1 never goes to the network; reaching it turns load-more off.
				if (pageCur == 1L) {
					listView.setPullLoadEnable(false);
				}
				
				pageCount += 1;
				Logger.log("star", "i am from nav:" + pageCur + ";" + category + ";times:" + pageCount);
				updateRefreshTime();
				adapter.notifyDataSetChanged();
			}
			Logger.log("star", "getNextPage:" + pageCur);
		}
	}

	@Override
	public final void onPullStart() {
		listView.updateRefreshTime();
	}

	/**
	 * Only unregisters the receiver; the cache and list are left as they are.
	 */
	public final void release() {
		unregisterListener();
	}
}
