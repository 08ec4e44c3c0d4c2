package sstore;

import com.braratec.action.ui.effect.FramePlayView;

import java.util.List;

/**
 * FramePlayView's play loop, run on its play thread: draws frame startFrame + currentFrame (wrapping
 * round the frame list), reports the progress through the frameCount frames, and sleeps
 * frameInterval between frames, starting again after the last one. While paused it sleeps until
 * startPlay or stop interrupts it; it ends once the view is neither playing nor paused.
 */
public class FramePlayRunnable implements Runnable {

    private final FramePlayView view;

    public FramePlayRunnable(FramePlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (FramePlayView.isPlaying(view) || FramePlayView.isPaused(view)) {
            if (FramePlayView.isPaused(view)) {
                try {
                    // Only an interrupt ends this sleep, so startPlay and stop must interrupt the
                    // play thread.
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    // resumed or stopped
                }
                // Re-checks the state: a resume plays on, and a stop ends the loop.
                continue;
            }
            List frames = FramePlayView.getFrames(view);
            // At least 1, so the progress division below never divides by zero.
            int count = Math.max(1, FramePlayView.getFrameCount(view));
            int current = FramePlayView.getCurrentFrame(view);
            // After the last frame the counter goes back to 0 and playback starts over.
            if (current >= count) {
                current = FramePlayView.setCurrentFrame(view, 0);
            }
            // frames must not be empty. With start frame 8, current 3 and 10 frames, frame 1 is
            // drawn.
            FramePlayView.renderFrame(view, (FramePlayView.getStartFrame(view) + current) % frames.size());
            // The first of 4 frames reports 0.25 and the last reports 1.0.
            FramePlayView.notifyProgress(view, (double) (current + 1) / count);
            FramePlayView.setCurrentFrame(view, current + 1);
            try {
                Thread.sleep(FramePlayView.getFrameInterval(view));
            } catch (InterruptedException e) {
                // paused, resumed or stopped: the loop reads the new state
            }
        }
    }
}
