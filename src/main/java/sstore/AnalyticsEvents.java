/*
 * Fixed event-ID strings for analytics, fit to pass as the eventID of EventTracker.addEvent. Only
 * the string value is reported, never the field name, so changing a value files later events under
 * a different ID. The constants cover main-screen tabs and feed refreshes, recording steps and
 * errors, publishing and drafts, audio search and profile browsing, and slide-menu clicks.
 */
package sstore;

public class AnalyticsEvents {
	
	public final static String VIDEODETAIL_LET_ME_TRY = "videodetail_let_me_try";//点击视频详情下拍我一样
	
	public final static String MAIN_VIDEO= "main_video";//广场进入
	public final static String MAIN_SHOOT= "main_shoot";//拍摄按钮点击
	public final static String MAIN_AUDIO= "main_audio";//点击配乐tab
	
	/**
	 * The hot and discover channels each have separate pull-down and pull-up IDs, which gives four
	 * counters for the two refresh directions.
	 */
	public final static String MAIN_VIDEO_HOT_PULLDOWN="main_video_hot_pulldown";//选择热门频道，下拉刷新
	public final static String MAIN_VIDEO_HOT_PULLUP="main_video_hot_pullup";//选择热门频道，上拉刷新
	public final static String MAIN_VIDEO_DISCOVER_PULLDOWN="main_video_discover_pulldown";//选择发现频道，下拉刷新
	public final static String MAIN_VIDEO_DISCOVER_PULLUP="main_video_discover_pullup";//选择发现频道，上拉刷新

	public final static String MAIN_VIDEO_HOT_PK="main_video_hot_pk";//点击热门频道PK图标次数
	
	public final static String RECORD_AUDIOLIST="record_audiolist";//打开音乐列表次数
	public final static String RECORD_CAMERASWITCH="record_camerswitch";//切换摄像头次数
	/**
	 * Error events sit beside the normal recording steps, so failure counts can be set against
	 * RECORD_START and RECORD_SUCCESS.
	 */
	public final static String RECORD_ERROR_CAMERA_PREVIEW="record_error_camera_preview";//打开摄像头异常
	
	public final static String RECORD_START="record_start";//打开录制
	public final static String RECORD_CANCEL="record_cancel";//取消录制
	public final static String RECORD_ERROR_ENCODE="record_error_encode";//编码异常
	public final static String RECORD_SUCCESS="record_success";//录制成功次数
	
	public final static String RECORD_PUB="record_pub";//发布次数
	public final static String RECORD_DRAFT="record_draft";//保存草稿次数
	
	public final static String AUDIO_OPENSEARCH="audio_opensearch";//音乐搜索次数
	public final static String BROWSE_OTHERS_HOMEPAGE="browse_others_homepage";//查看他人主页次数
	
	public final static String SLIDEMENU_LOGIN="slidemenu_login";//点击侧滑菜单登录
	public final static String SLIDEMENU_LOGINOUT="slidemenu_loginout";//点击侧滑菜单注销
	public final static String SLIDEMENU_MINE="slidemenu_mine";//点击侧滑菜单我的作品
	public final static String SLIDEMENU_DRAFT="slidemenu_draft";//点击侧滑菜单草稿箱
	public final static String SLIDEMENU_REQUEST_PRAISE="slidemenu_request_praise";//点击侧滑菜单求表白
	public final static String SLIDEMENU_ABOUT="slidemenu_about";//点击侧滑菜单关于我们
	public final static String SLIDEMENU_DRAFT_PUB="slidemenu_draft_pub";//点击侧滑菜单草稿箱进行发布
}
