/*
 * Reloads the first page of topics and replaces the view's list with it. onPreExecute hides the
 * error panel and, if the list is empty, hides the list too. The fetch then runs in the background
 * for at least one second. onPostExecute hides the progress bar, rebuilds the items and the store,
 * and shows either the list or the error panel.
 */
package com.pridelin.nixiba.content;

import android.os.AsyncTask;
import android.view.View;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.model.ContentItem;

import java.util.ArrayList;

final class RefreshListTask extends AsyncTask
{

    final ContentView view;

    RefreshListTask(ContentView contentview)
    {
        view = contentview;
    }

    private ArrayList loadList(String as[])
    {
        // For example, a fetch that takes 300 ms is followed by a 700 ms sleep, while one that
        // takes 1200 ms gets no sleep.
        long l = System.currentTimeMillis();
        String s = as[0];
        ArrayList fetched = AppHelper.fetchTopics(view.activity, s);
        long elapsed = System.currentTimeMillis() - l;
        // keep the refresh indicator visible for at least one second
        if(elapsed < 1000L)
            try
            {
                Thread.sleep(1000L - elapsed);
            }
            catch(InterruptedException interruptedexception)
            {
                // An interrupt only cuts the wait short; whatever was fetched is still returned.
                interruptedexception.printStackTrace();
            }
        return fetched;
    }

    protected final Object doInBackground(Object taskParams[])
    {
        return loadList((String[])taskParams);
    }

    protected final void onPostExecute(Object obj)
    {
        ArrayList fetched = (ArrayList)obj;
        super.onPostExecute(fetched);
        view.progressBar.setVisibility(View.GONE);
        if(fetched != null && fetched.size() != 0)
        {
            ContentView.checkSize(fetched);
            int i = fetched.size();
            // The old items are dropped only when the fetch returned something, so a failed
            // refresh keeps the current list.
            view.items.clear();
            // For categories "B" and "C", the stored rows of that category are deleted before the
            // new ones are saved.
            if(view.category.equals("B") || view.category.equals("C"))
                view.dataStore.deleteContent(view.category);
            for(int j = 0; j < i; j++)
            {
                ContentItem contentitem = (ContentItem)fetched.get(j);
                // As in LoadListTask, state-1 items are stored but not listed.
                if(contentitem.state != 1)
                {
                    contentitem.typeId = view.category;
                    view.items.add(contentitem);
                    view.lastCursor = contentitem.pageIndex;
                    Logger.log("dbfun", (new StringBuilder("web bbb:")).append(contentitem.title).append(":").append(contentitem.comment).append(";").append(contentitem.time).append(";").append(contentitem.share).toString());
                }
                view.dataStore.saveContent(contentitem);
            }

            view.adapter.notifyDataSetChanged();
            Logger.log("ContentView", "-------------------");
        }
        // The error panel appears only when no items remain at all. Otherwise pull-to-load is
        // re-enabled and the list is shown, even if this refresh fetched nothing.
        if(view.items.size() == 0)
        {
            view.errorPanel.setVisibility(View.VISIBLE);
        } else
        {
            view.updateRefreshTime();
            view.listView.setPullLoadEnable(true);
            view.listView.setVisibility(View.VISIBLE);
            view.errorPanel.setVisibility(View.GONE);
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // INVISIBLE hides the list while keeping its layout space.
        if(view.items.size() == 0)
            view.listView.setVisibility(View.INVISIBLE);
        view.errorPanel.setVisibility(View.GONE);
    }
}
