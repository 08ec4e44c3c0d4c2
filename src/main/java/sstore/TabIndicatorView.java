package sstore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws the selected-tab bar under a row of tab views, following the scroll offset and animating
 * jumps between tabs.
 */
public class TabIndicatorView extends LinearLayout
{
	final TabLayout tabLayout;

	/**
	 * -1 means nothing is selected; getChildAt(-1) returns null, so no indicator is drawn.
	 */
	int selectedPosition = -1;
	float positionOffset;

    /**
     * -1 bounds make onDraw skip the bar.
     */
    private int indicatorLeft = -1;
    private int indicatorRight = -1;
    private int indicatorHeight;
    private final Paint paint;

    public TabIndicatorView(TabLayout tabLayout, Context context)
    {
        super(context);
		this.tabLayout = tabLayout;
        // Needed because a LinearLayout skips onDraw by default.
        setWillNotDraw(false);
        paint = new Paint();
    }

    public void setIndicatorColor(int color)
    {
        paint.setColor(color);
        ViewCompat.d(this);
    }

    public void setIndicatorHeight(int indicatorHeight)
    {
        this.indicatorHeight = indicatorHeight;
        ViewCompat.d(this);
    }

    public void setScrollPosition(int position, float positionOffset)
    {
        if (!TabLayout.a(getAnimation()))
        {
            selectedPosition = position;
            this.positionOffset = positionOffset;
            updateIndicatorPosition();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Equal-width tabs apply only with an exact width, MODE_FIXED and GRAVITY_CENTER.
        if ((MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)
                && (TabLayout.j(tabLayout) == TabLayout.MODE_FIXED) && (TabLayout.k(tabLayout) == TabLayout.GRAVITY_CENTER))
        {
            final int count = getChildCount();

            // First we'll find the widest tab
            int largestTabWidth = 0;
            for (int i = 0, z = count; i < z; i++)
            {
                View child = getChildAt(i);
                // An unspecified width measures each tab at its natural width.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
                largestTabWidth = Math.max(largestTabWidth, child.getMeasuredWidth());
            }

            if (largestTabWidth <= 0)
            {
                // If we don't have a largest child yet, skip until the next measure pass
                return;
            }

            final int gutter = TabLayout.b(tabLayout, 16);

            // Example: three tabs with a widest width of 100 fit in 360 only when the gutter is at
            // most 30.
            if (largestTabWidth * count <= getMeasuredWidth() - gutter * 2)
            {
                // If the tabs fit within our width minus gutters, we will set all tabs to have
                // the same width
                for (int i = 0; i < count; i++)
                {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                    lp.width = largestTabWidth;
                    // Weight 0 keeps the fixed width from being stretched by leftover space.
                    lp.weight = 0;
                }
            }
            else
            {
                // The tabs don't fit within the width minus gutters, so the tab
                // gravity is reset and the tabs are updated
                TabLayout.c(tabLayout, 0);
                TabLayout.l(tabLayout);
            }

            // Now re-measure after our changes
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        if (!TabLayout.a(getAnimation()))
        {
            updateIndicatorPosition();
        }
    }

    private void updateIndicatorPosition()
    {
        final View selectedTitle = getChildAt(selectedPosition);
        int left, right;

        if ((selectedTitle != null) && (selectedTitle.getWidth() > 0))
        {
            left = selectedTitle.getLeft();
            right = selectedTitle.getRight();

            // Example: an offset of 0.25, a current left of 0 and a next left of 200 give a left
            // of 50.
            if ((positionOffset > 0f) && (selectedPosition < getChildCount() - 1))
            {
                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) ((positionOffset * nextTitle.getLeft()) + ((1.0f - positionOffset) * left));
                right = (int) ((positionOffset * nextTitle.getRight()) + ((1.0f - positionOffset) * right));
            }
        }
        else
        {
            // A missing or unmeasured selected tab hides the bar.
            right = left = -1;
        }

        setIndicatorBounds(left, right);
    }

    final void setIndicatorBounds(int left, int right)
    {
        // Skips the redraw when the bounds have not changed.
        if ((left != indicatorLeft) || (right != indicatorRight))
        {
            // If the indicator's left/right has changed, invalidate
            indicatorLeft = left;
            indicatorRight = right;
            ViewCompat.d(this);
        }
    }

    public void animateIndicatorTo(final int position, int duration)
    {
        final int targetLeft;
        final int targetRight;
        final boolean isRtl = ViewCompat.j(this) == 1;

        final View targetView = getChildAt(position);
        // position must be a valid child index.
        final int oldLeft = targetView.getLeft();
        final int oldRight = targetView.getRight();

        if (Math.abs(position - selectedPosition) <= 1)
        {
            // The target tab is close to the selected tab, so we can use the currently
            // set left/right for the indicator
            targetLeft = indicatorLeft;
            targetRight = indicatorRight;
        }
        else
        {
            // The target tab is not close to the selected tab, so we animate the
            // indicator's entry/exit
            final int offset = TabLayout.b(tabLayout, 24);
            if (position < selectedPosition)
            {
                // We're selecting a tab to the left of us, so we enter/exit from the right
                if (isRtl)
                {
                    targetRight = targetLeft = oldLeft - offset;
                }
                else
                {
                    targetLeft = targetRight = oldRight + offset;
                }
            }
            else
            {
                // We're selecting a tab to the right of us, so we enter/exit from the left
                if (isRtl)
                {
                    targetRight = targetLeft = oldRight + offset;
                }
                else
                {
                    targetLeft = targetRight = oldLeft - offset;
                }
            }
        }

        // No animator is started when the computed values already equal the target tab's edges.
        if ((targetLeft != oldLeft) || (targetRight != oldRight))
        {
            // Animate to the new bounds
            Animator valueAnimator = AnimatorFactory.a();
            valueAnimator.a(AnimationUtils2.b);
            valueAnimator.a(duration);
            valueAnimator.a(0f, 1f);
            valueAnimator.a(new IndicatorUpdateListener(this, targetLeft, oldLeft, targetRight, oldRight));
            valueAnimator.a(new IndicatorEndListener(this, position));
            valueAnimator.a();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Needs a non-negative left and a positive width, so -1 bounds and zero-width points draw
        // nothing.
        if ((indicatorLeft >= 0) && (indicatorRight > indicatorLeft))
        {
            // The bar sits on the bottom edge and is indicatorHeight tall.
            canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(), paint);
		}
    }
}
