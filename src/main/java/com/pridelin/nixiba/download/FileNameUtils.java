/*
 * Names a downloaded file after the last segment of its URL's path.
 */
package com.pridelin.nixiba.download;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class FileNameUtils {
	/**
	 * The last path segment of the URL, as LoadAppsTask names a downloaded file: ".../x/app.apk"
	 * gives "app.apk". A malformed URL gives null.
	 */
	public static String getFileName(String url) {
		try {
			return new File(new URL(url).getFile()).getName();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	}
}
