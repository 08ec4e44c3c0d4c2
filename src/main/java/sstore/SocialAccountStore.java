/*
 * Persists one SocialAccount in the private shared-preferences file "social_user", with one key
 * for each field of the account and its AccessToken. saveAccount writes every field and commits
 * synchronously. loadAccount rebuilds a fresh account and credential, using a default for each
 * missing key. clearAccount wipes the whole file. SocialSsoAgent uses it as the backing store
 * behind its cached account.
 */
package sstore;

import android.content.Context;
import android.content.SharedPreferences;

public class SocialAccountStore {

    private static final String PREFS_NAME = "social_user";
    private static final String KEY_TYPE = "type";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_DESC = "desc";
    private static final String KEY_UID = "uid";
    private static final String KEY_WID = "wid";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_STAGE = "stage";
    private static final String KEY_ORIGIN_AVATAR = "origin_avatar";

    public static void saveAccount(Context context, SocialAccount account) {
        // A null context or account writes nothing. A non-null account with a null credential
        // throws NullPointerException at the first credential read.
        if (context == null || account == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_TYPE, account.getType());
        editor.putString(KEY_OPEN_ID, account.getCredential().getOpenId());
        editor.putString(KEY_NAME, account.getName());
        editor.putString(KEY_AVATAR, account.getAvatar());
        editor.putInt(KEY_GENDER, account.getGender());
        editor.putString(KEY_TOKEN, account.getCredential().getAccessToken());
        editor.putLong(KEY_EXPIRES_TIME, account.getCredential().getExpiresAt());
        editor.putInt(KEY_SIGN, account.getSign());
        editor.putString(KEY_DESC, account.getDesc());
        editor.putString(KEY_UID, account.getUid());
        editor.putString(KEY_WID, account.getWid());
        editor.putInt(KEY_LEVEL, account.getLevel());
        editor.putInt(KEY_STAGE, account.getStage());
        editor.putString(KEY_ORIGIN_AVATAR, account.getOriginAvatar());
        // commit blocks until the write finishes, so a loadAccount right after sees the new
        // values.
        editor.commit();
    }

    public static SocialAccount loadAccount(Context context) {
        SocialAccount account;
        // A null context yields null instead of an account.
        if (context == null) {
            account = null;
        } else {
            // The no-arg constructor sets wid from the device id, but setWid below overwrites it
            // with the stored value. A file with no wid key therefore leaves wid empty.
            account = new SocialAccount();
            AccessToken credential = new AccessToken();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // With no saved data, type defaults to TYPE_DEFAULT (0), which
            // SocialSsoAgent.isLoggedIn reads as not logged in.
            account.setType(prefs.getInt(KEY_TYPE, SocialAccount.TYPE_DEFAULT));
            account.setName(prefs.getString(KEY_NAME, ""));
            account.setAvatar(prefs.getString(KEY_AVATAR, ""));
            account.setGender(prefs.getInt(KEY_GENDER, SocialAccount.GENDER_UNKNOWN));
            account.setSign(prefs.getInt(KEY_SIGN, 0));
            account.setDesc(prefs.getString(KEY_DESC, ""));
            account.setUid(prefs.getString(KEY_UID, ""));
            account.setWid(prefs.getString(KEY_WID, ""));
            account.setLevel(prefs.getInt(KEY_LEVEL, 0));
            // A missing stage defaults to -2 and a missing origin avatar to "origin", while the
            // other strings default to empty.
            account.setStage(prefs.getInt(KEY_STAGE, -2));
            account.setOriginAvatar(prefs.getString(KEY_ORIGIN_AVATAR, "origin"));
            credential.setOpenId(prefs.getString(KEY_OPEN_ID, ""));
            credential.setAccessToken(prefs.getString(KEY_TOKEN, ""));
            credential.setExpiresAt(prefs.getLong(KEY_EXPIRES_TIME, 0L));
            account.setCredential(credential);
        }
        return account;
    }

    public static void clearAccount(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            // clear removes every key in the file, not only those listed above.
            editor.clear();
            editor.commit();
        }
    }
}
