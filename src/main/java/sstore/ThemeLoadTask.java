/*
 * Loads the video editor's themes off the UI thread and then builds the theme and filter pickers.
 * In the background the editor prepares lyric fonts and music-video assets and loads the theme
 * list into the activity. If that succeeds, the editor gets the "Common" material folder under the
 * theme cache and the MP3 for the activity id, and the task returns the editor's theme file. On
 * the UI thread the editor is unmuted. When a file came back and more than one function model
 * exists, both picker layouts are rebuilt. The activity's function list is the state both halves
 * share.
 */
package sstore;

import android.os.AsyncTask;
import android.util.Log;

import com.braratec.action.ui.video.PreviewAdvancedActivity;
import com.yixia.weibo.sdk.model.VideoEffectFuncModel;
import com.yixia.weibo.sdk.model.VideoEffectModel;

import java.io.File;

public class ThemeLoadTask extends AsyncTask<Void, Void, File> {
	
	final PreviewAdvancedActivity activity;

	public ThemeLoadTask(PreviewAdvancedActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected File doInBackground(Void... params) {
		return loadThemes(params);
	}

	@Override
	protected void onPostExecute(File result) {
		onThemesLoaded(result);
	}
	
	// doInBackground之前执行
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected File loadThemes(Void... params) {
		
        PreviewAdvancedActivity.getVideoEditor(activity).prepareLrcFont(activity);
        PreviewAdvancedActivity.getVideoEditor(activity).prepareMusicVideoAssets(activity);
        PreviewAdvancedActivity.setFuncList(activity, PreviewAdvancedActivity.getVideoEditor(activity).loadThemes(activity));
        File videoFuncList = null;
        if (PreviewAdvancedActivity.getFuncList(activity) != null) {
        	// The loaded list is only tested for null; the list stored afterwards is the one the
        	// editor returns from getFuncList.
        	PreviewAdvancedActivity.setFuncList(activity, PreviewAdvancedActivity.getVideoEditor(activity).getFuncList());
        	Log.d(PreviewAdvancedActivity.getTag(), "[loadThemes] : videoFuncList != null");
			Log.d(PreviewAdvancedActivity.getTag(), "[loadThemes] : mThemeCacheDir=" + PreviewAdvancedActivity.getThemeCacheDir(activity));
			Log.d(PreviewAdvancedActivity.getTag(), "[loadThemes] : mThemeCacheDir=" + PreviewAdvancedActivity.getThemeCacheDir(activity).getAbsolutePath());
			// The media object is dereferenced here and below, so it must be set before the task
			// runs.
			Log.d(PreviewAdvancedActivity.getTag(), "[loadThemes] : mMediaObject.getDuration()=" + PreviewAdvancedActivity.getMediaObject(activity).getDuration());
			String strMaterialPath = new File(PreviewAdvancedActivity.getThemeCacheDir(activity), "Common").getAbsolutePath();
			PreviewAdvancedActivity.getVideoEditor(activity).setSource(strMaterialPath, 1500, 
					PreviewAdvancedActivity.getMediaObject(activity).getDuration());
			// The MP3 file name comes from the activity id, inside MediaPaths.AUDIO_MP3_DIR.
			PreviewAdvancedActivity.getVideoEditor(activity).setAudioPath(new File(MediaPaths.AUDIO_MP3_DIR, MediaPaths.mp3FileName(PreviewAdvancedActivity.getActivityId(activity))).getAbsolutePath());
			// A null return, here or from the else branch, skips the picker setup in
			// onThemesLoaded.
			videoFuncList = PreviewAdvancedActivity.getVideoEditor(activity).getThemeFile();
		} else {
			Log.d(PreviewAdvancedActivity.getTag(), "[loadThemes] : videoFuncList == null");
		}
        return videoFuncList;
	}
	
	protected void onThemesLoaded(File result) {
		super.onPostExecute(result);
		// Unmuting comes before the checks, so it happens even when no themes loaded or the
		// activity is finishing.
		PreviewAdvancedActivity.getVideoEditor(activity).setMute(false, true);
		// Needs a theme file, a live activity and at least two function models. With one model or
		// none, the pickers keep their current views.
		if (result != null && !activity.isFinishing() &&
				PreviewAdvancedActivity.getFuncList(activity) != null && 
				PreviewAdvancedActivity.getFuncList(activity).effectFuncModels != null && 
				PreviewAdvancedActivity.getFuncList(activity).effectFuncModels.size() > 1) {
			Log.d(PreviewAdvancedActivity.getTag(), "[loadThemes] : themeDir != null");
			Log.d(PreviewAdvancedActivity.getTag(), "[loadThemes] : videoFuncList = " + PreviewAdvancedActivity.getFuncList(activity));
			Log.d(PreviewAdvancedActivity.getTag(), "[loadThemes] : videoFuncList.effectFuncModels.size = " + PreviewAdvancedActivity.getFuncList(activity).effectFuncModels.size());
			// Both layouts are cleared first, so each run rebuilds them from scratch rather than
			// appending.
			PreviewAdvancedActivity.getThemeLayout(activity).removeAllViews();
			PreviewAdvancedActivity.getFilterLayout(activity).removeAllViews();
			// Null models and models with no current effects are skipped.
			for (VideoEffectFuncModel funcModel : PreviewAdvancedActivity.getFuncList(activity).effectFuncModels) {
				if (funcModel != null && funcModel.currentEffectModels != null && funcModel.currentEffectModels.size() > 0) {
					for (VideoEffectModel effect : funcModel.currentEffectModels) {
						switch (funcModel.effectFuncTypeID) {
						case 5: // MV theme
							Log.d(PreviewAdvancedActivity.getTag(), "[loadThemes] : VideoEffectFuncModel.THEME_TYPE_MV");
							Log.d(PreviewAdvancedActivity.getTag(), "effect.musicName=" + effect.musicName);
							Log.d(PreviewAdvancedActivity.getTag(), "effect.effectID=" + effect.effectID);
							Log.d(PreviewAdvancedActivity.getTag(), "effect.index=" + effect.index);
							// Each MV theme is added to the theme layout and also applied at once,
							// in list order, with a null view.
							PreviewAdvancedActivity.invokeCreateThemeView(activity, PreviewAdvancedActivity.getThemeLayout(activity), effect, -1);
							PreviewAdvancedActivity.invokeApplyTheme(activity, effect, null);
							break;
						case 11: // filter
							Log.d(PreviewAdvancedActivity.getTag(), "[loadThemes] : VideoEffectFuncModel.THEME_TYPE_FILTER");
							Log.d(PreviewAdvancedActivity.getTag(), "effect.musicName=" + effect.musicName);
							Log.d(PreviewAdvancedActivity.getTag(), "effect.effectID=" + effect.effectID);
							Log.d(PreviewAdvancedActivity.getTag(), "effect.index=" + effect.index);
							// A filter only gets a view in the filter layout and is not applied
							// here. Other type ids match no case and are skipped.
							PreviewAdvancedActivity.invokeCreateThemeView(activity, PreviewAdvancedActivity.getFilterLayout(activity), effect, -1);
							break;
						}
					}
				}
			}
		}
	}
	
}
