/*
 * Ties an AudioPlayer to the audio room so the player can tell when the screen has gone away. It
 * also supplies a new AudioPlayItem as its state object.
 */
package sstore;

class RoomPlayerController extends AudioPlayer {
  final AudioRoomFragment room;

  RoomPlayerController(AudioRoomFragment au, PlayStateListener listener) {
    super(listener);
    this.room = au;
  }

  @Override
  public PlayerState createListener() {
    // Returns a new AudioPlayItem on every call; no instance is shared between calls.
    return createDefaultState();
  }

  public AudioPlayItem createDefaultState() {
    return new AudioPlayItem();
  }

  @Override
  public boolean isFinished() {
    // A detached fragment, with no activity, counts as finished, as does one whose activity is
    // finishing.
    return room.getActivity() != null ? room.getActivity().isFinishing() : true;
  }
}
