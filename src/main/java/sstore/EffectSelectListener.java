/*
 * Receives effect choices, progress, error codes and the music title that applyMusicWithCallback
 * reports.
 */
package sstore;

import com.yixia.weibo.sdk.model.VideoEffectModel;

public interface EffectSelectListener {
      void onEffectSelected(VideoEffectModel mCurrentEffect);

     public void onProgress(int progress);
      public void onMusicTitle(String musicTitle);
     public void onError(int errorCode);
}
