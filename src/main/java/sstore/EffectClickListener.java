/*
 * Applies the effect attached to a tapped view. The view's tag must be a VideoEffectModel, and it
 * is passed with the view to the activity's theme-applying method.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.video.PreviewAdvancedActivity;
import com.yixia.weibo.sdk.model.VideoEffectModel;

public class EffectClickListener implements View.OnClickListener{
	
	final PreviewAdvancedActivity activity;
	
	public EffectClickListener(PreviewAdvancedActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		final VideoEffectModel effectModel = (VideoEffectModel)v.getTag();
		PreviewAdvancedActivity.invokeApplyTheme(activity, effectModel, v);
	}
}
