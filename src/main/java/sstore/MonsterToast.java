/*
 * Runnable run on the UI thread by VideoListTask when the parsed list holds no videos; it shows a
 * long toast with a fixed string resource.
 */
package sstore;

import android.widget.Toast;

import com.encore.actionnow.R;

class MonsterToast implements Runnable {
    final VideoListTask task;
    MonsterToast(VideoListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.owner.activity, R.string.video_has_been_catched_by_monster, Toast.LENGTH_LONG).show();
    }
}
