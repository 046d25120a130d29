// Stand-in for ShareSDK's share sheet, which no registry serves: it lists the platforms, and the
// share picked is reported to the callback class that the intent names; nothing leaves the device.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;

import java.util.HashMap;

public class ShareAllGird {
    private final Context context;

    public ShareAllGird(Context context) {
        this.context = context;
    }

    public void show(final Intent intent) {
        final WeiboActionListener callback;
        try {
            callback = (WeiboActionListener) Class.forName(intent.getStringExtra("callback")).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        final AbstractWeibo[] weibos = AbstractWeibo.getWeiboList(context);
        String[] names = new String[weibos.length];
        for (int i = 0; i < weibos.length; i++) {
            names[i] = weibos[i].getName();
        }
        new AlertDialog.Builder(context)
                .setIcon(intent.getIntExtra("notif_icon", 0))
                .setTitle(intent.getStringExtra("notif_title"))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> res = new HashMap<String, Object>();
                        res.put("title", intent.getStringExtra("title"));
                        res.put("text", intent.getStringExtra("text"));
                        res.put("imagePath", intent.getStringExtra("imagePath"));
                        res.put("url", intent.getStringExtra("url"));
                        res.put("shortLink", AbstractWeibo.isShortLinkTransformation());
                        // A pick reports success at once, with the intent's own fields as the
                        // result, where ShareSDK's sheet reports only after the chosen platform
                        // has answered the share.
                        callback.onComplete(weibos[which], AbstractWeibo.ACTION_SHARE, res);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel(null, AbstractWeibo.ACTION_SHARE);
                    }
                })
                .show();
    }
}
