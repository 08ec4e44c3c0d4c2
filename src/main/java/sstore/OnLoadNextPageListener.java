package sstore;

import android.view.View;

/**
 * 加载下一页的监听
 */
public interface OnLoadNextPageListener {

    /**
     * Called when the paged view has scrolled to its end and wants its next page.
     */
    public void onLoadNextPage(View view);
}
