/*
 * Declares no methods; types mark themselves by implementing it.
 */
package com.pridelin.nixiba.ctrl;

public interface RefreshMarker {
}
