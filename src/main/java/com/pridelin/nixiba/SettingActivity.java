/*
 * Settings screen that shows the image cache size, lets the user clear that cache and toggles a
 * stored no-image flag. onCreate finds the views, loads the "SHARE_TAG_NOIMAGE" setting (false
 * when unset) into the switch and registers this activity as the click handler for both buttons. A
 * clear-cache tap shows a progress dialog, clears the image loader's disk cache, then posts a
 * ClearCacheRunnable one second later.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.ProgressDialogFragment;
import com.pridelin.nixiba.ctrl.Switch;

public class SettingActivity extends FragmentActivity implements View.OnClickListener
{
	Activity activity;
	ProgressDialogFragment progressDialog;
	
	TextView cacheSizeText;
	LinearLayout backButton;
	LinearLayout clearCacheButton;
	Switch noImageSwitch;
	
	/**
	 * Any dialog already showing is dismissed first, so repeated calls never stack dialogs; errors
	 * from dismiss are ignored.
	 */
	final void showProgress(boolean show) {		
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) { }			
		}
		if (show) {
			progressDialog = ProgressDialogFragment.newInstance("正在删除...");
			progressDialog.show(getSupportFragmentManager(), "dialog");
		}
		
	}
	
	public static void start(Activity activity) {
		Logger.log("star", "ddddddddddd");
		Intent intent = new Intent();
		intent.setClass(activity, SettingActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.setting_back:
				finish();
				break;
				
			case R.id.setting_clearcache:
				showProgress(true);
				NXBApplication.from(activity).getImageLoader().clearDiskCache();
				// Posting through the view runs the runnable on the UI thread about 1000 ms after
				// clearDiskCache returns.
				cacheSizeText.postDelayed(new ClearCacheRunnable(this), 1000);
				break;					
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// use a 32-bit window format
        getWindow().setFormat(PixelFormat.RGBA_8888);

       setContentView(R.layout.settingactivity);
       
	   // onClick reads this field to reach the application, so it must be set before any click
	   // arrives.
	   activity = this;
	   
	   cacheSizeText = (TextView)findViewById(R.id.setting_cache);
	   
	   backButton = (LinearLayout)findViewById(R.id.setting_back);
	   clearCacheButton = (LinearLayout)findViewById(R.id.setting_clearcache);
	   noImageSwitch = (Switch)findViewById(R.id.setting_switch);
	   
	   boolean isCheck = AppHelper.getSettingBoolean(activity, 
		     "SHARE_TAG_NOIMAGE", false);
	   
	    noImageSwitch.setChecked(isCheck);
	    noImageSwitch.setOnCheckedChangeListener(new NoImageCheckListener(this));

	   backButton.setOnClickListener(this);
	   clearCacheButton.setOnClickListener(this);
		 
	   cacheSizeText.setText(AppHelper.getCacheSizeText(activity)); 
	}
}
