/*
 * Maps the refresh gestures onto tab switching in ContentFragment: refresh moves one tab forward
 * and load-more one tab back, kept within tabs 0 through 3.
 */
package com.pridelin.nixiba;

import com.pridelin.nixiba.ctrl.RefreshCallback;

final class ContentPagerListener implements RefreshCallback {
   final ContentFragment fragment;
   
   ContentPagerListener(final ContentFragment f) {
      fragment = f;
   }
   
   @Override
   public final void onLoadMore() {
      // At tab 0 this call does nothing, just as refresh does nothing at tab 3.
      if (fragment.currentTab > 0) {
         fragment.selectTab(fragment.currentTab - 1);
      }
   }
   
   @Override
   public final void onRefresh() {
      if (fragment.currentTab < 3) {
         fragment.selectTab(fragment.currentTab + 1);
      }
   }
}
