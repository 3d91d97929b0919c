// Stands in for the JPush SDK: it keeps the stopped state and the alias, and answers at once.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {
    public static boolean stopped;
    public static String alias;

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) callback.gotResult(0, alias, Collections.<String>emptySet());
    }
}
