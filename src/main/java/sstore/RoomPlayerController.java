package sstore;

/**
 * Player for this screen; its lifetime follows the fragment activity.
 */
class RoomPlayerController extends AudioPlayer {
  final AudioRoomFragment room;

  RoomPlayerController(AudioRoomFragment au, AudioDataListener audioDataListener) {
    super(audioDataListener);
    this.room = au;
  }

  @Override
  public PlayerState createState() {
    return createDefaultState();
  }

  public AudioPlayItem createDefaultState() {
    return new AudioPlayItem();
  }

  @Override
  public boolean isActivityFinished() {
    // A detached fragment, with no activity, counts as finished so the player stops its work.
    return room.getActivity() != null ? room.getActivity().isFinishing() : true;
  }
}
