// Stand-in only (no such class in the Weibo SDK): the Weibo platform's side of the stand-in SDK: its signed-in user, the tokens it issued, and the answer it gives next.
package com.sina.weibo.sdk;

import android.os.Bundle;

import java.util.HashMap;
import java.util.UUID;

public class WeiboPlatform {

    /** Answers, as in the share response's errCode: 0 ok, 1 the user cancels, 2 failure. */
    public static final int OK = 0;
    public static final int CANCEL = 1;
    public static final int FAIL = 2;

    /** The answer to the next logins and shares (a test sets it; reset() puts OK back). */
    public static int answer = OK;

    /** The user signed in to the Weibo app. */
    public static String uid = "1861000001";
    public static String screenName = "微博用户";
    public static String avatarUrl = "http://tp1.sinaimg.example/1861000001/180/avatar.jpg";
    /** "m", "f" or "n". */
    public static String gender = "m";
    public static boolean verified = false;
    public static String description = "";
    /** Lifetime of an issued token, in seconds. */
    public static long tokenLifetime = 30L * 24 * 3600;

    private static final HashMap<String, Long> tokens = new HashMap<String, Long>();

    public static synchronized void reset() {
        answer = OK;
        tokens.clear();
    }

    /** Issues a token for the user: the bundle an authorization gives (access_token, expires_in, uid, ...). */
    public static synchronized Bundle authorize() {
        String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, System.currentTimeMillis() + tokenLifetime * 1000);
        Bundle values = new Bundle();
        values.putString("access_token", token);
        values.putString("expires_in", String.valueOf(tokenLifetime));
        values.putString("remind_in", String.valueOf(tokenLifetime));
        values.putString("uid", uid);
        return values;
    }

    public static synchronized boolean isTokenValid(String token) {
        Long expiry = token == null ? null : tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    public static synchronized boolean revoke(String token) {
        return tokens.remove(token) != null;
    }
}
