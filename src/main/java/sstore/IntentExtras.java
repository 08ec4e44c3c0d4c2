package sstore;

/**
 * safe defines for all the extras used in intents
 */
public class IntentExtras {

	/**
	 * Intent extra keys. The sender and the receiver must use the same string.
	 */
	public static final String EXTRA_IMG = "img";  // 图片
	public static final String EXTRA_TITLE = "title";  //标题
	public static final String EXTRA_MD5 = "md5";  //MD5值
	public static final String EXTRA_URL = "url";  // URL
	public static final String EXTRA_AID = "aid";  //aid
    public static final String EXTRA_PERSON_VIDEO_IN = "person_video_in";
    public static final String EXTRA_AUDIO_LIST_IN = "audio_list_in";
    public static final String EXTRA_PK_IN = "pk_in";
    public static final String EXTRA_MEDIA_OBJECT = "extra_media_object";
}
