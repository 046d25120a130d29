/*
 * Turns a height change of the comment screen's layout into a message to the activity's handler,
 * saying whether the keyboard appeared or went away.
 */
package com.pridelin.nixiba;

import android.os.Message;

import com.pridelin.nixiba.ctrl.ProgressListener;

final class CommentProgressListener implements ProgressListener {
   final CommentActivity activity;
   
   CommentProgressListener(final CommentActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public final void onHeightChanged(final int newHeight, final int oldHeight) {
      int msgState = activity.keyboardHidden;
      // A shrinking height is read as the keyboard opening; an equal or growing height as closed.
      if (newHeight < oldHeight) {
         msgState = activity.keyboardShown;
      }
      Message msg = new Message();
      msg.what = 1;
      msg.arg1 = msgState;
      activity.handler.sendMessage(msg);
   }
}
