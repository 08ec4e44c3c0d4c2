/*
 * String keys for stored preferences: splash setup, check time, protocol date, guide pages, action
 * display, first publish result, audio selection tip and the record permission dialog.
 */
package sstore;

/**
 * safe defines for all the pref-keys
 */
public class PrefKeys {

	public static final String KEY_SPLASH_INIT = "key_splash_init";
	/**
	 * The stored strings are the real keys, so changing one makes values saved under the old
	 * string unreachable.
	 */
	public static final String KEY_CHECK_TIME2 = "key_check_time2";
	public static final String KEY_PROTOCOL_DATE2 = "key_protocol_date2";
	public static final String KEY_GUIDE_FOLLOW = "guide_follow";  //引导页关注的key
	public static final String KEY_GUIDE_MY_VIDEO = "guide_my_video";
	public static final String KEY_ACTION_SHOW = "action_show";
	public static final String KEY_VIDEO_HONEY = "video_honey";
	public static final String KEY_FIRST_PUBLISH_SUCCESS = "is_first_publish_success";
	public static final String KEY_AUDIO_SELECT_TIP = "audio_select_tip";
	public static final String KEY_SHOW_RECORD_PERMISSION_DIALOG = "is_show_record_permission_dialog";


}
