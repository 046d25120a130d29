/*
 * Loads the category list in the background from the request string. On the UI thread it then
 * swaps the list into the fragment, saves it to the type cache and records the load time. The
 * progress bar shows only while no categories are on screen. The empty layout appears when the
 * fetch returns nothing, and any older list stays in place.
 */
package com.pridelin.nixiba;

import android.os.AsyncTask;
import android.view.View;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.model.ImageEntry;

import java.util.ArrayList;

final class TypesLoadTask extends AsyncTask<String, Integer, ArrayList<ImageEntry>> {
    final TypesFragment fragment;
    
    
    TypesLoadTask(TypesFragment fragment) {
        this.fragment = fragment;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected final ArrayList<ImageEntry> doInBackground(String... params) {
        String requestString = params[0];
        return AppHelper.fetchCategories(fragment.activity,requestString);
    }

    @Override
    protected final void onPostExecute(ArrayList<ImageEntry> result) {
        super.onPostExecute(result);
        fragment.progressBar.setVisibility(View.GONE);
        // A null or empty result keeps the current list and cache, so a failed fetch never wipes
        // the rows already shown.
        if (result != null && result.size() != 0) {
            // The cache is cleared, then refilled from the new list, so it holds exactly the last
            // successful fetch.
            fragment.typeCache.clearTypes();
            String typetime = AppHelper.formatDate(System.currentTimeMillis());
            AppHelper.setSettingString(fragment.activity,"SHARE_TAG_TYPETIME", typetime);
            fragment.types.clear();
            // The field now points to the new result. The adapter reads this field, so
            // notifyDataSetChanged below shows the new rows.
            fragment.types = result; 
            for (int i = 0; i < fragment.types.size(); i++) {
                fragment.typeCache.saveType((ImageEntry) fragment.types.get(i));
            }
            Logger.log("star","arraylistsize:"+fragment.types.size());
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The spinner shows only when the list is empty, so a refresh over existing rows shows
		// none; types must be non-null here.
		if (fragment.types.size() == 0){
		    fragment.progressBar.setVisibility(View.VISIBLE);
		}
		fragment.emptyLayout.setVisibility(View.GONE);
	}
}
