/*
 * A drop-down panel that shows the types in a four-column grid, slides down into place when made
 * visible and slides back up when hidden. setInfo stores the items and a row count. The next
 * setVisibility(VISIBLE) uses that count once to size the grid and then clears it. The override
 * only starts a slide. applyVisibility, reached through the static accessor, really changes the
 * visibility and clears the running animation; until then, further setVisibility calls are
 * ignored.
 */
package com.braratec.action.ui.audiodetail.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.encore.actionnow.R;

import java.util.ArrayList;

import sstore.AudioTypesExpandAdapter;
import sstore.ExpandAnimationListener;
import sstore.ExpandViewClickListener;
import com.android.volley.toolbox.ImageLoader;
import sstore.ScreenUtils;

public class AudioTypesExpandView extends RelativeLayout {

    private AudioTypesExpandAdapter adapter;
    private RecyclerView recycler;
    private ImageLoader imageLoader;

    private LinearLayout parentLayout;
    private View scrollArrow;
    private View.OnClickListener itemClickListener;
    /**
     * Non-null while a slide is running; it blocks new slides until applyVisibility clears it.
     */
    private Animation animation;

    /** accessors used by the pulled-out adapter and listeners */
    public static ImageLoader getImageLoader(AudioTypesExpandView view) {
        return view.imageLoader;
    }

    public static View.OnClickListener getItemClickListener(AudioTypesExpandView view) {
        return view.itemClickListener;
    }

    public static void applyVisibility(AudioTypesExpandView view, int visibility) {
        view.applyVisibility(visibility);
    }

    public AudioTypesExpandView(Context context) {
        super(context);
        initViews(context);
    }

    public AudioTypesExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AudioTypesExpandView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.audio_types_expand_view, this);
        parentLayout = (LinearLayout) findViewById(R.id.audio_expand_parent);
        scrollArrow = findViewById(R.id.audio_expand_scroll_arrow);
        scrollArrow.setOnClickListener(new ExpandViewClickListener(this));
        recycler = (RecyclerView) findViewById(R.id.audio_expand_recycler);
        // Four columns, matching the divisor setInfo uses to count rows.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recycler.setLayoutManager(manager);
        adapter = new AudioTypesExpandAdapter(this, context);
        recycler.setAdapter(adapter);
    }

    /**
     * The row count is items divided by four, rounded up, with at least one row: 0 or 3 items give
     * 1, 8 give 2, and 9 give 3. It is stored on parentLayout's tag for the next show.
     */
    public void setInfo(ArrayList<? extends Object> items,
                        ImageLoader imageLoader) {
        adapter.setItems(items);
        this.imageLoader = imageLoader;

        int rowCount;
        int count = items.size();
        if (count < 4) {
            rowCount = 1;
        } else if (count % 4 == 0) {
            rowCount = count / 4;
        } else {
            rowCount = count / 4 + 1;
        }
        parentLayout.setTag(rowCount);
    }

    public void setItemClick(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Calls the superclass directly and so skips the animating override below.
     */
    private void applyVisibility(int visibility) {
        super.setVisibility(visibility);
        animation = null;
    }

    /**
     * Never changes visibility itself. VISIBLE and INVISIBLE start a slide, and any other value
     * does nothing. The grid height is rows times item height plus padding, cut so that at least
     * the description height stays free. For example, with 100px items, 3 rows, no padding, a
     * 350px view and an 80px description height, 300 leaves only 50, so the grid becomes 270.
     */
    @Override
    public void setVisibility(int visibility) {
        if (animation == null) {
            if (visibility == View.VISIBLE) {
                if (parentLayout.getTag() != null) {
                    int rowCount = (Integer) parentLayout.getTag();
                    int descHeight = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_82);
                    int itemHeight = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_95);
                    int parentHeight = getHeight();
                    int recyclerHeight = itemHeight * rowCount
                            + recycler.getPaddingTop()
                            + recycler.getPaddingBottom();
                    if (parentHeight - recyclerHeight < descHeight) {
                        recyclerHeight = parentHeight - descHeight;
                    }

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentLayout
                            .getLayoutParams();
                    params.height = recyclerHeight;
                    parentLayout.setLayoutParams(params);
                    adapter.notifyDataSetChanged();
                    parentLayout.setTag(null);
                }

                // Starts one full view height above and moves down into place.
                animation = new TranslateAnimation(0, 0, -getHeight(), 0);
            } else if (visibility == View.INVISIBLE) {
                animation = new TranslateAnimation(0, 0, 0, -getHeight());
            }

            if (animation != null) {
                animation.setDuration(500);
                animation.setInterpolator(new OvershootInterpolator(0.2f));
                setAnimation(animation);
                startAnimation(animation);
                // The listener is given the requested visibility, so the slide's listener knows
                // which state to apply when the slide finishes.
                animation.setAnimationListener(new ExpandAnimationListener(
                        this, visibility));
            }
        }
    }
}
