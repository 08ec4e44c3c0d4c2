/*
 * Base class for the guide pages: a RelativeLayout that implements GuideViewState with activate
 * and deactivate left empty, so a page that needs no animation can use it as is and each animated
 * page overrides both.
 */
package com.braratec.action.ui.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import sstore.GuideViewState;

/**
 * 引导页面view的基类
 */
public class GuideBaseView extends RelativeLayout implements GuideViewState {

    public GuideBaseView(Context context) {
        super(context);
    }

    public GuideBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing here; subclasses start their entry animations in it.
     */
    @Override
    public void activate() {

    }

    /**
     * Does nothing here; subclasses hide their content and stop animations in it, so the next
     * activate starts from a hidden state.
     */
    @Override
    public void deactivate() {

    }
}
