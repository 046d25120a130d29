/*
 * Listens for ACTION_DATA_CHANGE broadcasts and sets ContentView.dataChanged when an update
 * concerns that view. It only sets the flag and leaves any reload to the code that reads it. With
 * showAll set, any broadcast carrying a ContentItem in EXTRA_UPDATE_DATA marks the view. Otherwise
 * the update must carry the serverId of an item already in view.items.
 */
package com.pridelin.nixiba.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.model.ContentItem;

final class DataChangeReceiver extends BroadcastReceiver
{

    DataChangeReceiver(final ContentView cv)
    {

        view = cv;
    }

    public final void onReceive(final Context context, final Intent intent)
    {

        // Code touching items is kept out of this block only if it locks the same key object.
        synchronized (view.key)
        {
            // A null intent, any other action, or a view whose items are still null makes the
            // broadcast a no-op.
            if (intent == null)
            {
                return;
            }
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action) || !"ACTION_DATA_CHANGE".equals(action) || view.items == null)
            {
                return;
            }
            final ContentItem updateData = (ContentItem)intent.getSerializableExtra("EXTRA_UPDATE_DATA");
            if (updateData != null)
            {
            	Logger.log("star",view.category+" aciton receiver");
            	
                if (!view.showAll)
                {
                    final int length = view.items.size();
                    int i = 0;
                    while (i < length)
                    {
                        // The scan stops at the first match, since one match is enough to set the
                        // flag.
                        if (((ContentItem)view.items.get(i)).serverId == updateData.serverId)
                        {
                            view.dataChanged = true;
                            break;
                        }
                        i++;
                    }
                }
                else
                {
                    view.dataChanged = true;
                }
            }
        }
    }

    final ContentView view;
}
