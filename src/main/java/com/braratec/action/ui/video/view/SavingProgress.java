/*
 * A saving overlay on a translucent background that shows a percentage text and a SavingDrawable
 * arc; setProgress updates both with the same value.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

/**
 * 保存视频处理中
 *
 */
public class SavingProgress extends FrameLayout {
    private SavingDrawable savingDrawable;
    private TextView progressText;
    private View progressView;
    private View loadingView;
    public SavingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context,R.layout.saving_progress_layout,this);
        loadingView=findViewById(R.id.loading);
        progressText = (TextView) findViewById(R.id.progress_text);
        progressView = findViewById(R.id.progress_view);
        savingDrawable=new SavingDrawable(context);
        // The arc drawable is the background of progressView, so it takes that view's bounds.
        progressView.setBackgroundDrawable(savingDrawable);
        setBackgroundColor(getResources().getColor(R.color.color_9900));
    }

    public void setProgress(int progress) {
        // Formats the value as a whole number with a percent sign, so 45 becomes "45%".
        progressText.setText(String.format("%d%%",progress));
        savingDrawable.setProgress(progress);
    }

    public void setMarginTop(int margin){
        // The cast requires loadingView's layout parameters to be FrameLayout.LayoutParams.
        // setLayoutParams is called again so that the new margin gets laid out.
        FrameLayout.LayoutParams params = (LayoutParams) loadingView.getLayoutParams();
        params.topMargin=margin;
        loadingView.setLayoutParams(params);
    }

}
