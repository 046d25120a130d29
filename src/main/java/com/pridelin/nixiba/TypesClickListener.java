/*
 * A click handler that forwards every click to the fragment's fetchSortList and keeps no state of
 * its own.
 */
package com.pridelin.nixiba;

import android.view.View;

final class TypesClickListener implements View.OnClickListener {
    final TypesFragment fragment;
    
    
    TypesClickListener(TypesFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        fragment.fetchSortList();
    }
}
