/*
 * Draws onto a canvas according to a percentOpen value passed by the caller.
 */
package sstore;

import android.graphics.Canvas;

/**
 * 画布
 */
public interface CanvasPainter {
  void draw(Canvas canvas, float percentOpen);
}
