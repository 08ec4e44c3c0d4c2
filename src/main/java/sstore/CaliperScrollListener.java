package sstore;

import android.support.v7.widget.RecyclerView;

import com.braratec.action.ui.effect.HorizontalCaliperView;

/**
 * Adds each scroll step of the caliper's filmstrip to its offset and reports the new position.
 */
public class CaliperScrollListener extends RecyclerView.OnScrollListener {

    private final HorizontalCaliperView view;

    public CaliperScrollListener(HorizontalCaliperView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The offset is built up from dx, so it is added before dispatch; otherwise each report
        // would lag one step behind.
        HorizontalCaliperView.addScrollOffset(view, dx);
        HorizontalCaliperView.dispatchScrollChanged(view);
    }
}
