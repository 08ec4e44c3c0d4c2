/*
 * Holds the endpoint names of one HTTP API plus two static helpers that send a request and return
 * the response body as a string. Both helpers add default os and version parameters when the
 * caller has not set them. Both also send an Accept-Language header built from the default Locale
 * and accept gzip. They return null instead of throwing when anything fails. POST sends the
 * parameters as a form body with 5 second timeouts, and GET puts them in the query string with 10
 * second timeouts.
 */
package com.yixia.weibo.sdk.api;

import com.github.kevinsawicki.http.HttpRequest;
import com.yixia.camera.demo.utils.ConvertToUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * HTTP请求工具类
 *
 */
public class BaseAPI {
    /**
     * An absolute URL, used as is rather than appended to BASE_URL.
     */
    public static final String WEIXIN_GET_ACCESSTOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Callers join the relative endpoint names below onto this prefix, as ThemeAPI does with
     * BASE_URL + URL_THEME. The prefix ends in a slash, so the names carry none.
     */
    public static final String BASE_URL = "http://api.miaopai.com/m/";

    public static final String NEW_DEVICE_REPORT = "activate.json";
    public static final String EVENT = "event.json";
    public static final String USER_INFO = "user-info.json";
    public static final String USER_SETTING = "user-settings.json";
    public static final String MISSION_COMPLETED = "mission-completed.json";
    public static final String URL_ADVER_URL = "init_ad.json";
    public static final String ADVER_SHOW_CLICK = "init_add_stat.json";
    public static final String URL_SHOT_CHANNEL = "shot_channel.json";
    public static final String MODIFY_CHANNEL = "modify-channel.json";
    public static final String RECOMMEND_CHANNELS = "recommend_channels.json";
    public static final String URL_GET_VIDEO_REPLIES = "thread.json";
    public static final String URL_SUBMIT_VIDEO_REPLAY = "open_thread.json";
    public static final String BIND_WEIBO = "bind-weibo.json";
    public static final String UNBIND_WEIBO = "unbind-weibo.json";
    public static final String MODIFY_INFO = "modify-info.json";
    public static final String LOGIN = "login.json";
    public static final String SMS_CAPTCHA = "sms_captcha.json";
    public static final String SMS_AUTH = "sms_auth.json";
    public static final String MOD_PHONE = "mod_phone.json";
    public static final String UNBIND_MOB = "unbind_mob.json";
    public static final String GOOD_MARK = "mark.json";
    public static final String DEL_GOOD_MARK = "dellike.json";
    public static final String UPDATE = "ver.json";
    public static final String VEND = "miaopai.json";
    public static final String MEDIA = "media.json";
    public static final String CHECK_SUPER_BOY = "chk_super_boy.json";
    public static final String SHARE_FOLLOW = "spread.json";
    public static final String FIND = "new_topic_act.json";
    public static final String MESSAGE_SERVICE = "v4_remind.json";
    public static final String URL_MESSAGE_ACTIVITY = "activity.json";
    public static final String URL_MESSAGE_SYSTEM = "miscmsg.json";
    public static final String URL_MESSAGE_AT = "atcmt.json";
    public static final String CHANNEL_REPORT = "channel-report.json";
    public static final String THEMEUNLOCK = "u2_themeunlock.json";
    public static final String DONATE = "donate.json";
    /**
     * Has the same endpoint name as DONATE, so both constants address one path.
     */
    public static final String REWARD = "donate.json";
    public static final String FEEDBACK = "feedback.json";
    public static final String URL_PUSH = "and_push.json";
    public static final String SEARCH_STAR_TALENT = "v2_search_user.json";
    public static final String SEARCH_FOLLOW_USER = "search_follow.json";
    public static final String LEFT_ADS = "left_menu_ad_info.json";
    public static final String UPLOAD_QQ_TOKEN = "qqsso.json";
    public static final String UPLOAD_WEIXIN_TOKEN = "wxsso.json";
    public static final String FOLLOW_PAIKE = "followpaike.json";
    public static final String UPLOAD_SINA_TOKEN = "sinasso.json";
    public static final String DEL_FORWARD = "delforward.json";
    public static final String SHARE_WEIBO_ID = "share_weibo_id.json";
    public static final String SHARE_FORWARD = "share-weibo.json";
    public static final String NEARBY = "v2_near.json";
    public static final String URL_V2_MISCMSG = "v2_miscmsg.json";
    public static final String URL_V2_MESSAGE_ACTIVITY = "v2_activity.json";
    public static final String URL_SET_NEW_MESSAGE_REMIND = "remind_set.json";
    public static final String URL_GET_SUBSCRIPTION_LIST = "can_sub_cate.json";
    public static final String URL_GET_SUBSCRIPTION_OR_NOT = "sub_cate.json";
    public static final String URL_PUSH_STAT = "push_stat.json";
    public static final String SQUARE_TOPIC = "mp_topic_act.json";

    /**
     * This and DOWNLOAD_CANCEL_STAT_URL are absolute, so they are used directly and not joined to
     * BASE_URL.
     */
    public static final String DOWNLOAD_STAT_URL = "http://api.miaopai.com/vq/download.json";

    public static final String DOWNLOAD_CANCEL_STAT_URL = "http://api.miaopai.com/vq/cancel.json";

    /**
     * Sends a form-encoded POST and returns the response body as text. Returns null when building,
     * sending or reading the request throws.
     */
    public static String postRequestString(String url, HashMap<String, Object> params) {
        // A null map is replaced, so callers may pass null to send only the default parameters.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        String result = null;

        try {
            // Defaults are written only when the key is absent, so a caller's value wins. ThemeAPI
            // passes version "1.0.0", which is sent instead of "4.0.0". The entries are added to
            // the caller's own map.
            if (!params.containsKey("os")) {
                params.put("os", "android");
            }
            if (!params.containsKey("version")) {
                params.put("version", "4.0.0");
            }

            // Accept-Language is the string form of the current default Locale. uncompress(true)
            // inflates a gzip response before body() reads it.
            HttpRequest request = HttpRequest.post(url)
                    .header("Accept-Language",
                            ConvertToUtils.toString(getLocale()))
                    .acceptGzipEncoding().uncompress(true).connectTimeout(5 * 1000).readTimeout(5 * 1000)
                    .form(params);
            // body() performs the request and reads the whole response; any exception it throws
            // lands in the catch below and leaves result null.
            result = request.body();
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * GET counterpart of postRequestString with the same defaults and header. Here the parameters
     * go into the URL query string, and both timeouts are 10 seconds.
     */
    public static String getRequestString(String url, HashMap<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        String result = null;
        try {
            if (!params.containsKey("os")) {
                params.put("os", "android");
            }
            if (!params.containsKey("version")) {
                params.put("version", "4.0.0");
            }

            // The false argument tells HttpRequest not to URL-encode the built URL, so parameter
            // values are appended as given.
            HttpRequest request = HttpRequest.get(url, params, false).header("Accept-Language",
                    ConvertToUtils.toString(getLocale())).acceptGzipEncoding().uncompress(true).connectTimeout(10 * 1000)
                    .readTimeout(10 * 1000);
            result = request.body();
        } catch (Exception | OutOfMemoryError e) {
            result = null;
        }

        return result;
    }

    /**
     * Read on every request, so a locale change applies from the next call.
     */
    public static java.util.Locale getLocale() {
        return Locale.getDefault();
    }
}
