package com.pridelin.nixiba.ctrl.gif;

// Marks a listener of a GifView; the view reports nothing to it
public interface GifCallback {
}
