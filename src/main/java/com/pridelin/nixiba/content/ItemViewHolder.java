package com.pridelin.nixiba.content;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one list row. Every field except adapter starts null and must be assigned
 * before it is used.
 */
final class ItemViewHolder
{

    Button actionButton;
    ImageView avatarView;
    LinearLayout commentLayout;
    TextView commentView;
    LinearLayout contentLayout;
    TextView dateView;
    LinearLayout digLayout;
    LinearLayout favLayout;
    LinearLayout footerLayout;
    ProgressImageView imageView;
    RelativeLayout imageContainer;
    TextView titleView;
    TextView sourceView;
    TextView authorView;
    TextView diggCountView;
    TextView favCountView;
    TextView commentCountView;
    ImageView thumbView;
    final ContentAdapter adapter;

    ItemViewHolder(ContentAdapter adapter1)
    {
        adapter = adapter1;
    }
}
