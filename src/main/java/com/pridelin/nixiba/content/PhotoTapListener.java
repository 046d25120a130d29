package com.pridelin.nixiba.content;

import android.view.View;

import com.pridelin.nixiba.ctrl.Logger;

final class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener
{

    final ProgressImageView imageView;

    private PhotoTapListener(ProgressImageView progressimageview)
    {
        imageView = progressimageview;
    }

    /**
     * The byte argument is ignored.
     */
    PhotoTapListener(ProgressImageView progressimageview, byte byte0)
    {
        this(progressimageview);
    }

    /**
     * A tap toggles through the image view's callback when one is set. Without a callback, the tap
     * is only logged.
     */
    public final void onPhotoTap(View view, float f, float f1)
    {
        if(imageView.callback != null)
            imageView.callback.onToggle();
        Logger.log("ProgressImageView", "onPhotoTap");
    }
}
