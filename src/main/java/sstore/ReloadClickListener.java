/*
 * Handles taps on the error view by running the room's whole loading chain again.
 */
package sstore;

import android.view.View;

/**
 * 重新点击的监听
 */
class ReloadClickListener implements View.OnClickListener {
  final AudioRoomFragment room;

  ReloadClickListener(AudioRoomFragment room) {
    this.room = room;
  }

  @Override
  public void onClick(View v) {
    // loadTopics shows the loading view first, so the error view disappears at once.
    room.loadTopics();
  }
}
