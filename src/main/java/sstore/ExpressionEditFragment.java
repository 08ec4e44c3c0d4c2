package sstore;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braratec.action.ui.effect.FramePlayView;
import com.braratec.action.ui.effect.HorizontalCaliperView;
import com.braratec.action.ui.effect.view.ColorSelectView;
import com.braratec.action.ui.effect.view.GifView;
import com.encore.actionnow.R;

import java.util.List;

/**
 * Edit step: plays the source's frames in a square with the text sticker (GifView) over them.
 * The filmstrip under the caliper picks the frame play starts from (alignX, 0..1 along the strip)
 * and its scan marker follows the play; partition is the share of the frames played in each round.
 * A tap on the sticker, or the text button, opens the text step; its cancel button takes the
 * sticker away; the swatches pick the text's shadow colour; "next" draws the text and opens the
 * preview.
 */
public class ExpressionEditFragment extends Fragment implements ExpressionStep, View.OnClickListener,
        CaliperScrollCallback, PlayProgressListener, OnEditClickListener, OnCancelClickListener {

    private final ExpressionSource source;
    private final String text;
    private float alignX;
    private final float partition;

    private FramePlayView playView;
    private HorizontalCaliperView caliperView;
    private GifView gifView;
    private ViewGroup colorBar;

    /**
     * alignX is the start point along the filmstrip and partition is the share of frames played.
     * Both run from 0 to 1.
     */
    public ExpressionEditFragment(ExpressionSource source, String text, float alignX, float partition) {
        this.source = source;
        this.text = text;
        this.alignX = alignX;
        this.partition = partition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.expression_edit_fragment, container, false);
        // The play area is a square as wide as the screen.
        int size = ScreenUtils.getScreenWidth(getActivity());
        FrameLayout frameContainer = (FrameLayout) root.findViewById(R.id.expression_edit_frame_container);
        frameContainer.getLayoutParams().height = size;

        List<String> frames = source.getFramePaths();
        // A delay of 80 ms gives 1000 / 80 = 12 fps. A delay of 0 counts as 1 ms, and a delay over
        // 1000 ms would give 0, so it is raised to 1.
        int fps = Math.max(1, 1000 / Math.max(1, source.getFrameDelay()));
        // Example: partition 0.5 with 15 frames gives round(7.5) = 8 frames. At least one frame is
        // always played.
        int count = Math.max(1, Math.round(partition * frames.size()));
        playView = (FramePlayView) root.findViewById(R.id.expression_edit_frame_play);
        playView.setPlayProgressListener(this);
        // Rounded up, so that fps * duration / 1000 gives count frames again.
        playView.setPlayArg(fps, (count * 1000L + fps - 1) / fps, frames, true);

        gifView = new GifView(getActivity());
        gifView.setLayoutParams(frameContainer, new FrameLayout.LayoutParams(size, size));
        gifView.setOnEditClickListener(this);
        gifView.setOnCancelClickListener(this);
        // With no text from the caller, the sticker starts with the default text.
        applyText(text != null ? text : getString(R.string.expression_default_text));

        caliperView = (HorizontalCaliperView) root.findViewById(R.id.expression_edit_caliper);
        caliperView.setOnScrollListener(this);
        caliperView.setImgsByPath(frames);

        colorBar = (ViewGroup) root.findViewById(R.id.expression_edit_colors);
        for (int i = 0; i < colorBar.getChildCount(); i++) {
            colorBar.getChildAt(i).setOnClickListener(this);
        }
        // The first swatch starts selected, and its colour is applied as the shadow.
        onClick(colorBar.getChildAt(0));
        root.findViewById(R.id.expression_edit_back).setOnClickListener(this);
        root.findViewById(R.id.expression_edit_text).setOnClickListener(this);
        root.findViewById(R.id.expression_edit_next).setOnClickListener(this);

        playView.startPlay(startFrame());
        return root;
    }

    private int startFrame() {
        int n = source.getFramePaths().size();
        // Example: 10 frames with alignX 0.35 start at frame 3. alignX 1 gives 10, which is held
        // to the last frame, 9.
        return Math.min(n - 1, (int) (alignX * n));
    }

    /**
     * Puts the text on the sticker; empty text takes the sticker away.
     */
    public void applyText(String text) {
        // The text is kept on the source as well, so it goes along to the later steps.
        source.setText(text);
        gifView.setText(text);
        // Both null and empty text hide the sticker.
        gifView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private ExpressionNavigator navigator() {
        return (ExpressionNavigator) getActivity();
    }

    @Override
    public void onClick(View v) {
        // Swatches are matched by type before any id check, so every ColorSelectView in the bar
        // counts as a swatch.
        if (v instanceof ColorSelectView) {
            for (int i = 0; i < colorBar.getChildCount(); i++) {
                colorBar.getChildAt(i).setSelected(colorBar.getChildAt(i) == v);
            }
            gifView.setShadowColor(((ColorSelectView) v).getColor());
        } else if (v.getId() == R.id.expression_edit_back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.expression_edit_text) {
            // A hidden sticker opens the text step empty rather than with its old text.
            navigator().showTextFragment(gifView.getVisibility() == View.VISIBLE ? gifView.getText() : "");
        } else if (v.getId() == R.id.expression_edit_next) {
            // The text is drawn into a bitmap before the preview, which gets the text as shown.
            source.setTextBitmap(gifView.captureBitmap());
            navigator().showGifPreview(source);
        }
    }

    @Override
    public void onEditClick() {
        navigator().showTextFragment(gifView.getText());
    }

    @Override
    public void onCancelClick() {
        // Empty text hides the sticker and also clears the text kept on the source.
        applyText("");
    }

    @Override
    public void onScrollChanged(float percents, float scaledOffset) {
        // Before the strip has a width the fraction is not a number; it is skipped.
        if (percents >= 0 && percents <= 1) {
            alignX = percents;
            // Each accepted scroll restarts play from the new start frame.
            playView.startPlay(startFrame());
        }
    }

    @Override
    public void onProgress(final double progress) {
        // View.post runs setScanProgress on the UI thread, whatever thread reports progress.
        caliperView.post(new Runnable() {
            @Override
            public void run() {
                caliperView.setScanProgress(progress);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Play stops before the views it draws into are torn down.
        playView.stop();
        super.onDestroyView();
    }

    @Override
    public boolean handleBackPress() {
        // Back is not consumed by this step.
        return false;
    }
}
