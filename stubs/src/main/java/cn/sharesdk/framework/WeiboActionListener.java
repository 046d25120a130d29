// Stand-in for ShareSDK's action listener, which no registry serves: how a platform reports the
// outcome of an action.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface WeiboActionListener {
    void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res);

    void onError(AbstractWeibo weibo, int action, Throwable t);

    void onCancel(AbstractWeibo weibo, int action);
}
