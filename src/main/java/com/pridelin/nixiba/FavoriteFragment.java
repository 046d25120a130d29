/*
 * Hosts a single ContentView inside the fragment's container and ties its running state both to
 * the fragment lifecycle and to MainActivity's show and hide hooks. onCreate reads the title from
 * the "extra" argument, and onCreateView builds and configures a fresh ContentView.
 * onActivityCreated and onShown resume that view, onHidden pauses it, and onDestroyView releases
 * it. The other lifecycle overrides only log under the title.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pridelin.nixiba.content.ContentView;
import com.pridelin.nixiba.ctrl.Logger;

/**
 * Shows one favorites list, category "D". Its scroll bar is hidden from the start, unlike ContentFragment's
 * pages.
 */
public class FavoriteFragment extends BaseFragment {
	@Override
	final void onShown() {
		// Guards against a call that comes before onCreateView has built the view.
		if (this.contentView != null) {
			this.contentView.resume();
		}
	}

	/**
	 * Hooks MainActivity calls on hide; onShown above is the matching call on show.
	 */
	@Override
	final void onHidden() {
		if (this.contentView != null) {
			this.contentView.pause();
		}
	}

	Activity activity;
	String title;
	LinearLayout container;
	ContentView contentView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log("star", this.title + "onActivityCreated");
		
		// onCreateView has already built contentView when this runs, so a newly added fragment is
		// resumed here.
		if (this.contentView != null) {
			this.contentView.resume();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		// Arguments must have been set before the fragment is created, or getArguments() returns
		// null and this line throws; a missing "extra" key leaves title null, which the log lines
		// print as "null".
		this.title = this.getArguments().getString("extra");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_favorite, container, false);
		this.container = (LinearLayout) v.findViewById(R.id.fav_container);

		// A new ContentView is made on every onCreateView, so the list is rebuilt after its view
		// is destroyed.
		this.contentView = new ContentView(activity);
		this.contentView.setCategory("D");
		this.contentView.setScrollBarsHidden(true);
		this.contentView.setShowAll(true);
		this.contentView.stopLoadMore();

		// The container comes from the layout that was just inflated, so each new view tree gets
		// its own ContentView.
		this.container.addView(this.contentView);
		return v;
	}

	@Override
	public void onDestroy() {
		Logger.log("star", this.title + "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Logger.log("star", this.title + "onDestroyView");
		// Never null here, since onCreateView always sets it.
		this.contentView.release();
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

		Logger.log("star", this.title + "onResume");
	}
}
