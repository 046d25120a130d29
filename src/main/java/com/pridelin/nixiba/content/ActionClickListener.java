/*
 * Handles taps on the action areas of a content row, each of which carries its list position as a
 * string tag. The position selects a ContentItem from adapter.view.items, and the clicked view's
 * id picks one of four actions: opening comments, saving the item's image and offering a share
 * dialog, or a one-time increment of the digg or the favorite count. The two counter actions
 * update the item in memory, persist it through dataStore.updateCount, refresh the list and call
 * ContentView.sendDataChange before posting the item's server id in an ActionPostTask.
 */
package com.pridelin.nixiba.content;

import android.text.TextUtils;
import android.view.View;

import com.pridelin.nixiba.CommentActivity;
import com.pridelin.nixiba.R;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.AsyncExecutor;
import com.pridelin.nixiba.model.ContentItem;

import java.net.MalformedURLException;

final class ActionClickListener
    implements android.view.View.OnClickListener
{
    /**
     * Gives access to the owning view's activity, item list, data store and adapter.
     */
    final ContentAdapter adapter;

    ActionClickListener(ContentAdapter contentAdapter)
    {
        adapter = contentAdapter;
    }

    public final void onClick(View view)
    {
click:
        {
            int i;
            ContentItem contentitem;
            try
            {
                // A null or non-numeric tag, an out-of-range position or a wrong element type
                // throws here, and the click is dropped with no action.
                i = Integer.valueOf(view.getTag().toString()).intValue();
                contentitem = (ContentItem)adapter.view.items.get(i);
            }
            catch(Exception exception)
            {
                return;
            }
            // Ids other than the four handled here fall through to the return at the end.
            switch(view.getId())
            {
            // comment
            case R.id.contentActionLayout: 
                CommentActivity.start(adapter.view.activity, contentitem.serverId);
                return;

            // share
            case R.id.digActionLayout: 
                try
                {
                    String s;
                    String galleryPath;
                    // For a GIF the targetUrl image is tried first, and imageUrl is used only if
                    // that save yields an empty path; other items use imageUrl alone. An empty
                    // result is normalised to "" so the check below can skip sharing.
                    if(contentitem.isGif == 1)
                    {
                        s = AppHelper.saveImageToGallery(adapter.view.activity, contentitem.targetUrl, false);
                        if(TextUtils.isEmpty(s))
                        {
                            String s1 = AppHelper.saveImageToGallery(adapter.view.activity, contentitem.imageUrl, false);
                            if(TextUtils.isEmpty(s1))
                                s1 = "";
                            galleryPath = s1;
                        } else
                        {
                            galleryPath = s;
                        }
                    } else
                    {
                        String s2 = AppHelper.saveImageToGallery(adapter.view.activity, contentitem.imageUrl, false);
                        if(TextUtils.isEmpty(s2))
                            s2 = "";
                        galleryPath = s2;
                    }
                    // The share dialog is shown only when an image was saved; otherwise the tap
                    // does nothing visible.
                    if(!TextUtils.isEmpty(galleryPath))
                    {
                        String itemPageUrl = (new StringBuilder("http://m.app.example/id/")).append(contentitem.serverId).append(".htm").toString();
                        // Items with state 2 share the title plus targetUrl and pass "" as the
                        // link. Other items share the title, the content when present, and the
                        // item page built above, which is also passed as the link.
                        if(contentitem.state == 2)
                            AppHelper.showShareDialog(adapter.view.activity, (new StringBuilder()).append(contentitem.title).append(" \u5206\u4eab\u81ea\u793a\u4f8b\u5e94\u7528").toString(), (new StringBuilder()).append(contentitem.title).append("\n").append(contentitem.targetUrl).toString(), galleryPath, "");
                        else
                        if(!TextUtils.isEmpty(contentitem.content))
                            AppHelper.showShareDialog(adapter.view.activity, (new StringBuilder()).append(contentitem.title).append(" \u5206\u4eab\u81ea\u793a\u4f8b\u5e94\u7528").toString(), (new StringBuilder()).append(contentitem.title).append("\n").append(contentitem.content).append("\n").append(itemPageUrl).toString(), galleryPath, itemPageUrl);
                        else
                            AppHelper.showShareDialog(adapter.view.activity, (new StringBuilder()).append(contentitem.title).append(" \u5206\u4eab\u81ea\u793a\u4f8b\u5e94\u7528").toString(), (new StringBuilder()).append(contentitem.title).append("\n").append(itemPageUrl).toString(), galleryPath, itemPageUrl);
                    }
                }
                catch(MalformedURLException malformedurlexception)
                {
                    // A malformed URL from the save helper is only printed, and no dialog appears.
                    malformedurlexception.printStackTrace();
                }
                return;

            // digg
            case R.id.commentActionLayout: 
                // hasDing limits each item to one digg. With up at 5, the first tap makes it 6 and
                // sets the flag; later taps leave via break click with no change and no network
                // call.
                if(contentitem.hasDing)
                    break click;
                // The count is raised locally before the request is sent, so the list shows the
                // new value at once.
                contentitem.up = 1 + contentitem.up;
                contentitem.hasDing = true;
                adapter.view.dataStore.updateCount(contentitem);
                adapter.view.adapter.notifyDataSetChanged();
                ContentView.sendDataChange(adapter.view, contentitem);
                ActionPostTask diggTask = new ActionPostTask(adapter);
                // From API 11 a plain execute() runs AsyncTasks one at a time, so these versions
                // go through AsyncExecutor.executeOnPool while older ones call execute() directly.
                // Both pass the endpoint and the server id as the two parameters ActionPostTask
                // reads.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                {
                    AsyncExecutor.executeOnPool(diggTask, new String[] {
                        "http://html.app.example/app/index.php/do/digg", String.valueOf(contentitem.serverId)
                    });
                    return;
                } else
                {
                    diggTask.execute(new String[] {
                        "http://html.app.example/app/index.php/do/digg", String.valueOf(contentitem.serverId)
                    });
                    return;
                }

            // favorite
            case R.id.imageContainer: 
                // Follows the same one-time pattern as the digg branch, using hasFav, the fav
                // counter and the favorite endpoint.
                if(contentitem.hasFav)
                    break click;
                contentitem.fav = 1 + contentitem.fav;
                contentitem.hasFav = true;
                adapter.view.dataStore.updateCount(contentitem);
                adapter.view.adapter.notifyDataSetChanged();
                ContentView.sendDataChange(adapter.view, contentitem);
                ActionPostTask favTask = new ActionPostTask(adapter);
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                {
                    AsyncExecutor.executeOnPool(favTask, new String[] {
                        "http://html.app.example/app/index.php/do/fav", String.valueOf(contentitem.serverId)
                    });
                    return;
                } else
                {
                    favTask.execute(new String[] {
                        "http://html.app.example/app/index.php/do/fav", String.valueOf(contentitem.serverId)
                    });
                    return;
                }
            }
            return;
        }
    }
}
