/*
 * Lets ProgressImageView report a finished bitmap load and a photo tap.
 */
package com.pridelin.nixiba.content;

interface ImageCallback {
	void onDownloaded();
	void onToggle();
}
