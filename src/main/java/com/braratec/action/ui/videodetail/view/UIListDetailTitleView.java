/*
 * Inflates the detail title layout into itself and keeps references to the author icon, name,
 * time, play-count and follow widgets so subclasses can fill them. Every constructor runs
 * initView, so the fields are set before any subclass code uses them. The title area and follow
 * button both report clicks to this view, but onClick and setInfo do nothing here, so a subclass
 * supplies that behaviour. formatPlayCount gives subclasses a shared way to shorten large play
 * counts.
 */
package com.braratec.action.ui.videodetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratec.action.ui.common.CircleNetworkImageView;
import com.encore.actionnow.R;

import java.math.BigDecimal;

import com.android.volley.toolbox.ImageLoader;

public class UIListDetailTitleView extends RelativeLayout implements View.OnClickListener {
    protected RelativeLayout titleLayout;
    protected CircleNetworkImageView authorIcon;
    protected ImageView vSmallIcon;
    protected TextView authorName;
    protected TextView publishTime;
    protected TextView playCountText;
    protected ImageView menuIcon;
    protected Button followButton;
    protected TextView followedText;
    
	public UIListDetailTitleView(Context context) {
		super(context);
		initView(context);
	}
	
	public UIListDetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UIListDetailTitleView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Each constructor calls this after super, so any findViewById lookup that fails would surface
	 * here as a null field rather than later.
	 */
	private void initView(Context context){
        //inflate title view
        this.inflate(context, R.layout.detail_title_view, this);
        titleLayout = (RelativeLayout) findViewById(R.id.video_detail_title_layout);
        authorIcon = (CircleNetworkImageView)findViewById(R.id.ui_detail_title_view_author_icon);
        authorIcon.setBackgroundResource(R.drawable.author_icon_normal_frame);
        authorIcon.setDefaultImageResId(R.drawable.net_default_icon);
        authorIcon.setErrorImageResId(R.drawable.net_default_icon);
        vSmallIcon = (ImageView) findViewById(R.id.ui_detail_title_user_icon_v_small);
        
        followButton = (Button) findViewById(R.id.video_detail_follow_button);
        followedText = (TextView) findViewById(R.id.video_detail_has_followed);
        
        authorName = (TextView)findViewById(R.id.ui_detail_title_view_author_name);
        publishTime = (TextView)findViewById(R.id.ui_detail_title_view_time);
        playCountText = (TextView)findViewById(R.id.ui_detail_title_view_play_count);
        menuIcon = (ImageView)findViewById(R.id.ui_detail_title_view_play_count_icon);
        
        // A subclass can later replace the follow button's listener, which stops follow taps from
        // reaching onClick.
        titleLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
	}

    public void setInfo(Object info,ImageLoader imageLoader){
    }

    /**
     * Counts below 10000, including zero and negatives, come back as plain digits. Larger counts
     * are divided by 10000 and cut, not rounded, to one decimal, and then the unit string is
     * appended. For example, 12345 gives 1.2345, which becomes "1.2", and 19999 gives "1.9".
     */
    protected String formatPlayCount(int count){
        String result = String.valueOf(count);
        if(count >= 10000) {
            BigDecimal currentCount = new BigDecimal(count);
            BigDecimal tempCount = new BigDecimal(10000);
            // Dividing by 10000 always ends in a finite decimal, so the exact BigDecimal divide
            // cannot throw. 10000 / 10000 gives "1" with no dot.
            result = currentCount.divide(tempCount).toString();
            if (result.length() > 0) {
                if (result.contains(".")) {
                    int index = result.indexOf(".");
                    // This keeps one digit after the dot, so 1.2345 becomes "1.2".
                    result = result.substring(0, index + 2);

                    String lastChar = result.substring(result.length() - 1, result.length());
                    // A trailing zero drops the decimal part: 10050 gives 1.005, then "1.0", then
                    // "1".
                    if (lastChar.equals("0")) {
                        result = result.substring(0, index);
                    }
                }
            }
            result += getResources().getString(R.string.video_play_count_unit);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        //click listener in child class
    }
}
