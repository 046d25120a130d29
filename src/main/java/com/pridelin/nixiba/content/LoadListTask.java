/*
 * Fetches the next page of topics in the background and appends it to the view's list. loadingNext
 * is true from onPreExecute until the end of onPostExecute.
 */
package com.pridelin.nixiba.content;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.model.ContentItem;

import java.util.ArrayList;

final class LoadListTask extends AsyncTask
{
    final ContentView view;

    LoadListTask(ContentView contentview)
    {
        view = contentview;
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        view.loadingNext = true;
    }

    protected final Object doInBackground(Object taskParams[])
    {
        String as[] = (String[])taskParams;
        String s = as[0];
        // as[0] is the request string passed to AppHelper.fetchTopics; this call runs off the UI
        // thread.
        return AppHelper.fetchTopics(view.activity, s);
    }

    protected final void onPostExecute(Object obj)
    {
        ArrayList fetched = (ArrayList)obj;
        super.onPostExecute(fetched);
        if(fetched != null && fetched.size() != 0)
        {
            ContentView.checkSize(fetched);
            int i = fetched.size();
            for(int j = 0; j < i; j++)
            {
                ContentItem contentitem = (ContentItem)fetched.get(j);
                // Items with state 1 are saved to the store but not shown. The others are tagged
                // with the current category and appended, and lastCursor follows the pageIndex of
                // the last one appended.
                if(contentitem.state != 1)
                {
                    contentitem.typeId = view.category;
                    view.items.add(contentitem);
                    view.lastCursor = contentitem.pageIndex;
                }
                view.dataStore.saveContent(contentitem);
            }

            view.adapter.notifyDataSetChanged();
            // A cursor of 1 turns off pull-to-load: if the last shown item has pageIndex 1,
            // pulling requests no further page.
            if(view.lastCursor == 1L)
                view.listView.setPullLoadEnable(false);
        } else
        {
            TextUtils.isEmpty(AppHelper.getLocalIpAddress());
        }
        // This runs on both the success path and the empty or failed path, so the flag is always
        // cleared.
        view.updateRefreshTime();
        view.loadingNext = false;
    }
}
