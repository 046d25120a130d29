/*
 * Click listener that does nothing; status 4 rows get it, which replaces any listener left over
 * from a recycled row.
 */
package com.pridelin.nixiba.content;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{

    NoOpClickListener(final AppAdapter adapter)
    {

        this.adapter = adapter;
    }

    public final void onClick(final View v)
    {
    }

    final AppAdapter adapter;
}
