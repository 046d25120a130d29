/*
 * Shows an about screen. start() opens it from any activity, and onCreate inflates the layout,
 * wires the back bar to onClick and fills the version label from the package manager. Tapping the
 * back bar finishes the activity.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * About screen: the app's version name under a back bar that closes it.
 */
public class AboutActivity extends Activity implements View.OnClickListener
{
	LinearLayout backButton;
	TextView versionText;

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.about_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Sets the window to 32-bit RGBA before the layout is inflated.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.aboutactivity);

		backButton = (LinearLayout)findViewById(R.id.about_back);
		versionText = (TextView)findViewById(R.id.about_version);
		backButton.setOnClickListener(this);

		// The version text stays empty if the package lookup fails.
		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			// The label is a fixed prefix followed by the manifest's version name.
			versionText.setText("版本 " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
