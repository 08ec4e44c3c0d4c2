/*
 * A LinearLayout that registers each ThemeView child with one shared Observable. A notification
 * from that Observable then reaches every registered theme view.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Observable;

import sstore.ThemeObservable;

public class ThemeGroupLayout extends LinearLayout {
    public ThemeGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeGroupLayout(Context context) {
        super(context);
    }
    public Observable observable = new ThemeObservable(this);

    /**
     * These overloads are chosen only when the argument's static type is ThemeView. A ThemeView
     * passed as a plain View goes to the inherited addView and is not registered.
     */
    public void addView(ThemeView child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        observable.addObserver(child);
    }

    public void addView(ThemeView child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        observable.addObserver(child);
    }

    @Override
    public void removeAllViews(){
        super.removeAllViews();
        // Observers are dropped together with the views, so removed children get no further
        // updates.
        observable.deleteObservers();
    }
}
