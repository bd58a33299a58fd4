/*
 * Holds the current user in memory and loads it lazily from a private SharedPreferences file. save
 * writes the user there as Gson JSON, and logout removes it. init must run before any other call,
 * because prefs() and both alias methods use the context it stores. isLogin treats a user as
 * logged in only when the uid is above zero. The alias methods tie the push agent to that uid
 * under the driverId alias type.
 */
package com.up72.ihaodriver.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.up72.ihaodriver.model.UserModel;

/**
 * Keeps the logged-in user across starts, as Gson JSON in SharedPreferences, and binds the push
 * alias to it.
 */
public class UserManager {

    private static final String PREFS_NAME = "user";
    private static final String KEY_USER = "userModel";
    private static final String ALIAS_TYPE = "driverId";

    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot each build their
     * own copy.
     */
    private static UserManager instance;

    private Context context;
    private UserModel userModel;
    private final Gson gson = new Gson();

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
    }

    public void init(Context context) {
        // Keeps the application context, so the long-lived singleton holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
        // Clearing the cache makes the next getUserModel read the stored JSON again.
        userModel = null;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 当前用户，未登录时为空的用户
     */
    public UserModel getUserModel() {
        if (userModel == null) {
            String json = prefs().getString(KEY_USER, null);
            // If the key is missing, or Gson reads the JSON as null, the code falls back to an
            // empty UserModel, so this method never returns null. That fallback stays cached until
            // save, init or logout.
            userModel = json == null ? null : gson.fromJson(json, UserModel.class);
            if (userModel == null) {
                userModel = new UserModel();
            }
        }
        return userModel;
    }

    public boolean isLogin() {
        return getUserModel().getUid() > 0;
    }

    public void save(UserModel model) {
        userModel = model;
        // The memory copy is set before the write, so reads see the new user at once even though
        // apply writes in the background.
        prefs().edit().putString(KEY_USER, gson.toJson(model)).apply();
    }

    public void update(UserModel model) {
        save(model);
    }

    public void logout() {
        userModel = null;
        prefs().edit().remove(KEY_USER).apply();
    }

    public void addAlias(UserModel model) {
        PushAgent.getInstance(context).addAlias(String.valueOf(model.getUid()), ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });
    }

    public void removeAlias() {
        // Takes the uid from getUserModel, so it must run before logout clears the stored user.
        // The push result is ignored.
        PushAgent.getInstance(context).deleteAlias(String.valueOf(getUserModel().getUid()), ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });
    }
}
