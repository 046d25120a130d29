/*
 * Posts a comment, built as a Details object, in the background for CommentActivity. Before
 * posting it marks the activity as posting and hides the keyboard. Afterwards it closes the
 * progress dialog and clears the posting flag. On success it closes the activity; otherwise it
 * shows a failure message and keeps the screen open.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.model.Details;

final class SubmitCommentTask extends AsyncTask<Details,Void,Boolean> {
   final CommentActivity activity;
   Activity context;
   
   public SubmitCommentTask(final CommentActivity activity, Activity context) {
      super();
      this.activity = activity;
      this.context = context;
   }
   
   @Override
   protected final Boolean doInBackground(final Details[] params) {
      final Details item = params[0];
      Logger.log("star",
          ((("haha:" + item.tag) + ";" + item.imageUrl) + ";" + item.author) + ";" + item.description + ";" + item.date);
      Boolean ret = AppHelper.postComment(context, item);
      return ret;
   }
   
   @Override
   protected final void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      activity.showProgress(false);
      activity.isPosting = false;
      if (result) {
         Toast.makeText(activity.activity, "提交评论成功", Toast.LENGTH_SHORT).show();
         // Finishing happens only after a confirmed post; on failure the activity stays open and
         // the input is not cleared.
         activity.finish();
      } else {
         Toast.makeText(activity.activity, "提交评论失败", Toast.LENGTH_SHORT).show();
      }
   }
   
   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      activity.isPosting = true;
      AppHelper.hideKeyboard(activity.activity, activity.inputEdit);
   }
}
