/*
 * Posted after the selected download succeeds. Prepares the Mp3Player with the downloaded file for
 * this id and starts it. Each caught exception from either step is only logged, and the player is
 * left in whatever state it had reached.
 */
package sstore;

import android.util.Log;

import java.io.IOException;

class PlayTask implements Runnable {
    final AudioPlayer owner;
    final int id;

    PlayTask(AudioPlayer owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            this.owner.player.prepare(this.id);
            this.owner.player.start();
        } catch (IllegalArgumentException e) {
            Log.e(AudioPlayer.TAG, "", e);
        } catch (SecurityException e) {
            Log.e(AudioPlayer.TAG, "", e);
        } catch (IllegalStateException e) {
            Log.e(AudioPlayer.TAG, "", e);
        } catch (IOException e) {
            Log.e(AudioPlayer.TAG, "", e);
        }
    }
}
