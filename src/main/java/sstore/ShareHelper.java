/*
 * Sends a ShareData to one platform, chosen from its `to` value. Each branch wraps the caller's
 * ShareCallback in a platform-specific adapter, except Weibo, whose listener only stores a token.
 * It can also open SocialShareActivity for a result, putting the share fields into the intent
 * extras.
 */
package sstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.braratec.action.social.share.SocialShareActivity;

import java.util.ArrayList;

public class ShareHelper
{
	private static final String TAG = "SocialShareAgent";

	/**
	 * 调联对应平台接口
	 */
	public static void share(Context context, ShareData shareData,
			final ShareCallback callback)
	{
		// A null shareData throws here.
		switch (shareData.getTo())
		{
		case ShareData.SCENE_WEIXIN:
			Log.i(TAG, "SocialShareAgent#shareToWeinxin");
			WeixinShareAgent.shareWebpageToSession(context,shareData.getTitle(), shareData.getDescription(),
					shareData.getShareUrl(), shareData.getImageUrl(), new WeixinSessionShareCallback(callback,shareData));
			break;
			
		case ShareData.SCENE_WEIXIN_TIMELINE:
			Log.i(TAG, "SocialShareAgent#shareToWeinxinTimeline");
			// No title is passed for the timeline, which matches create giving timeline entries an
			// empty title.
			WeixinShareAgent.shareWebpageToTimeline(context, shareData.getDescription(),
					shareData.getShareUrl(), shareData.getImageUrl(), new WeixinTimelineShareCallback(callback,shareData));
			break;
			
		case ShareData.SCENE_WEIBO:
			Log.i(TAG, "SocialShareAgent#shareToWeibo");
			// The caller's callback is not passed on, so Weibo outcomes never reach it;
			// WeiboAuthCallback only saves a valid token.
			WeiboSdkManager.share(context,shareData.getTitle(), String.format(shareData.getDescription(), shareData.getShareUrl()), shareData.getImageUrl(),shareData.getShareUrl(), new WeiboAuthCallback(context));
			break;
			
		case ShareData.SCENE_QZONE:
			Log.i(TAG, "SocialShareAgent#shareToQzone");
			// The Qzone agent takes a list of images, so the single image URL is wrapped in a
			// one-element list.
			ArrayList<String> imageUrl = new ArrayList<String>();
			imageUrl.add(shareData.getImageUrl());
			TencentShareAgent.shareToQzone(context,shareData.getTitle(), shareData.getDescription(), shareData.getShareUrl(),imageUrl, new QzoneShareCallback(callback,shareData));

			break;
			
		// Any `to` other than 1–4 falls through to QQ, including SCENE_QQ itself and unknown
		// values.
		default:
			Log.i(TAG, "SocialShareAgent#shareToQQ");
			TencentShareAgent.shareToQQ(context, shareData.getTitle(), shareData.getDescription(), shareData.getShareUrl(),shareData.getImageUrl(),new QQShareCallback(callback,shareData));
			break;
		}
	}

	/**
	 * The context must be an Activity, or the cast below throws ClassCastException. The result
	 * comes back to that activity's onActivityResult with requestCode.
	 */
	public static void showShareDialog(Context context,int vid,int from,String title,String authorName,String shareUrl,String snapUrl,int requestCode){
		Log.i(TAG,"showShareDialog");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("vid", vid);
		bundle.putInt("from",from);
		bundle.putString("title", title);
		bundle.putString("authorName",authorName);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("snapUrl", snapUrl);
		intent.setClass(context, SocialShareActivity.class);
		intent.putExtras(bundle);
		((Activity)context).startActivityForResult(intent,requestCode);
	}
}
