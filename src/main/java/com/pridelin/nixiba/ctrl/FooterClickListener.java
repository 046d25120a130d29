/*
 * Clicking the list footer starts a load-more on the owning XListView.
 */
package com.pridelin.nixiba.ctrl;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.startLoadMore();
	}
}
