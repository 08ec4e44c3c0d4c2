/*
 * Holds the text, links and image for one share, plus where it came from and where it goes. The
 * static create picks a fixed title and description from the target scene `to` and the source code
 * `from`. getShareUrl adds tracking parameters when it is read. ShareHelper reads `to` to choose
 * the platform, and the platform callbacks read the scene id back when reporting success.
 */
package sstore;

import android.os.Build;
import android.util.Log;

import com.braratec.action.app.App;

public class ShareData
{
    /** 来源自默认 **/
    public static final int FROM_DEFAULT=0;

	/** 微信场景 **/
	public static final int SCENE_WEIXIN = 1;
	/** 微信朋友圈场景 **/
	public static final int SCENE_WEIXIN_TIMELINE = 2;
	/** 新浪微博场景 **/
	public static final int SCENE_WEIBO = 3;
	/** qq空间场景 **/
	public static final int SCENE_QZONE = 4;
	
	/** qq好友 **/
	public static final int SCENE_QQ = 5;
	
	private static final String TAG = "SocialShareScene";

	/**
	 * Style codes are compared with `from`, and only STYLE_SIX is checked anywhere in this class.
	 * Because STYLE_ONE to STYLE_FIVE share values 1–5 with the scene constants, a `from` of 3, 4
	 * or 5 is handled as a Weibo, Qzone or QQ source.
	 */
	public static final int STYLE_NONE = 0;
	public static final int STYLE_ONE = 1;

	public static final int STYLE_TWO = 2;

	public static final int STYLE_THREE = 3;

	public static final int STYLE_FOUR = 4;
	public static final int STYLE_FIVE = 5;
	public static final int STYLE_SIX = 6;


	/**
	 * 分享ID
	 */
	private int sceneId;

	/**
	 * 来源码
	 */
	private int from;

	/**
	 * 分享到
	 */
	private int to;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 描述
	 */
	private String description;
	
	/**
	 * 分享url
	 */
	private String shareUrl;
	
	/**
	 * 图片url
	 */
	private String imageUrl;

	

	/**
	 * Private, so instances come from create; the setters can still change any field later without
	 * any checks.
	 */
	private ShareData(int sceneId, int from, int to, String title,
			String description, String shareUrl, String imageUrl)
	{
		this.sceneId = sceneId;
		this.from = from;
		this.to = to;
		this.title = title;
		this.description = description;
		this.shareUrl = shareUrl;
		this.imageUrl = imageUrl;
	}

