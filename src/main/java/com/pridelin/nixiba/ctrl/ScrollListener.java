/*
 * Adds nothing to AbsListView.OnScrollListener; implementers receive scroll-state changes and
 * scroll positions.
 */
package com.pridelin.nixiba.ctrl;

import android.widget.AbsListView;

public interface ScrollListener extends AbsListView.OnScrollListener {
}
