/*
 * Fills the comment list with rows built from the activity's comments list, which this adapter
 * reads live on every call. LoadCommentsTask appends to that list and then calls
 * notifyDataSetChanged to refresh the rows. Rows reuse their inflated views through a
 * CommentViewHolder stored as the view tag, and avatars are fetched by the application's image
 * loader.
 */
package com.pridelin.nixiba;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltarix.ImageLoader;
import com.pridelin.nixiba.model.Info;

final class CommentAdapter extends BaseAdapter {
   final CommentActivity commentActivity;
   LayoutInflater inflater;
   ImageLoader imageLoader;
   
   CommentAdapter(final CommentActivity commentActivity, Context context) {
      super();
      this.commentActivity = commentActivity;
      inflater = LayoutInflater.from(context);
      imageLoader = NXBApplication.from(commentActivity.activity).getImageLoader();
   }
   
   private Info getComment(int position) {
      return (Info) commentActivity.comments.get(position);
   }
   
   @Override
   public final int getCount() {
      // A null list counts as empty, so the ListView can bind before any page has arrived.
      return (commentActivity.comments == null)? 0 : commentActivity.comments.size();
   }
   
   @Override
   public final Object getItem(int position) {
      return getComment(position);
   }
   
   @Override
   public final long getItemId(int position) {
      // The row position doubles as the id, so ids do not stay with an item when the list changes.
      return position;
   }
   
   @Override
   public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
      CommentViewHolder holder = null;
      // This row view is new: inflate it and keep its child views in a holder, so recycled rows
      // skip findViewById.
      if (convertView == null) {
         holder = new CommentViewHolder(this);
         convertView = inflater.inflate(R.layout.list_item_comment, viewGroup, false);
         holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
         holder.titleText = (TextView) convertView.findViewById(R.id.title);
         holder.dateText = (TextView) convertView.findViewById(R.id.date);
         holder.summaryText = (TextView) convertView.findViewById(R.id.summary);
         convertView.setTag(holder);
      } else {
         holder = (CommentViewHolder) convertView.getTag();
      }
      Info item = getComment(position);
      // Info fields carry the comment data here: url fills the title, path the date and key the
      // summary.
      holder.titleText.setText(item.url);
      holder.dateText.setText(item.path);
      holder.summaryText.setText(item.key);
      // Entries without an image name get the placeholder, which also replaces a recycled row's
      // previous avatar.
      if (TextUtils.isEmpty(item.name)) {
         holder.avatar.setImageResource(R.drawable.empty_photo);
      } else {
         imageLoader.displayImage(item.name, holder.avatar);
      }
      return convertView;
   }
}
