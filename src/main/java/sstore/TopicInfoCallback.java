/*
 * Handles the topics response: it parses the banners under "topic" and the classes under "class",
 * then passes both lists to the room for display.
 */
package sstore;

import java.util.ArrayList;

import org.json.JSONObject;

class TopicInfoCallback implements JsonCallback {
  final AudioRoomFragment room;

  TopicInfoCallback(AudioRoomFragment room) {
    this.room = room;
  }

  @Override
  public void onResponse(Object response) {
    // The response is assumed to be a JSONObject; any other type fails the cast.
    handleTopicResponse((JSONObject) response);
  }

  public void handleTopicResponse(JSONObject obj) {
    // Nothing is parsed once the activity is gone or finishing, so the hot audio request is not
    // started either.
    if (room.getActivity() != null && !room.getActivity().isFinishing()) {
      ArrayList banners = (ArrayList) ContentParser.parseBanners(obj).get("topic");
      ArrayList allClasses = (ArrayList) ContentParser.parseClasses(obj).get("class");
      room.showTopicsAndTypes(banners, allClasses);
    }
  }
}
