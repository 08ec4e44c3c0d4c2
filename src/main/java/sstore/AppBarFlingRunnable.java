/*
 * Runnable that keeps calling behavior.b with the parent, the app bar and the c() value of the
 * object returned by AppBarLayout.Behavior.a(behavior), but only while that object's g() returns
 * true; once g() is false, nothing is reposted and the loop ends.
 */
package sstore;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

public class AppBarFlingRunnable implements Runnable{
	final AppBarLayout.Behavior behavior;
    private final CoordinatorLayout parent;
    private final AppBarLayout appBarLayout;

    public AppBarFlingRunnable(AppBarLayout.Behavior behavior, CoordinatorLayout parent, AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.parent = parent;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void run() {
        // A null app bar or a null a(behavior) result ends the loop at once without calling b or
        // reposting.
        if (appBarLayout != null && AppBarLayout.Behavior.a(behavior) != null) {
            if (AppBarLayout.Behavior.a(behavior).g()) {
                behavior.b(parent, appBarLayout, AppBarLayout.Behavior.a(behavior).c());
                // 重新投递自身，使run()在下一帧继续执行
                ViewAnimationHelper.postOnAnimation(appBarLayout, this);
            }
        }
    }
}
