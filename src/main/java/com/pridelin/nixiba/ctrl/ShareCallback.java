/*
 * Logs the outcome of a ShareSDK share action: a cancel, a completion with its result map printed
 * to standard output, or an error with its stack trace. No state is kept; each callback only logs.
 */
package com.pridelin.nixiba.ctrl;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;

import java.util.HashMap;

public class ShareCallback implements WeiboActionListener {
    @Override
    public void onCancel(AbstractWeibo weibo, int action) {
        Logger.log("star", "OneKeyShareCallback onCancel");
    }

    @Override
    public void onComplete(AbstractWeibo weibo, int action, HashMap result) {
        System.out.println(result.toString());
        Logger.log("star", "OneKeyShareCallback onComplete");
    }

    @Override
    public void onError(AbstractWeibo weibo, int action, Throwable error) {
        error.printStackTrace();
        Logger.log("star", "OneKeyShareCallback onError");
    }
}
