/*
 * Handles a failed topics request by logging it and, while the activity is alive, showing the
 * room's error view in place of the loading view.
 */
package sstore;

import android.util.Log;

/** 
 * 网络错误回调监听
 */
class TopicErrorHandler implements RequestErrorCallback {
	final AudioRoomFragment room;

  TopicErrorHandler(AudioRoomFragment room) {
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
