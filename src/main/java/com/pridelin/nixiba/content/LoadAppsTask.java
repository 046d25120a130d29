/*
 * Loads the recommended app list off the main thread, then on the main thread replaces
 * AppManageView.items with it and refreshes the list. onPreExecute shows the progress bar and
 * hides the header; onPostExecute hides the progress bar and shows the header only when nothing
 * came back. Items whose package file already exists in appDir are marked status 2 with full
 * progress. Each load ends by starting UpdateStatusTask, so the installed-package check runs only
 * after the list is filled.
 */
package com.pridelin.nixiba.content;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.pridelin.nixiba.NXBApplication;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.AsyncExecutor;
import com.pridelin.nixiba.model.AppItem;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

final class LoadAppsTask extends AsyncTask
{
    final AppManageView view;

    LoadAppsTask(final AppManageView apv)
    {

        super();
        view = apv;
    }

    private ArrayList queryApps()
    {

        final ArrayList fetchedApps = AppHelper.fetchRecommendedApps(view.activity);
        try {
			// The fetched list is returned after an extra half-second pause on the background
			// thread, and an interrupt is only printed.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        return fetchedApps;

    }

    protected final Object doInBackground(final Object taskParams[])
    {

        return queryApps();
    }

    private final void onLoaded(final ArrayList fetchedApps)
    {

        super.onPostExecute(fetchedApps);
        // A null or empty result keeps the old items and shows the header instead.
        if (fetchedApps == null || fetchedApps.size() == 0 )
        {
            view.headerLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            view.items.clear();
            for (int i = 0; i < fetchedApps.size(); i++) 
            {
            	AppItem item = (AppItem) fetchedApps.get(i);
            	try
            	{
            		URL url = new URL(item.downloadUrl);
            		// The name is the last segment of url.getFile(), which includes any query
            		// string, so a URL ending in /files/a.apk checks appDir/a.apk.
            		String name = new File(url.getFile()).getName();
            		if(new File(NXBApplication.appDir , name).exists()){
            			item.status = 2;
            			item.progress = 100;
            		}
            	}
            	catch(MalformedURLException e)
            	{
            		// A malformed URL leaves the item at its fetched status, and the item is still
            		// added.
            		e.printStackTrace();
            	}
            	
                view.items.add(item);
            }
            view.adapter.notifyDataSetChanged();
        }
        view.progressBar.setVisibility(View.GONE);
		UpdateStatusTask task = new UpdateStatusTask(view);
		// Before Honeycomb, plain execute runs tasks in parallel; later versions hand the task to
		// AsyncExecutor.executeOnPool, since plain execute there runs tasks one at a time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute(new Void[0]);
		} else {
			AsyncExecutor.executeOnPool(task, new Void[0]);
		}
    }

    protected final void onPostExecute(final Object obj)
    {

        onLoaded((ArrayList)obj);
    }

    protected final void onPreExecute()
    {

        super.onPreExecute();
        view.progressBar.setVisibility(View.VISIBLE);
        view.headerLayout.setVisibility(View.GONE);
    }
}
