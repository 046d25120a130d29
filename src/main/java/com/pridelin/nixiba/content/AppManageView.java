/*
 * Shows a list of downloadable app items in an inflated content layout, loads them in the
 * background when built and on each button press, and listens for download progress broadcasts.
 * The constructor registers a DownloadProgressReceiver and starts the download service with a type
 * 2 request. The release method undoes both, so it must run exactly once for each constructed
 * view, because unregisterReceiver throws for a receiver that is not registered. The refresh
 * method re-checks downloaded items against files on disk and then redraws the list through the
 * shared adapter.
 */
package com.pridelin.nixiba.content;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pridelin.nixiba.NXBApplication;
import com.pridelin.nixiba.R;
import com.pridelin.nixiba.ctrl.AsyncExecutor;
import com.pridelin.nixiba.ctrl.ContentLinearLayout;
import com.pridelin.nixiba.ctrl.DialogBuilder;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.RefreshCallback;
import com.pridelin.nixiba.model.AppItem;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class AppManageView extends RelativeLayout implements OnClickListener {

    Button actionButton;
    Activity activity;
    AppAdapter adapter;
    /**
     * Raw list whose elements refresh and release cast to AppItem, so anything else stored here
     * fails with a ClassCastException there.
     */
    ArrayList items;
    ProgressBar progressBar;
    DownloadProgressReceiver updateReceiver;
    LinearLayout headerLayout;
    ListView listView;

    ContentLinearLayout contentLayout;

    public AppManageView(Activity activity) {
        super(activity);
        this.activity = activity;
        items = new ArrayList();
        // Inflated with no parent, so its size comes from the addView below:
        // MATCH_PARENT both ways.
        contentLayout = (ContentLinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_app, null);
        addView(contentLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerLayout = ((LinearLayout) contentLayout.findViewById(R.id.header_panel));
        actionButton = ((Button) contentLayout.findViewById(R.id.action_button));
        listView = ((ListView) contentLayout.findViewById(R.id.list_view));
        progressBar = ((ProgressBar) contentLayout.findViewById(R.id.loading_progress));
        actionButton.setOnClickListener(this);
        adapter = new AppAdapter(this, activity);
        listView.setAdapter(adapter);
        // Loading is started before the receiver and service are set up, and the constructor does
        // not wait for the task to finish.
        loadApps();
        updateReceiver = new DownloadProgressReceiver(this);
        // This is the only registration; release is the only place that unregisters it.
        activity.registerReceiver(updateReceiver, new IntentFilter("com.pridelin.nixiba.updateprogress1"));
        Intent intent = new Intent("com.pridelin.nixiba.IDownloadService1");
        // Type 2 starts the service here, and release stops it with an intent carrying the same
        // type.
        intent.putExtra("type", 2);
        activity.startService(intent);
    }

    // Asks the user to confirm cancelling the download of the given item
    static void showCancelDialog(AppManageView view, AppItem item) {
        DialogBuilder builder = new DialogBuilder(view.activity);
        builder.setTitle("\u63d0\u793a").setMessage("\u786e\u5b9a\u53d6\u6d88\u4e0b\u8f7d\uff1f")
                .setNegativeButton("\u53d6\u6d88", new DismissListener(view))
                .setPositiveButton("\u786e\u8ba4", new ConfirmCancelListener(view, item));
        builder.create().show();
    }

    // Empty hook, nothing to do here
    public static void stopAll() {
    }

    /**
     * A fresh task is built on every call, so a button press while one load is running starts a
     * second one. On API 11 and above it goes through AsyncExecutor.executeOnPool, and older
     * platforms use plain execute.
     */
    private void loadApps() {
        LoadAppsTask task = new LoadAppsTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AsyncExecutor.executeOnPool(task, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public final void refresh() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                AppItem item = (AppItem) items.get(i);
                if (item.status == 2) {
                    try {
                        URL url = new URL(item.downloadUrl);
                        String str = new File(url.getFile()).getName();
                        if (new File(NXBApplication.appDir, str).exists()) {
                            item.status = 2;
                        } else {
                            item.status = 0;
                            item.progress = 0;
                            Logger.log("star", item.downloadUrl + " not exist");
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final void setRefreshCallback(RefreshCallback callback) {
        contentLayout.setSwipeListener(callback);
    }

    /**
     * The Boolean is unboxed, so null throws; true hides the vertical scroll bar.
     */
    public final void setScrollBarsHidden(Boolean hidden) {
        listView.setVerticalScrollBarEnabled(!hidden.booleanValue());
    }

    /**
     * The receiver goes first so no progress broadcast reaches a view being torn down. Then each
     * item sends a type 4 request with its own URL, one type 7 request follows, and finally the
     * service is stopped.
     */
    public final void release() {
        activity.unregisterReceiver(updateReceiver);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                AppItem item = (AppItem) items.get(i);
                Intent intent = new Intent("com.pridelin.nixiba.IDownloadService1");
                intent.putExtra("type", 4);
                intent.putExtra("url", item.downloadUrl);
                activity.startService(intent);
            }
        }
        Intent cancelAllIntent = new Intent("com.pridelin.nixiba.IDownloadService1");
        cancelAllIntent.putExtra("type", 7);
        activity.startService(cancelAllIntent);
        Intent intent2 = new Intent("com.pridelin.nixiba.IDownloadService1");
        intent2.putExtra("type", 2);
        activity.stopService(intent2);
    }

    /**
     * Only actionButton is given this listener, so any click here reloads the app list.
     */
    @Override
    public void onClick(View view) {
        loadApps();
    }
}
