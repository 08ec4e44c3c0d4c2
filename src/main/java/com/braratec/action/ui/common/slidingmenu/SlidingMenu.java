/*
 * Lays out a left menu under a full-width content view and slides the content right by a
 * translation from 0 (closed) to behindWidth (open). behindWidth is the menu's width: the view's
 * width minus 60 dp. setCurrentPage picks a target page and either jumps there or animates with a
 * Scroller driven by a settleRunnable that keeps posting itself. Touch handling drags the content
 * by hand, then settles on the nearer page or in the fling's direction. Every move goes through
 * scrollContentTo, which reports to the page listener and the scroll callback, and every finished
 * move ends in onSettled.
 */
package com.braratec.action.ui.common.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import sstore.CanvasPainter;
import sstore.CloseCallback;
import sstore.LayerTypeSetter;
import sstore.LoadCallback;
import sstore.MenuPageListener;
import sstore.ReloadCallback;
import sstore.SavedState;
import sstore.StateCallback;

/**
 * 侧滑菜单
 * Holds two children from its layout: the first is the left menu, the second the content above
 * it. The content slides right to show the menu, by showMenu/showContent or by a horizontal drag.
 */
public class SlidingMenu extends ViewGroup {

    /**
     * Only returned by getLogTag.
     */
    private static final String TAG = "SlidingMenu";

    /** Part of the content, in dp, that stays on screen while the menu is open. */
    private static final int BEHIND_OFFSET_DP = 60;

    /**
     * Duration in ms of a settle across the full menu width; shorter moves take their share of it.
     */
    private static final int MAX_SETTLE_DURATION = 400;

    /** Darkness of the menu while it is closed; it clears as the menu opens. */
    private static final float FADE_DEGREE = 0.33f;

    /** Called on every movement of the menu (the open listener). */
    public StateCallback leftChangeListener;

    /** Called when the menu, the content or a right menu has settled. */
    public CloseCallback closeLeftListener;
    /**
     * setOnClosedListener stores its callback here.
     */
    public CloseCallback closeMaincalListener;
    public CloseCallback closeRightListener;

    /**
     * Called from onSettled when the page that settled is the open menu.
     */
    private ReloadCallback openedListener;
    /**
     * Its onLoad runs on every content move, whether dragged or animated.
     */
    private LoadCallback pageScrollListener;
    /**
     * Receives each scroll position and each settled page.
     */
    private final MenuPageListener pageListener = new MenuPageListener(this);

    private View menu;
    private View content;
    /**
     * A drag that starts inside the on-screen area of one of these views is blocked; a view is
     * never added twice.
     */
    private final List<View> ignoredViews = new ArrayList<View>();

    private boolean slidingEnabled = true;
    /** Target page: MenuPageListener.PAGE_LEFT (menu open) or PAGE_MAIN (content). */
    private int currentPage = MenuPageListener.PAGE_MAIN;
    /**
     * Open position of the content in px, taken from the menu's measured width in onLayout; 0
     * until the first layout.
     */
    private int behindWidth;
    /**
     * Current translation of the content, always clamped to the range 0 to behindWidth.
     */
    private float contentX;
    /**
     * Last layer type posted, so manageLayers posts only when the type changes.
     */
    private int requestedLayerType = View.LAYER_TYPE_NONE;

    private final int touchSlop;
    private final int minFlingVelocity;
    private boolean dragging;
    /**
     * Set when a touch starts on an ignored view, or moves vertically past the slop before any
     * drag; it blocks dragging until the gesture ends.
     */
    private boolean unableToDrag;
    private float downX;
    private float downY;
    private float lastX;
    private VelocityTracker velocityTracker;

