/*
 * Holds references to the subviews of one content row, together with the adapter the row belongs
 * to. The constructor sets only the adapter, so every view field stays null until it is assigned
 * from outside this class.
 */
package com.pridelin.nixiba.content;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder
{

    Button actionButton;
    ImageView favIconView;
    LinearLayout commentLayout;
    TextView commentView;
    LinearLayout contentLayout;
    TextView dateView;
    LinearLayout shareLayout;
    LinearLayout favLayout;
    LinearLayout footerLayout;
    ProgressImageView imageView;
    RelativeLayout imageContainer;
    TextView titleView;
    TextView contentTextView;
    TextView shareCountView;
    TextView diggCountView;
    TextView favCountView;
    TextView commentCountView;
    ImageView thumbView;
    final ContentAdapter adapter;

    ItemViewHolder(ContentAdapter contentAdapter)
    {
        adapter = contentAdapter;
    }
}
