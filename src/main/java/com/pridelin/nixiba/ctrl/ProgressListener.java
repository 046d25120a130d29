package com.pridelin.nixiba.ctrl;

public interface ProgressListener {
    void onProgress(int currentSize, int totalSize);
}
