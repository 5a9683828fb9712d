/*
 * After saveUser, both keys in the private "nox_user" preferences file hold the same Gson JSON of
 * the user; clear removes both. Each read parses a fresh object, so changes to a returned user are
 * not stored until saveUser is called again.
 */
package com.telvovex.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nox.client.entity.KSUserEntity;

/**
 * The session store ("user_context" in ServiceLocator): the logged-in user and the last user, kept
 * for auto-login, both in SharedPreferences. The password is never stored.
 */
public class UserManager {
    private static final String KEY_USER = "user";
    private static final String KEY_AUTO_LOGIN = "auto_login_user";
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public UserManager(Context context) {
        prefs = context.getSharedPreferences("nox_user", Context.MODE_PRIVATE);
    }

    /** After a login: the user is logged in and becomes the auto-login user. */
    public void saveUser(KSUserEntity user) {
        // The JSON round trip makes a separate copy, so clearing the password leaves the caller's
        // object untouched.
        KSUserEntity copy = gson.fromJson(gson.toJson(user), KSUserEntity.class);
        copy.setPassword(null);
        String json = gson.toJson(copy);
        // apply updates the in-memory preferences at once and writes to disk later, so a getUser
        // right after already sees the new user.
        prefs.edit().putString(KEY_USER, json).putString(KEY_AUTO_LOGIN, json).apply();
    }

    /** The logged-in user, or null. */
    public KSUserEntity getUser() {
        return read(KEY_USER);
    }

    public KSUserEntity getAutoLoginUser() {
        return read(KEY_AUTO_LOGIN);
    }

    /** Logout: no user is logged in and none logs in automatically. */
    public void clear() {
        prefs.edit().remove(KEY_USER).remove(KEY_AUTO_LOGIN).apply();
    }

    private KSUserEntity read(String key) {
        String json = prefs.getString(key, null);
        // A missing key gives null rather than an empty user.
        return json == null ? null : gson.fromJson(json, KSUserEntity.class);
    }
}
