/*
 * Shows the items of one category chosen from the types grid. The category arrives as a serialized
 * ImageEntry extra; if it is missing, the activity finishes at once. Its name becomes the title,
 * and its value drives a ContentView that receives the category plus the refresh and page URL
 * templates, and then fills the container. onResume and onDestroy pass through to the view's
 * resume and release.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelin.nixiba.content.ContentView;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.model.ImageEntry;

public class TypeDetailActivity extends FragmentActivity implements View.OnClickListener {
   ContentView contentView;
   ImageEntry info;
   FragmentActivity activity;
   RelativeLayout container;
   LinearLayout backButton;
   
   public static void launch(Activity context, ImageEntry info) {
      // A null entry starts nothing, so callers need no check of their own.
      if (info != null) {
         Intent intent = new Intent();
         intent.setClass(context, TypeDetailActivity.class);
         intent.putExtra("EXTRA_INFO", info);
         context.startActivity(intent);
      }
   }
   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.detail_back_button:
         finish();
         break;
      default:
         break;
      }
   }
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = getIntent();
      // Finishing before setContentView means no layout is built when the intent or its entry is
      // missing.
      if (intent == null) {
         finish();
         return;
      }
      info = (ImageEntry) intent.getSerializableExtra("EXTRA_INFO");
      if (info == null) {
         finish();
         return;
      }
      getWindow().setFormat(PixelFormat.RGBA_8888);
      setContentView(R.layout.activity_type_detail);
      activity = this;
      container = (RelativeLayout) findViewById(R.id.container);
      TextView titleText = (TextView) findViewById(R.id.type_name);
      titleText.setText(info.name);
      backButton = (LinearLayout) findViewById(R.id.detail_back_button);
      contentView = new ContentView(activity);
      contentView.setCategory(info.value);
      // In the refresh template the screen width code and category id are fixed now, and the last
      // id stays as %1$s for ContentView to fill.
      contentView.setRefreshUrl("http://html.service.example/app/index.php/android/sort/width/" + AppHelper.getScreenWidthCode(activity)
          + "/id/" + info.value + "/lastid/%1$s");
      // The page template leaves a string slot %1$s and an integer slot %2$d for ContentView to
      // fill.
      contentView.setPageUrl("http://html.service.example/app/json/android/%1$s/sort/" + info.value + "/%2$d.json");
      contentView.setShowAll(false);
      container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      backButton.setOnClickListener(this);
   }
   @Override
   protected void onDestroy() {
      contentView.release();
      super.onDestroy();
   }
   @Override
   protected void onResume() {
      super.onResume();
      // Resumes the content view each time this screen comes back to the foreground.
      contentView.resume();
   }
}
