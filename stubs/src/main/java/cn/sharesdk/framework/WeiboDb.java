// Stand-in for ShareSDK's account store, which no registry serves: a platform's account kept on
// the device, in SharedPreferences.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class WeiboDb {
    final SharedPreferences prefs;

    WeiboDb(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The stored value, or null while the platform is not bound. */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public String getWeiboId() {
        return get("weiboId");
    }
}
