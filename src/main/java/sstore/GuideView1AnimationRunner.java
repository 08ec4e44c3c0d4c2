/*
 * Runnable that starts the first guide page's text animation through GuideView1.showTextAnimation
 * when run.
 */
package sstore;

import com.braratec.action.ui.splash.view.GuideView1;

public class GuideView1AnimationRunner implements Runnable {
    final GuideView1 view;

    public GuideView1AnimationRunner(GuideView1 view) {
        this.view = view;
    }

    @Override
    public void run() {
        GuideView1.showTextAnimation(this.view);
    }
}
