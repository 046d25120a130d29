/*
 * Removes a favorited item from the list when its delete control is tapped. It clears the item's
 * favorite flag and lowers its favorite count before saving and broadcasting the change.
 */
package com.pridelin.nixiba.content;

import android.view.View;

import com.pridelin.nixiba.model.ContentItem;

final class DeleteClickListener implements View.OnClickListener
{
    final ContentAdapter adapter;
    /**
     * This index into adapter.view.items is fixed at construction, so it must still point at the
     * intended item when the click arrives.
     */
    final int position;

    DeleteClickListener(ContentAdapter contentAdapter, int i)
    {
        adapter = contentAdapter;
        position = i;
    }

    public final void onClick(View view)
    {
        ContentItem contentitem = (ContentItem)adapter.view.items.get(position);
        contentitem.hasFav = false;
        int i;
        // The count is floored at zero: a fav of 0 stays 0, and a fav of 3 becomes 2.
        if(contentitem.fav - 1 < 0)
            i = 0;
        else
            i = contentitem.fav - 1;
        contentitem.fav = i;
        adapter.view.items.remove(contentitem);
        adapter.view.adapter.notifyDataSetChanged();
        // Shows the empty view once the last item is removed.
        if(adapter.view.items.size() == 0)
            adapter.view.emptyView.setVisibility(View.VISIBLE);
        adapter.view.dataStore.updateCount(contentitem);
        ContentView.sendDataChange(adapter.view, contentitem);
    }
}
