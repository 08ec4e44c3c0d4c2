/*
 * Runs on the UI thread after AudioListTask posts it, filling the hot audio list and then
 * switching the room to its normal content state.
 */
package sstore;

import java.util.ArrayList;

/**
 * 默认音乐列表的更新
 */
class AudioListUpdater implements Runnable {
  final AudioListTask task;
  final ArrayList audios;

  AudioListUpdater(AudioListTask first, ArrayList audioslst) {
    this.task = first;
    this.audios = audioslst;
  }

  @Override
  public void run() {
    // The list is filled before the content is revealed; if showHotAudios throws, the state switch
    // is not reached.
    task.parent.room.showHotAudios(audios);
    task.parent.room.showState(false, false);
  }
}