    private final Scroller scroller;
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run moves the content one Scroller step and posts itself again about every 16
            // ms; when the Scroller is done, it snaps to the final x and settles.
            if (scroller.computeScrollOffset()) {
                scrollContentTo(scroller.getCurrX());
                postDelayed(this, 16);
            } else {
                scrollContentTo(scroller.getFinalX());
                onSettled();
            }
        }
    };

    private final CanvasPainter fadePainter = new CanvasPainter() {
        @Override
        public void draw(Canvas canvas, float percentOpen) {
            // For example, closed (0) gives alpha 84, half open gives about 42, and fully open
            // gives 0, which draws nothing.
            int alpha = (int) (FADE_DEGREE * 255 * (1 - percentOpen));
            if (alpha > 0) {
                canvas.drawARGB(alpha, 0, 0, 0);
            }
        }
    };

    public static String getLogTag() {
        return TAG;
    }

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order in the layout matters: index 0 must be the menu and index 1 the content.
        menu = getChildAt(0);
        content = getChildAt(1);
        // Hidden until the content moves off it; applyContentX shows it whenever contentX is above
        // 0.
        menu.setVisibility(View.INVISIBLE);
    }

    public View getContent() {
        return content;
    }

    public View getMenu() {
        return menu;
    }

    /** There is no right menu. */
    public View getSecondaryMenu() {
        return null;
    }

    public void setOnOpenListener(StateCallback listener) {
        leftChangeListener = listener;
    }

    public void setOnOpenedListener(ReloadCallback listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(CloseCallback listener) {
        closeMaincalListener = listener;
    }

    public void setOnPageScrollListener(LoadCallback listener) {
        pageScrollListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** Touches that start on an ignored view never slide the menu. */
    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public boolean isMenuShowing() {
        return currentPage == MenuPageListener.PAGE_LEFT;
    }

    public void showMenu(boolean animate) {
        setCurrentPage(MenuPageListener.PAGE_LEFT, animate, 0);
    }

    public void showContent(boolean animate) {
        setCurrentPage(MenuPageListener.PAGE_MAIN, animate, 0);
    }

    private void setCurrentPage(int page, boolean animate, int velocity) {
        boolean changed = page != currentPage;
        // The page is stored first, so even a move that has to wait for layout ends on this page.
        currentPage = page;
        // Any running settle is stopped so that two animations never drive the content at once.
        removeCallbacks(settleRunnable);
        scroller.abortAnimation();
        int targetX = page == MenuPageListener.PAGE_LEFT ? behindWidth : 0;
        // Before the first layout the position is applied in onLayout.
        if (behindWidth == 0) {
            return;
        }
        int dx = targetX - (int) contentX;
        // Already in place, so only a change of page still needs the settle callbacks.
        if (dx == 0) {
            if (changed) {
                onSettled();
            }
            return;
        }
        if (!animate) {
            scrollContentTo(targetX);
            onSettled();
            return;
        }
        // Duration is proportional to distance; for example, 200 px of a 400 px menu gives 200 ms.
        int duration = (int) (MAX_SETTLE_DURATION * Math.abs(dx) / (float) behindWidth);
        if (velocity > 0) {
            // A fling caps the duration at twice the time its speed needs to cover the distance;
            // for example, 200 px at 2000 px/s gives 100 * 2 = 200 ms.
            duration = Math.min(duration, Math.round(1000 * Math.abs(dx) / (float) velocity) * 2);
        }
        // Never shorter than 100 ms.
        scroller.startScroll((int) contentX, 0, dx, 0, Math.max(duration, 100));
        post(settleRunnable);
    }

    /** Moves the content and tells the listeners. */
    private void scrollContentTo(float x) {
        float percentOpen = applyContentX(x);
        // Reports the clamped position, not the one requested.
        pageListener.onPageScrolled(currentPage, percentOpen, (int) contentX);
        if (pageScrollListener != null) {
            pageScrollListener.onLoad();
        }
    }

    private float applyContentX(float x) {
        // Clamped so a drag can never move the content left of 0 or past the open position.
        contentX = Math.max(0, Math.min(behindWidth, x));
        ViewCompat.setTranslationX(content, contentX);
        menu.setVisibility(contentX > 0 ? View.VISIBLE : View.INVISIBLE);
        // Guards the division before the first layout.
        float percentOpen = behindWidth == 0 ? 0 : contentX / behindWidth;
        manageLayers(percentOpen);
        invalidate();
        return percentOpen;
    }

    private void onSettled() {
        // A settled menu sits at 0 or 1, and both values turn the hardware layer off.
        manageLayers(isMenuShowing() ? 1 : 0);
        pageListener.onPageSelected(currentPage);
        if (isMenuShowing() && openedListener != null) {
            openedListener.onReload();
        }
    }

    private void manageLayers(float percentOpen) {
        // Layer types exist only from Honeycomb on, so older versions skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // A hardware layer only while the menu moves.
        boolean layer = percentOpen > 0.0f && percentOpen < 1.0f;
        int layerType = layer ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        if (layerType != requestedLayerType) {
            requestedLayerType = layerType;
            // Posted only on a change, so a drag does not post a new setter at every step.
            post(new LayerTypeSetter(this, layerType));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // For example, 1080 px wide at density 3 gives an offset of 180 and a 900 px menu, so 180
        // px of the content stays on screen while the menu is open.
        int offset = (int) (BEHIND_OFFSET_DP * getResources().getDisplayMetrics().density);
        // Never negative, even when the view is narrower than the offset.
        int menuWidth = Math.max(0, width - offset);
        menu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        menu.layout(0, 0, menu.getMeasuredWidth(), height);
        content.layout(0, 0, width, height);
        // A new menu width (the first layout or a size change) moves the content to the current
        // page's new position without animation.
        if (behindWidth != menu.getMeasuredWidth()) {
            behindWidth = menu.getMeasuredWidth();
            // A running settle aims at the old width, so it is stopped; a drag in progress keeps
            // going.
            if (!dragging && !scroller.isFinished()) {
                scroller.abortAnimation();
                removeCallbacks(settleRunnable);
            }
            applyContentX(isMenuShowing() ? behindWidth : 0);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        // Drawn right after the menu and before the content, so the shade covers the menu and
        // never the content.
        if (child == menu && behindWidth > 0) {
            canvas.save();
            canvas.clipRect(0, 0, behindWidth, getHeight());
            fadePainter.draw(canvas, contentX / behindWidth);
            canvas.restore();
        }
        return more;
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        int[] location = new int[2];
        for (View view : ignoredViews) {
            // Views that are not shown are skipped.
            if (!view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(location);
            // Raw screen coordinates, to compare with getLocationOnScreen.
            float x = ev.getRawX();
            float y = ev.getRawY();
            if (x >= location[0] && x < location[0] + view.getWidth()
                    && y >= location[1] && y < location[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /** A drag to the right opens a closed menu, a drag to the left closes an open one. */
    private boolean checkStartDrag(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        // For example, with the menu closed and a slop of 16, a move of 30 px right and 5 px down
        // starts a drag, while the same move to the left does not.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (isMenuShowing() ? dx < 0 : dx > 0)) {
            dragging = true;
            lastX = x;
            removeCallbacks(settleRunnable);
            scroller.abortAnimation();
            // Keeps parent views from taking the gesture once the drag has started.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        // A vertical move past the slop before any drag leaves the rest of the gesture to the
        // children.
        if (Math.abs(dy) > touchSlop) {
            unableToDrag = true;
        }
        return false;
    }

    private boolean isOnContent(float x) {
        // The content's left edge is at contentX, so any x at or right of it lies on the content.
        return x >= contentX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        int action = ev.getActionMasked();
        // An up or cancel ends the gesture; it is consumed only if a drag was under way.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            boolean wasDragging = dragging;
            endDrag();
            return wasDragging;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                unableToDrag = isInIgnoredView(ev);
                // While the menu is open the content only takes taps (to close) and drags.
                if (isMenuShowing() && isOnContent(downX) && !unableToDrag) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !unableToDrag) {
                    checkStartDrag(ev.getX(), ev.getY());
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        if (dragging) {
            addMovement(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        addMovement(ev);
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = ev.getY();
                unableToDrag = isInIgnoredView(ev);
                // Claims the gesture unless it started on an ignored view.
                return !unableToDrag;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !unableToDrag) {
                    checkStartDrag(x, ev.getY());
                }
                if (dragging) {
                    // The content follows the finger by the change since the last event, and
                    // scrollContentTo clamps the result.
                    float deltaX = x - lastX;
                    lastX = x;
                    scrollContentTo(contentX + deltaX);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getXVelocity();
                    int page;
                    // A fast fling decides by its direction: right opens, left closes. A slow
                    // release picks the nearer page; for example, 250 px of a 400 px menu opens
                    // it.
                    if (Math.abs(velocity) > minFlingVelocity) {
                        page = velocity > 0 ? MenuPageListener.PAGE_LEFT : MenuPageListener.PAGE_MAIN;
                    } else {
                        page = contentX > behindWidth / 2f ? MenuPageListener.PAGE_LEFT : MenuPageListener.PAGE_MAIN;
                    }
                    endDrag();
                    // The speed caps the settle time in setCurrentPage.
                    setCurrentPage(page, true, Math.abs(velocity));
                } else if (isMenuShowing() && isOnContent(downX) && isOnContent(x)) {
                    // A tap on the content closes the menu.
                    endDrag();
                    showContent(true);
                } else {
                    endDrag();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                    // A cancelled drag settles on the nearer page.
                    setCurrentPage(contentX > behindWidth / 2f ? MenuPageListener.PAGE_LEFT : MenuPageListener.PAGE_MAIN, true, 0);
                } else {
                    endDrag();
                }
                break;
            default:
                break;
        }
        // Every event of a gesture claimed here is consumed.
        return true;
    }

    private void addMovement(MotionEvent ev) {
        // The tracker lives from the first tracked event until endDrag recycles it.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        dragging = false;
        unableToDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the page is saved; the position is rebuilt from it.
        return new SavedState(super.onSaveInstanceState(), currentPage);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // Restored without animation; before the first layout, setCurrentPage only records the
        // page and onLayout applies the position.
        setCurrentPage(saved.getPosition(), false, 0);
    }
}
