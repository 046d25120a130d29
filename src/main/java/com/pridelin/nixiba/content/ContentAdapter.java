/*
 * Binds ContentView's list of ContentItem entries to content_list_item rows, caching view lookups
 * in an ItemViewHolder kept as the row's tag. For each position it fills in the texts and counters
 * and tags the clickable layouts with the position, so a shared ActionClickListener can tell which
 * item was hit. Listeners and icons are picked from the item's fav, ding and state fields. The
 * ProgressImageView is then sized from the item's image dimensions and ContentView.cachedWidth,
 * and bindData loads the image through the view's imageLoader, in no-image mode when wifi is off
 * and the no-image setting is on. Rows in state 2 show an action button wired to AdClickListener
 * instead of the footer and date.
 */
package com.pridelin.nixiba.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelin.nixiba.R;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.model.ContentItem;

final class ContentAdapter extends BaseAdapter
{

    public ContentAdapter(final ContentView cv, final Context context1)
    {

        super();
        view = cv;
        context = context1;
        inflater = LayoutInflater.from(context1);
    }

    private ContentItem getContentItem(final int i)
    {
    
        // Items are cast to ContentItem without a check; any other object in the list throws
        // ClassCastException.
        return (ContentItem)view.items.get(i);
    }

    public final int getCount()
    {

        // A null items list reports zero rows instead of failing.
        return view.items == null ? 0 : view.items.size();
    }

    public final Object getItem(final int i)
    {

        return getContentItem(i);
    }

