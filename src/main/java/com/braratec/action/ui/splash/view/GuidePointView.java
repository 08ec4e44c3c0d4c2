/*
 * Draws a page indicator: a horizontal row of unselected dots, with one "selected" bitmap drawn on
 * top of them at a position that moves with paging. The dots come either from the four views in
 * the inflated layout or from setPointCount, which replaces them with a chosen number of new dots.
 * moveIndicator turns a page index and swipe ratio into the bitmap's x offset. onMeasure centres
 * the bitmap vertically, and dispatchDraw paints it after the children so it sits over them.
 */
package com.braratec.action.ui.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

import sstore.ScreenUtils;

/**
 * 引导页的导航点view
 */
public class GuidePointView extends FrameLayout {

    private ImageView point1;
    private ImageView point2;
    private ImageView point3;
    private ImageView point4;
    /**
     * Dots in left-to-right order; moveIndicator reads their left edges to find the spacing.
     */
    private List points;

    private Paint paint;
    private Bitmap selectBitmap;
    /**
     * Horizontal draw position of the selected bitmap, set by moveIndicator.
     */
    private float offsetX;
    /**
     * Vertical draw position, recomputed on each measure.
     */
    private float offsetY;

    private LinearLayout container;

    public GuidePointView(Context context) {
        super(context);
        initViews(context);
    }

    public GuidePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GuidePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.guide_point_view, this);
        container = (LinearLayout) findViewById(R.id.guide_point_parent);
        point1 = (ImageView) findViewById(R.id.guide_point_iv1);
        point2 = (ImageView) findViewById(R.id.guide_point_iv2);
        point3 = (ImageView) findViewById(R.id.guide_point_iv3);
        point4 = (ImageView) findViewById(R.id.guide_point_iv4);
        points = new ArrayList();
        points.add(point1);
        points.add(point2);
        points.add(point3);
        points.add(point4);
    }

    /**
     * 动态设置view的数量
     *
     * @param count  数量
     * @param normal 未选中的状态下的drawable资源ｉｄ
     * @param select 选中状态下的drawable资源id
     */
    public void setPointCount(int count, int normal, int select) {
        // Both the views and the list are emptied so old dots are neither shown nor used for
        // spacing.
        container.removeAllViews();
        // 清空之前的缓存
        points.clear();
        for (int i = 0; i < count; i++) {
            // The same 8dp size serves as dot width, dot height and gap. Example: space 16px and
            // count 3 gives 16+16+16+16+16 = 80px of row width.
            int space = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_8);
            ImageView iv = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(space, space);
            // 非最后一个
            if (i != count - 1) {
                params.rightMargin = space;
            }
            iv.setLayoutParams(params);
            iv.setBackgroundResource(normal);
            points.add(iv);
            container.addView(iv);
        }
        // The selected bitmap is replaced by the one for the given resource, so callers can
        // restyle both states together.
        selectBitmap = BitmapFactory.decodeResource(getResources(), select);
    }

    /**
     * 根据页面位置和偏移比例移动选中点
     */
    public void moveIndicator(int i, float ratio) {
        // i must be inside the list. The step between points is taken from the left edges of
        // neighbours, and page 0 has no previous point, so it uses the next one.
        // Example: points 16px apart, i=1, ratio 0.5 gives offsetX 24.
        // A single point (the audio room with one page of types) has no neighbour: nothing moves.
        if (points.size() < 2) {
            return;
        }
        float offset;
        if (i == 0) {
            // getLeft is 0 until layout has run, so a call before the first layout gives an offset
            // of 0 and the bitmap stays at the left.
            offset = ((View) points.get(i + 1)).getLeft() - ((View) points.get(i)).getLeft();
        } else {
            offset = ((View) points.get(i)).getLeft() - ((View) points.get(i - 1)).getLeft();
        }
        // The index and the fractional swipe are added before scaling, so the bitmap slides
        // smoothly between dots instead of jumping.
        offsetX = offset * (i + ratio);
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only runs when the view is inflated from XML; it gives the default selected image and
        // creates the paint used in dispatchDraw.
        selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide_point_select);
        paint = new Paint();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After recycling, dispatchDraw skips drawing because it checks isRecycled.
        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            selectBitmap.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer arithmetic: a height of 24px with a 9px bitmap gives (24 - 9) / 2 = 7.
        offsetY = (getMeasuredHeight() - selectBitmap.getHeight()) / 2;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the selected bitmap appears over the unselected dots.
        super.dispatchDraw(canvas);
        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            canvas.drawBitmap(selectBitmap, offsetX, offsetY, paint);
        }
    }

}
