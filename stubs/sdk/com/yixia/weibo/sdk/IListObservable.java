// Stand-in for the yixia VCamera SDK's list observer (the SDK is not served): a list screen that
// redraws when a theme download changes state.
package com.yixia.weibo.sdk;

public interface IListObservable {
    void notifyDataSetChanged();
}
