/*
 * Holds the child views of one app_list_item row so AppAdapter can rebind a recycled row without
 * new findViewById lookups. AppAdapter fills the public fields right after construction.
 */
package com.pridelin.nixiba.content;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelin.nixiba.ctrl.ProgressButton;

final class ViewHolder
{

    ViewHolder(final AppAdapter a)
    {

        super();
        adapter = a;
    }

    final AppAdapter adapter;
    public ImageView icon;
    public ProgressButton actionButton;
    public RelativeLayout row;
    public TextView descText;
    public TextView doneText;
    public TextView hintText;
    public TextView sizeText;
    public TextView titleText;
}
