/*
 * Redraws the whole audio list on each player state change, so the rows reflect the current play
 * state.
 */
package sstore;

/**
 * 音频刷新数据的处理
 */
class RefreshHandler implements PlayStateListener {
  final AudioRoomFragment room;

  RefreshHandler(AudioRoomFragment room) {
    this.room = room;
  }

  @Override
  public void onStateChanged() {
    room.audioListAdapter.notifyDataSetChanged();
  }
}
