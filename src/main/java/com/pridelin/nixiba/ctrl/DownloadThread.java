/*
 * Background thread that reads the download_url extra, stores it on the service, and downloads
 * into the .tmp path only when the URL is non-empty.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Intent;
import android.text.TextUtils;

final class DownloadThread extends Thread {
	final Intent intent;
	final TestService service;

	DownloadThread(TestService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	public final void run() {
		Logger.log("dyst", "aaaaaaaaaadddddaaaaaaaaaaaaaaaaaaaaaa");
		service.downloadUrl = intent.getStringExtra("download_url");
		if (!TextUtils.isEmpty(service.downloadUrl))
			service.downloadFile(service.downloadUrl, TestService.appDir + ".tmp");
	}
}
