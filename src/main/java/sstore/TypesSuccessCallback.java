/*
 * Receives the hot audio response and starts a new thread per response to parse it through
 * AudioListTask, keeping that work off the calling thread.
 */
package sstore;

import org.json.JSONObject;

/** 
 * 默认音乐分类的监听
 */
class TypesSuccessCallback implements JsonCallback {
	final AudioRoomFragment room;

  TypesSuccessCallback(AudioRoomFragment room) {
    this.room = room;
  }

	@Override
	public void onResponse(Object response) {
		handleTypesResponse((JSONObject) response);
	}

	public void handleTypesResponse(JSONObject obj) {
		new Thread(new AudioListTask(this, obj)).start();
	}
}
