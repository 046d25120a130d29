/*
 * Animation listener that hides BigImageActivity's toolbar once the fade-out ends, with INVISIBLE
 * keeping its layout space; start and repeat events do nothing.
 */
package com.pridelin.nixiba.content;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener
{

    FadeOutListener(final BigImageActivity activity)
    {

        this.activity = activity;
    }

	public final void onAnimationStart(final Animation animation)
    {
    }

    public final void onAnimationEnd(final Animation animation)
    {
        activity.toolbar.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationRepeat(final Animation animation)
    {
    }

    private final BigImageActivity activity;
}
