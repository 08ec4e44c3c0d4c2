/*
 * Handles a failed hot audio request by logging it and, if the activity is still alive, replacing
 * the whole room with the error view. Tapping that view reloads from the topics request.
 */
package sstore;

import android.util.Log;

/**
 * 默认音乐分类的异常处理
 */
class AudioRoomTypesErrorHandler implements RequestErrorCallback {
  final AudioRoomFragment room;

  AudioRoomTypesErrorHandler(AudioRoomFragment room) {
    this.room = room;
  }

  @Override
  public void onError(final RequestException error) {
    Log.e("AudioRoomFragment", error.getMessage(), error);

      if (room.getActivity() != null && !room.getActivity().isFinishing()) {
          room.showState(true, false);
      }

  }
}
