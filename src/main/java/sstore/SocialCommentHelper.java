/*
 * Routes comment operations to a social service chosen by comment prefix, creating each service
 * once through UMServiceFactory and caching it in a static map for the life of the process.
 * buildComment packs user fields into JSON that becomes a comment's text.
 */
package sstore;

import android.content.Context;

import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialCommentHelper {
	private static HashMap services = new HashMap();

	private static UMSocialService getService(String commentPrefix) {
		// Each distinct prefix gets its own service, so repeated calls with the same prefix reuse
		// one instance.
		if (services.containsKey(commentPrefix))
			return (UMSocialService) services.get(commentPrefix);
		else {
			UMSocialService service = UMServiceFactory
					.getUMSocialService(commentPrefix);
			services.put(commentPrefix, service);
			return service;
		}
	}

	public static void fetchComments(
			Context context, String commentPrefix,
			SocializeListeners.FetchCommetsListener listener, long cursor) {
		getService(commentPrefix).getComments(context, listener, cursor);
	}

	public static void postComment(
			Context context, String commentPrefix, UMComment umComment,
			SocializeListeners.MulStatusListener listener) {
		getService(commentPrefix).postComment(context, umComment,
				listener);
	}

	public static void initEntity(
			Context context, String commentPrefix,
			SocializeListeners.SocializeClientListener listener) {
		getService(commentPrefix).initEntity(context, listener);
	}

	/**
	 * Returns null if any put fails, so callers must check before postComment. The uuid field is
	 * the oid passed through CommentTextUtils.interleave with " #", not the bare ID.
	 */
	public static UMComment buildComment(int oid, String iconUrl,
			String nikeName, String comment, int level) {
		UMComment umComment = new UMComment();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", oid);
			String uuid = CommentTextUtils.interleave(String.valueOf(oid), " #");
			json.put("uuid", uuid);
			json.put("comment", comment);
			json.put("nikename", nikeName);
			json.put("imgurl", iconUrl);
			json.put("level", level);
		} catch (JSONException e) {
			return null;
		}
		umComment.mText = json.toString();
		return umComment;
	}
}
