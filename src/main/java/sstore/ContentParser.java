/*
 * Turns server JSON responses into lists of model objects, each wrapped in a HashMap under one
 * fixed key. Every list parser takes the same path: if the key holds a non-null array, each
 * element is converted by Gson to its model type, its relative file fields are prefixed with base
 * addresses from the DomainConfig held by ProtocolChecker, and the item is appended. Any exception
 * is printed and ends the loop, so the returned list keeps the items parsed before the failure.
 * parseDomain and parseStatus read single values instead of arrays.
 */
package sstore;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentParser {

  public static final String VIDEO_KEY = "video";
  public static final String TOPIC_KEY = "topic";
  public static final String AUDIO_KEY = "audio";
  /**
   * Holds the same text as TOPIC_KEY, so parseBanners and parseTopics read the same array.
   */
  public static final String TOPIC_ALT_KEY = "topic";
  public static final String CLASS_KEY = "class";
  public static final String USER_KEY = "user";
  public static final String DOMAIN_KEY = "domain";
  public static final String STATUS_KEY = "status";

  /**
   * The config is fetched once per call; when it is null, every item keeps its addresses exactly
   * as received.
   */
  public static HashMap parseVideos(JSONObject jsonObject) {
    DomainConfig domainConfig = ProtocolChecker.getInstance().getProtocol();
    HashMap result = new HashMap();
    ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
    try {
      // A missing or JSON-null video key still yields an entry: an empty list under VIDEO_KEY.
      if (!jsonObject.isNull(VIDEO_KEY)) {
        JSONArray videos = jsonObject.getJSONArray(VIDEO_KEY);
        Gson gson = new Gson();
        for (int i = 0; i < videos.length(); i++) {
          JSONObject videoObject = videos.getJSONObject(i);
          VideoItem videoItem = gson
              .fromJson(videoObject.toString(), VideoItem.class);
          if (domainConfig != null) {
            // Each field takes its own base: a cover base of b/ and a snapshot of a.jpg give
            // b/a.jpg, while the video url uses the file base and the share url the share base.
            videoItem.setSnapshot(domainConfig.getVideoCover() + videoItem.getSnapshot());
            videoItem.setVideoUrl(domainConfig.getVideoFile() + videoItem.getVideoUrl());
            videoItem.setShareUrl(domainConfig.getVideoShare() + videoItem.getShareUrl());
          }
          // When putVideoInfo returns false, the object already cached for the same video id
          // replaces the new one, so callers share that instance and it is not prefixed again. If
          // the cache returns null, the parsed item is kept.
          if (!InfoCacheManager.getInstance().putVideoInfo(videoItem)) {
            VideoItem cachedItem = InfoCacheManager.getInstance()
                .getVideoInfo(videoItem.getVideoId());
            if (cachedItem != null) {
              videoItem = cachedItem;
            }
          }
          videoList.add(videoItem);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    result.put(VIDEO_KEY, videoList);
    return result;
  }

  public static HashMap parseTopics(JSONObject topicsJson) {
    DomainConfig domainConfig = ProtocolChecker.getInstance().getProtocol();
    HashMap result = new HashMap();
    ArrayList<TopicItem> topicList = new ArrayList<TopicItem>();
    try {
      // Same path as parseVideos, but with no caching; preview and banner both take the thumbnail
      // base.
      if (!topicsJson.isNull(TOPIC_KEY)) {
        JSONArray topics = topicsJson.getJSONArray(TOPIC_KEY);
        Gson gson = new Gson();
        for (int i = 0; i < topics.length(); i++) {
          JSONObject topicObject = topics.getJSONObject(i);
          TopicItem topicItem = gson
              .fromJson(topicObject.toString(), TopicItem.class);
          if (domainConfig != null) {
            topicItem.setPreview(domainConfig.getThumbFile() + topicItem.getPreview());
            topicItem.setBanner(domainConfig.getThumbFile() + topicItem.getBanner());
          }
          topicList.add(topicItem);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    result.put(TOPIC_KEY, topicList);
    return result;
  }

  /**
   * Banners come from the topic array, the same one parseTopics reads, and are returned under
   * TOPIC_KEY. A caller therefore cannot tell the two maps apart by key. Both banner and url take
   * the thumbnail base.
   */
  public static HashMap parseBanners(JSONObject bannersJson) {
    DomainConfig domainConfig = ProtocolChecker.getInstance().getProtocol();
    HashMap result = new HashMap();
    ArrayList<BannerItem> bannerList = new ArrayList<BannerItem>();
    try {
      if (!bannersJson.isNull(TOPIC_ALT_KEY)) {
        JSONArray banners = bannersJson.getJSONArray(TOPIC_ALT_KEY);
        Gson gson = new Gson();
        for (int i = 0; i < banners.length(); i++) {
          JSONObject bannerObject = banners.getJSONObject(i);
          BannerItem bannerItem = gson
              .fromJson(bannerObject.toString(), BannerItem.class);
          if (domainConfig != null) {
            bannerItem.setBanner(domainConfig.getThumbFile() + bannerItem.getBanner());
            bannerItem.setUrl(domainConfig.getThumbFile() + bannerItem.getUrl());
          }
          bannerList.add(bannerItem);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    result.put(TOPIC_KEY, bannerList);
    return result;
  }

  public static HashMap parseClasses(JSONObject classesJson) {
    DomainConfig domainConfig = ProtocolChecker.getInstance().getProtocol();
    HashMap result = new HashMap();
    ArrayList<ClassItem> classList = new ArrayList<ClassItem>();
    try {
      if (!classesJson.isNull(CLASS_KEY)) {
        JSONArray classes = classesJson.getJSONArray(CLASS_KEY);
        Gson gson = new Gson();
        for (int i = 0; i < classes.length(); i++) {
          JSONObject classObject = classes.getJSONObject(i);
          ClassItem classItem = gson
              .fromJson(classObject.toString(), ClassItem.class);
          if (domainConfig != null) {
            // Only url is prefixed; id, title and desc stay as received.
            classItem.setUrl(domainConfig.getThumbFile() + classItem.getUrl());
          }
          classList.add(classItem);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    result.put(CLASS_KEY, classList);
    return result;
  }

  public static HashMap parseAudios(JSONObject audiosJson) {
    DomainConfig domainConfig = ProtocolChecker.getInstance().getProtocol();
    HashMap result = new HashMap();
    ArrayList<AudioItem> audioList = new ArrayList<AudioItem>();
    try {
      if (!audiosJson.isNull(AUDIO_KEY)) {
        JSONArray audios = audiosJson.getJSONArray(AUDIO_KEY);
        Gson gson = new Gson();
        for (int i = 0; i < audios.length(); i++) {
          JSONObject audioObject = audios.getJSONObject(i);
          AudioItem audioItem = gson
              .fromJson(audioObject.toString(), AudioItem.class);
          if (domainConfig != null) {
            // The audio url takes the audio base and the image takes the thumbnail base; lrc is
            // left unchanged.
            audioItem.setUrl(domainConfig.getAudioFile() + audioItem.getUrl());
            audioItem.setImage(domainConfig.getThumbFile() + audioItem.getImage());
          }
          audioList.add(audioItem);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    result.put(AUDIO_KEY, audioList);
    return result;
  }

  /**
   * Users are mapped without reading the domain config, so icon stays exactly as the server sent
   * it.
   */
  public static HashMap parseUsers(JSONObject usersJson) {
    HashMap result = new HashMap();
    ArrayList<UserItem> userList = new ArrayList<UserItem>();
    try {
      if (!usersJson.isNull(USER_KEY)) {
        JSONArray users = usersJson.getJSONArray(USER_KEY);
        Gson gson = new Gson();
        for (int i = 0; i < users.length(); i++) {
          JSONObject userObject = users.getJSONObject(i);
          UserItem userItem = gson
              .fromJson(userObject.toString(), UserItem.class);
          userList.add(userItem);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    result.put(USER_KEY, userList);
    return result;
  }

  /**
   * Unlike the list parsers, the map is left empty when domain is absent or fails to parse, so
   * callers must check for the key. The new config is only returned; nothing here stores it in
   * ProtocolChecker.
   */
  public static HashMap parseDomain(JSONObject jsonObject) {
    HashMap result = new HashMap();
    try {
      if (!jsonObject.isNull(DOMAIN_KEY)) {
        JSONObject domain = jsonObject.getJSONObject(DOMAIN_KEY);
        Gson gson = new Gson();
        DomainConfig domainConfig = gson.fromJson(domain.toString(), DomainConfig.class);
        result.put(DOMAIN_KEY, domainConfig);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Returns 0 both when status is absent and when its value cannot be read as an int, so that
   * result cannot be told apart from a real status of 0.
   */
  public static int parseStatus(JSONObject jsonObject) {
    try {
      if (!jsonObject.isNull(STATUS_KEY)) {
        return jsonObject.getInt(STATUS_KEY);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return 0;
  }

}
