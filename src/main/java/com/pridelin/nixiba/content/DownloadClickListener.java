/*
 * Starts a download by sending the item's download URL, with type 6, to the service handling the
 * IDownloadService1 action. It then sets status 1 and redraws the list, so the row shows the
 * remove button and the download hint.
 */
package com.pridelin.nixiba.content;

import android.content.Intent;
import android.view.View;

import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.model.AppItem;

final class DownloadClickListener implements View.OnClickListener
{

    DownloadClickListener(final AppAdapter adapter, final AppItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(final View v)
    {

		Intent intent = new Intent("com.pridelin.nixiba.IDownloadService1");
		intent.putExtra("type", 6);
		intent.putExtra("url", ((item).downloadUrl));
		adapter.view.activity.startService(intent);
		item.status = 1;
		adapter.view.adapter.notifyDataSetChanged();
		Logger.log("AppManageview","download url:"+item.downloadUrl);
    }

    final AppAdapter adapter;
    private final AppItem item;
}
