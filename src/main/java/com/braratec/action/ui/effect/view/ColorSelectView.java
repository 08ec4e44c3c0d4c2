/*
 * Draws a filled circle in the swatchColor read from XML, then lets ImageView draw its image on
 * top. While the view is selected, that image is the selected_color_bg drawable; otherwise there
 * is no image.
 */
package com.braratec.action.ui.effect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.encore.actionnow.R;

public class ColorSelectView extends ImageView {

    private Drawable selectedDrawable;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.BLACK;

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, com.encore.actionnow.R.styleable.ColorSelect);
        // Falls back to black when the layout does not set swatchColor.
        color = array.getColor(R.styleable.ColorSelect_swatchColor, Color.BLACK);

        selectedDrawable = getResources().getDrawable(R.drawable.selected_color_bg);

        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setColor(color);
        // The centre is the view centre and the radius is half the width, so a 40x30 view gets
        // radius 20 at (20,15) and loses the circle's top and bottom.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        // Runs after the circle so the selection drawable is painted over the swatch.
        super.onDraw(canvas);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if(selected){
            setImageDrawable(selectedDrawable);
        }else{
            setImageDrawable(null);
        }
    }
}
