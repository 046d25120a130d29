/*
 * Receives progress broadcasts from the download service and mirrors them into the owner's item
 * list and, when the matching row is on screen, into that row's views. Each type walks owner.items
 * and stops at the first item whose downloadUrl equals the url extra. Progress updates write
 * straight into the visible row. Completion, cancel and failure change the item's state and call
 * owner.adapter.notifyDataSetChanged() so the list rebinds. The receiver reads the owner's
 * listView, items and adapter fields directly on each broadcast.
 */
package com.pridelin.nixiba.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pridelin.nixiba.R;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.ProgressButton;
import com.pridelin.nixiba.model.AppItem;

/**
 * Applies download-service broadcasts to the owner's items, matching them by the url extra.
 */
public class DownloadProgressReceiver extends BroadcastReceiver {
    /**
     * Supplies the list, the backing items and the adapter that each broadcast is applied to.
     */
    final AppManageView owner;

    public DownloadProgressReceiver(AppManageView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the progress action is handled, and unknown types fall through to default.
        if ((intent != null) && (intent.getAction().equals("com.pridelin.nixiba.updateprogress1"))) {
            // A missing type defaults to -1, which matches no case.
            switch (intent.getIntExtra("type", -1)) {
                case 0:
                {
                    int i = 0;
                    // A missing url finds no row, and equals(null) below is false for every item,
                    // so nothing changes.
                    String url = intent.getStringExtra("url");
                    // Rows are found by a tag equal to the url. A row that is not on screen gives
                    // null: only the stored item progress is updated, and shown when it returns.
                    View progressRow = owner.listView.findViewWithTag(url);
                    {
                        // Both lookups are skipped when the row is off screen, and the null views
                        // are then used only behind the progressRow check below.
                        ProgressButton downloadButton = progressRow == null ? null : (ProgressButton)progressRow.findViewById(R.id.appActionButton);
                        TextView progressText = progressRow == null ? null : (TextView)progressRow.findViewById(R.id.downloadHintTextView);
                        // The long progress is cast to int and shown as a percent, e.g. 42 shows
                        // "42%".
                        long progress = intent.getLongExtra("process_progress", 0L);
                        // Items not in status 1, such as a finished or reset download, are
                        // skipped, so a late progress broadcast does not revive them.
                        while (i < owner.items.size()) {
                            AppItem appItem = (AppItem)owner.items.get(i);
                            // Only the first item with this url and status 1 takes the progress.
                            if (appItem.downloadUrl.equals(url) && appItem.status == 1) {
                                appItem.progress = ((int)progress);
                                appItem.status = 1;
                                // No notifyDataSetChanged is called here. Only the visible row's
                                // button and label are touched, which avoids rebinding the whole
                                // list on every percent step.
                                if (progressRow != null) {
                                    downloadButton.setProgress(((int)progress));
                                    progressText.setText(progress + "%");
                                }
                                break;
                            }
                            i += 1;
                        }
                    }
                    break;
                }
                // Completion: the first item with the url gets status 2 and progress 100. An empty
                // url is ignored.
                case 1:
                {
                    String completeUrl = intent.getStringExtra("url");
                    if (!TextUtils.isEmpty(completeUrl)) {
                        for (int i = 0; i < owner.items.size(); i++) {
                            AppItem appItem = (AppItem) owner.items.get(i);
                            if (appItem.downloadUrl.equals(completeUrl)) {
                                // Status 2 and progress 100 are written before the redraw, so the
                                // adapter rebinds the row as finished.
                                appItem.status = 2;
                                appItem.progress = 100;
                                owner.adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
                }
                // Types 4 and 9 both reset the first matching item to status 0 and progress 0,
                // then redraw.
                case 4:
                {
                    String cancelledUrl = intent.getStringExtra("url");
                    // Unlike type 1, there is no empty-url check, but a missing url matches no
                    // item because equals(null) is false.
                    for (int i = 0; i < owner.items.size(); i++) {
                        AppItem appItem = (AppItem) owner.items.get(i);
                        if (appItem.downloadUrl.equals(cancelledUrl)) {
                            Logger.log("star", "receive delete");
                            appItem.progress = 0;
                            appItem.status = 0;
                            // The redraw happens inside the loop and only on a match, so an
                            // unknown url causes no rebind.
                            owner.adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                }
                case 9:
                {
                    // The service sends type 9 for a download that ended without completing and
                    // without being cancelled.
                    String failedUrl = intent.getStringExtra("url");
                    for (int i = 0; i < owner.items.size(); i++) {
                        AppItem appItem = (AppItem) owner.items.get(i);
                        if (appItem.downloadUrl.equals(failedUrl)) {
                            appItem.progress = 0;
                            appItem.status = 0;
                            owner.adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                }
                // Only relabels the visible row's progress text, leaving item state unchanged.
                case 6:
                {
                    String startUrl = intent.getStringExtra("url");
                    intent.getBooleanExtra("is_paused", false);
                    if (!TextUtils.isEmpty(startUrl)) {
                        View startedRow = owner.listView.findViewWithTag(startUrl);
                        if (startedRow != null) {
                            TextView progressText = (TextView) startedRow.findViewById(R.id.downloadHintTextView);
                            // A fixed label replaces the percent text until the first type 0
                            // broadcast overwrites it.
                            progressText.setText("\u51c6\u5907\u4e0b\u8f7d");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
