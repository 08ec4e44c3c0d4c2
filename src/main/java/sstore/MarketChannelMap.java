/*
 * Raw HashMap preloaded with 21 distribution-channel display names mapped to consecutive IDs from
 * 1000 to 1020; the values are autoboxed Integers, so lookups need a cast.
 */
package sstore;

import java.util.HashMap;

final class MarketChannelMap extends HashMap {

	MarketChannelMap(){
		put("安卓测试", 1000);
		put("安卓官网", 1001);
		put("360手机助手", 1002);
		put("应用宝", 1003);
		put("豌豆荚", 1004);
		put("百度手机助手", 1005);
		put("91手机助手", 1006);
		put("小米商店", 1007);
		put("三星", 1008);
		put("TCL", 1009);
		put("天语", 1010);
		put("联想", 1011);
		put("OPPO", 1012);
		put("金立", 1013);
		put("魅族", 1014);
		put("Google Play", 1015);
		put("卫士商业化", 1016);
		put("广点通", 1017);
		put("乐视", 1018);
		put("PP助手", 1019);
		put("安智市场", 1020);
	}
}
