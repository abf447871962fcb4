package zenvoza.cloudpick.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import zenvoza.cloudpick.utils.AppData;

/**
 * The signed-in user, saved (as JSON under AppData "user") so it survives restarts. getUser never
 * returns null: without a sign-in its fields are null.
 */
public class User {
    private static final String KEY_USER = "user";
    private static User current;

    private String userId;
    private String mobile;
    private String token;

    public User() {
    }

    public User(String userId, String mobile, String token) {
        this.userId = userId;
        this.mobile = mobile;
        this.token = token;
    }

    public static synchronized User getUser() {
        if (current == null) {
            String json = AppData.getAppData().getAsString(KEY_USER);
            current = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, User.class);
            if (current == null) current = new User();
        }
        return current;
    }

    /** Saves the user who just signed in (login screens). */
    public static synchronized void saveUser(User user) {
        current = user;
        AppData.getAppData().put(KEY_USER, new Gson().toJson(user));
    }

    /** Forgets the signed-in user (sign-out, expired session). */
    public static synchronized void clearUser() {
        current = new User();
        AppData.getAppData().put(KEY_USER, (String) null);
    }

    /** True when a user is signed in. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUser().getUserId());
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }
}
