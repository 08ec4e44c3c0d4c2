/*
 * Online effect list lookup that always returns null.
 */
package com.yixia.weibo.sdk.cache;

import java.util.ArrayList;

public class EffectCacheUtils {

	public static ArrayList<?> getOnlineEffectList() {
		return null;
	}
}
