// Stand-in for Umeng push's PushAgent: the real SDK's classes fail bytecode verification on a desktop JVM,
// so this one keeps the alias bindings on the device (SharedPreferences "umeng_push") and holds the
// notification click handler that a tapped notification is handed to. Nothing is sent anywhere.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAgent {
    private static PushAgent instance;
    private Context context;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        prefs().edit().putString(aliasType, alias).apply();
        callBack.onMessage(true, "alias:" + alias);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean bound = alias.equals(prefs().getString(aliasType, null));
        if (bound) {
            prefs().edit().remove(aliasType).apply();
        }
        callBack.onMessage(bound, bound ? "alias:" + alias : "alias not bound");
    }
}
