/*
 * Tapping a downloading row opens AppManageView's cancel dialog for that item; the listener itself
 * changes no state.
 */
package com.pridelin.nixiba.content;

import android.view.View;

import com.pridelin.nixiba.model.AppItem;

final class RemoveClickListener implements View.OnClickListener
{

    RemoveClickListener(final AppAdapter adapter, final AppItem item)
    {

        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(final View v)
    {

        AppManageView.showCancelDialog(adapter.view, item);
    }

    final AppAdapter adapter;
    private final AppItem item;
}
