/*
 * Handles the title bar's right button: it records an "audio_opensearch" analytics event and then
 * opens the audio search screen.
 */
package sstore;

import android.content.Intent;
import android.view.View;

import com.braratec.action.ui.search.AudioSearchActivity;

/**
 * 打开音频搜索
 */
class OpenSearchClickListener implements View.OnClickListener {
  final AudioRoomFragment audioRoom;

  OpenSearchClickListener(AudioRoomFragment classify) {
    this.audioRoom = classify;
  }

  @Override
  public void onClick(View v) {
    // The event is recorded before the activity starts, so every tap is counted.
    EventTracker.addEvent(audioRoom.getActivity(), "audio_opensearch");

    Intent intent = new Intent(audioRoom.getActivity(), AudioSearchActivity.class);
    audioRoom.startActivity(intent);
  }
}
