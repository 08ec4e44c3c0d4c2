/*
 * Handles taps on push notifications that carry a custom action. It reads body.custom from the raw
 * message, switches on its act code, and opens the matching screen with extras taken from the same
 * JSON. Codes 1 to 5 open video detail, audio topic, video topic, a person's videos and an audio
 * type list. Any other code, and any exception along the way such as a missing key, falls back to
 * launchApp.
 */
package sstore;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;
import com.braratec.action.ui.audiotopic.AudioTopicActivity;
import com.braratec.action.ui.personal.PersonVideoActivity;
import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.braratec.action.ui.videotopic.VideoTopicActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

final class NotificationClickHandler extends UmengNotificationClickHandler {

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		Intent customIntent = new Intent();

		// Needed because the handler's context may not be an Activity, and starting an activity
		// from such a context requires a new task.
		customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try{
			JSONObject json = msg.getRaw().getJSONObject("body")
					.getJSONObject("custom");
			switch (json.getInt("act")) {
			case 1:
				customIntent
						.setClass(context,VideoDetailActivity.class);
				
				VideoListItem videoListItem=new VideoListItem();
				videoListItem.setVideoId(json.getInt("umeng_vid"));

				// 通过 Parcel 将列表项转换为视频对象
				Parcel parcel = Parcel.obtain(); 
				// Writing the list item and rewinding to position 0 lets VideoItem.CREATOR read
				// the same bytes, so the two classes' parcel layouts must stay compatible; only
				// the video ID is set.
				videoListItem.writeToParcel(parcel, 0);
				parcel.setDataPosition(0);
				VideoItem videoItem = (VideoItem) VideoItem.CREATOR.createFromParcel(parcel);
				customIntent.putExtra("video", (Parcelable) videoItem);
				context.startActivity(customIntent);
				break;
			case 2:
				customIntent
						.setClass(context,AudioTopicActivity.class);
				customIntent
						.putExtra("tid", json.getInt("umeng_audio_tid"));
				customIntent.putExtra("tittle",
						json.getString("umeng_audio_title"));
				customIntent.putExtra("banner",
						json.getString("umeng_audio_banner_url"));
				customIntent.putExtra("desc",
						json.getString("umeng_audio_desc"));
				context.startActivity(customIntent);
				break;
			case 3:
				customIntent
						.setClass(context,VideoTopicActivity.class);
				customIntent
						.putExtra("tid", json.getInt("umeng_video_tid"));
				customIntent.putExtra("tittle",
						json.getString("umeng_video_title"));
				customIntent.putExtra("desc",
						json.getString("umeng_video_desc"));
				customIntent.putExtra("banner",
						json.getString("umeng_video_banner_url"));
				context.startActivity(customIntent);
				break;
			case 4:
				customIntent
						.setClass(context,PersonVideoActivity.class);
				customIntent.putExtra("icon",
						json.getString("umeng_person_icon_url"));
				customIntent.putExtra("nickname",
						json.getString("umeng_person_nickname"));
				customIntent.putExtra("oid",
						json.getInt("umeng_person_oid"));
				customIntent.putExtra("level",
						json.getInt("umeng_level"));
				context.startActivity(customIntent);
				break;
			case 5:
				customIntent.putExtra("cid", json.getInt("umeng_audio_cid"));
				customIntent.putExtra("scid", json.getInt("umeng_audio_scid"));
				// Here the audio title travels under the key "type", not "tittle" as in cases 2
				// and 3.
				customIntent.putExtra("type",
						json.getString("umeng_audio_title"));
				customIntent.setClass(context,
						AudioTypesListActivity.class);
				context.startActivity(customIntent);
				break;
			default:
				launchApp(context, msg);
				break;
			}
		} catch (Exception e) {
			launchApp(context, msg);
		}

	}

}
