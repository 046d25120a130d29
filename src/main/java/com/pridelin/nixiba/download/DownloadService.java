/*
 * onStartCommand dispatches on the type extra. tasks maps each URL to its running Task thread and
 * is guarded by synchronizing on itself, because Task threads call finished while cancel runs on
 * the main thread. A Task sends its own started, progress, done and failed broadcasts through
 * sendStatus, and removes itself from tasks through finished when it stops. cancel removes the
 * task from tasks first and then aborts its request.
 */
package com.pridelin.nixiba.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pridelin.nixiba.NXBApplication;
import com.pridelin.nixiba.ctrl.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Downloads app files for AppManageView into NXBApplication.appDir, one thread per URL. Started
 * with extra "type": 6 downloads "url", 4 cancels "url", 2 reports the running downloads again,
 * 7 cancels them all. Answers with "com.pridelin.nixiba.updateprogress1" broadcasts carrying
 * "type" (6 started, 0 progress, 1 done, 9 failed, 4 cancelled), "url" and, as a long percent,
 * "process_progress".
 */
public class DownloadService extends Service {
    /**
     * Keys are URLs and values are Task threads; an entry is present from the start request until
     * either cancel or the task's own finish.
     */
    final HashMap tasks = new HashMap();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        switch (intent.getIntExtra("type", -1)) {
            case 6:
                synchronized (tasks) {
                    // A URL already downloading keeps its one thread.
                    if (!tasks.containsKey(url)) {
                        Task task = new Task(this, url);
                        tasks.put(url, task);
                        task.start();
                    }
                }
                break;
            case 4:
                cancel(url);
                break;
            case 2:
                synchronized (tasks) {
                    for (Object task : tasks.values()) {
                        // Re-sends the last percent of each running download as a type 0
                        // broadcast, so a newly registered receiver can catch up.
                        sendStatus(0, ((Task) task).url, ((Task) task).progress);
                    }
                }
                break;
            case 7:
                ArrayList urls;
                synchronized (tasks) {
                    // The keys are copied under the lock because cancel takes the lock itself and
                    // changes the map during the loop.
                    urls = new ArrayList(tasks.keySet());
                }
                for (int i = 0; i < urls.size(); i++) {
                    cancel((String) urls.get(i));
                }
                break;
            default:
                break;
        }
        // If the process is killed, the service is not recreated and any running downloads are
        // lost.
        return START_NOT_STICKY;
    }

    // Aborting the request stops the thread at once; it then removes its partial file.
    private void cancel(String url) {
        Task task;
        synchronized (tasks) {
            task = (Task) tasks.remove(url);
        }
        if (task != null) {
            // cancelled is set before the abort, so the thread, on seeing the failure, does not
            // send type 9.
            task.cancelled = true;
            task.request.abort();
        }
        // Sent even when no task matched the URL, so a cancel always gets a type 4 answer.
        sendStatus(4, url, 0);
    }

    final void finished(Task task) {
        synchronized (tasks) {
            // Removes the entry only if it still points to this task, so a newer Task started for
            // the same URL after a cancel keeps its entry.
            if (tasks.get(task.url) == task) {
                tasks.remove(task.url);
            }
        }
    }

    final void sendStatus(int type, String url, long progress) {
        Intent intent = new Intent("com.pridelin.nixiba.updateprogress1");
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("process_progress", progress);
        sendBroadcast(intent);
    }

    /**
     * Fetches one URL into a ".tmp" file beside its final name and renames it when complete, so a
     * partial file never counts as downloaded.
     */
    static final class Task extends Thread {
        final DownloadService service;
        final String url;
        final HttpGet request;
        volatile boolean cancelled = false;
        /**
         * Holds the last percent broadcast; it is volatile because the main thread reads it for
         * type 2.
         */
        volatile long progress = 0;

        Task(DownloadService service, String url) {
            this.service = service;
            this.url = url;
            request = new HttpGet(url);
        }

        public final void run() {
            File file = new File(NXBApplication.appDir, FileNameUtils.getFileName(url));
            File tmpFile = new File(file.getPath() + ".tmp");
            boolean done = false;
            service.sendStatus(6, url, 0);
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            HttpClient httpClient = new DefaultHttpClient(httpParameters);
            AppHelper.configureProxy(service, httpClient);
            try {
                HttpResponse response = httpClient.execute(request);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // May be -1 when the server sends no length, in which case no progress
                    // broadcasts are sent, only the final one.
                    long length = response.getEntity().getContentLength();
                    InputStream input = response.getEntity().getContent();
                    tmpFile.getParentFile().mkdirs();
                    FileOutputStream output = new FileOutputStream(tmpFile);
                    try {
                        byte[] buffer = new byte[1024];
                        long downloadedBytes = 0;
                        int len;
                        while (!cancelled && (len = input.read(buffer)) != -1) {
                            output.write(buffer, 0, len);
                            downloadedBytes += len;
                            // One broadcast per percent step.
                            if (length > 0 && 100 * downloadedBytes / length != progress) {
                                progress = 100 * downloadedBytes / length;
                                service.sendStatus(0, url, progress);
                            }
                        }
                    } finally {
                        output.close();
                        input.close();
                    }
                    // A cancel during the loop leaves the data in the .tmp file, and a failed
                    // rename also counts as not done.
                    done = !cancelled && tmpFile.renameTo(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // finished runs before the final broadcast, so a start request for this URL that
            // follows the done broadcast creates a new Task.
            service.finished(this);
            if (done) {
                service.sendStatus(1, url, 100);
            } else {
                // Non-200 responses, I/O errors, aborts and failed renames all end here, with the
                // partial file removed.
                tmpFile.delete();
                // A cancelled download was already answered with type 4.
                if (!cancelled) {
                    service.sendStatus(9, url, progress);
                }
            }
        }
    }
}
