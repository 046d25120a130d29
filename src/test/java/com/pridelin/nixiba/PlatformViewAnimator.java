package com.pridelin.nixiba;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's view animator runs the platform's own code: Robolectric's shadow of it switches
 * pages without wrapping the index or playing the in and out animations. Registered in
 * robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class PlatformViewAnimator extends ShadowViewGroup {
}
