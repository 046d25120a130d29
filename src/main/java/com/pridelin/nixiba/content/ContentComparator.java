/*
 * Orders ContentItem objects by their time strings, each parsed again with AppHelper.parseDateTime
 * on every comparison, so sorting a list with it puts the newest item first.
 */
package com.pridelin.nixiba.content;

import java.util.Comparator;
import java.util.Date;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.model.ContentItem;

final class ContentComparator implements Comparator
{

    ContentComparator(final ContentView cv)
    {

        view = cv;
    }

    public final int compare(final Object obj, final Object obj1)
    {

        final Date date = AppHelper.parseDateTime(((ContentItem)obj).time);
        final Date date1 = AppHelper.parseDateTime(((ContentItem)obj1).time);
        // Sorts newest first. Equal timestamps are a tie.
        return date1.compareTo(date);
    }

    private final ContentView view;
}
