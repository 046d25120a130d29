/*
 * Holds the four child views of one comment row, so CommentAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.pridelin.nixiba;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {
   final CommentAdapter adapter;
   public ImageView avatar;
   public TextView dateText;
   public TextView summaryText;
   public TextView titleText;
   
   CommentViewHolder(final CommentAdapter adapter) {
      super();
      this.adapter = adapter;
   }
}
