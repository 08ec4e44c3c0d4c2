// Stand-in for the yixia VCamera SDK's effect group (the SDK is not served): the MV themes (5) or
// the filters (11).
package com.yixia.weibo.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class VideoEffectFuncModel {

    public String effectFuncName;
    public int effectFuncTypeID;
    public List<VideoEffectModel> currentEffectModels = new ArrayList<VideoEffectModel>();
}
