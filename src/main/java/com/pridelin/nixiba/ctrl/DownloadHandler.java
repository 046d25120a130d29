/*
 * Turns download status messages into toasts, progress notifications and service shutdown on the
 * handler's thread. The what code picks the step: -1 failure, 0 start, 1 progress, 2 done. Each
 * step reads and updates shared fields on the owning TestService. On completion the temporary .tmp
 * file is renamed to .apk under the same base path and handed to installApk before the service
 * stops.
 */
package com.pridelin.nixiba.ctrl;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class DownloadHandler extends Handler {
	final TestService service;

	DownloadHandler(TestService service) {
		this.service = service;
	}

	public final void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			int progress;
			switch (msg.what) {
			case -1: // 下载错误，取消任务
				service.started = false;
				Toast.makeText(service.appContext, "逆袭吧下载失败", Toast.LENGTH_SHORT).show();
				service.showNotification(0, true, service.startTime);
				service.stopSelf();
				break;
			case 0: // 下载开始，显示通知
				service.started = true;
				// startTime is fixed here and passed unchanged to every later notification for
				// this download.
				service.startTime = System.currentTimeMillis();
				Toast.makeText(service.appContext, "正在后台下载更新...", Toast.LENGTH_SHORT).show();
				// Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
				// 51200 / 2048 = 25.
				progress = 100 * service.downloadedBytes / service.contentLength;
				service.showNotification(progress, false, service.startTime);
				break;
			case 1: // 更新进度
				progress = 100 * service.downloadedBytes / service.contentLength;
				service.showNotification(progress, false, service.startTime);
				break;
			case 2: // 下载完成
				service.started = false;
				Toast.makeText(service.appContext, "逆袭吧下载完成", Toast.LENGTH_SHORT).show();
				service.showNotification(100, false, service.startTime);
				String tmpPath = TestService.appDir + ".tmp";
				File file = new File(tmpPath);
				String fileName = TestService.appDir + ".apk";
				File newFile = new File(fileName);
				file.renameTo(newFile);
				TestService.installApk(service.appContext, fileName);
				service.stopSelf();
				break;
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}
}