    public final long getItemId(final int i)
    {

        // The position is used as the id, so ids are not stable when the list changes.
        return i;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {

        ItemViewHolder holder = null;
        View rowView = null;
        boolean hasCache = true;
        boolean noImageMode = false;
        // A row is inflated only when no recycled view is offered, and the holder caches every
        // child lookup for reuse.
        if (convertView == null)
        {
            holder = new ItemViewHolder(this);
            rowView = inflater.inflate(R.layout.content_list_item, parent,
                    false);
            holder.titleView = (TextView)rowView.findViewById(R.id.title);
            holder.contentTextView = (TextView)rowView.findViewById(R.id.source);
            holder.dateView = (TextView)rowView.findViewById(R.id.dateLabel);
            holder.imageView = (ProgressImageView)rowView.findViewById(R.id.contentImage);
            holder.contentLayout = (LinearLayout)rowView.findViewById(R.id.contentActionLayout);
            holder.shareLayout = (LinearLayout)rowView.findViewById(R.id.digActionLayout);
            holder.commentLayout = (LinearLayout)rowView.findViewById(R.id.commentActionLayout);
            holder.imageContainer = (RelativeLayout)rowView.findViewById(R.id.imageContainer);
            holder.favLayout = (LinearLayout)rowView.findViewById(R.id.favActionLayout);
            holder.commentView = (TextView)rowView.findViewById(R.id.textComment);
            holder.diggCountView = (TextView)rowView.findViewById(R.id.digCount);
            holder.favCountView = (TextView)rowView.findViewById(R.id.favCount);
            holder.commentCountView = (TextView)rowView.findViewById(R.id.commentCount);
            holder.shareCountView = (TextView)rowView.findViewById(R.id.author);
            holder.favIconView = (ImageView)rowView.findViewById(R.id.avatar);
            holder.thumbView = (ImageView)rowView.findViewById(R.id.thumb);
            holder.actionButton = (Button)rowView.findViewById(R.id.adActionButton);
            holder.footerLayout = (LinearLayout)rowView.findViewById(R.id.footer_layout);
            rowView.setTag(holder);
        }
        else
        {
            rowView = convertView;
            holder = (ItemViewHolder)convertView.getTag();
        }
        // Everything below is rebound on each call, because a recycled row still carries the
        // previous item's texts, listeners, tags and visibilities.
        ContentItem item = getContentItem(position);
        holder.titleView.setText(item.title);
        holder.contentTextView.setText(item.content);
        holder.dateView.setText(AppHelper.formatCommentTime(item.time));
        holder.diggCountView.setText(String.valueOf(item.up));
        holder.favCountView.setText(String.valueOf(item.fav));
        holder.commentCountView.setText(String.valueOf(item.comment));
        holder.shareCountView.setText(String.valueOf(item.share));
        // One ActionClickListener is shared by up to four layouts of this row, and each of those
        // layouts gets the row position as its tag just below.
        final ActionClickListener actionListener = new ActionClickListener(this);
        holder.contentLayout.setOnClickListener(actionListener);
        holder.shareLayout.setOnClickListener(actionListener);        
        holder.contentLayout.setTag(Integer.valueOf(position));
        holder.shareLayout.setTag(Integer.valueOf(position));
       
        holder.commentLayout.setTag(Integer.valueOf(position));
        holder.imageContainer.setTag(Integer.valueOf(position));
        
        // showAll shows the comment text in place of the fav action layout, and it also decides
        // what a tap on a faved item's image container does.
        if (view.showAll) {
        	holder.commentView.setVisibility(View.VISIBLE);
        	holder.favLayout.setVisibility(View.GONE);
		} else {
			holder.commentView.setVisibility(View.GONE);
			holder.favLayout.setVisibility(View.VISIBLE);
		}
        // A faved item's image container gets DeleteClickListener with this position when showAll
        // is set, and EmptyClickListener otherwise, so the shared action listener never reaches
        // it.
        if (item.hasFav)
        {
        	holder.favIconView.setImageResource(R.drawable.action_favlist);
        	if (view.showAll) {
        		holder.imageContainer.setOnClickListener(new DeleteClickListener(this, position));
			}
        	else{
        		holder.imageContainer.setOnClickListener(new EmptyClickListener(this));
        	}
        }
        else
        {
        	holder.imageContainer.setOnClickListener(actionListener);
        	holder.favIconView.setImageResource(R.drawable.action_fav);
        }
        // A dinged item clears the comment layout's listener, so a recycled row cannot keep the
        // listener of an item that was not yet dinged.
        if (item.hasDing)
        {
        	holder.thumbView.setImageResource(R.drawable.action_approved);
        	holder.commentLayout.setOnClickListener(null);
        }
        else
        {
        	holder.thumbView.setImageResource(R.drawable.action_thumb);
        	holder.commentLayout.setOnClickListener(actionListener);
        }
        int imgWidth = 0, imgHeight = 0;
        // Type 1 images shrink to the row width only when wider than it, and narrower ones keep
        // their own size. With cachedWidth 720, a 1440x960 image gives 720x480, while a 360x240
        // image stays 360x240. The view itself always spans the row width.
        if (item.isGif == 1)
        {
            float scaledHeight = item.imgHeight * ContentView.cachedWidth / item.imgWidth;
            float scaledWidth = ContentView.cachedWidth;
            if (item.imgWidth < ContentView.cachedWidth)
            {
                scaledHeight = item.imgHeight;
                scaledWidth = item.imgWidth;
                Logger.log("ContentView",
                        (new StringBuilder("imgwidth:")).append(scaledWidth)
                                .append(";imgheight:").append(scaledHeight).append(";")
                                .append(item.imageUrl).toString());
            }
            imgHeight = (int)scaledHeight;
            imgWidth = (int)scaledWidth;
            int minImageHeight = view.getResources().getDimensionPixelSize(R.dimen.item_min_size);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
            params.width = ContentView.cachedWidth;
            // Short images are padded to the minimum height: with item_min_size at 200 px and a
            // scaled height of 120, the view gets 200 while the imgHeight passed to bindData stays
            // 120.
            params.height = (scaledHeight < minImageHeight) ? minImageHeight : (int)scaledHeight;
            holder.imageView.setLayoutParams(params);
        }
        else
        {
            // Other types always scale to the row width, including upscaling: 360x240 becomes
            // 720x480 with cachedWidth 720. item.imgWidth must not be 0.
            float height = item.imgHeight * ContentView.cachedWidth / item.imgWidth;
            imgHeight = (int)height;
            imgWidth = ContentView.cachedWidth;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
            params.width = imgWidth;
            params.height = imgHeight;
            holder.imageView.setLayoutParams(params);
        }
        
        // Images are suppressed only when wifi is off and the no-image setting is on; on wifi the
        // setting has no effect.
        if(!view.wifiOn && view.noImageSetting)
        {
        	noImageMode = true;
        }
        // bindData gets the scaled image size rather than the padded view height, with fullSize
        // false and skipIfLoading true.
        holder.imageView.bindData(item, false, imgWidth, imgHeight, view.imageLoader, true, noImageMode);
        Logger.log("star","bNoImageMode:"+noImageMode + ";bHasCache" + hasCache);
        // State 2 rows swap the footer and date for the action button and send both image and
        // button taps to AdClickListener. Other states restore the footer and date and open
        // BigImageClickListener on an image tap. Both branches set every visibility they touch, so
        // recycled rows stay consistent.
        if (item.state == 2)
        {
        	holder.actionButton.setVisibility(View.VISIBLE);
        	holder.footerLayout.setVisibility(View.GONE);
        	holder.dateView.setVisibility(View.GONE);
            View.OnClickListener adClickListener = new AdClickListener(this, item);
            holder.imageView.setOnClickListener(adClickListener);
            holder.actionButton.setOnClickListener(adClickListener);
        }
        else
        {
            holder.actionButton.setVisibility(View.GONE);
            holder.footerLayout.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(new BigImageClickListener(this, item));
        }
        return rowView;
    }

    final ContentView view;
    Context context;
    LayoutInflater inflater;

}
