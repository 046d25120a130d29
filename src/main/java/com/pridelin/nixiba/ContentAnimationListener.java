/*
 * Guards ContentFragment while an animation runs: the fragment's locked flag is set when the
 * animation starts and cleared when it ends, and the scroll bars are shown again at the end.
 */
package com.pridelin.nixiba;

import android.view.animation.Animation;

import com.pridelin.nixiba.ctrl.Logger;

final class ContentAnimationListener implements Animation.AnimationListener {
   final ContentFragment fragment;
   
   ContentAnimationListener(final ContentFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public final void onAnimationEnd(Animation animation) {
      fragment.locked = false;
      Logger.log("main", "animation1 false");
      fragment.setAllScrollBarsHidden(false);
   }
   
   @Override
   public final void onAnimationRepeat(Animation animation) {
      
   }
   
   @Override
   public final void onAnimationStart(Animation animation) {
      // Only onAnimationEnd clears this flag.
      fragment.locked = true;
      Logger.log("main", "animation1 mbbusy");
   }
}
