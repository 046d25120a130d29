/*
 * Feeds an AppManageView's items list into app_list_item rows, reusing inflated rows through a
 * ViewHolder stored as the row's tag. Each row shows an AppItem's icon, name, size, version and
 * description, plus a ProgressButton. The button's state, visibility and click listener depend on
 * item.status: 0 gets DownloadClickListener, 1 gets RemoveClickListener and the hint text, 2 gets
 * InstallClickListener, 3 hides the button behind the done text, and 4 gets NoOpClickListener.
 * Listeners and load tasks change item.status and call notifyDataSetChanged on the view's adapter,
 * which makes getView redraw the rows with the new state.
 */
package com.pridelin.nixiba.content;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltarix.ImageLoader;
import com.pridelin.nixiba.NXBApplication;
import com.pridelin.nixiba.R;
import com.pridelin.nixiba.ctrl.ProgressButton;
import com.pridelin.nixiba.model.AppItem;

final class AppAdapter extends BaseAdapter
{

    AppAdapter(final AppManageView apv, final Activity parent)
    {

        super();
        view = apv;
        activity = parent;
        // The image loader comes from the application reached through apv.activity, while
        // inflation uses the parent argument.
        imageLoader = NXBApplication.from(apv.activity).getImageLoader();
        inflater = LayoutInflater.from(parent);
    }

    private AppItem getAppItem(final int i)
    {

        // Entries are cast to AppItem without a check, so any other object in items throws
        // ClassCastException here.
        return (AppItem)view.items.get(i);
    }

    public final int getCount()
    {

        // A null items list reports zero rows, so the list shows nothing instead of failing.
        return view.items == null? 0 : view.items.size();
    }

    public final Object getItem(final int i)
    {

        return getAppItem(i);
    }

    public final long getItemId(final int i)
    {

        // The position doubles as the id, so ids shift whenever items are added or removed.
        return i;
    }

    public final View getView(final int position, final View convertView, final ViewGroup group)
    {

    	ViewHolder holder = null;
        View rowView = null;
        // A row is inflated only when no recycled view is offered, and the holder keeps the
        // lookups so recycled rows skip findViewById.
        if (convertView == null)
        {
        	holder = new ViewHolder(this);
            rowView = inflater.inflate(R.layout.app_list_item, group, false);
            holder.icon  = (ImageView)rowView.findViewById(R.id.appIconImageView);
            holder.titleText = (TextView)rowView.findViewById(R.id.appTitleTextView);
            holder.sizeText = (TextView)rowView.findViewById(R.id.appSizeTextView);
            holder.descText = (TextView)rowView.findViewById(R.id.appDescTextView);
            holder.actionButton = (ProgressButton)rowView.findViewById(R.id.appActionButton);
            holder.doneText = (TextView)rowView.findViewById(R.id.appDoneTextView);
            holder.hintText = (TextView)rowView.findViewById(R.id.downloadHintTextView);
            holder.row = (RelativeLayout)rowView.findViewById(R.id.appItemRow);
            rowView.setTag(holder);
            
        } else {
        	rowView = convertView;
        	holder = (ViewHolder)convertView.getTag();
        }
        
        // Only a position above the list size gets a bare placeholder View, which carries no
        // holder tag.
        if (position > view.items.size()) {
        	rowView = new View(view.activity);
        }
        else
        {
            final AppItem item = getAppItem(position);
        	holder.row.setTag(item.downloadUrl);
            Uri.parse(item.iconUrl);
            imageLoader.displayImage(item.iconUrl, holder.icon);
            holder.titleText.setText(item.name);
            holder.sizeText.setText("大小 "+item.size + "  版本" + item.version);
            holder.descText.setText(item.description);
            // The button, done text and hint are reset to their defaults on every bind, because a
            // recycled row may still show another item's state.
            holder.actionButton.setProgress(item.progress);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.doneText.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.GONE);
            // Status 0 is the only case that leaves the button inactive; statuses 1 to 4 all make
            // it active.
            if (item.status == 0) {
            	holder.actionButton.setActive(false);
            	holder.actionButton.setOnClickListener(new DownloadClickListener(this, item));
            }
            else if (item.status == 1) { //下载中
            	holder.hintText.setVisibility(View.VISIBLE);
            	holder.actionButton.setActive(true);
            	holder.actionButton.setOnClickListener(new RemoveClickListener(this, item));
            }
            else if (item.status == 2) { //下载完成
            	holder.actionButton.setActive(true);
            	holder.actionButton.setOnClickListener(new InstallClickListener(this, item));
            }
            else if (item.status == 3) { //安装完成
            	holder.actionButton.setActive(true);
                // INVISIBLE keeps the button's space in the layout while the done text is shown in
                // its place.
                holder.actionButton.setVisibility(View.INVISIBLE);
            	holder.doneText.setVisibility(View.VISIBLE);
            }
            else if (item.status == 4) {
            	holder.actionButton.setActive(true);
            	holder.actionButton.setOnClickListener(new NoOpClickListener(this));
            }
        }
        return rowView;
    }

    final AppManageView view;
    Activity activity;
    ImageLoader imageLoader;
    LayoutInflater inflater;

}
