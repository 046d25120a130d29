/*
 * Holds the view and the item from construction until the dialog's positive click. It then
 * dismisses the dialog, resets the item locally and sends the cancel request through the view's
 * activity.
 */
package com.pridelin.nixiba.content;

import android.content.DialogInterface;
import android.content.Intent;

import com.pridelin.nixiba.model.AppItem;

/**
 * Positive button of the cancel dialog: puts the item back to status 0 and asks the download
 * service, with type 4, to cancel its URL.
 */
final class ConfirmCancelListener implements DialogInterface.OnClickListener
{

    ConfirmCancelListener(final AppManageView apv, final AppItem item)
    {

        view = apv;
        this.item = item;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {

        dialog.dismiss();
        // Status 0 makes AppAdapter show the row's download button again.
        item.status = 0;
        // The service is addressed by an action string, with extras named as the download service
        // reads them.
        final Intent intent = new Intent("com.pridelin.nixiba.IDownloadService1");
        intent.putExtra("type", 4);
        intent.putExtra("url", ((item).downloadUrl));
        view.activity.startService(intent);
    }

    private final AppManageView view;
    private final AppItem item;
}
