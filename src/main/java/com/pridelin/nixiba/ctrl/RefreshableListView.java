/*
 * init builds the header once: it measures a centred ProgressBar unconstrained to learn
 * headerHeight, adds it as the list header, then hides it. setHeaderPadding moves the header by
 * giving it a negative top padding.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list with a spinner header that RefreshHandler slides in and out: a header padding of
 * headerHeight shows the whole spinner, 0 hides it.
 */
public class RefreshableListView extends ListView {
	private LinearLayout headerView;
	int headerHeight;
	final RefreshHandler refreshHandler = new RefreshHandler(this);

	public RefreshableListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// measure(0, 0) uses UNSPECIFIED specs, which gives the header's natural height before any
		// layout pass.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		addHeaderView(headerView);
		setHeaderPadding(0);
	}

	// Shows the bottom "padding" pixels of the header
	final void setHeaderPadding(int padding) {
		// The top padding is padding minus headerHeight. For example, with headerHeight 80, a
		// padding of 0 gives -80 (hidden), 30 gives -50, and 80 gives 0 (fully shown).
		headerView.setPadding(headerView.getPaddingLeft(), padding - headerHeight,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}
}
