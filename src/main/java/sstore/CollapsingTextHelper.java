package sstore;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 文本动画效果类 Draws a text that animates between an expanded and a
 * collapsed state.
 */
public final class CollapsingTextHelper {
  /**
   * On API levels below 18, an in-between text size is drawn by scaling a pre-rendered bitmap.
   * From 18 up, the text itself is drawn on a scaled canvas.
   */
  private static final boolean USE_SCALING_TEXTURE = Build.VERSION.SDK_INT < 18;

  private static final boolean DEBUG_DRAW = false;
  private static final Paint DEBUG_PAINT;
  static {
    // DEBUG_DRAW is a compile-time false, so DEBUG_PAINT stays null and this block configures
    // nothing.
    DEBUG_PAINT = DEBUG_DRAW ? new Paint() : null;
    if (DEBUG_PAINT != null) {
      DEBUG_PAINT.setAntiAlias(true);
      DEBUG_PAINT.setColor(Color.MAGENTA);
    }
  }

  private final View view;

  private boolean useTextureBitmap;
  /**
   * 0 is fully expanded and 1 is fully collapsed, because every interpolation runs from the
   * expanded value to the collapsed value.
   */
  private float expansionFraction;

  private final Rect collapsedBounds;
  private final Rect expandedBounds;

  private float currentDrawLeft;
  private float currentDrawY;
  private float currentDrawRight;

  private float collapsedDrawY;
  private float expandedDrawY;

  private float collapsedTextSize;
  private float expandedTextSize;
  private float currentTextSize;

  private int collapsedTextColor;
  private int expandedTextColor;

  private Interpolator positionInterpolator;
  private Interpolator textSizeInterpolator;

  private CharSequence text;
  private CharSequence drawnText;
  private float textAscent;
  private float textDescent;
  private float drawnTextWidth;
  private float textScale;

  private int expandedGravity = Gravity.CENTER_VERTICAL;
  private int collapsedGravity = Gravity.CENTER_VERTICAL;

  private Bitmap textureBitmap;
  private Paint texturePaint;
  private boolean boundsChanged;

  private final TextPaint textPaint;

  /**
   * Bounds start as (0,0,0,0) and sizes and colors start as 0 until the setters run.
   */
  public CollapsingTextHelper(View view) {
    this.view = view;

    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);

