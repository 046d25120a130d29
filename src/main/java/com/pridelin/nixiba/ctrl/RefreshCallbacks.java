/*
 * Callbacks a refreshing list raises for refresh, for loading more and for the start of a pull.
 */
package com.pridelin.nixiba.ctrl;

public interface RefreshCallbacks {
    public void onRefresh();
    
    public void onLoadMore();

   public void onPullStart();
}
