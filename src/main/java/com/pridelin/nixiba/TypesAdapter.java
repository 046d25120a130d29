/*
 * A list adapter that shows the fragment's category entries as rows with an icon and a title. It
 * reads the fragment's types field on every call, so a replaced list appears after
 * notifyDataSetChanged. Rows are inflated once and then recycled through a ViewHolder kept in the
 * view's tag. Icons come from the application's shared image loader, with the entry id as the
 * address.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltarix.ImageLoader;
import com.pridelin.nixiba.model.ImageEntry;

final class TypesAdapter extends BaseAdapter {
    final TypesFragment fragment;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    public TypesAdapter(TypesFragment fragment, Activity activity
            ) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);
        imageLoader = NXBApplication.from(fragment.activity).getImageLoader();
    }
    
    /**
     * Casts the raw element; an index outside 0..size-1 throws from the list.
     */
    private ImageEntry getItemAt(int position) {
        return (ImageEntry) fragment.types.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any categories load.
        return fragment.types == null ? 0 : fragment.types.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change meaning when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	// A recycled view already carries its holder in the tag, so the findViewById lookups run
    	// only on first inflation.
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.item_type, parent, false);
    		holder = new ViewHolder(this);
    		holder.icon = (ImageView) convertView.findViewById(R.id.iv_type);
    		holder.title = (TextView) convertView.findViewById(R.id.tv_title);
    		convertView.setTag(holder);
    	} else {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	ImageEntry entry = getItemAt(position);
		Uri uri = Uri.parse(entry.id);
		imageLoader.displayImage(entry.id,holder.icon);
		holder.title.setText(entry.name);
        return convertView;
    }
}
