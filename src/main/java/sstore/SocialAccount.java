/*
 * Holds a logged-in social user: platform type, display name, current avatar and the avatar first
 * given, gender, token, sign value, description, server uid, device id, level and stage. Every
 * constructor fills the device id from DeviceIdUtil using the App instance, so that instance must
 * exist before one is built. The login listeners build it from platform data, and
 * SocialAccountStore copies it field by field to and from shared preferences.
 */
package sstore;

import android.text.TextUtils;

import com.braratec.action.app.App;

public class SocialAccount {
    /**
     * These type codes are stored in the type field, and SocialSsoAgent.isLoggedIn treats any
     * value above zero as logged in, so TYPE_DEFAULT means no login. They differ from
     * SocialSsoAgent.TYPE_*, which select the login platform.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_WEIBO = 3;
    public static final int TYPE_WEIXIN = 2;
    public static final int TYPE_QQ = 4;

    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private int type;
    private String name;
    /**
     * originAvatar keeps the avatar passed to a constructor. setAvatar later changes only avatar,
     * as UserInfoCallback does with the server icon.
     */
    private String originAvatar;
    private String avatar;
    private int gender;
    private AccessToken credential;
    private int sign; // vip or ...
    private String desc;
    private String uid; // action user id
    private String wid; // machine id
    private int level; // user level
    private int stage;

    public SocialAccount() {
        wid = DeviceIdUtil.getDeviceId(App.getInstance());
    }

    public SocialAccount(int type, String name, String avatar, int gender, AccessToken credential) {
        super();
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        this.originAvatar = avatar;
        this.gender = gender;
        this.credential = credential;
        wid = DeviceIdUtil.getDeviceId(App.getInstance());
    }

    public SocialAccount(int type, String name, String avatar, int gender, AccessToken credential, int sign, String desc) {
        super();
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        this.originAvatar = avatar;
        this.gender = gender;
        this.credential = credential;
        this.sign = sign;
        this.desc = desc;
        wid = DeviceIdUtil.getDeviceId(App.getInstance());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public AccessToken getCredential() {
        return credential;
    }

    public void setCredential(AccessToken credential) {
        this.credential = credential;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    protected String getUid() {
        return uid;
    }

    /**
     * Parses uid as a decimal int. For example, "42" gives 42, and empty or null gives 0. A
     * non-numeric uid throws NumberFormatException.
     */
    public int getUidAsInt() {
        return TextUtils.isEmpty(getUid()) ? 0 : Integer.valueOf(getUid());
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    /**
     * A session is valid only while a token string is present and the current time is before
     * expiresAt. A credential loaded with no saved expiry has expiresAt 0, so it is never valid.
     * If credential is null, as after the no-arg constructor, this throws NullPointerException.
     */
    public boolean isSessionValid() {
        return this.getCredential().getAccessToken() != null
                && System.currentTimeMillis() < this.getCredential().getExpiresAt();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getOriginAvatar() {
        return originAvatar;
    }

    public void setOriginAvatar(String originAvatar) {
        this.originAvatar = originAvatar;
    }

}
