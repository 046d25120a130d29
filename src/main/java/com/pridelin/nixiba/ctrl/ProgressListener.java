/*
 * Receives the new and previous height whenever a watched height changes.
 */
package com.pridelin.nixiba.ctrl;

public interface ProgressListener {
    void onHeightChanged(int newHeight, int oldHeight);
}
