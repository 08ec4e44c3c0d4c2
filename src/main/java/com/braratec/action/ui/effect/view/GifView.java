/*
 * Shows a text sticker as a rotatable, scalable box with a cancel button at its top-left corner
 * and a rotate/resize handle at its bottom-right corner. setLayoutParams adds the view and sets
 * its size and starting centre, and until then drawContent draws nothing. drawContent caches the
 * measured text and box rectangles and rebuilds them only when the text changes or a drag moves
 * the centre. onTouch maps each touch into the unrotated, unscaled box space through the hit
 * tests, then drags the centre, or rotates and rescales around the box centre, or fires the cancel
 * or edit listener on release. captureBitmap and renderFileBitmap reuse drawContent to draw only
 * the text, scaled into a 480x480 bitmap.
 */
package com.braratec.action.ui.effect.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.app.App;
import com.encore.actionnow.R;

import sstore.ScreenUtils;
import sstore.OnCancelClickListener;
import sstore.OnEditClickListener;

public class GifView extends View implements View.OnTouchListener {

    private static final String TAG = GifView.class.getSimpleName();
    private static final boolean DEBUG = false;

    private String text;
    private int viewWidth;
    private int viewHeight;
    /**
     * These halves are the centre of the text, not just half the size; drags in onTouch move them.
     */
    private int viewWidthHalf;
    private int viewHeightHalf;
    private float rotation;
    private float scale = 1;
    /**
     * Half the diagonal of the unscaled box, the reference length for scaling: a finger at exactly
     * this distance from the centre gives scale 1.
     */
    private double diagonal;
    /**
     * Screen width, used to shrink text that would be too wide; the constructor needs an Activity
     * context for this cast.
     */
    private int maxWidth;
    private int minSize;

    private float startX, startY;
    private float lastX, lastY;
    /**
     * Last position within tap range of the down point, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    private float clickX, clickY;

    private OnCancelClickListener cancelListener;
    private OnEditClickListener editListener;

    public void setOnEditClickListener(OnEditClickListener editListener) {
        this.editListener = editListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private int shadowColor = Color.BLACK;
    private final int paddingTop = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_10);
    private final int paddingHorizontal = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_16);
    private final int paddingBottom = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_18);
    private final int textBaselineOffset = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_3);

    private boolean cancelPressed = false;
    private boolean insetPressed = false;
    private boolean dragging = false;

    private Rect textBounds;
    private Rect boxBounds;
    /**
     * Both flags start true so the first draw measures the text and builds the rectangles.
     */
    private boolean textDirty = true;
    private boolean boundsDirty = true;

