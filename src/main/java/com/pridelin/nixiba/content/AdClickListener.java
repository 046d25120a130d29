/*
 * Opens AdActivity for the ad item captured at construction, passing its title and targetUrl; the
 * clicked view itself is ignored.
 */
package com.pridelin.nixiba.content;

import android.view.View;

import com.pridelin.nixiba.AdActivity;
import com.pridelin.nixiba.model.ContentItem;

final class AdClickListener
    implements View.OnClickListener
{
    final ContentAdapter adapter;
    final ContentItem item;

    AdClickListener(ContentAdapter contentAdapter, ContentItem contentitem)
    {
        adapter = contentAdapter;
        item = contentitem;
    }

    public final void onClick(View view)
    {
        AdActivity.start(adapter.view.activity, item.title, item.targetUrl);
    }
}
