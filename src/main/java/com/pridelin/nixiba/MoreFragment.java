/*
 * Settings-style screen whose rows open other activities, start an offline cache download or check
 * for a new version. The cache row first checks for a network address and mounted external
 * storage, then shows the progress area and runs an OfflineDownloadTask; the stop button cancels
 * it and brings the result text back. Status text reaches the view through handler: sendStatus
 * posts a message with what 100, and handleMessage applies it on the thread that created the
 * handler in onCreate. The upgrade row runs a VersionCheckTask on a version XML URL, and
 * showCheckDialog and showUpdateDialog give the progress and update prompts.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelin.nixiba.cache.ContentCache;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.AsyncExecutor;
import com.pridelin.nixiba.ctrl.DialogBuilder;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.ProgressDialogFragment;
import com.pridelin.nixiba.model.Preference;

public class MoreFragment extends BaseFragment implements Handler.Callback,
		View.OnClickListener {
	/**
	 * Showing or hiding this fragment needs no extra work.
	 */
	@Override
	final void onShown() {
	}

	@Override
	final void onHidden() {
	}

	String title;
	Activity activity;
	LinearLayout bindPlateItem;
	LinearLayout suggestItem;
	LinearLayout settingItem;
	LinearLayout cacheItem;
	LinearLayout upgradeItem;
	LinearLayout aboutItem;

	ProgressBar progressBar;
	RelativeLayout progressLayout;
	Button stopButton;
	TextView resultText;
	TextView statusText;

	ContentCache contentCache;
	boolean offlineDownloading = false;
	OfflineDownloadTask offlineTask;
	Toast toast;
	Handler handler;

	// 是否正在检测版本
	boolean checking = false;
	// 当前版本号
	String versionName;
	ProgressDialogFragment checkDialog;
	Preference settings;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.more_bind_item:
			BindPlateActivity.start(activity);
			break;
		case R.id.more_suggest_item:
			SuggestActivity.launch(activity);
			break;
		case R.id.more_setting_item:
			SettingActivity.start(activity);
			break;
		case R.id.more_cache_item:
			// While offlineDownloading is true, more taps are ignored.
			if (offlineDownloading)
				break;
			// An empty local IP address is taken as no network, and the tap ends with a toast.
			if (TextUtils.isEmpty(AppHelper.getLocalIpAddress())) {
				Toast.makeText(activity, "无网络", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!AppHelper.isExternalStorageMounted()){
				// Any earlier SD card toast is cancelled first, so repeated taps replace it rather
				// than queue up.
				if (toast != null) {
					toast.cancel();
					toast = null;
				}
				if (toast == null) {
					toast = Toast.makeText(activity, "没有找到SD卡!", Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			}

			progressLayout.setVisibility(View.VISIBLE);
			resultText.setVisibility(View.GONE);
			// A task still referenced is cancelled with interruption before a new one replaces it.
			if (offlineTask != null) {
				offlineTask.cancel(true);
			}
			offlineTask = new OfflineDownloadTask(this);
			// From Honeycomb on, AsyncTask.execute runs tasks one after another, so newer systems
			// go through AsyncExecutor.executeOnPool while older ones call execute directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				AsyncExecutor.executeOnPool(offlineTask, new Void[0]);
			} else {
				offlineTask.execute();
			}
			break;
		case R.id.stop_scan_button:
			// Cancels with interruption and swaps back to the result text; offlineTask keeps its
			// reference, and a later cache tap cancels it again before starting a new task.
			if (offlineTask != null) {
				offlineTask.cancel(true);
			}
			progressLayout.setVisibility(View.GONE);
			resultText.setVisibility(View.VISIBLE);
			break;
		case R.id.more_upgrade_item:
			// While checking is true, upgrade taps are ignored and no second task starts.
			if (checking)
				break;
			VersionCheckTask vtask = new VersionCheckTask(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				AsyncExecutor.executeOnPool(vtask,
						new String[]{"http://setup.update.example/version.xml"});
			} else {
				vtask.execute("http://setup.update.example/version.xml");
			}
			break;
		case R.id.more_about_item:
			AboutActivity.start(activity);
			break;
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handler(this) binds to the looper of the thread running onCreate, so sendStatus messages
		// are handled there even when sent from a task's background thread.
		handler = new Handler(this);

		title = this.getArguments().getString("extra");
		activity = getActivity();
		contentCache = new ContentCache(activity);
		Logger.log("star", this.title + "onCreate");

		// versionName stays null if the package lookup fails.
		PackageManager packageManager = activity.getPackageManager();
		try {
			versionName = packageManager.getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, container, false);

		progressBar = (ProgressBar) view.findViewById(R.id.scan_progress_bar);
		stopButton = (Button) view.findViewById(R.id.stop_scan_button);
		bindPlateItem = (LinearLayout) view
				.findViewById(R.id.more_bind_item);
		suggestItem = (LinearLayout) view
				.findViewById(R.id.more_suggest_item);
		settingItem = (LinearLayout) view
				.findViewById(R.id.more_setting_item);
		cacheItem = (LinearLayout) view
				.findViewById(R.id.more_cache_item);
		upgradeItem = (LinearLayout) view
				.findViewById(R.id.more_upgrade_item);
		aboutItem = (LinearLayout) view
				.findViewById(R.id.more_about_item);

		progressLayout = (RelativeLayout) view
				.findViewById(R.id.progress_layout);
		resultText = (TextView) view.findViewById(R.id.result_text);
		statusText = (TextView) view.findViewById(R.id.status_text);

		bindPlateItem.setOnClickListener(this);
		suggestItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		cacheItem.setOnClickListener(this);
		upgradeItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		Logger.log("star", this.title + "onDestroy");
		// The download task is cancelled when the fragment is destroyed.
		if (offlineTask != null) {
			offlineTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Logger.log("star", this.title + "onpause");
		super.onPause();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what 100, sent by sendStatus, updates statusText; returning false lets the
		// Handler's own handleMessage run as well.
		if (msg.what == 100) {
			statusText.setText(msg.obj.toString());
		}
		return false;
	}

	final void sendStatus(String result) {
		// Can be called from any thread; handleMessage applies the text.
		Message m = new Message();
		m.what = 100;
		m.obj = result;
		handler.sendMessage(m);
	}

	/**
	 * 提示框
	 */
	final void showCheckDialog(boolean show) {
		// Any open dialog is dismissed first and failures from dismiss are ignored, so false just
		// closes it and true replaces it with a new one.
		if (checkDialog != null) {
			try {
				checkDialog.dismiss();
			} catch (Exception ex) {
			}
		}
		if (show) {
			checkDialog = ProgressDialogFragment.newInstance("检查版本更新...");
			checkDialog.show(getActivity().getSupportFragmentManager(),
					"dialog");
		}
	}

	// 发现新版本时弹出升级提示框
	static void showUpdateDialog(MoreFragment fragment) {
		// Both buttons get listeners holding the fragment, and the dialog is built on
		// fragment.activity, so the fragment must have passed onCreate.
		DialogBuilder builder = new DialogBuilder(fragment.activity);
		builder.setTitle("更新提示").setMessage("发现新版本")
				.setNegativeButton("以后再说", new DismissClickListener(fragment))
				.setPositiveButton("马上升级", new UpgradeClickListener(fragment));
		builder.create().show();
	}
}
