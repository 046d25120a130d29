/*
 * Logs the click and opens the full-size image screen for the item captured when the listener was
 * created, using the owning view's activity as the launch context.
 */
package com.pridelin.nixiba.content;

import android.view.View;

import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.model.ContentItem;

final class BigImageClickListener
    implements View.OnClickListener
{
    final ContentAdapter adapter;
    final ContentItem item;

    BigImageClickListener(ContentAdapter contentAdapter, ContentItem contentitem)
    {
        adapter = contentAdapter;
        item = contentitem;
    }

    public final void onClick(View view)
    {
        Logger.log("star", "BigImageActivity click");
        BigImageActivity.launch(adapter.view.activity, item);
    }
}
