/*
 * Background service that downloads an update package and drives its progress notification and
 * installation. startDownload sends an action_upgrade_barcode intent carrying download_url.
 * onStartCommand drops new requests while idle is false, requires some non-loopback network
 * address, and then starts a DownloadThread with the intent. downloadFile streams the HTTP body to
 * a file and reports status codes through the handler, while contentLength and downloadedBytes
 * hold the progress. showNotification reuses one notification id, and tapping it re-enters this
 * service to install the finished file or retry the download.
 */
package com.pridelin.nixiba.ctrl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pridelin.nixiba.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class TestService extends Service {
    boolean started = false;
    /**
     * Built once at class load from the external storage root; the install action appends .apk to
     * this path, so the file sits beside the directory rather than inside it.
     */
    public static final String appDir = Environment.getExternalStorageDirectory() + File.separator + "nixiba";
    
    public static void startDownload(Context mContext, String apkUrl) {
    	Intent mIntent = new Intent();
    	mIntent.setClass(mContext, TestService.class);
    	mIntent.setAction("action_upgrade_barcode");
        mIntent.putExtra("download_url", apkUrl);
        mContext.startService(mIntent);
    }

    public static void installApk(Context context,String apkPath) {
        // A missing file only shows a toast; an intent the system cannot resolve is caught and
        // also reported by a toast, so the caller does not crash.
        if (!((new File(apkPath)).exists())) {
            Toast.makeText(context, "安装文件不存在，请重新下载", Toast.LENGTH_SHORT).show();
        } else {
            Uri uri = Uri.fromFile(new File(apkPath));
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because context may be the application or service context rather
            // than an activity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            try {
                context.startActivity(mIntent);
            } catch (Exception e) {
                Toast.makeText(context, "安装文件解析失败", Toast.LENGTH_SHORT).show();
            }

        }
    }
    
    Context appContext;
    int contentLength;
    boolean idle = true;
    String downloadUrl;
    int downloadedBytes;
    /**
     * Status codes sent as Message.what through sendStatus; the message carries no other data, so
     * progress has to be read from the fields.
     */
    final int statusError = -1;
    final int statusStart = 0;
    final int statusProgress = 1;
    final int statusDone = 2;
    long startTime;

    /**
     * Returns the first non-loopback address of any interface, or null when there is none or
     * enumeration fails; onStartCommand uses it only to check that some network is up.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.log("welcome", ex.toString());
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    	super.onCreate();
    	Logger.log("star", "onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Logger.log("star", "onStartCommand");
        // A null intent arrives when the system restarts the service without redelivering one; the
        // service then stops itself.
        if (null == intent) {
            stopSelf();
            return START_STICKY_COMPATIBILITY;
        }
        String action = intent.getAction();
        Logger.log("star", "action"+action);
        if ("action_upgrade_barcode".equals(action)) {
            // A second request while idle is false is dropped without starting another thread.
            if (!idle) {
            	Logger.log("star", "arleay downloadin");
                return START_STICKY_COMPATIBILITY;
            }
            idle = false;
            Logger.log("star", "start downloding");
            // appContext must be set before a download starts, because showNotification and
            // downloadFile both read it.
            appContext=getApplicationContext();
            if (!TextUtils.isEmpty(getLocalIpAddress())) {
                new DownloadThread(this,intent).start();
            } else {
                sendStatus(statusError);
            }
        } else if ("action_install_barcode".equals(action)) {
            String apkPath = appDir+".apk";
            installApk(getApplicationContext(), apkPath);
            stopSelf();
        }
        // REDELIVER_INTENT asks the system to restart the service with the last intent if the
        // process is killed.
        return START_REDELIVER_INTENT;
    }

    private Handler handler = new DownloadHandler(this);
    /**
     * Queues a new Message on the DownloadHandler that carries only the status code.
     */
    private void sendStatus(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }
    /**
     * Builds one of three notifications. On error, tapping it restarts the download with the saved
     * downloadUrl. At progress 100, tapping it sends action_install_barcode to this service. Any
     * other value shows a progress bar; for example, 42 shows the bar at 42 of 100 and 42% in the
     * title. All three use the same id, so each call replaces the previous notification.
     */
    final void showNotification(int progress, boolean isError,long when) {
    	// Get a notification manager object.
    	NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
    	Notification notification = new Notification();
    	notification.icon = R.drawable.app_icon;
    	notification.tickerText = "逆袭吧正在更新";    	
    	if (!isError) {
    		if (progress == 100) {
    			notification.icon = R.drawable.new_app_icon_ok;
    			notification.contentView = new RemoteViews(appContext.getPackageName(),R.layout.custom_progress_notification);
    			notification.contentView.setTextViewText(R.id.contentTitle, appContext.getString(R.string.app_name));
    			notification.contentView.setTextViewText(R.id.contentText, "下载完成，点击安装程序。");
    			notification.contentView.setImageViewResource(R.id.iconImageView, R.drawable.new_app_icon_ok);    			
    			Intent installIntent = new Intent("action_install_barcode");
    			installIntent.setClass(appContext, TestService.class);
    			notification.contentIntent = PendingIntent.getService(appContext,0, installIntent, 0);
    			
    		} else {
    			notification.contentView = new RemoteViews(appContext.getPackageName(),R.layout.progress_notification);
    			notification.contentView.setProgressBar(R.id.pb, 100, progress, false);
    			notification.contentView.setTextViewText(R.id.contentTitle, "逆袭吧更新中..." + progress + "%");
    			notification.contentView.setImageViewResource(R.id.iconImageView, R.drawable.app_icon);
    			Intent mIntent = new Intent("3533");
    			PendingIntent contentIntent = PendingIntent.getBroadcast(appContext, 0, mIntent, 0);
    			notification.contentIntent = contentIntent;
    		}
    	} else {
    		notification.contentView = new RemoteViews(appContext.getPackageName(),R.layout.custom_progress_notification);
    		notification.contentView.setTextViewText(R.id.contentTitle, appContext.getString(R.string.app_name));
    		notification.contentView.setTextViewText(R.id.contentText, "下载失败，点击重试。");
    		notification.contentView.setImageViewResource(R.id.iconImageView,  R.drawable.app_icon);
    		Intent installIntent = new Intent("action_upgrade_barcode");
    		installIntent.setClass(appContext, TestService.class);
    		installIntent.putExtra("download_url", downloadUrl);
    		notification.contentIntent = PendingIntent.getService(appContext,0, installIntent, 0);
        }
    	notification.when = when;
    	notificationManager.notify(1223533,notification);
        }

    public final void downloadFile(String sourceUrl, String targetPath) {
    	int count=0;
    	BasicHttpParams httpParameters = new BasicHttpParams();
    	// Five-second limits apply both to connecting and to each read, so a stalled transfer ends
    	// in the IOException branch and posts statusError.
    	HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		AppHelper.configureProxy(appContext,httpClient);
		// Shows the 0% notification before the request is sent, so a notification appears before
		// any network wait.
		showNotification(0,false, System.currentTimeMillis());
		HttpGet request = new HttpGet(sourceUrl);
		try{
			HttpResponse response = httpClient.execute(request);   
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				InputStream input = response.getEntity().getContent();
				contentLength = (int)response.getEntity().getContentLength();
				// A missing or unknown length (reported as -1, for example for chunked responses)
				// is treated as an error, because no total is known.
				if (contentLength <= 0) {
					sendStatus(statusError);
					return;
				}
				if (input == null) {
					sendStatus(statusError);
					return;
				}
				FileOutputStream output = new FileOutputStream(targetPath);
				byte[] buffer = new byte[1024];
				downloadedBytes =0;
				int len;
				sendStatus(statusStart);
		     
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
		            downloadedBytes = len + downloadedBytes;
		            count++;
		            // Progress is posted once every nine reads, that is, after at most 9 x 1024 =
		            // 9216 bytes, followed by a 100 ms pause that spaces out the updates.
		            if(count>8){
						sendStatus(statusProgress);
						try {  
							Thread.sleep(100);  
		                 } catch (InterruptedException e) {  
		                         e.printStackTrace();  
		                 }  
						count=0;
		            }
		            
				}	  
	
				// The output is closed before statusDone is sent, so the file is complete when
				// completion is reported.
				output.close();
				sendStatus(statusDone);
				try {
					input.close();
				}catch (Exception ex){
					Logger.log("tag", "error: " + ex.getMessage());
				}
				} else {
					sendStatus(statusError);
				}
			} catch (ClientProtocolException e) {
				 e.printStackTrace();
				 sendStatus(statusError);
	        } catch (IOException e) {
	        	
	        	sendStatus(statusError);
	            e.printStackTrace();
	        } 
    }
}
