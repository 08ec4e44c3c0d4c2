/*
 * A full-screen activity that runs an expression-making flow as a stack of fragments in one
 * container. The cover step comes first, then edit, with a text step or a GIF preview on top of
 * edit. Each show method adds its fragment on top (add, not replace) and records it in
 * currentFragment, the one field onBackPressed uses to choose what to remove and which step
 * becomes current. Steps call back through the ExpressionCallbacks and ExpressionNavigator methods
 * implemented here, and the cover step is built from four intent extras.
 */
package com.braratec.action.ui.effect;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.braratec.action.app.BaseActivity;
import com.encore.actionnow.R;

import sstore.ExpressionCallbacks;
import sstore.ExpressionCoverFragment;
import sstore.ExpressionEditFragment;
import sstore.ExpressionNavigator;
import sstore.ExpressionSource;
import sstore.ExpressionStep;
import sstore.ExpressionTextFragment;
import sstore.GifPreviewFragment;
import sstore.EventTracker;

public class ExpressionMakeActivity extends BaseActivity implements
		ExpressionCallbacks, ExpressionNavigator {

	/**
	 * These keys name both the intent extras read in onCreate and the argument keys handed to the
	 * cover fragment.
	 */
	public static final String EXTRA_COVER_PATH = "_cover_path";
	public static final String EXTRA_COVER_URL = "_cover_url";
	public static final String EXTRA_PATH = "_path";
	public static final String EXTRA_URL = "_url";

	private static final String TAG = "ExpressionMakeActivity";
	private static final boolean DEBUG = false;

	private ExpressionCoverFragment coverFragment;
	private ExpressionEditFragment editFragment;
	private ExpressionTextFragment textFragment;
	private GifPreviewFragment gifPreviewFragment;
	private ExpressionStep currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The later steps hold what no saved state keeps (the source's frames and text), so a
		// recreated screen restores no step and starts again at the cover step.
		super.onCreate(null);

		setContentView(R.layout.expression_make_activity);

		Intent intent = getIntent();
		showCoverFragment(intent.getStringExtra(EXTRA_COVER_PATH),
				intent.getStringExtra(EXTRA_COVER_URL),
				intent.getStringExtra(EXTRA_PATH),
				intent.getStringExtra(EXTRA_URL));
	}

	@Override
	public void showCoverFragment(String coverPath, String coverUrl,
			String path, String url) {
		coverFragment = new ExpressionCoverFragment();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_COVER_PATH, coverPath);
		bundle.putString(EXTRA_COVER_URL, coverUrl);
		bundle.putString(EXTRA_PATH, path);
		bundle.putString(EXTRA_URL, url);
		coverFragment.setArguments(bundle);
		coverFragment.setCallbacks(this);
		getFragmentManager().beginTransaction()
				.add(R.id.expression_activity_container, coverFragment)
				.commit();

		currentFragment = coverFragment;
	}

	@Override
	public void showEditFragment(ExpressionSource source, String text,
			float alignX, float partition) {
		// Added over the cover fragment, which stays in the container beneath it.
		editFragment = new ExpressionEditFragment(source, text, alignX,
				partition);
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
				.add(R.id.expression_activity_container, editFragment)
				.commit();

		currentFragment = editFragment;
	}

	@Override
	public void showTextFragment(String text) {
		// The text step is given the edit fragment, so showEditFragment must have run first.
		textFragment = new ExpressionTextFragment(editFragment, text);
		getFragmentManager()
				.beginTransaction()
				.add(R.id.expression_activity_container, textFragment)
				.commit();

		currentFragment = textFragment;
	}

	@Override
	public void returnToEditWithText(String text) {
		// The text goes into the edit step before the text step is removed, and the edit step
		// becomes current again.
		editFragment.applyText(text);
		getFragmentManager().beginTransaction().remove(textFragment).commit();
		currentFragment = editFragment;
	}

	@Override
	public void closeSelf() {
		finish();
	}

	@Override
	public void showGifPreview(ExpressionSource source) {
		gifPreviewFragment = new GifPreviewFragment(source);
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
				.add(R.id.expression_activity_container, gifPreviewFragment)
				.commit();

		currentFragment = gifPreviewFragment;

		// Records an analytics event each time the preview opens.
		EventTracker.addEvent(this, "gif_make_preview");
	}

	@Override
	public void onPreviewReady() {
	}

	@Override
	public void onBackPressed() {
		if (currentFragment != null) {
			// The current step gets the first chance to consume Back. The activity pops one step
			// only when the step declines.
			if (!currentFragment.handleBackPress()) {
				// Each branch removes the current fragment and moves one step down: the preview
				// and text steps return to edit, edit returns to cover, and cover ends with the
				// default Back.
				if (currentFragment == gifPreviewFragment) {
					getFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
							.remove((Fragment) currentFragment).commit();

					currentFragment = editFragment;
				} else if (currentFragment == textFragment) {
					getFragmentManager()
							.beginTransaction()
							.remove((Fragment) currentFragment).commit();
					currentFragment = editFragment;
				} else if (currentFragment == editFragment) {
					getFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
							.remove((Fragment) currentFragment).commit();

					currentFragment = coverFragment;
				} else if (currentFragment == coverFragment) {
					getFragmentManager()
							.beginTransaction()
							.remove((Fragment) currentFragment).commit();
					currentFragment = null;
					// With the cover removed and currentFragment null, the default Back handling
					// closes the activity.
					super.onBackPressed();
				}
			}
		} else {
			super.onBackPressed();
		}
	}
}
