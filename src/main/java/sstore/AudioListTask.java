/*
 * Loads the default audio list off the UI thread and hands it back to the room screen. It parses
 * the response's "audio" entries only while the hosting activity is alive. It then queues an
 * AudioListUpdater on the audio list view 300 ms later.
 */
package sstore;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 默认的音乐列表
 */
class AudioListTask implements Runnable {
  final TypesSuccessCallback parent;
  final JSONObject json;

  AudioListTask(TypesSuccessCallback callback, JSONObject json) {
    this.parent = callback;
    this.json = json;
  }

  @Override
  public void run() {
    // Skips all work if the activity is gone or finishing, so nothing is parsed or posted for a
    // closed screen.
    if (parent.room.getActivity() != null && !parent.room.getActivity().isFinishing()) {
      ArrayList audios = (ArrayList) ContentParser.parseAudios(json).get("audio");
      // Posting through the view moves the update back onto the UI thread, because this task runs
      // on its own thread.
      parent.room.audioList.postDelayed(new AudioListUpdater(this, audios), 300);
    }
  }
}
