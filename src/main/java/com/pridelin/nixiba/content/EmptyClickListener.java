/*
 * Click listener whose onClick does nothing; it only keeps a reference to the adapter.
 */
package com.pridelin.nixiba.content;

import android.view.View;

final class EmptyClickListener
    implements View.OnClickListener
{
    final ContentAdapter adapter;

    EmptyClickListener(ContentAdapter contentAdapter)
    {
        adapter = contentAdapter;
    }

    public final void onClick(View view)
    {
    }
}
