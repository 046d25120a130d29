/*
 * Full-screen viewer for one ContentItem handed over as a serializable extra. The launch method
 * packs the item, and onCreate reads it back, finishing at once if the intent or item is missing,
 * and otherwise binds it to a ProgressImageView. Tapping the close area finishes the activity, and
 * the save button asks the image view to download. Whether the image is hidden depends on network
 * state and the SHARE_TAG_NOIMAGE setting, and onDestroy releases the image view.
 */
package com.pridelin.nixiba.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltarix.ImageLoader;
import com.pridelin.nixiba.NXBApplication;
import com.pridelin.nixiba.R;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.model.ContentItem;

public class BigImageActivity extends BaseActivity implements
		View.OnClickListener {

	public static void launch(Context context, ContentItem contentItem) {
		Intent intent = new Intent();
		intent.setClass(context, BigImageActivity.class);
		// The key must match the one onCreate reads, or the activity finishes immediately.
		intent.putExtra("ACTION_URL_EXTRA", contentItem);
		context.startActivity(intent);
	}

	// Animates the toolbar out when hide is set, otherwise shows it and animates it in
	static void toggleToolbar(BigImageActivity activity, boolean hide) {
		if (hide) {
			Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.disappear);
			activity.toolbar.startAnimation(animation);
			// On the hide path visibility is not changed here; only the FadeOutListener is
			// attached.
			animation.setAnimationListener(new FadeOutListener(activity));
		} else {
			Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.appear);
			// Set visible before animating in, so the entering animation can be seen.
			activity.toolbar.setVisibility(View.VISIBLE);
			activity.toolbar.startAnimation(animation);
		}
	}

	Button actionButton;
	Context context;
	LinearLayout closeArea;
	ContentItem imageData;
	ProgressImageView imageView;
	LinearLayout toolbar;
	public final String tag;
	/**
	 * Starts false; the constructor also fixes the log tag.
	 */
	boolean hidden;

	public BigImageActivity() {
		this.tag = "BigImageActivity";
		this.hidden = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_area:
			finish();
			break;
		case R.id.bigimg_save:
			this.imageView.downloadImage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.bigimageactivity);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		imageData = ( (ContentItem) intent
				.getSerializableExtra("ACTION_URL_EXTRA"));
		if (imageData == null) {
			finish();
		} else {
			this.context = this;
			this.toolbar = ((LinearLayout) findViewById(R.id.bigimage_contain));
			this.imageView = ((ProgressImageView) findViewById(R.id.bigimg_img));
			this.closeArea = ((LinearLayout) findViewById(R.id.close_area));
			this.actionButton = ((Button) findViewById(R.id.bigimg_save));
			this.closeArea.setOnClickListener(this);
			this.actionButton.setOnClickListener(this);
			// Save starts disabled; nothing in onCreate enables it.
			this.actionButton.setEnabled(false);
			// The callback gets this activity, so it can reach the fields set above.
			this.imageView.setCallback(new BigImageCallback(this));

			// With no local IP both flags stay false and the image shows. On wifi the setting is
			// never read. Only off wifi with an IP does SHARE_TAG_NOIMAGE count: mobile data with
			// the setting true gives hideImages true.
			boolean wifiConnected = false;
			boolean noImageOn2G = false;
			if (!TextUtils.isEmpty(AppHelper.getLocalIpAddress())) {
				wifiConnected = AppHelper.isWifiConnected(this.context);
				noImageOn2G = (!wifiConnected) ? AppHelper.getSettingBoolean(context, "SHARE_TAG_NOIMAGE", Boolean.valueOf(false)).booleanValue() : false;
			}

			boolean hideImages = (!wifiConnected) && (noImageOn2G);
			ImageLoader imageLoader = NXBApplication.from(this.context).getImageLoader();
			this.imageView.bindData(imageData, true, 0, 0, imageLoader, false,hideImages);
		}
	}

	@Override
	protected void onDestroy() {
		this.imageView.release();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is logged; every event is still passed to the superclass and its result
		// returned.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.log(tag, "MotionEvent.ACTION_DOWN");
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