	/**
	 * Three branches for each of the five targets: `from` of 3, 4 or 5; `from` of 6 (STYLE_SIX);
	 * and anything else, including 0, 1 and 2. For example, create(9, 0, 1, "T", "A", u, i) gives
	 * the title "T - A" with the third session text. actorName is only used in the session, Qzone
	 * and QQ titles.
	 */
	public static ShareData create(int sceneId, int from, int to, String title,
								   String actorName, String shareUrl, String imageUrl)
	{
		ShareData scene = null;
		switch (to)
		{

			// 微信好友
			case SCENE_WEIXIN:
				if(SCENE_WEIBO==from||SCENE_QZONE==from||SCENE_QQ==from){
					scene = new ShareData(sceneId, from, to, title + " - "
							+ actorName, "用了演技派，感觉自己萌萌哒，一起来嗨呀~",
							shareUrl,imageUrl);

				}else if(STYLE_SIX==from){
					scene = new ShareData(sceneId, from, to, "用了演技派，不小心混进演艺圈","演技派APP让我过足了戏瘾，只要心中有戏，到哪儿都是影帝。",shareUrl,imageUrl);

				}else{
					scene = new ShareData(sceneId, from, to, title + " - "
							+ actorName, "报告首长，这个人已病入膏肓，请求把脉治疗！",
							shareUrl,imageUrl);
				}
				break;


			// 微信朋友圈
			case SCENE_WEIXIN_TIMELINE:
				// Timeline entries always get an empty title, since the timeline share path only
				// sends the description.
				if(SCENE_WEIBO==from||SCENE_QZONE==from||SCENE_QQ==from){
					scene = new ShareData(sceneId, from, to, "",title + "丨用了「演技派」才知道自己如此有才，我已经把自己玩疯了！", shareUrl,imageUrl);


				}else if(STYLE_SIX==from){
					scene = new ShareData(sceneId, from, to, "","演技派APP，逗比界的劳斯莱斯，短视频界的阿玛尼。", shareUrl,imageUrl);

				}else{
					scene = new ShareData(sceneId, from, to, "",title + "丨我在「演技派」发现了一枚奇葩，湿父赶紧收走吧！", shareUrl,imageUrl);
				}
				break;


			// 新浪微博
			case SCENE_WEIBO:
				if(SCENE_WEIBO==from||SCENE_QZONE==from||SCENE_QQ==from){
					scene = new ShareData(sceneId, from, to, title,
							"#我们都是演技派#自从下载了@示例app ，想演啥就演啥！感觉自己很快就能当上大明星，走向人生巅峰，想想还有点小激动呢~下载链接：http://download.example，今天的戏份是《" + title + "》，请各位小主儿瞅一眼呗。",
							shareUrl,imageUrl);


				}else if(STYLE_SIX==from){
					// This description has a %s placeholder, and ShareHelper fills it with
					// getShareUrl() through String.format; the other Weibo texts have no
					// placeholder, so format returns them as they are.
					scene = new ShareData(sceneId, from, to, title,
							"#我们都是演技派#只要心中有戏，到哪儿都是影帝。推荐你下载演技派app——对嘴型表演神器，逗比界的劳斯莱斯，短视频界的阿玛尼。下载链接：%s",
							shareUrl,imageUrl);


				}else{
					scene = new ShareData(sceneId, from, to, title,
							"#演技派#逗比天天有，演技派里特别多，下载链接：http://download.example。我在@示例APP 发现一枚大逗比，笑到停不下来！",
							shareUrl,imageUrl);
				}
				break;


			// 空间
			case SCENE_QZONE:
				if(SCENE_WEIBO==from||SCENE_QZONE==from||SCENE_QQ==from){
					scene = new ShareData(sceneId, from, to, title + " - "
							+ actorName, "全民都在演技派，差你一个快点来！绝对不能落后！",
							shareUrl,imageUrl);


				}else if(STYLE_SIX==from){
					scene = new ShareData(sceneId, from, to, "用了演技派，不小心混进演艺圈","演技派APP让我过足了戏瘾，只要心中有戏，到哪儿都是影帝。",shareUrl,imageUrl);

				} else{
					scene = new ShareData(sceneId, from, to, title + " - "
							+ actorName, "湿父，这个APP里有好多搞笑的妖怪，快收了他们吧！",
							shareUrl,imageUrl);
				}
				break;

			// QQ好友
			case SCENE_QQ:
				if(SCENE_WEIBO==from||SCENE_QZONE==from||SCENE_QQ==from){
					scene = new ShareData(sceneId, from, to, title + " - "
							+ actorName, "用了演技派，感觉自己萌萌哒，一起来嗨呀~",shareUrl, imageUrl);

				}else if(STYLE_SIX==from){
					scene = new ShareData(sceneId, from, to, "用了演技派，不小心混进演艺圈","演技派APP让我过足了戏瘾，太好玩啦！",shareUrl,imageUrl);

				} else{
					scene = new ShareData(sceneId, from, to, title + " - "
							+ actorName, "演技派太好玩啦！",shareUrl, imageUrl);
				}
				break;


		}

		// Null when `to` is not 1–5, because the switch has no default.
		return scene;
	}

	public int getSceneId()
	{
		return sceneId;
	}

	public void setSceneId(int sceneId)
	{
		this.sceneId = sceneId;
	}

	public int getFrom()
	{
		return from;
	}

	public void setFrom(int from)
	{
		this.from = from;
	}

	public int getTo()
	{
		return to;
	}

	public void setTo(int to)
	{
		this.to = to;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * For STYLE_SIX sources the stored URL comes back unchanged. Otherwise a new string is built
	 * on every call, and it asks for the device id each time. For example, from=3 and to=1 gives
	 * shareUrl + "&pplatform=Android_<sdk>&pfrom=3&pto=1&pwid=<id>&pversion=…&psrc=<channel>".
	 */
	public String getShareUrl()
	{
		if(STYLE_SIX==from){
			return this.shareUrl;
		}else{
			// 追加平台、来源、去向等统计参数
			StringBuilder builder = new StringBuilder();
			builder.append(shareUrl);
			builder.append("&pplatform=Android_"+Build.VERSION.SDK_INT);
			builder.append("&pfrom="+from);
			builder.append("&pto="+to);
			// Uses the application instance rather than a passed context, so this getter works
			// without a context argument.
			builder.append("&pwid="+DeviceIdUtil.getDeviceId(App.getInstance()));
			builder.append("&pversion=1.3.0.1021");
			builder.append("&psrc="+AppVersionUtil.getChannel());
			Log.i(TAG,"shareUrl="+builder.toString());
			return builder.toString();
		}
	}

	public void setShareUrl(String shareUrl)
	{
		this.shareUrl = shareUrl;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
}
