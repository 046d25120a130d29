/*
 * Callback contract for a list's pull-down refresh and bottom load-more events.
 */
package com.pridelin.nixiba.ctrl;

public abstract interface RefreshCallback {
	public abstract void onRefresh();

	public abstract void onLoadMore();
}
