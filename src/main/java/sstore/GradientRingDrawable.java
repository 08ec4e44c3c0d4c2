/*
 * Draws a ring that fills its bounds, stroked with a vertical linear gradient. The top runs from
 * the start color to the mid color, and the bottom from the mid dark color to the end color. Both
 * halves fade to transparent toward the middle. The shader depends on the bounds and the stroke
 * width, so a change to either marks it dirty, and draw rebuilds it on the next pass.
 */
package sstore;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;

class GradientRingDrawable extends Drawable {

  /**
   * The paint stroke is strokeWidth times this factor, while getPadding reports only strokeWidth.
   */
  private static final float STROKE_SCALE = 1.3333F;//描边尺寸

  private int colorStart;//渐变开始颜色值
  private int colorMid;//渐变中间颜色值
  private int colorEnd;//渐变结束颜色值
  /**
   * The color the bottom half starts from at full alpha and fades away from toward the middle.
   */
  private int colorMidDark;

  float strokeWidth;//描边宽度

  final Rect bounds = new Rect();
  final RectF oval = new RectF();

  private boolean shaderDirty = true;
  final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public GradientRingDrawable() {
    paint.setStyle(Paint.Style.STROKE);
  }

  /**
   * Only the fields are stored here. The colors reach the paint when createShader runs.
   */
  void setColors(int startColor, int midColor, int endColor, int midDarkColor) {
    colorStart = startColor;
    colorMid = midColor;
    colorEnd = endColor;
    colorMidDark = midDarkColor;
  }

  void setStrokeWidth(float width) {
    // Setting the same width again does nothing. Otherwise the paint width, the shader and a
    // redraw are all refreshed.
    if (strokeWidth != width) {
      strokeWidth = width;
      paint.setStrokeWidth(width * STROKE_SCALE);
      shaderDirty = true;
      invalidateSelf();
    }
  }

  @Override
  public void draw(final Canvas canvas) {
    if (shaderDirty) {
      paint.setShader(createShader());
      shaderDirty = false;
    }

    // The oval is inset by half the stroke on each side, so the stroke stays inside the bounds
    // instead of being clipped.
    float hStroke = paint.getStrokeWidth() / 2f;
    final RectF oval = this.oval;
    copyBounds(bounds);
    oval.set(bounds);
    oval.left += hStroke;
    oval.top += hStroke;
    oval.right -= hStroke;
    oval.bottom -= hStroke;

    canvas.drawOval(oval, paint);
  }

  @Override
  public boolean getPadding(Rect padding) {
    // Padding is strokeWidth rounded to the nearest pixel on all four sides.
    int pad = Math.round(strokeWidth);
    padding.set(pad, pad, pad, pad);
    return true;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    // A ring with no stroke draws nothing, so it reports itself as transparent.
    return strokeWidth > 0 ? PixelFormat.TRANSLUCENT : PixelFormat.TRANSPARENT;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    shaderDirty = true;
  }

  private Shader createShader() {
    Rect r = bounds;
    copyBounds(r);
    // y is the stroke's share of the height. For example, a stroke of 10 in a height of 100 gives
    // y = 0.1. The top color then goes from start to mid over the first 10%.
    final float y = strokeWidth / r.height();

    final int[] colors = {
        colorStart,
        colorMid,
        ColorUtils.setAlphaComponent(colorMid, 0),
        ColorUtils.setAlphaComponent(colorMidDark, 0),
        colorMidDark,
        colorEnd
    };
    // The two stops at 0.5 give a hard switch in the middle between transparent mid and
    // transparent mid dark. Mid dark turns opaque at 1 − y, which is 0.9 in the example, and
    // blends into the end color at the bottom.
    final float[] positions = {0f, y, 0.5f, 0.5f, 1f - y, 1f};

    return new LinearGradient(0, r.top, 0, r.bottom, colors, positions, Shader.TileMode.CLAMP);
  }
}
