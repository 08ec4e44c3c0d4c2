/*
 * States Mp3Player tracks; End is set when the progress poll sees playback stop.
 */
package sstore;

public enum PlayState {

    UnPrepared,
    Prepared,
    Playing,
    Pause,
    End
}