    collapsedBounds = new Rect();
    expandedBounds = new Rect();
  }


  public void setPositionInterpolator(Interpolator interpolator) {
    positionInterpolator = interpolator;
    recalculate();
  }

  public void setTextSizeInterpolator(Interpolator interpolator) {
    textSizeInterpolator = interpolator;
    recalculate();
  }

  /**
   * Sets the text size used in the expanded state.
   */
  public void setExpandedTextSize(float textSize) {
    // This is an exact comparison used only as a change detector, so an unchanged size causes no
    // recalculation.
    if (expandedTextSize != textSize) {
      expandedTextSize = textSize;
      recalculate();
    }
  }

  /**
   * Sets the text size used in the collapsed state.
   */
  void setCollapsedTextSize(float textSize) {
    if (collapsedTextSize != textSize) {
      collapsedTextSize = textSize;
      recalculate();
    }
  }

  public void setExpandedTextColor(int color) {
    if (expandedTextColor != color) {
      expandedTextColor = color;
      recalculate();
    }
  }

  public void setCollapsedTextColor(int color) {
    if (collapsedTextColor != color) {
      collapsedTextColor = color;
      recalculate();
    }
  }

  /**
   * Sets the bounds of the text in the expanded state.
   */
  public void setExpandedBounds(int left, int top, int right, int bottom) {
    expandedBounds.set(left, top, right, bottom);
    boundsChanged = true;
    recalculate();
  }

  /**
   * Sets the bounds of the text in the collapsed state.
   */
  public void setCollapsedBounds(int left, int top, int right, int bottom) {
    collapsedBounds.set(left, top, right, bottom);
    boundsChanged = true;
    recalculate();
  }

  /**
   * Set the gravity used to position the expanded title.
   * <p>
   * Gravity is applied relative to the expanded bounds; only the vertical
   * part is used.
   */
  public void setExpandedGravity(int gravity) {
    // Horizontal bits are dropped, so TOP | START is stored as TOP. Any value other than TOP or
    // BOTTOM is drawn centered by calculateBaseOffsets.
    gravity &= Gravity.VERTICAL_GRAVITY_MASK;

    if (expandedGravity != gravity) {
      expandedGravity = gravity;
      recalculate();
    }
  }

  /**
   * Set the gravity used to position the collapsed title.
   * <p>
   * Gravity is applied relative to the collapsed bounds; only the vertical
   * part is used.
   */
  public void setCollapsedGravity(int gravity) {
    gravity &= Gravity.VERTICAL_GRAVITY_MASK;

    if (collapsedGravity != gravity) {
      collapsedGravity = gravity;
      recalculate();
    }
  }

  public void setExpandedTextAppearance(int resId) {
    // Attributes missing from the style keep their previous values.
    final TypedArray a = view.getContext().obtainStyledAttributes(resId, StyleableAttrs.TextAppearance);

    if (a.hasValue(StyleableAttrs.TextAppearance_android_textColor)) {
      expandedTextColor = a.getColor(StyleableAttrs.TextAppearance_android_textColor, 0);
    }
    if (a.hasValue(StyleableAttrs.TextAppearance_android_textSize)) {
      expandedTextSize = a.getDimensionPixelSize(StyleableAttrs.TextAppearance_android_textSize, 0);
    }
    // The TypedArray is recycled before recalculate, so no value is read from it after release.
    a.recycle();

    recalculate();
  }

  public void setCollapsedTextAppearance(int resId) {
    final TypedArray a = view.getContext().obtainStyledAttributes(resId, StyleableAttrs.TextAppearance);

    if (a.hasValue(StyleableAttrs.TextAppearance_android_textColor)) {
      collapsedTextColor = a.getColor(StyleableAttrs.TextAppearance_android_textColor, 0);
    }
    if (a.hasValue(StyleableAttrs.TextAppearance_android_textSize)) {
      collapsedTextSize = a.getDimensionPixelSize(StyleableAttrs.TextAppearance_android_textSize, 0);
    }
    a.recycle();

    recalculate();
  }

  /**
   * Set the value indicating the current progress of the expansion, clamped
   * to [0, 1].
   */
  public void setExpansionFraction(float fraction) {
    fraction = MathUtils.a(fraction, 0f, 1f);

    // Only a changed fraction moves the text. Base offsets are reused, not recomputed.
    if (fraction != expansionFraction) {
      expansionFraction = fraction;
      calculateCurrentOffsets();
    }
  }

  /**
   * Returns the value indicating the current progress of the expansion.
   */
  public float getExpansionFraction() {
    return expansionFraction;
  }

  /**
   * Returns the collapsed text size.
   */
  float getCollapsedTextSize() {
    return collapsedTextSize;
  }

  /**
   * Returns the expanded text size.
   */
  public float getExpandedTextSize() {
    return expandedTextSize;
  }

  /**
   * Reads collapsedDrawY and expandedDrawY, so calculateBaseOffsets must have run first. Position
   * follows positionInterpolator and size follows textSizeInterpolator. A null interpolator is
   * linear.
   */
  private void calculateCurrentOffsets() {
    final float fraction = expansionFraction;

    currentDrawLeft = interpolate(expandedBounds.left, collapsedBounds.left, fraction, positionInterpolator);
    currentDrawY = interpolate(expandedDrawY, collapsedDrawY, fraction, positionInterpolator);
    currentDrawRight = interpolate(expandedBounds.right, collapsedBounds.right, fraction, positionInterpolator);

    // With expanded 40, collapsed 20 and linear fraction 0.5, the requested size is 30.
    calculateLayout(interpolate(expandedTextSize, collapsedTextSize, fraction, textSizeInterpolator));

    if (expandedTextColor != collapsedTextColor) {
      // If the two text colors are different, blend them based on the
      // fraction
      textPaint.setColor(blendColors(expandedTextColor, collapsedTextColor, fraction));
    } else {
      // Equal colors are set directly, skipping the per-channel blend.
      textPaint.setColor(expandedTextColor);
    }

    ViewCompat.d(view);
  }

  /**
   * Computes each state's baseline Y from its gravity. This must rerun whenever sizes, bounds or
   * gravity change, before the current offsets are interpolated.
   */
  private void calculateBaseOffsets() {
    // Calculate the bounds of the collapsed title
    textPaint.setTextSize(collapsedTextSize);

    switch (collapsedGravity) {
      case Gravity.TOP:
        // Ascent is negative, so the baseline lands below the top edge. With top 10 and ascent
        // -30, the baseline is 40.
        collapsedDrawY = collapsedBounds.top - textPaint.ascent();
        break;
      case Gravity.BOTTOM:
        // The baseline sits on the bottom edge, so descenders extend below the bounds.
        collapsedDrawY = collapsedBounds.bottom;
        break;
      case Gravity.CENTER_VERTICAL:
      default:
        // Centers the ascent-to-descent box on centerY. With ascent -30 and descent 10, the
        // baseline is centerY + (40 / 2 - 10) = centerY + 10.
        collapsedDrawY = (textPaint.descent() - textPaint.ascent()) / 2f - textPaint.descent() + collapsedBounds.centerY();
        break;
    }

    // Calculate the bounds of the expanded title
    textPaint.setTextSize(expandedTextSize);

    switch (expandedGravity) {
      case Gravity.TOP:
        expandedDrawY = expandedBounds.top - textPaint.ascent();
        break;
      case Gravity.BOTTOM:
        expandedDrawY = expandedBounds.bottom;
        break;
      case Gravity.CENTER_VERTICAL:
      default:
        expandedDrawY = (textPaint.descent() - textPaint.ascent()) / 2f - textPaint.descent() + expandedBounds.centerY();
        break;
    }

    // Remember the metrics at the expanded text size
    textAscent = textPaint.ascent();
    // Metrics are taken at the expanded size, the size the texture is rendered at.
    textDescent = textPaint.descent();

    // A cached texture was rendered with the old sizes, so it is discarded.
    clearTexture();
  }

  public void draw(Canvas canvas) {
    // Saved and restored so the scale applied below does not affect later drawing on this canvas.
    final int saveCount = canvas.save();
    if (drawnText != null) {
      // layout direction 1 means right-to-left
      final boolean isRtl = ViewCompat.j(view) == 1;

      float x = isRtl ? currentDrawRight : currentDrawLeft;
      float y = currentDrawY;

      // The texture path needs both the flag from calculateLayout and an existing bitmap.
      // Otherwise the text is drawn directly.
      final boolean drawTwoLines = (useTextureBitmap && textureBitmap != null);

      float ascent = 0f;
      float descent = 0f;
      textPaint.setTextSize(currentTextSize);

      if (drawTwoLines) {
        // Use the metrics stored for the texture, scaled
        ascent = textAscent * textScale;
        descent = textDescent * textScale;
      } else {
        ascent = textPaint.ascent() * textScale;
        descent = textPaint.descent() * textScale;
      }

      // The texture is drawn from its top, so move up by the ascent
      if (drawTwoLines) {
        // Ascent is negative, so y moves from the baseline up to the bitmap's top edge.
        y += ascent;
      }

      if (textScale != 1f) {
        // Scaling around (x, y) keeps the draw origin fixed while the text grows or shrinks.
        canvas.scale(textScale, textScale, x, y);
      }

      if (isRtl) {
        // Right-to-left: start the text one text width to the left
        x -= drawnTextWidth;
      }

      if (drawTwoLines) {
        canvas.drawBitmap(textureBitmap, x, y, texturePaint);
      } else {
        canvas.drawText(drawnText, 0, drawnText.length(), x, y, textPaint);
      }

    }

    canvas.restoreToCount(saveCount);
  }

  /**
   * At the collapsed size, text is laid out at that size with scale 1. At any other size it is
   * laid out at the expanded size and scaled, e.g. expanded 40 and requested 30 give scale 0.75.
   * Null text leaves all state unchanged.
   */
  private void calculateLayout(float textSize) {
    if (text == null) {
      return;
    }

    final float currentTextSize;
    final float availableWidth;
    final float newTextScale;
    final boolean updateDrawText;

    // The 0.001 tolerance absorbs float error from interpolation near either end.
    if (isNearlyEqual(textSize, collapsedTextSize)) {
      availableWidth = collapsedBounds.width();
      currentTextSize = collapsedTextSize;
      newTextScale = 1f;
    } else {
      availableWidth = expandedBounds.width();
      currentTextSize = expandedTextSize;
      if (isNearlyEqual(textSize, expandedTextSize)) {
        newTextScale = 1f;
      } else {
        // Scale relative to the expanded text size
        newTextScale = textSize / expandedTextSize;
      }
    }
    textScale = newTextScale;

    // With zero or negative width the layout size is kept, and text is only ellipsized while
    // drawnText is still null.
    if (availableWidth > 0) {
      updateDrawText = this.currentTextSize != currentTextSize || boundsChanged;
      this.currentTextSize = currentTextSize;
      boundsChanged = false;
    } else {
      updateDrawText = false;
    }

    // Text is re-ellipsized only when the layout size or the bounds change, so frames that only
    // change the scale reuse drawnText.
    if (drawnText == null || updateDrawText) {
      textPaint.setTextSize(this.currentTextSize);

      CharSequence title = text;

      // Now we need to shorten the title to fit the new width
      CharSequence text = TextUtils.ellipsize(title, textPaint, availableWidth, TextUtils.TruncateAt.END);

      if (drawnText == null || !drawnText.equals(text)) {
        drawnText = text;
      }

      // Width is measured at the layout size. draw uses it for the right-to-left shift before the
      // canvas scale applies.
      drawnTextWidth = textPaint.measureText(drawnText, 0, drawnText.length());
    }

    // The texture is used only on old API levels and only for in-between sizes. At either end the
    // text is drawn directly.
    useTextureBitmap = USE_SCALING_TEXTURE && newTextScale != 1f;

    if (useTextureBitmap) {
      // Make sure we have an expanded texture if needed
      createTextureBitmap();
    }

    ViewCompat.d(view);
  }

  /**
   * Built at most once, and kept until clearTexture runs. It is rendered at the expanded size
   * because draw scales it by textScale, which is relative to that size.
   */
  private void createTextureBitmap() {
    if (textureBitmap == null && !expandedBounds.isEmpty() && !TextUtils.isEmpty(drawnText)) {
      textPaint.setTextSize(expandedTextSize);
      textPaint.setColor(collapsedTextColor);

      final int w = Math.round(textPaint.measureText(drawnText, 0, drawnText.length()));
      // Height spans ascent to descent, and the baseline goes at h - descent. With ascent -30 and
      // descent 10, h is 40 and the baseline is at 30.
      final int h = Math.round(textPaint.descent() - textPaint.ascent());

      // Replaced with the rounded bitmap width so the right-to-left shift in draw matches the
      // bitmap.
      drawnTextWidth = w;

      if (w > 0 || h > 0) {
        textureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        final Canvas textCanvas = new Canvas(textureBitmap);
        textCanvas.drawText(drawnText, 0, drawnText.length(), 0, h - textPaint.descent(),
            textPaint);

        if (texturePaint == null) {
          // Make sure we have a paint
          texturePaint = new Paint();
          texturePaint.setAntiAlias(true);
          // Filtering smooths the bitmap when it is drawn scaled.
          texturePaint.setFilterBitmap(true);
        }
      }
    }
  }

  /**
   * Base offsets come first because calculateCurrentOffsets reads the draw Y values they set.
   */
  private void recalculate() {
    if (ViewCompat.V(view)) {
      // If we've already been laid out, calculate everything now otherwise
      // we'll wait
      // until a layout
      calculateBaseOffsets();
      calculateCurrentOffsets();
    }
  }

  public void setText(CharSequence text) {
    // Null input always passes this check, and so does any text when the current text is null.
    if (text == null || !text.equals(this.text)) {
      this.text = text;
      drawnText = null;
      clearTexture();
      recalculate();
    }
  }

  CharSequence getText() {
    return text;
  }

  private void clearTexture() {
    if (textureBitmap != null) {
      // The bitmap's pixel memory is released here. The field is cleared so it is never drawn
      // afterwards.
      textureBitmap.recycle();
      textureBitmap = null;
    }
  }

  /**
   * Notify the helper that the View's bounds have changed.
   */
  public void onBoundsChanged(boolean changed, int left, int top, int right, int bottom) {
    // The parameters are ignored. Positions come only from the bounds setters.
    recalculate();
  }


  private static boolean isNearlyEqual(float a, float b) {
    return Math.abs(a - b) < 0.001f;
  }

  int getCollapsedTextColor() {
    return collapsedTextColor;
  }

  public int getExpandedTextColor() {
    return expandedTextColor;
  }

  /**
   * Linear per-channel mix including alpha: ratio 0 gives color1 and 1 gives color2. Red 200 and
   * 100 at 0.25 give 175. The int cast truncates fractions.
   */
  private static int blendColors(int color1, int color2, float ratio) {
    final float inverseRatio = 1f - ratio;
    float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
    float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
    float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
    float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
    return Color.argb((int) a, (int) r, (int) g, (int) b);
  }

  private static float interpolate(float startValue, float endValue, float fraction, Interpolator interpolator) {
    if (interpolator != null) {
      fraction = interpolator.getInterpolation(fraction);
    }

    return AnimationUtils2.lerp(startValue, endValue, fraction);
  }
}
