/*
 * Static helpers for an Android client. They post comments, feedback and ids to a content server,
 * fetch app, category, topic, offline and comment lists as JSON, and run an XML version check.
 * They also store flags and a last-update timestamp in the private "SHARE_TAG" preferences file,
 * turn timestamps into relative Chinese labels, report cache size, save cached images, and handle
 * sharing, URL opening and the soft keyboard. Each network method builds its own DefaultHttpClient
 * with fixed timeouts, passes it through configureProxy, reads the body line by line into one
 * string without line breaks, and turns any failure into a default result (false, null, or a list
 * holding whatever was parsed before the failure) instead of throwing. The date formatters rely on
 * isToday and isYesterday, which compare dates at minute precision in the device's default time
 * zone.
 */
package com.pridelin.nixiba.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.ShareAllGird;

import com.daltarix.DiskCache;
import com.pridelin.nixiba.NXBApplication;
import com.pridelin.nixiba.R;
import com.pridelin.nixiba.model.AppItem;
import com.pridelin.nixiba.model.ContentItem;
import com.pridelin.nixiba.model.Details;
import com.pridelin.nixiba.model.Info;
import com.pridelin.nixiba.model.ItemList;
import com.pridelin.nixiba.model.ImageEntry;
import com.pridelin.nixiba.model.KeyValue;
import com.pridelin.nixiba.model.Link;
import com.pridelin.nixiba.model.Preference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AppHelper {
	/**
	 * Sums the byte lengths of all regular files below directory, recursing into subdirectories;
	 * directory entries themselves add nothing. listFiles returns null for a path that is not a
	 * readable directory, and the resulting NullPointerException propagates to the caller, where
	 * getCacheSizeText catches it and reports "0".
	 */
	private static long getDirectorySize(File directory) {
		long size = 0;
		File[] fileList = directory.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size += getDirectorySize(fileList[i]);
			} else {
				size += fileList[i].length();
			}
		}
		return size;
	}

	// Reads the update description; fields are only filled once a <Version> tag was seen
	private static Preference parseUpdateInfo(Reader reader) {
		// Stays null until a Version start tag is met, so a document without one yields null, as
		// does an XML or IO failure.
		Preference info = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(reader);
			int eventType = parser.getEventType();
			// Holds the name of the parser's current event. It is refreshed after parser.next() at
			// the end of the loop, so it matches eventType when the START_TAG check runs. It
			// starts as "" because the first event is START_DOCUMENT, which has no name.
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("Version".equals(tagName)) {
						info = new Preference();
					} else if ("Url".equals(tagName)) {
						// Preference is reused as a plain holder: key receives the download URL,
						// value the version name and selected the force-update flag. nextText also
						// moves the parser on to the matching end tag.
						info.key = parser.nextText();
					} else if ("VersionName".equals(tagName)) {
						info.value = parser.nextText();
					} else if ("forceupdate".equals(tagName)) {
						String force = parser.nextText();
						boolean forceUpdate = false;
						try {
							// Only the exact text "1" forces an update; any other value, including
							// "true", leaves the flag false.
							if (force.equals("1")) {
								forceUpdate = true;
							}
						} catch (Exception e) {
						}
						info.selected = forceUpdate;
					}
				}
				// Advancing first and then reading both getEventType and getName keeps the loop
				// variables describing the same event.
				parser.next();
				eventType = parser.getEventType();
				tagName = parser.getName();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Posts one comment as a JSON body. It returns true only when the server answers HTTP 200 and
	 * its JSON reply has "status" equal to 1; any other status, a non-200 answer or any exception
	 * gives false. The call blocks the calling thread for up to the 6-second connect and read
	 * timeouts.
	 */
	public static Boolean postComment(Activity activity, Details details) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 6000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		configureProxy(activity,httpClient) ;
		HttpPost httpRequest = new HttpPost("http://content.example/app/index.php/comment/comment/");

		try {
			
			JSONObject jsonObject = new JSONObject();
			// Details fields carry different meanings here: description goes out as platform,
			// author as username, title as nickname, imageUrl as avatar, date as the target id and
			// tag as the comment text.
			jsonObject.put("platform", details.description) ;
			jsonObject.put("username", details.author) ;
			jsonObject.put("nickname", details.title) ;
			jsonObject.put("avatar", details.imageUrl) ;
			jsonObject.put("id", details.date) ;
			jsonObject.put("content", details.tag) ;
			
			// Without the charset argument StringEntity falls back to ISO-8859-1, which cannot
			// carry Chinese comment text.
			httpRequest.setEntity(new StringEntity(jsonObject.toString(),"UTF-8"));
			
			HttpResponse response = httpClient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseText = "";
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				responseText = sb.toString();
				Logger.log("star", responseText);
				JSONObject responseJson = new JSONObject(responseText);
				// getInt throws JSONException when "status" is missing or not numeric; that lands
				// in the catch below and yields false.
				int status = responseJson.getInt("status");
				if(status == 1){
					Logger.log("star", "success");
					return true;
				}
				else{
					Logger.log("star", "failed");
					return false;
				}	
			}
			return false;

		}catch(ClientProtocolException e){
			e.printStackTrace();
			return false;
		}catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}catch (Exception e) {
			Logger.log("urlget", e.toString());
			return false;
		}
	}
    
	/**
	 * Public and mutable, so other code can point sendFeedback at another endpoint before calling
	 * it.
	 */
	public static String feedbackUrl = "http://reports.example/index.php/index/index";
	/**
	 * Sends the user's feedback text with the device model and Android release, nested under a
	 * "datas" object. Success means the response body, with its line breaks removed, is exactly
	 * "1". Anything else, including any exception, leaves result false.
	 */
	public static Boolean sendFeedback(Activity activity,String intro) {
		boolean result = false;
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 6000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		configureProxy(activity,httpClient) ;
		HttpPost httpRequest = new HttpPost(feedbackUrl);
		try {
			
			JSONObject jsonObject = new JSONObject();
			// Fixed value sent with every report; its meaning lies with the server.
			jsonObject.put("id", "3") ;
			jsonObject.put("intro", intro) ;
			jsonObject.put("model", android.os.Build.MODEL) ;
			jsonObject.put("system", android.os.Build.VERSION.RELEASE) ;
			JSONObject data = new JSONObject();
			data.put("datas", jsonObject) ;
			httpRequest.setEntity(new StringEntity(data.toString(),"UTF-8"));
			HttpResponse response = httpClient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseText = "";

				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				responseText = sb.toString();
				Logger.log("star", responseText);
				// readLine drops line terminators, so a body of "1\n" still matches here.
				if("1".equals(responseText)){
					Logger.log("star", "success");
					result = true;
				}else{
					Logger.log("star", "failed");
					result = false;
				}	
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Logger.log("urlget", e.toString());
			
		}
		return result;
	}
	/**
	 * Posts {"id": id} to the caller's url. Like sendFeedback, it returns true only for HTTP 200
	 * with a body of exactly "1". Because the endpoint is a parameter, the same request shape
	 * serves any endpoint that takes a single id.
	 */
	public static Boolean postIdToUrl(Activity activity,String url,String id) {
		boolean result = false;
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 6000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		configureProxy(activity,httpClient) ;
		HttpPost httpRequest = new HttpPost(url);
		try {
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id) ;
			httpRequest.setEntity(new StringEntity(jsonObject.toString(),"UTF-8"));
			HttpResponse response = httpClient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseText = "";

				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				responseText = sb.toString();
				Logger.log("star", responseText);
				if("1".equals(responseText)){
					Logger.log("star", "success");
					result = true;
				}else{
					Logger.log("star", "failed");
					result = false;
				}	
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Logger.log("urlget", e.toString());
			
		}
		return result;
	}
	
	/**
	 * All setting accessors and the last-update pair share the private "SHARE_TAG" file, so keys
	 * must be unique across them. A key stored as one type and read as another makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static Boolean getSettingBoolean(Context context, String key,
			Boolean defaultValue) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"SHARE_TAG", Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(key, defaultValue);
	}

	/**
	 * commit writes to disk synchronously before returning, so the value is persisted when this
	 * method ends.
	 */
	public static void setSettingBoolean(Context context, String key,
			Boolean value) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"SHARE_TAG", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String getSettingString(Context context, String key,
			String defaultValue) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"SHARE_TAG", Context.MODE_PRIVATE);
		return sharedPrefs.getString(key, defaultValue);
	}

	public static void setSettingString(Context context, String key,
			String value) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"SHARE_TAG", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Walks every interface in the order the platform enumerates them and returns the text of the
	 * first non-loopback address. That can be an IPv6 address or belong to an interface that is
	 * down. Returns null when only loopback addresses exist or enumeration throws SocketException.
	 */
	public static String getLocalIpAddress() {
		try {
			for (final Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces(); interfaces.hasMoreElements();) {
				for (final Enumeration<InetAddress> addresses = interfaces
						.nextElement().getInetAddresses(); addresses
						.hasMoreElements();) {
					final InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (final SocketException ex) {
		}
		return null;
	}

	/**
	 * Formats in the device's default time zone. A new SimpleDateFormat per call avoids sharing
	 * that non-thread-safe class between threads.
	 */
	public static String formatDateTime(long timeInMiliseconds) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date(timeInMiliseconds));
	}

	public static String formatDate(long timeInMiliseconds) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(new Date(timeInMiliseconds));
	}

	/**
	 * Returns null instead of throwing when the text does not start with a "yyyy-MM-dd HH:mm:ss"
	 * date, because the ParsePosition overload reports failure that way. Null or empty input
	 * becomes "" and takes the same null path. Text after the seconds is ignored.
	 */
	public static Date parseDateTime(String dateText) {
		if (TextUtils.isEmpty(dateText)) {
			dateText = "";
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		return dateFormat.parse(dateText, pos);
	}

	public static Boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * True only when there is an active network, background data is allowed, and the active
	 * network is Wi-Fi and connected. Any failure reading the connectivity service counts as not
	 * on Wi-Fi.
	 */
	public static boolean isWifiConnected(Context mContext) {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info != null && connMgr.getBackgroundDataSetting()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI)
					return info.isConnected();
				else
					return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			Logger.log("error", "get network type error");
			return false;
		}
	}
	
	/**
	 * Stores a millisecond timestamp under "last_update_time"; getLastUpdateTime returns 0 until
	 * this has been called once.
	 */
	public static void setLastUpdateTime(Context context,long time) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"SHARE_TAG", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();		
		editor.putLong("last_update_time", time);
		editor.commit();
	}
	public static long getLastUpdateTime(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("SHARE_TAG", Context.MODE_PRIVATE);		

		long time = sharedPrefs.getLong("last_update_time",0);
		
		return time;
	}
	
	/**
	 * Measures the app's cache directory and formats the size with two decimals in binary units.
	 * The external folder named by NXBApplication.cacheDirName is used when storage is mounted and
	 * the folder exists or can be created. Otherwise the internal cache directory is measured.
	 */
	public static String getCacheSizeText(Activity activity){
		String sizeLabel = "0";
		String cacheDirectoryName = NXBApplication.cacheDirName;

		File cacheDirectory = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDirectory = new File(
					Environment.getExternalStorageDirectory(),
					cacheDirectoryName);
		}

		// Side effect: this check creates the external cache folder when it is missing.
		if (cacheDirectory == null
				|| (!cacheDirectory.exists() && !cacheDirectory.mkdirs())) {
			cacheDirectory = activity.getCacheDir();
		}
		try {
			long cache = getDirectorySize(cacheDirectory);
			// Every branch divides down to a value of at least 1, so the pattern prints two
			// decimals after a leading digit. For example, 1536 bytes gives 1536/1024 = 1.5 and
			// "1.50K", and 5242880 bytes gives "5.00M".
			DecimalFormat df = new DecimalFormat("#.00");
			if (cache == 0) {
				// An empty cache shows "0M" rather than "0B".
				sizeLabel = "0M";
			} else if (cache < 1024) {
				sizeLabel = df.format(cache) + "B";
			} else if (cache < 1048576) {
				sizeLabel = df.format(cache / 1024d) + "K";
			} else if (cache < 1073741824) {
				sizeLabel = df.format(cache / 1048576d) + "M";
			} else {
				sizeLabel = df.format(cache / 1073741824d) + "G";
			}
		} catch (Exception e) {
			return sizeLabel;
		}
		return sizeLabel;
	}

	/**
	 * Returns "" instead of throwing when the key is missing, so optional string fields never
	 * abort a parsing loop.
	 */
	private static String getJsonString(JSONObject jsonObject,String key){
		String result = "";
		try {
			result = jsonObject.getString(key)	;
		} catch (JSONException e) {
		}
		return result;
	}
	
	/**
	 * Lists installed packages without the system flag as KeyValue entries, with the package name
	 * in key and the versionCode as text in value. FLAG_SYSTEM is bit 0, so comparing the masked
	 * flags with 1 tests that bit. Passing 0 requests no extra package details.
	 */
	public static ArrayList getInstalledUserApps(Activity activity) {
		ArrayList appList = new ArrayList();
		PackageManager packageManager = activity.getPackageManager();
		List<PackageInfo> packageList = packageManager
				.getInstalledPackages(0);
		int count = packageList.size();
		for (int i = 0; i < count; i++) {
			KeyValue application = new KeyValue();
			PackageInfo packageInfo = packageList.get(i);
			if (!((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)) {
				application.key = packageInfo.packageName;
				application.value = String.valueOf(packageInfo.versionCode);
				appList.add(application);
			}
		}
		return appList;
	}
	
	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a label relative to now. It gives "刚刚" for
	 * empty input or at most 60 seconds ago (future times too, since the difference is then
	 * negative), whole minutes up to an hour, whole hours up to two hours, "今天 HH:mm" for older
	 * times on the same calendar date, and "yyyy-MM-dd HH:mm" otherwise. Unparseable input is
	 * returned unchanged.
	 */
	public static String formatRelativeTime(String time){
		String result = "刚刚";
		if(TextUtils.isEmpty(time)){
			result = "刚刚";
		}else{
			Logger.log("star", "topTimeFormat");
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate=new Date(System.currentTimeMillis());//获取当前时间    
			// Formatting and re-parsing the current time drops its milliseconds, so both calendars
			// have second precision.
			String currentTime=simpleDateFormat.format(curDate);   
			Calendar from = Calendar.getInstance();
			Calendar to = Calendar.getInstance();	
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				from.setTime(format.parse(currentTime));		
				to.setTime(format.parse(time));							
			} catch (ParseException e) {
				e.printStackTrace();
				return time;
			}					
			long timeFrom = from.getTimeInMillis();
			long timeTo = to.getTimeInMillis();
			long delta = (timeFrom - timeTo);	
			// For example, a post 150 seconds old gives a delta of 150000 and elapsedSeconds of
			// 150.0.
			double elapsedSeconds = delta*1.0/1000;
			Logger.log("star", "elapsedSeconds:"+elapsedSeconds+";"+delta+";");
			if(elapsedSeconds/(60)<=1){
				result = "刚刚";
			}else if(elapsedSeconds/(60)>1 && elapsedSeconds/(60*60)<=1){
				// The cast binds to elapsedSeconds before the division, so minutes are whole and
				// truncated: 150 seconds gives 150/60 = 2 and "2 分钟前".
				result = (long)elapsedSeconds/(60)+" 分钟前";
			}else if(elapsedSeconds/(60*60)>1 && elapsedSeconds/(60*60*2)<=1){
				// This branch covers only more than one and at most two hours, so the shown number
				// is always 1; for example, 5400 seconds gives 5400/3600 = 1.
				result = (long)elapsedSeconds/(60*60)+" 小时前";
			}else if(elapsedSeconds/(60*60*2)>1  && elapsedSeconds/(60*60*24)<=1 && isToday(time)){
				SimpleDateFormat displayFormat=new SimpleDateFormat("今天 HH:mm");
				Date postDate=new Date(to.getTimeInMillis());
				result=displayFormat.format(postDate);
			}else{
				SimpleDateFormat displayFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date postDate=new Date(to.getTimeInMillis());
				result=displayFormat.format(postDate);
			}
		}
		return result;
	}	
	/**
	 * Formats a comment timestamp parsed at minute precision ("yyyy-MM-dd HH:mm", with trailing
	 * seconds ignored). Within the current year it gives "今天 HH:mm", "昨天 HH:mm" or "MM月dd日 HH:mm";
	 * for other years it gives "yyyy年MM月dd日 HH:mm". Returns "" when the input cannot be parsed.
	 */
	public static String formatCommentTime(String input){
		String result = "";
		SimpleDateFormat minuteFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date1 = new Date(System.currentTimeMillis());
		String today=minuteFormat.format(date1);
		
		Calendar calCurrent = Calendar.getInstance();
		Calendar calTime = Calendar.getInstance();
		// calTime and calTimeTemp hold the same parsed instant; calTime supplies the year and
		// calTimeTemp the formatted output.
		Calendar calTimeTemp = Calendar.getInstance();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			calCurrent.setTime(format.parse(today));
			calTimeTemp.setTime(format.parse(input));
			calTime.setTime(format.parse(input));		
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}		
		int current = calCurrent.get(Calendar.YEAR);
		int target = calTime.get(Calendar.YEAR);
		boolean isToday = isToday(input);
		boolean isYesterday = isYesterday(input);
		if(current==target){
			if(isToday){
				SimpleDateFormat displayFormat=new SimpleDateFormat("今天 HH:mm");
				result=displayFormat.format(calTimeTemp.getTime());
			}else if(isYesterday){
				SimpleDateFormat displayFormat=new SimpleDateFormat("昨天 HH:mm");
				result=displayFormat.format(calTimeTemp.getTime());
			}else{
				SimpleDateFormat displayFormat=new SimpleDateFormat("MM月dd日 HH:mm");
				result=displayFormat.format(calTimeTemp.getTime());
			}
		}else{
			// A different year can still be yesterday, such as a comment from the last day of a
			// year viewed on the first day of the next, so the check is repeated outside the
			// same-year branch.
			if(isYesterday){
				SimpleDateFormat displayFormat=new SimpleDateFormat("昨天 HH:mm");
				result=displayFormat.format(calTimeTemp.getTime());
			}else{
				SimpleDateFormat displayFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				result=displayFormat.format(calTimeTemp.getTime());
			}
		}
		return result;		
	}
	
	
	/**
	 * GETs the recommended-app list, whose body is a top-level JSON array of objects, and maps
	 * each object to an AppItem. Items are appended as they are parsed, so a failure partway
	 * through returns the items read so far. A non-200 answer or a network failure returns an
	 * empty list.
	 */
	public static ArrayList fetchRecommendedApps(final Context context) {
		ArrayList<AppItem> appList = new ArrayList<AppItem>();
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 6000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		configureProxy(context,httpClient) ;
		HttpGet httpRequest = new HttpGet("http://content.example/app/json/banner/android.json");
		try {
			HttpResponse response = httpClient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseText = "";
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				responseText = sb.toString();
				Logger.log("star", responseText);
				JSONObject jsonObject = null;
				JSONArray array = new JSONArray(responseText) ;
					Logger.log("star", "json count:"+array.length()) ;
				for(int j=0,length=array.length();j<length;++j){
					// An element that is not an object makes this cast throw; the catch-all below
					// then returns the list built so far.
					jsonObject = (JSONObject)array.opt(j);
					AppItem app = new AppItem() ;
					app.name = getJsonString(jsonObject, "name");
					
						Logger.log("star", "name:aa+"+app.name) ;
					
					app.version = getJsonString(jsonObject, "version");
					// Server names differ from the model: filesize fills size, intro description,
					// icon iconUrl, address downloadUrl and package packageName.
					app.size = getJsonString(jsonObject, "filesize");
					app.description = getJsonString(jsonObject, "intro");
					app.iconUrl = getJsonString(jsonObject, "icon");
					app.downloadUrl = getJsonString(jsonObject, "address");
					app.packageName = getJsonString(jsonObject, "package");
					appList.add(app) ;
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return appList;
	}

	/**
	 * GETs a category list from urlString. Each element of the body's "datas" array becomes an
	 * ImageEntry. A missing "datas" array or a network failure yields an empty list; a later
	 * failure yields the entries parsed so far.
	 */
	public static ArrayList fetchCategories(final Context context, String urlString) {
		ArrayList categoryList = new ArrayList();
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 6000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		configureProxy(context,httpClient) ;
		HttpGet httpRequest = new HttpGet(urlString);
		try {
			HttpResponse response = httpClient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseText = "";
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				responseText = sb.toString();
				Logger.log("star", responseText);
				JSONObject responseJson = new JSONObject(responseText);
				JSONArray array = responseJson.getJSONArray("datas");
				JSONObject jsonObject;
				for(int j=0;j < array.length();j++){
					jsonObject = (JSONObject)array.opt(j);
					ImageEntry app = new ImageEntry();
					// ImageEntry fields are reused: value holds the server id, id holds the
					// thumbnail URL and name the display name.
					app.value = getJsonString(jsonObject, "id");
					Logger.log("star", app.value);
					app.id = getJsonString(jsonObject, "thumbnail");
					app.name = getJsonString(jsonObject, "name");
					
					categoryList.add(app);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return categoryList;
		
	}
	/**
	 * GETs one page of topics from urlString and maps each element of "datas" to a ContentItem. An
	 * empty body returns an empty list without parsing. The optional top-level "update" string is
	 * copied into every item's serverTime, and is "" when absent.
	 */
	public static ArrayList fetchTopics(final Context context, String urlString) {
		ArrayList topicList = new ArrayList();
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 6000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		configureProxy(context,httpClient) ;
		HttpGet httpRequest = new HttpGet(urlString);
		try {
			HttpResponse response = httpClient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseText = "";
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				responseText = sb.toString();
				Logger.log("star", responseText);
				if(!TextUtils.isEmpty(responseText)){
					JSONObject responseJson = new JSONObject(responseText);
					JSONArray array = responseJson.getJSONArray("datas");
					JSONObject jsonObject;
					String updateTime = "";
					try {
						updateTime = responseJson.getString("update");
					} catch (Exception e) {
					}
					for(int j=0;j < array.length();j++){
						jsonObject = (JSONObject)array.opt(j);
						ContentItem app = new ContentItem();
						app.title = getJsonString(jsonObject, "topic");
						Logger.log("star", app.title) ;
						app.content = getJsonString(jsonObject, "intro");
						app.imageUrl = getJsonString(jsonObject, "thumbnail");
						app.targetUrl = getJsonString(jsonObject, "address");
						app.time = getJsonString(jsonObject, "uptime");
						// Unlike the string fields, these numeric fields are required. getInt and
						// getLong throw JSONException when a field is missing or not numeric,
						// which ends the loop and returns only the topics before that element.
						app.comment = jsonObject.getInt("comment");
						app.share = jsonObject.getInt("share");
						// The server's digg count is stored in up.
						app.up = jsonObject.getInt("digg");
						app.fav = jsonObject.getInt("fav");
						app.serverId = jsonObject.getLong("id");
						app.isGif = jsonObject.getInt("gif");
						app.state = jsonObject.getInt("state");
						app.serverTime = updateTime;
						app.pageIndex = jsonObject.getLong("page");
						app.imgWidth  = jsonObject.getInt("address_width") ;
						app.imgHeight = jsonObject.getInt("address_height") ;
						topicList.add(app);
					}
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return topicList;
	}
	/**
	 * POSTs the caller's Link list as {"datas":[{"page":text,"count":href},...]} to the offline
	 * endpoint. The returned "datas" array is mapped to ContentItems with the same field rules as
	 * fetchTopics, except that serverTime is always "". A null list sends nothing and returns an
	 * empty list; an empty list still sends a request with an empty array.
	 */
	public static ArrayList fetchOfflineItems(final Context context,ArrayList list) {
		ArrayList topicList = new ArrayList();
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 6000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		configureProxy(context,httpClient) ;
		HttpPost httpRequest = new HttpPost("http://content.example/app/index.php/android/offline");
		if(list != null){
		try {
			JSONArray jsonArray = new JSONArray();
			Link link;
			JSONObject object;
			for(int i=0;i<list.size();++i){
				// Every element must be a Link; anything else throws ClassCastException, which is
				// caught below, and no request is sent.
				link = (Link)list.get(i) ;
				object = new JSONObject();
				// Link fields are reused: text carries the page value and href the count for that
				// page.
				object.put("page", link.text) ;
				object.put("count", link.href) ;
				jsonArray.put(object);
			}
			JSONObject requestObject = new JSONObject();
			requestObject.put("datas", jsonArray) ;
			httpRequest.setEntity(new StringEntity(requestObject.toString(),"UTF-8"));
			HttpResponse response = httpClient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseText = "";
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				responseText = sb.toString();
				Logger.log("star", responseText);
				JSONObject responseJson = new JSONObject(responseText);
				JSONArray array = responseJson.getJSONArray("datas");
				JSONObject jsonObject;
				for(int j=0;j < array.length();j++){
					jsonObject = (JSONObject)array.opt(j);
					ContentItem app = new ContentItem();
					app.title = getJsonString(jsonObject, "topic");
					Logger.log("star", app.title) ;
					app.content = getJsonString(jsonObject, "intro");
					app.imageUrl = getJsonString(jsonObject, "thumbnail");
					app.targetUrl = getJsonString(jsonObject, "address");
					app.time = getJsonString(jsonObject, "uptime");
					app.comment = jsonObject.getInt("comment");
					app.share = jsonObject.getInt("share");
					app.up = jsonObject.getInt("digg");
					app.fav = jsonObject.getInt("fav");
					app.serverId = jsonObject.getLong("id");
					app.isGif = jsonObject.getInt("gif");
					app.state = jsonObject.getInt("state");
					app.serverTime = "";
					app.pageIndex = jsonObject.getLong("page");
					app.imgWidth  = jsonObject.getInt("address_width") ;
					app.imgHeight = jsonObject.getInt("address_height") ;
					topicList.add(app);
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Logger.log("urlget", e.toString());
		}
		}

		return topicList;
	}
    /**
     * GETs one page of comments and returns them with a flag saying whether the server reports the
     * list complete. The flag is false on a non-200 answer or when the request or JSON fails
     * before "isall" is read. If parsing fails later, the flag keeps its value and the comments
     * parsed so far are returned.
     */
    public static ItemList fetchComments(Context context,String urlString){
    	ItemList itemList = new ItemList() ;
    	ArrayList commentList = new ArrayList<Info>();
    	 boolean isAll = false ;
    	HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
        HttpConnectionParams.setSoTimeout(httpParams, 6000);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        configureProxy(context,httpClient) ;
        HttpGet httpget = new HttpGet(urlString);
        try{
			HttpResponse response = httpClient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseText = "";
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				responseText = sb.toString();
				Logger.log("star", responseText) ;
				JSONObject responseJson = new JSONObject(responseText);
				JSONArray array = responseJson.getJSONArray("datas");
				// Only the value 1 marks the list as fully loaded; a missing "isall" throws and
				// leaves the flag false.
				isAll = responseJson.getInt("isall") == 1;
				JSONObject jsonObject;
				for(int j=0;j < array.length();j++){
					jsonObject = (JSONObject)array.opt(j);
					Info info = new Info();
					// Info fields carry comment data: name holds the avatar URL, url the nickname,
					// path the posting time and key the comment text.
					info.name = getJsonString(jsonObject, "avatar");
					info.url = getJsonString(jsonObject, "nickname");
					info.path = getJsonString(jsonObject, "uptime");
					info.key = getJsonString(jsonObject, "intro");
					commentList.add(info) ;
				}
			}
			else{
				isAll = false ;
			}
        }catch(ClientProtocolException e){
			e.printStackTrace();
			
		}catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
	    }
        itemList.entries = commentList ;
        itemList.allLoaded = isAll ;
		return itemList ;
    }

	/**
	 * Fetches the XML update description with shorter 2-second timeouts and hands the stream to
	 * parseUpdateInfo. Returns null for a non-200 answer, a network failure or a document without
	 * a Version tag. Only protocol and IO errors are caught here, so other runtime exceptions
	 * reach the caller.
	 */
	public static Preference fetchVersionInfo(Context context, String urlString) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
		HttpConnectionParams.setSoTimeout(httpParams, 2000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		configureProxy(context,httpClient) ;
		HttpGet httpget = new HttpGet(urlString);
		try {
			HttpResponse response = httpClient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return parseUpdateInfo(new BufferedReader(new InputStreamReader(response.getEntity().getContent())));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Compares two version names part by part, numeric parts as numbers, so 1.10 is newer than 1.9;
	 * a missing part counts as 0. Above 0 when the first is newer.
	 */
	public static int compareVersion(String version, String current) {
		String[] parts = version.split("\\."), currentParts = current.split("\\.");
		for (int i = 0; i < Math.max(parts.length, currentParts.length); i++) {
			String part = i < parts.length ? parts[i] : "0", currentPart = i < currentParts.length ? currentParts[i] : "0";
			// When either part is not all digits, as with "2-beta" against "2", plain string order
			// decides, so "2-beta" counts as newer. BigInteger keeps very long numeric parts from
			// overflowing. String order can return any positive or negative number, so callers
			// should test only the sign.
			int order = part.matches("\\d+") && currentPart.matches("\\d+") ? new BigInteger(part).compareTo(new BigInteger(currentPart)) : part.compareTo(currentPart);
			if (order != 0) {
				return order;
			}
		}
		return 0;
	}

	/**
	 * Copies the image that DiskCache holds for imageUrl into NXBApplication.appDir, named after
	 * the last segment of the URL's path, then asks the media scanner to index it. Returns the
	 * saved path, or "" when storage is not mounted, no cache path exists or the copy fails.
	 * Toasts appear only when showToast is true. An invalid imageUrl raises MalformedURLException
	 * from new URL, which is not caught here.
	 */
	public static String saveImageToGallery(Context context, String imageUrl,boolean showToast)
			throws MalformedURLException {
		String imagePath = "";
		String imageName = "";
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if(showToast)
			Toast.makeText(context, "无sd卡", Toast.LENGTH_SHORT).show();
		} else {
			DiskCache diskCache = new DiskCache(context);
			String name = diskCache.getCachePath(imageUrl);
			if (!TextUtils.isEmpty(name)) {
				File srcFile = new File(name);
				URL theUrl = new URL(imageUrl);
				// URLs with the same file name map to the same destination, so a later save
				// replaces an earlier image of that name.
				File saveFile = new File(theUrl.getFile());
				imageName = saveFile.getName();
				imagePath = NXBApplication.appDir + imageName;
				File destFile = new File(imagePath);
				if (!destFile.getParentFile().exists()) {
					destFile.getParentFile().mkdirs();
				}
				// Passing false keeps an existing file from being deleted first, but
				// FileOutputStream truncates it anyway, so saving the same name twice overwrites.
				if (copyFile(srcFile, destFile, false)) {
					try {
						String fileName = "file://" + imagePath;
						Uri uri = Uri.parse(fileName);

						// The broadcast lets gallery apps see the new file without a full rescan;
						// failing to send it does not change the returned path.
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						context.sendBroadcast(intent);
					} catch (Exception e) {
					}
					if(showToast){
						Logger.log("progressimageview", "save to :"+imagePath);
						Toast.makeText(context, "图片保存到:" + imagePath,
							Toast.LENGTH_SHORT).show();
					}
				} else {
					if(showToast)
					Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
					imagePath = "";
				}
			}
		}
		return imagePath;
	}
	/**
	 * Copies src to dest in 1 KB chunks. It returns false without touching dest when src is
	 * missing, not a regular file or unreadable, and also returns false on any IO error, when a
	 * partial dest may remain. overWrite only decides whether an existing dest is deleted before
	 * the copy.
	 */
	private static boolean copyFile(File src, File dest, Boolean overWrite) {
		if (!src.exists() || !src.isFile() || !src.canRead())
			return false;
		if (!dest.getParentFile().exists()) {
			dest.getParentFile().mkdirs();
		}
		if (dest.exists() && overWrite) {
			dest.delete();
		}
		try {
			FileInputStream fis = new FileInputStream(src);
			FileOutputStream fos = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int i = 0;
			while ((i = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, i);
			}
			fis.close();
			fos.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Opens url in whichever app handles ACTION_VIEW for it. When no app does, startActivity
	 * throws and a toast reports the failure. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the opened
	 * activity from this task when the task is reset from the launcher.
	 */
	public static void openUrl(final Context context, final String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "打开地址失败!", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * True when timeString falls on the current calendar date. Both times are read at minute
	 * precision, then their time of day is forced to 09:00:00 so only the date differs; equal
	 * millisecond values mean the same day. Unparseable input counts as not today.
	 */
	private static boolean isToday(String timeString){
		// Longer inputs such as "yyyy-MM-dd HH:mm:ss" are cut to the 16 characters of "yyyy-MM-dd
		// HH:mm".
		if(!TextUtils.isEmpty(timeString) && timeString.length()>16){
			timeString = timeString.substring(0, 16);
		}
		SimpleDateFormat minuteFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date1 = new Date(System.currentTimeMillis());
		String today=minuteFormat.format(date1);
		
		Calendar calToday = Calendar.getInstance();
		Calendar calTarget = Calendar.getInstance();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			calToday.setTime(format.parse(today));
			calToday.set(Calendar.HOUR_OF_DAY, 9);
			calToday.set(Calendar.MINUTE, 0);	
			calToday.set(Calendar.SECOND, 0);
			calTarget.setTime(format.parse(timeString));
			calTarget.set(Calendar.HOUR_OF_DAY, 9);
			calTarget.set(Calendar.MINUTE, 0);	
			calTarget.set(Calendar.SECOND, 0);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		long timeFrom = calToday.getTimeInMillis();
		long timeTo = calTarget.getTimeInMillis();
		long dayDiff = (timeFrom - timeTo);
		if(dayDiff == 0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Uses the same normalisation as isToday, then requires the difference to be exactly one whole
	 * day. For example, a target one day earlier gives 86400000 ms and a dayDiff of 1, while a
	 * future date gives a negative dayDiff and false.
	 */
	private static boolean isYesterday(String timeString){
		boolean result = false;
		if(!TextUtils.isEmpty(timeString) && timeString.length()>16){
			timeString = timeString.substring(0, 16);
		}
		SimpleDateFormat minuteFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date1 = new Date(System.currentTimeMillis());
		String today=minuteFormat.format(date1);
		
		Calendar calToday = Calendar.getInstance();
		Calendar calTarget = Calendar.getInstance();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			calToday.setTime(format.parse(today));
			calToday.set(Calendar.HOUR_OF_DAY, 9);
			calToday.set(Calendar.MINUTE, 0);	
			calToday.set(Calendar.SECOND, 0);
			calTarget.setTime(format.parse(timeString));
			calTarget.set(Calendar.HOUR_OF_DAY, 9);
			calTarget.set(Calendar.MINUTE, 0);	
			calTarget.set(Calendar.SECOND, 0);
		} catch (ParseException e) {
			e.printStackTrace();
			return result;
		}
		long timeFrom = calToday.getTimeInMillis();
		long timeTo = calTarget.getTimeInMillis();
		// Integer division truncates; because both calendars sit at 09:00, the difference is
		// normally a whole number of days.
		long dayDiff = (timeFrom - timeTo)/DateUtils.DAY_IN_MILLIS;
		if(dayDiff == 1){
			result = true;
		}else{
			result = false;
		}
		return result;
	}
	/**
	 * Opens the ShareAllGird menu, passing title, text, image path, url and the notification icon
	 * and title as Intent extras. The callback is passed as a class name rather than as an object.
	 */
	public static void showShareDialog(Context context, String title,String description,String imagepath,
			String url) {
		Intent intent = new Intent();
		intent.putExtra("notif_icon", R.drawable.app_icon);
		intent.putExtra("notif_title", context.getString(R.string.share));
		
		intent.putExtra("title", title) ;
		intent.putExtra("text", description) ;
		intent.putExtra("imagePath", imagepath) ;
		
		intent.putExtra("url", url) ;
		intent.putExtra("silent", false);
		intent.putExtra("callback", ShareCallback.class.getName());
		ShareAllGird oks = new ShareAllGird(context);
		// 显示分享菜单
		oks.show(intent);
	}
	
	/**
	 * Routes httpClient through a fixed proxy on port 80 when the active network's extra info
	 * contains "wap", ignoring case; for mobile networks that extra info is the APN name.
	 * Otherwise the client is left unchanged. Every network method here calls this before
	 * executing its request.
	 */
	public static void configureProxy(Context context,HttpClient httpClient) {
		
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectManager.getActiveNetworkInfo();
		boolean isCmwap = false;
		if (activeNetwork != null && activeNetwork.isAvailable()) {
			if (activeNetwork.getExtraInfo() != null
					&& activeNetwork.getExtraInfo().toLowerCase().contains("wap"))
				isCmwap = true;
		}
		if (isCmwap) {

			String hostname = "10.0.0.172";
			if(hostname.trim().length()>0){
				HttpHost proxy = new HttpHost(hostname, 80);
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
		
	}

	/**
	 * Schedules ShowKeyboardTask for v to run once after 300 ms. Timer runs its tasks on its own
	 * background thread, not the UI thread.
	 */
	public static void showKeyboardLater(android.view.View v){
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(v), 300);
	}
	
	static public void hideKeyboard(Context context, View view) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// A view without a window token is not attached to a window, and hideSoftInputFromWindow
		// needs that token, so the call is skipped.
		if (view != null && view.getWindowToken() != null) {
			inputManager.hideSoftInputFromWindow(
					view.getWindowToken(), 0);
		}
	}

	/**
	 * Maps the display width in pixels to a code string: exactly 320 gives "300", exactly 480
	 * gives "450", and every other width, smaller or larger, gives "600". Returns null when no
	 * activity is given.
	 */
	public static String getScreenWidthCode(Activity activity) {
		if (activity == null) {
			return null;
		}
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels == 320) {
			return "300";
		} else if (dm.widthPixels == 480) {
			return "450";
		} else {
			return "600";
		}
	}
}
