/*
 * Holds the icon and title views of one type row, so recycled rows skip findViewById.
 */
package com.pridelin.nixiba;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final TypesAdapter adapter;
	
	
	ViewHolder(TypesAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView icon;
	public TextView title;
}
