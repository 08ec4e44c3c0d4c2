/*
 * Fetches video effect theme data from three endpoints under BASE_URL through
 * BaseAPI.getRequestString and turns the JSON into model objects. Each method sets version 1.0.0
 * and os itself, so BaseAPI's 4.0.0 default never applies here. The list parsers read the "result"
 * array, skip entries that are not objects, and wrap each one in a POThemeSingle with a fixed
 * second argument per method. Failures are swallowed, and callers then get a null string, an empty
 * or partial list, a default banner model, or null from getThemes.
 */
package com.yixia.weibo.sdk.api;

import com.yixia.weibo.sdk.model.DataResult;
import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.model.VideoEffectStoreBannerModel;
import com.yixia.weibo.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频特效分类相关接口
 *
 */

public class ThemeAPI extends BaseAPI {

    private static final String URL_THEME = "sina_theme.json";
    private static final String URL_THEME_BANNER = "sina_banner.json";
    private static final String URL_THEME_RECOMMEND = "sina_recommend_theme.json";

    /**
     * 获取视频特效分类列表接口
     *
     * @param type 分类类型
     */
    public static String getThemeString(int type) {
        // Asks only for page 1 with 1000 entries per page. Returns the raw body, or null when the
        // request fails.
        String result = null;
        try {
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("page", 1);//分页
            parameters.put("per", 1000);//每页数目
            parameters.put("type", type);
            parameters.put("version", "1.0.0");
            parameters.put("os", "android");
            result = BaseAPI.getRequestString(BASE_URL + URL_THEME,
                    parameters);

        } catch (Exception ignored) {
        }
        return result;
    }


    /**
     * 特效接口返回精品特效
     *
     * @param count 数量
     */
    public static ArrayList getRecommendTheme(int count) {
        // Created up front, so the caller gets an empty list rather than null when the request or
        // parsing fails. Items parsed before an exception stay in the list.
        ArrayList effects = new ArrayList();
        try {
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            // type 20 is sent together with size = count, but the loop below adds every object
            // returned, whatever count was.
            parameters.put("type", 20);
            parameters.put("version", "1.0.0");
            parameters.put("os", "android");
            parameters.put("size", count);
            String result = getRequestString(BASE_URL + URL_THEME_RECOMMEND, parameters);
            if (StringUtils.isNotEmpty(result)) {
                JSONObject object = new JSONObject(result);
                JSONArray arrays = object.optJSONArray("result");
                if (arrays != null) {
                    int count2 = arrays.length();
                    for (int i = 0; i < count2; i++) {
                        JSONObject item = arrays.optJSONObject(i);
                        if (item != null) {
                            effects.add(new POThemeSingle(item, 99));
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
        return effects;
    }


    /**
     * 视频特效商店
     */
    public static VideoEffectStoreBannerModel getVideoEffectStoreBannerModel() {
        // Always returned. Its fields are set only when the body parses and holds a "result"
        // object; otherwise the exception is swallowed and the fields keep their constructor
        // values.
        VideoEffectStoreBannerModel model = new VideoEffectStoreBannerModel();
        try {
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("version", "1.0.0");
            parameters.put("os", "android");
            String result = getRequestString(BASE_URL + URL_THEME_BANNER, parameters);
            if (StringUtils.isNotEmpty(result)) {
                JSONObject objectJson = new JSONObject(result);
                JSONObject effects = objectJson.optJSONObject("result");

                model.setImageUrl(effects.optString("pic"));
                model.setSchemaUrl(effects.optString("url"));
                model.setTitle(effects.optString("title"));
            }
        } catch (Exception e) {
        }
        return model;
    }

    /**
     * Loads the type 22 list from the same endpoint as getThemes. Returns an empty list when the
     * body is empty or anything throws.
     */
    public static ArrayList getThemeMusic() {
        ArrayList themes = null;
        try {
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("type", 22);
            parameters.put("version", "1.0.0");
            parameters.put("os", "android");
            String result = getRequestString(BASE_URL + URL_THEME,
                    parameters);
            if (StringUtils.isNotEmpty(result)) {
                themes = new ArrayList();
                JSONObject object = new JSONObject(result);
                JSONArray arrays = object.optJSONArray("result");
                if (arrays != null) {
                    int count = arrays.length();
                    for (int i = 0; i < count; i++) {
                        POThemeSingle effect;
                        JSONObject item = arrays.optJSONObject(i);
                        if (item != null) {
                            String category = item.optString("name");
                            effect = new POThemeSingle(item, 3);
                            // Stores the item's raw name field on each theme after it is built.
                            effect.categoryBackup = category;
                            themes.add(effect);
                        }
                    }
                }
                return themes;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Reached only when the body is empty or parsing threw; a list partly filled before an
        // exception is discarded.
        themes = new ArrayList(0);
        return themes;
    }

    /**
     * Builds a DataResult from the whole JSON object and appends every object in its "result"
     * array to themes.result. Returns null when the body is null or empty, or when the JSON does
     * not parse.
     */
    public static DataResult getThemes(int type) {
        DataResult themes = null;
        try {
            String result = getThemeString(type);
            if (!StringUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                themes = new DataResult(obj);
                JSONArray result2 = obj.optJSONArray("result");
                if (result2 != null) {
                    int count = result2.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject article = result2.optJSONObject(i);
                        if (article != null) {
                            themes.result.add(new POThemeSingle(article, 5));
                        }
                    }
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return themes;
    }
}
