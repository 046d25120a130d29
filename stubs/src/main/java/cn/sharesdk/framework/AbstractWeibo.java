// Stand-in for ShareSDK's platform class, which no registry serves. No sign-in service is
// reached: each of the three platforms keeps a local account on the device (WeiboDb), made from
// the platform name the first time showUser is called; callbacks are posted to the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public class AbstractWeibo {
    public static final int ACTION_USER_INFOR = 1;
    public static final int ACTION_SHARE = 2;

    private static AbstractWeibo[] weibos;
    private static boolean shortLink;

    private final Context context;
    private final String name;
    private final WeiboDb db;
    private WeiboActionListener listener;

    AbstractWeibo(Context context, String name) {
        this.context = context;
        this.name = name;
        this.db = new WeiboDb(context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE));
    }

    /** Makes the three platforms for the application of context. */
    public static void initSDK(Context context) {
        Context app = context.getApplicationContext();
        weibos = new AbstractWeibo[] { new AbstractWeibo(app, "SinaWeibo"),
                new AbstractWeibo(app, "TencentWeibo"),
                new AbstractWeibo(app, "NetEaseMicroBlog") };
    }

    /** Kept and reported with each share; no short-link service is reached, links stay as given. */
    public static void shortLinkTransformationSetting(boolean enable) {
        shortLink = enable;
    }

    public static boolean isShortLinkTransformation() {
        return shortLink;
    }

    public static AbstractWeibo[] getWeiboList(Context context) {
        if (weibos == null || weibos[0].context != context.getApplicationContext()) {
            initSDK(context);
        }
        return weibos;
    }

    /** The platform of that name, or null for a name not among the three. */
    public static AbstractWeibo getWeibo(Context context, String name) {
        for (AbstractWeibo weibo : getWeiboList(context)) {
            if (weibo.name.equals(name)) {
                return weibo;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public WeiboDb getDb() {
        return db;
    }

    /** True while the platform is bound. */
    public boolean isValid() {
        return !TextUtils.isEmpty(db.getWeiboId());
    }

    public void removeAccount() {
        db.prefs.edit().clear().commit();
    }

    public void setWeiboActionListener(WeiboActionListener listener) {
        this.listener = listener;
    }

    /**
     * Answers onComplete with the profile of the account on the device (the app passes null for
     * account: its own). An unbound platform is bound first: an id is generated, the nickname
     * is made from the platform name and the avatar address from both.
     */
    public void showUser(String account) {
        if (!isValid()) {
            String id = UUID.randomUUID().toString().replace("-", "");
            db.prefs.edit()
                    .putString("weiboId", id)
                    .putString("nickname", name + "-" + id.substring(0, 6))
                    .putString("avatar", "http://avatar.example/" + name + "/" + id)
                    .commit();
        }
        final HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("name", db.get("nickname"));
        if ("TencentWeibo".equals(name)) {
            res.put("openid", db.getWeiboId());
            res.put("head", db.get("avatar"));
        } else {
            res.put("id", db.getWeiboId());
            res.put("SinaWeibo".equals(name) ? "avatar_large" : "profile_image_url", db.get("avatar"));
        }
        // Only onComplete is ever called, and always later on the main looper; ShareSDK reports a
        // failed profile request through onError, which never happens here.
        final WeiboActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(AbstractWeibo.this, ACTION_USER_INFOR, res);
            }
        });
    }
}
