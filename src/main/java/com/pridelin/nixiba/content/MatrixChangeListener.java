package com.pridelin.nixiba.content;

import android.graphics.RectF;

final class MatrixChangeListener implements uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener
{

    final ProgressImageView imageView;

    private MatrixChangeListener(ProgressImageView progressimageview)
    {
        imageView = progressimageview;
    }

    /**
     * The byte argument is ignored. Matrix changes are not acted on.
     */
    MatrixChangeListener(ProgressImageView progressimageview, byte byte0)
    {
        this(progressimageview);
    }

    public final void onMatrixChanged(RectF rectf)
    {
    }
}
