/*
 * Records the header content's height into refreshHeight after layout, then unregisters itself so
 * the measurement runs only once.
 */
package com.pridelin.nixiba.ctrl;

import android.view.ViewTreeObserver;

final class HeaderHeightListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	HeaderHeightListener(XListView listView) {
		this.listView = listView;
	}

	public final void onGlobalLayout() {
		listView.refreshHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
