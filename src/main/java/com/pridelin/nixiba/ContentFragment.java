/*
 * Hosts four inner tabs in a FixedViewFlipper: new, share, app management and comment lists,
 * switched by the buttons wired in onCreateView. selectTab recolors the buttons, picks the slide
 * direction from the old and new index, asks createPage for the target page and slides an
 * underline under the tapped button. createPage builds each page on first use and pauses the other
 * ContentView pages, leaving only the chosen one resumed. MainActivity calls onShown and onHidden
 * when it shows or hides this fragment, and onDestroyView releases every page built so far.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridelin.nixiba.content.AppManageView;
import com.pridelin.nixiba.content.ContentView;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.FixedViewFlipper;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.RefreshCallback;

public class ContentFragment extends BaseFragment implements View.OnClickListener {
	@Override
	final void onShown() {
		// Only a ContentView page is resumed: tabs 0, 1 and 3 map to their views, while tab 2 or
		// -1 (nothing selected yet) leaves v null and nothing resumes.
		View v = null;
		switch (this.currentTab) {
		case 0:
			v = this.newView;
			break;
		case 1:
			v = this.shareView;
			break;
		case 3:
			v = this.commentView;
			break;
		}
		// Pages are compared by identity, and a page not yet built is skipped, so a fragment shown
		// before its pages exist does nothing.
		if (this.newView != null && v == this.newView) {
			this.newView.resume();
		}
		if (this.shareView != null && v == this.shareView) {
			this.shareView.resume();
		}
		if (this.commentView != null && v == this.commentView) {
			this.commentView.resume();
		}
	}

	@Override
	final void onHidden() {
		// Pauses every ContentView built so far, whatever tab is current; the app management page
		// is not touched here.
		if (this.newView != null) {
			this.newView.pause();
		}
		if (this.shareView != null) {
			this.shareView.pause();
		}
		if (this.commentView != null) {
			this.commentView.pause();
		}
	}

	/**
	 * Pages are created lazily by createPage and kept for the fragment's life; null means that tab
	 * has never been opened.
	 */
	ContentView newView;
	ContentView shareView;
	ContentView commentView;
	AppManageView appManageView;
	Activity activity;
	RefreshCallback listener;
	String title;

	Button newTabButton;
	Button shareTabButton;
	Button manageTabButton;
	Button commentTabButton;

	FixedViewFlipper flipper;

	/**
	 * Index of the selected inner tab, -1 until the first selectTab call; it also picks the slide
	 * direction and which page onShown resumes.
	 */
	int currentTab = -1;

	/**
	 * 不同时播放动画
	 */
	Boolean locked = Boolean.valueOf(false);

	/**
	 * Loaded in onCreateView; only the two slide-in animations carry ContentAnimationListener, so
	 * it hears from one animation per page switch rather than two.
	 */
	private Animation slideInRight;
	private Animation slideOutLeft;
	private Animation slideInLeft;
	private Animation slideOutRight;

	/**
	 * Does nothing if the same tab is tapped again or while locked is true. Index must be 0..3,
	 * because selectedTabButton below is dereferenced. The slide follows index order: going to a higher
	 * index slides in from the right.
	 */
	final void selectTab(int index) {
		if (currentTab != index && !this.locked.booleanValue()) {
			// All four buttons are reset to the unselected color, then the chosen one gets the
			// highlight color.
			newTabButton.setTextColor(0xff333333);
			shareTabButton.setTextColor(0xff333333);
			manageTabButton.setTextColor(0xff333333);
			commentTabButton.setTextColor(0xff333333);

			switch (index) {
			case 0:
				newTabButton.setTextColor(0xffdd3d1f);
				break;
			case 1:
				shareTabButton.setTextColor(0xffdd3d1f);
				break;
			case 2:
				manageTabButton.setTextColor(0xffdd3d1f);
				break;
			case 3:
				commentTabButton.setTextColor(0xffdd3d1f);
				break;
			}

			// The first selection, with currentTab still -1, sets no animations because no page is
			// on screen yet; later, moving from tab 3 to tab 0 picks the left-side pair.
			if (currentTab != -1) {
				if (this.currentTab < index) {
					this.flipper.setInAnimation(this.slideInRight);
					this.flipper.setOutAnimation(this.slideOutLeft);
				} else {
					this.flipper.setInAnimation(this.slideInLeft);
					this.flipper.setOutAnimation(this.slideOutRight);
				}
			}
			currentTab = index;

			// 只要两个子view即可
			if (flipper.getChildCount() >= 2) {
				// Removes every child above index 0, leaving only the page that was on screen, so
				// the insert below brings the count to at most two.
				for (int i = flipper.getChildCount() - 1; i > 0; i--) {
					flipper.removeViewAt(i);
				}
			}

			// The new page is detached first in case it is already a child, then inserted at index
			// 0, which pushes the previous page to index 1 as the outgoing view.
			View currentView = createPage(index);
			flipper.removeView(currentView);
			flipper.addView(currentView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// Two children exist only after the first selection. Showing child 0 plays the slide
			// to the new page; every page's scroll bar stays hidden until the slide ends.
			if (flipper.getChildCount() == 2) {
				setAllScrollBarsHidden(true);
				flipper.setDisplayedChild(0);
			}

			View selectedTabButton = null;
			switch (index) {
			case 0:
				selectedTabButton = this.newTabButton;
				break;
			case 1:
				selectedTabButton = this.shareTabButton;
				break;
			case 2:
				selectedTabButton = this.manageTabButton;
				break;
			case 3:
				selectedTabButton = this.commentTabButton;
				break;
			}
			
			//滚动条
			int currentLeft = selectedTabButton.getLeft();
			// currentLeft is the selected button's left edge in its parent, where the underline
			// should end up. The underline is found by its "move" tag, created once with
			// newTabButton's size, and afterwards only moved.
			ImageView indicatorView = (ImageView) indicatorLayout.findViewWithTag("move");
			if (indicatorView == null) {
				// The first call, from onActivityCreated, comes before the buttons have been
				// measured, so it only clears firstLayout and returns without creating the
				// underline or updating lastIndicatorX; the underline first appears on the next
				// tab change.
				if (firstLayout) {
					firstLayout = false;
					return;
				}

				// Clears newTabButton's own background, then adds the underline at the layout's
				// top-left corner; the animation below places it.
				newTabButton.setBackgroundDrawable(null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						newTabButton.getWidth(), newTabButton.getHeight());
				params.leftMargin = 0;
				params.topMargin = 0;
				indicatorView = new ImageView(activity);
				indicatorView.setTag("move");
				indicatorView.setBackgroundResource(R.drawable.underline);
				indicatorLayout.addView(indicatorView, params);
				Logger.log("star", "bbbbb" + newTabButton.getWidth() + ";" + newTabButton.getHeight());
			}

			// Slides the underline from its last left edge to the new one and holds it there with
			// fillAfter, without moving the view's real layout position. For example, with
			// 120-pixel buttons, going to tab 2 after the skipped first call animates from 0 to
			// 240, and then tab 1 animates from 240 to 120.
			TranslateAnimation anim = new TranslateAnimation(lastIndicatorX,
					currentLeft, 0, 0);
			lastIndicatorX = currentLeft;
			anim.setDuration(300);
			anim.setFillAfter(true);
			indicatorView.startAnimation(anim);
		}
	}

	/**
	 * 设置全部开关
	 */
	void setAllScrollBarsHidden(Boolean switcher) {
		// Applies the same flag to each page created so far; selectTab passes true just before a
		// slide starts.
		if (newView != null) {
			newView.setScrollBarsHidden(switcher);
		}
		if (shareView != null) {
			shareView.setScrollBarsHidden(switcher);
		}
		if (appManageView != null) {
			appManageView.setScrollBarsHidden(switcher);
		}
		if (commentView != null) {
			commentView.setScrollBarsHidden(switcher);
		}
	}

	/**
	 * Screen width code from AppHelper, fetched again on every createPage call but only built into
	 * a page's refresh URL when that page is first created.
	 */
	String screenWidth = "";

	/**
	 * 生成查看句柄
	 */
	private View createPage(int pageIndex) {
		View page = null;
		screenWidth = AppHelper.getScreenWidthCode(activity);
		switch (pageIndex) {
		case 0:
			// Category and URLs are set once at creation; the URLs keep format placeholders such
			// as %1$s and %2$d.
			if (newView == null) {
				newView = new ContentView(activity);
				newView.setCategory("A");
				newView.setRefreshUrl("http://html.content.example/app/index.php/android/index/lastid/%1$s/width/" + screenWidth);
				newView.setPageUrl("http://html.content.example/app/json/android/%1$s/new/%2$d.json");
				newView.setRefreshCallback(listener);
				// New pages start with the scroll bar shown. selectTab hides it on all pages while a
				// page slides in.
				newView.setScrollBarsHidden(false);
			}
			page = newView;
			if (newView != null) {
				newView.resume();
			}
			if (shareView != null) {
				shareView.pause();
			}
			if (commentView != null) {
				commentView.pause();
			}
			break;
		case 1:
			if (shareView == null) {
				shareView = new ContentView(activity);
				shareView.setCategory("B");
				// The share and comment pages call enableTimeRefresh and end their refresh URL
				// with the time placeholder, while the new page's refresh URL ends with the width.
				shareView.enableTimeRefresh();
				shareView.setRefreshUrl("http://html.content.example/app/index.php/android/refreshshare/width/" + screenWidth + "/time/%1$s");
				shareView.setPageUrl("http://html.content.example/app/json/android/%1$s/share/%2$d.json");
				shareView.setRefreshCallback(listener);
				shareView.setScrollBarsHidden(false);
			}
			page = shareView;
			if (newView != null) {
				newView.pause();
			}
			if (shareView != null) {
				shareView.resume();
			}
			// Switching to the share tab calls the static AppManageView.stopAll; the other
			// branches do not.
			if (appManageView != null) {
				AppManageView.stopAll();
			}
			if (commentView != null) {
				commentView.pause();
			}
			break;
		case 2:
			// The management page gets only the refresh callback here; it is refreshed on every
			// switch to tab 2 and in onResume while tab 2 is current.
			if (appManageView == null) {
				appManageView = new AppManageView(activity);
				appManageView.setRefreshCallback(listener);
			}
			page = appManageView;
			if (newView != null) {
				newView.pause();
			}
			if (shareView != null) {
				shareView.pause();
			}
			if (appManageView != null) {
				appManageView.refresh();
			}
			if (commentView != null) {
				commentView.pause();
			}
			break;
		case 3:
			if (commentView == null) {
				commentView = new ContentView(activity);
				commentView.setCategory("C");
				commentView.enableTimeRefresh();
				commentView.setRefreshUrl("http://html.content.example/app/index.php/android/refreshcomment/width/" + screenWidth + "/time/%1$s");
				commentView.setPageUrl("http://html.content.example/app/json/android/%1$s/comment/%2$d.json");
				commentView.setRefreshCallback(listener);
				commentView.setScrollBarsHidden(false);
			}
			page = commentView;
			if (newView != null) {
				newView.pause();
			}
			if (shareView != null) {
				shareView.pause();
			}
			if (commentView != null) {
				commentView.resume();
			}
			break;
		}
		// page is null only for an index outside 0..3, such as -1 before any selection.
		return page;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log("star", this.title + "onActivityCreated");
		
		// currentTab is still -1 here, so this builds the first page with no slide animation and
		// leaves a single child in the flipper.
		selectTab(0);
		newTabButton.setTextColor(0xffdd3d1f);
	}

	@Override
	public void onClick(View v) {
		// Maps each tab button id to its index 0..3; other ids are ignored.
		int id = v.getId();
		switch (id) {
		case R.id.new_button:
			selectTab(0);
			break;
		case R.id.share_button:
			selectTab(1);
			break;
		case R.id.app_manage_button:
			selectTab(2);
			break;
		case R.id.commmet_button:
			selectTab(3);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		// Reads the "extra" label MainActivity puts in the arguments; in this class it only
		// appears in log lines.
		this.title = this.getArguments().getString("extra");

		Logger.log("star", this.title + "onCreate");

		// One ContentPagerListener is shared by all pages as their refresh callback.
		listener = new ContentPagerListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.log("star", this.title + "onCreateView");

		View v = inflater.inflate(R.layout.fragment_content, container, false);

		ContentAnimationListener l = new ContentAnimationListener(this);

		slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
		slideOutLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
		slideInLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
		slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
		slideInRight.setAnimationListener(l);
		slideInLeft.setAnimationListener(l);

		flipper = ((FixedViewFlipper) v.findViewById(R.id.content_flipper));
		newTabButton = ((Button) v.findViewById(R.id.new_button));
		shareTabButton = ((Button) v.findViewById(R.id.share_button));
		manageTabButton = ((Button) v.findViewById(R.id.app_manage_button));
		commentTabButton = ((Button) v.findViewById(R.id.commmet_button));
		indicatorLayout = (RelativeLayout) v.findViewById(R.id.indicator_layout);

		newTabButton.setOnClickListener(this);
		shareTabButton.setOnClickListener(this);
		manageTabButton.setOnClickListener(this);
		commentTabButton.setOnClickListener(this);

		return v;
	}

	@Override
	public void onDestroy() {
		Logger.log("star", this.title + "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Releases each page built so far before the fragment's view goes away; the fields keep
		// their references.
		if (newView != null) {
			newView.release();
		}
		if (shareView != null) {
			shareView.release();
		}
		if (appManageView != null) {
			appManageView.release();
		}
		if (commentView != null) {
			commentView.release();
		}

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		Logger.log("star", this.title + "onpause");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		Logger.log("star", "contentfragment onresume");
		// Returning to the fragment while the management tab is current refreshes that page, as
		// selecting tab 2 does.
		if (appManageView != null && this.currentTab == 2) {
			appManageView.refresh();		
		}
	}

	/**
	 * Left edge the underline was last animated to; it stays 0 through the skipped first call.
	 */
	int lastIndicatorX = 0;
	RelativeLayout indicatorLayout;
	Boolean firstLayout = true;

	public final void refreshPage() {
		// Re-runs createPage for the current tab, which also repeats its pause and resume calls,
		// then refreshes the page if it is a ContentView; with currentTab -1 or tab 2 nothing is
		// refreshed. MainActivity calls this when the home icon is tapped again.
		View pv = createPage(currentTab);
		if (pv != null && pv instanceof ContentView) {
			((ContentView) pv).refresh();
		}
	}
}
