/*
 * Background task that sends one item's id to an endpoint through AppHelper.postIdToUrl, using the
 * owning view's activity as context.
 */
package com.pridelin.nixiba.content;

import android.os.AsyncTask;

import com.pridelin.nixiba.ctrl.AppHelper;

final class ActionPostTask extends AsyncTask
{
    final ContentAdapter adapter;

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    ActionPostTask(ContentAdapter contentAdapter)
    {
        adapter = contentAdapter;
    }

    protected final Object doInBackground(Object taskParams[])
    {
        // Expects a String array holding the endpoint and then the id; fewer elements throw here
        // on the worker thread.
        String as[] = (String[])taskParams;
        String s = as[0];
        String s1 = as[1];
        return AppHelper.postIdToUrl(adapter.view.activity, s, s1);
    }
}
