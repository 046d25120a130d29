/*
 * Runs Robolectric's inherited service-intent check only when the running application's
 * targetSdkVersion is LOLLIPOP (21) or higher, so at a target of 19 an implicit intent passes
 * unchecked.
 */
package com.pridelin.nixiba;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's rule for service intents, as the platform applies it: an implicit service intent is
 * refused only from targetSdk 21 (the app targets 19 and starts its download service by action).
 * Robolectric's own ContextImpl shadow refuses it at every target. Registered in
 * robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class PlatformServiceIntents extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