    private Bitmap cancelNormal = BitmapFactory.decodeResource(getResources(), R.drawable.gif_edit_cancel_normal);
    private Bitmap cancelPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gif_edit_cancel_pressed);
    private Bitmap insetNormal = BitmapFactory.decodeResource(getResources(), R.drawable.gif_edit_inset_normal);
    private Bitmap insetPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gif_edit_inset_pressed);

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GifView(Context context) {
        super(context);

        paint.setTypeface(Typeface.createFromAsset(App.getInstance().getAssets(), "ttf/86.ttf"));
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(13f, 0, 1, shadowColor);
        // Stored in raw pixels and applied to the paint on every draw, until setTextSize replaces
        // it.
        textSize = 62f;

        maxWidth = ScreenUtils.getScreenWidth((Activity) context);

        setOnTouchListener(this);
    }

    private float textSize;
    public void setTextSize(int t){
        // Converts sp to pixels through the display's scaled density, so 20 sp at a scaled density
        // of 2.0 becomes 40 px.
        textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, t, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
    }

    public void setShadowColor(int shadowColor){
        this.shadowColor = shadowColor;
        // The new color takes effect on the next draw, because drawContent sets the shadow layer
        // again each time.
        postInvalidate();
    }

    public void setLayoutParams(ViewGroup rootView, ViewGroup.LayoutParams params) {
        rootView.addView(this, params);

        // Widths must be exact pixels: MATCH_PARENT or WRAP_CONTENT are negative, and drawContent
        // then returns without drawing.
        viewWidth = params.width;
        viewWidthHalf = viewWidth / 2;
        viewHeight = params.height;
        viewHeightHalf = viewHeight / 2;
    }

    public String getText(){
        return text;
    }

    public void setText(String text) {

        // mark the text for re-layout
        if (TextUtils.isEmpty(text) || !text.equals(this.text)) {
            textDirty = true;
        }

        this.text = text;
        postInvalidate();
    }

    public void setText(int resId) {
        String text = getResources().getString(resId);
        setText(text);
    }

    public Bitmap captureBitmap() {
        final Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);

        if (getVisibility() == VISIBLE) {
            final Canvas canvas = new Canvas(bitmap);
            final Matrix matrix = new Matrix();
            // Maps the view width onto 480 px, so a 1080 px wide view gets a factor of about
            // 0.444, used for both axes.
            float factor = 480f / getWidth();
            matrix.postScale(factor, factor);
            canvas.setMatrix(matrix);
            paint.setStyle(Paint.Style.FILL);
            // Passing true leaves out the box outline and the buttons, so only the text is
            // captured.
            drawContent(canvas, true);
        }

        return bitmap;
    }

    public Bitmap renderFileBitmap(String fileBitmapUri) {
        final Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        // The file image is drawn at its own pixel size at the origin, before the matrix is set,
        // so only the text is scaled.
        canvas.drawBitmap(BitmapFactory.decodeFile(fileBitmapUri), 0, 0, paint);

        if (getVisibility() == VISIBLE) {
            final Matrix matrix = new Matrix();
            float factor = 480f / getWidth();
            matrix.postScale(factor, factor);
            canvas.setMatrix(matrix);
            paint.setStyle(Paint.Style.FILL);
            drawContent(canvas, true);
        }

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas, false);
        super.onDraw(canvas);
    }

    private void drawContent(Canvas canvas, boolean forBitmap) {

        // Also stops drawing before setLayoutParams has given the view a size.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        canvas.save();
        paint.setTextSize(textSize);

        if (textDirty || boundsDirty) {
            boundsDirty = false;
            // Kept apart so the auto-shrink below runs only when the text changed, not after every
            // drag.
            final boolean textChanged = textDirty;
            textDirty = false;

            final Rect bounds = new Rect();
            final String displayString = text;

            paint.getTextBounds(displayString, 0, displayString.length(), bounds);

            // The text rectangle is centred on the current centre; integer halving makes a 101 px
            // wide text span 100 px.
            final int textBoundsX1 = viewWidthHalf - bounds.width() / 2;
            final int textBoundsY1 = viewHeightHalf - bounds.height() / 2;
            final int textBoundsX2 = viewWidthHalf + bounds.width() / 2;
            final int textBoundsY2 = viewHeightHalf + bounds.height() / 2;
            textBounds = new Rect(textBoundsX1, textBoundsY1, textBoundsX2, textBoundsY2);

            final int boxX1 = textBounds.left - paddingHorizontal;
            final int boxY1 = textBounds.top - paddingTop;
            final int boxX2 = textBounds.right + paddingHorizontal;
            final int boxY2 = textBounds.bottom + paddingBottom;
            // Vertical padding is uneven, with more space below the text than above.
            boxBounds = new Rect(boxX1, boxY1, boxX2, boxY2);

            // For a 200x100 box this is sqrt(10000 + 2500), about 111.8.
            diagonal = Math.sqrt(boxBounds.width() * boxBounds.width() / 4 + boxBounds.height() * boxBounds.height() / 4);
            if (textChanged && boxBounds.width() > maxWidth) {
                // Shrinks wide text so the box plus both handle widths fit the screen: maxWidth
                // 1080, handle 60 and box 1200 give (1080 - 120) / 1200 = 0.8.
                scale = (float)(maxWidth - insetNormal.getWidth() * 2) / boxBounds.width();
            }
        }

        // After this translate, rotate and scale, every shape below is drawn around the box centre
        // in unscaled box coordinates.
        canvas.translate(boxBounds.centerX(), boxBounds.centerY());
        canvas.rotate(rotation);
        canvas.scale(scale, scale);

        // draw box
        if (!forBitmap) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setShadowLayer(50, 0, 0, shadowColor);
            canvas.drawRect(-boxBounds.width()/2, -boxBounds.height()/2, boxBounds.width()/2, boxBounds.height()/2, paint);
        }

        // draw text
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setShadowLayer(13f, 0, 1f, shadowColor);
        // Starts the text at the box's left edge, with the baseline raised by textBaselineOffset
        // so the glyphs sit centred.
        canvas.drawText(text, -textBounds.width()/2, textBounds.height() / 2 - textBaselineOffset, paint);

        // Restoring here keeps the buttons out of the scale transform.
        canvas.restore();

        if (!forBitmap) {
            // draw button
            canvas.save();
            canvas.translate(boxBounds.centerX(), boxBounds.centerY());
            canvas.rotate(rotation);
            Bitmap cancel = cancelPressed ? cancelPressedBitmap : cancelNormal;
            Bitmap inset = insetPressed ? insetPressedBitmap : insetNormal;
            // The buttons are rotated but not scaled; their offsets are multiplied by scale so
            // they stay on the scaled box corners at a fixed size.
            canvas.drawBitmap(cancel, -boxBounds.width() / 2 * scale - cancel.getWidth()/2, -boxBounds.height() / 2 * scale - cancel.getHeight()/2, this.paint);
            canvas.drawBitmap(inset, boxBounds.width() / 2 * scale - inset.getWidth()/2, boxBounds.height() / 2 * scale - inset.getHeight()/2, this.paint);
            canvas.restore();
        }
    }

    /**
     * Undoes scale and rotation to map the touched point into box coordinates.
     */
    private boolean hitCancelButton(final float x, final float y) {
        // The negated angle rotates the touch point back by the box rotation, and dividing by
        // scale moves it into unscaled box space.
        final double radians = -rotation / 180 * Math.PI;
        float delta_x = (x - boxBounds.centerX()) / scale;
        float delta_y = (y - boxBounds.centerY()) / scale;

        float x_ = (float)(delta_x * Math.cos(radians) - delta_y * Math.sin(radians)) + boxBounds.centerX();
        float y_ = (float)(delta_x * Math.sin(radians) + delta_y * Math.cos(radians)) + boxBounds.centerY();

        // The button is not scaled on screen, so its half-size is divided by scale to match the
        // unscaled space of x_ and y_.
        return  x_ >= boxBounds.left - cancelNormal.getWidth() / 2 / scale  && x_ <= boxBounds.left + cancelNormal.getWidth() / 2 / scale
                && y_ >= boxBounds.top - cancelNormal.getHeight() / 2 / scale && y_ <= boxBounds.top + cancelNormal.getHeight() / 2 / scale;
    }

    /**
     * Same inverse mapping as hitCancelButton, tested against the bottom-right corner where the
     * handle is drawn.
     */
    private boolean hitInsetButton(final float x, final float y) {
        final double radians = -rotation / 180 * Math.PI;
        float delta_x = (x - boxBounds.centerX()) / scale;
        float delta_y = (y - boxBounds.centerY()) / scale;

        float x_ = (float)(delta_x * Math.cos(radians) - delta_y * Math.sin(radians)) + boxBounds.centerX();
        float y_ = (float)(delta_x * Math.sin(radians) + delta_y * Math.cos(radians)) + boxBounds.centerY();

        return x_ >= boxBounds.right - insetNormal.getWidth() / 2 / scale  && x_ <= boxBounds.right + insetNormal.getWidth() / 2 / scale
                && y_ >= boxBounds.bottom - insetNormal.getHeight() / 2 / scale && y_ <= boxBounds.bottom + insetNormal.getHeight() / 2 / scale;
    }

    /**
     * True when the inversely mapped point lies inside the unscaled box rectangle.
     */
    private boolean hitTextBox(final float x, final float y) {
        final double radians = - rotation / 180 * Math.PI;
        float delta_x = (x - boxBounds.centerX()) / scale;
        float delta_y = (y - boxBounds.centerY()) / scale;

        float x_ = (float)(delta_x * Math.cos(radians) - delta_y * Math.sin(radians)) + boxBounds.centerX();
        float y_ = (float)(delta_x * Math.sin(radians) + delta_y * Math.cos(radians)) + boxBounds.centerY();

        return (x_ >= boxBounds.left) && (x_ <= boxBounds.right)
                && (y_ >= boxBounds.top) && (y_ <= boxBounds.bottom);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                startX = x;
                lastX = x;
                startY = y;
                lastY = y;
                clickX = x;
                clickY = y;

                // The text box is tested first, so where a button overlaps the box, the box wins
                // and a drag starts.
                if (hitTextBox(x, y)) {
                    dragging = true;
                    cancelPressed = false;
                    insetPressed = false;
                } else if (hitInsetButton(x, y)) {
                    dragging = false;
                    cancelPressed = false;
                    insetPressed = true;
                    invalidate();
                } else if (hitCancelButton(x, y)) {
                    dragging = false;
                    cancelPressed = true;
                    insetPressed = false;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - startX);
                float dy = Math.abs(y - startY);
                // Moves within 10 px of the down point still count as a tap; clickX and clickY
                // track them so ACTION_UP can recognise the tap.
                if (dx < 10 && dy < 10) {
                    clickX = x;
                    clickY = y;
                } else if (dragging) {
                    // Only whole pixels are applied and lastX advances by that amount, so with
                    // lastX 100 and x 103.7 the offset is 3, lastX becomes 103 and the 0.7 carries
                    // into the next move.
                    int offsetX = (int) (x - lastX);
                    int offsetY = (int) (y - lastY);
                    if (offsetX != 0 || offsetY != 0) {
                        viewWidthHalf += offsetX;
                        viewHeightHalf += offsetY;
                        lastX += offsetX;
                        lastY += offsetY;
                        // The centre moved, so the next draw rebuilds the text and box rectangles
                        // around it.
                        boundsDirty = true;
                        invalidate();
                    }
                    // Leaving here skips the lastX update at the end of the case, because the drag
                    // branch already advanced lastX by whole pixels.
                    break;
                } else if (insetPressed) {
                    // Vectors from the box centre to the current and previous touch points.
                    float p0x = x - boxBounds.centerX();
                    float p0y = y - boxBounds.centerY();
                    float p1x = lastX - boxBounds.centerX();
                    float p1y = lastY - boxBounds.centerY();

                    double l0 = Math.sqrt(p0x * p0x + p0y * p0y);
                    double l1 = Math.sqrt(p1x * p1x + p1y * p1y);
                    // This is the cosine of the angle between the two vectors. It is clamped
                    // because rounding can push it past plus or minus 1, and it becomes NaN when
                    // either vector has zero length, which is treated as no rotation.
                    double d = (p0x * p1x + p0y * p1y) / (l1 * l0);
                    if (d > 1) {
                        d = 1;
                    } else if (d < -1) {
                        d = -1;
                    } else if (Double.isNaN(d)) {
                        d = 1;
                    }

                    float offsetRotation = (float) Math.toDegrees(Math.acos(d));
                    if (offsetRotation > 360) {
                        offsetRotation = 0;
                    }

                    // The sign of the turn is picked by where the current point lies against two
                    // lines through the centre: one along the previous vector (slope k) and one at
                    // slope -1/k. In two of the four regions these lines bound, the angle is
                    // negated.
                    float k = (p1y) / (p1x);

                    if (k > 0) {
                        if (p0y < k * p0x && p0y > (-1) / k * p0x) {
                            offsetRotation = -offsetRotation;
                        } else if (p0y > k * p0x && p0y < (-1) / k * p0x) {
                            offsetRotation = -offsetRotation;
                        }
                    } else {
                        if (p0y < k * p0x && p0y < (-1) / k * p0x) {
                            offsetRotation = -offsetRotation;
                        } else if (p0y > k * p0x && p0y > (-1) / k * p0x) {
                            offsetRotation = -offsetRotation;
                        }
                    }

                    rotation += offsetRotation;
                    // Java's remainder keeps the sign, so the rotation stays between -360 and 360
                    // degrees.
                    rotation %= 360;

                    // The scale is absolute, not incremental: with diagonal 111.8 and the finger
                    // 223.6 px from the centre, the scale becomes 2.
                    final double s = l0 / diagonal;
                    scale = (float) s;

                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                // Fires only if the press began on the cancel button and was still on it at
                // release.
                if (cancelListener != null && cancelPressed && hitCancelButton(x, y)) {
                    cancelListener.onCancelClick();
                }
                // Edit fires only after a drag-start press that ended exactly at the down point
                // or the last tap-range point.
                if (editListener != null && dragging && x == clickX && y == clickY) {
                    editListener.onEditClick();
                }

                // All press states are cleared on release so the next gesture starts fresh and the
                // buttons redraw unpressed.
                cancelPressed = false;
                insetPressed = false;
                dragging = false;
                invalidate();

                break;

            default:
                break;
        }

        // Returning true claims every event, so the view receives the whole gesture after
        // ACTION_DOWN.
        return true;
    }
}
