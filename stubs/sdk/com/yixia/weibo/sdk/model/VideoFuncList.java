// Stand-in for the yixia VCamera SDK's list of effect groups (the SDK is not served).
package com.yixia.weibo.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class VideoFuncList {

    public List<VideoEffectFuncModel> effectFuncModels = new ArrayList<VideoEffectFuncModel>();
}
