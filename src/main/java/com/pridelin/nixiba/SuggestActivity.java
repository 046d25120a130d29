/*
 * Screen for typing and sending a text suggestion. onCreate wires the back and send views to
 * onClick and gives the resizing root layout a SuggestScrollListener; onResume focuses the input
 * and shows the keyboard. Sending checks for a local IP address and for non-empty text, hides the
 * keyboard, and runs SuggestSubmitTask with the text, using the pool helper from Honeycomb on.
 * showProgress replaces any progress dialog that is already open.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.AsyncExecutor;
import com.pridelin.nixiba.ctrl.ProgressDialogFragment;
import com.pridelin.nixiba.ctrl.ResizeRelativeLayout;

public class SuggestActivity extends FragmentActivity implements View.OnClickListener {

   /**
    * Starts this screen from the given activity, with no extras.
    */
   public static void launch(Activity context) {
      Intent intent = new Intent();
      intent.setClass(context, SuggestActivity.class);
      context.startActivity(intent);

   }

   int keyboardHidden = 100;
   int keyboardShown = 200;
   LinearLayout backLayout;
   ResizeRelativeLayout rootLayout;
   ImageView sendButton;
   EditText contentInput;
   Activity activity;
   ProgressDialogFragment progressDialog;

   final void showProgress(boolean show) {
      // Any previous dialog is dismissed first, so at most one is showing; an exception from
      // dismissing is swallowed so a new dialog can still be shown.
      if (progressDialog != null) {
         try {
            progressDialog.dismiss();
         } catch (Exception e) {
         }
      }
      if (show) {
         progressDialog = ProgressDialogFragment.newInstance("正在提交...");
         progressDialog.show(getSupportFragmentManager(), "dialog");
      }
   }

   @Override
   public void onClick(View v) {
      String content;
      switch (v.getId()) {
      case R.id.back_button:
         finish();
         break;
      case R.id.send_button:
         // An empty local IP address is treated as no network, and the send is refused.
         if (TextUtils.isEmpty(AppHelper.getLocalIpAddress())) {
            Toast.makeText(activity, "无网络链接", Toast.LENGTH_SHORT).show();
            return;
         }
         content = contentInput.getText().toString();
         // Empty text is rejected before any task starts.
         if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
         }
         AppHelper.hideKeyboard(activity, contentInput);
         SuggestSubmitTask suggestTask = new SuggestSubmitTask(this);
         // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the pool helper is
         // used to let this task run alongside others.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AsyncExecutor.executeOnPool(suggestTask, new String[]{content});
         } else {
            suggestTask.execute(new String[]{content});
         }
         break;
      default:
         break;
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getWindow().setFormat(PixelFormat.RGBA_8888);
      setContentView(R.layout.activity_suggest);
      activity = this;
      // Resize mode makes the root layout shrink when the keyboard opens, and that resize is what
      // its listener observes.
      getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      sendButton = (ImageView) findViewById(R.id.send_button);
      contentInput = (EditText) findViewById(R.id.content);
      backLayout = (LinearLayout) findViewById(R.id.back_button);
      rootLayout = (ResizeRelativeLayout) findViewById(R.id.root_layout);
      rootLayout.setListener(new SuggestScrollListener(this));
      sendButton.setOnClickListener(this);
      backLayout.setOnClickListener(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Focus comes first, so the keyboard shown next types into this field.
      contentInput.requestFocus();
      AppHelper.showKeyboardLater(contentInput);
   }

}
