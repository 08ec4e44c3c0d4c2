/*
 * The fragment reads the source's GIF file, gives the bytes to a GifImageView, starts it and tells
 * the activity the preview is ready. onFrameAvailable is registered with the view and composes
 * each frame: the frame is stretched onto a new 480x480 bitmap, then the source's text bitmap is
 * drawn at the top-left. The back button goes through the activity's back handling, and the view
 * is stopped once the fragment's view is destroyed.
 */
package sstore;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.braratec.action.ui.effect.view.GifImageView;
import com.encore.actionnow.R;

import java.io.IOException;

/**
 * Preview step: plays the source GIF at 480x480 with the edit step's text drawn over each frame.
 */
public class GifPreviewFragment extends Fragment implements ExpressionStep, OnFrameAvailable, View.OnClickListener {

    /**
     * Side length of the composed frame in pixels. The text bitmap is drawn unscaled, so it lines
     * up only if it was made at this size too.
     */
    private static final int SIZE = 480;

    private final ExpressionSource source;
    private GifImageView gifView;

    public GifPreviewFragment(ExpressionSource source) {
        this.source = source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gif_preview_fragment, container, false);
        root.findViewById(R.id.gif_preview_back).setOnClickListener(this);
        gifView = (GifImageView) root.findViewById(R.id.gif_preview_image);
        gifView.setOnFrameAvailable(this);
        try {
            gifView.setBytes(ExpressionSource.readFile(source.getPath()));
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.expression_load_failed, Toast.LENGTH_SHORT).show();
            // On a read failure the view is returned without starting playback or calling
            // onPreviewReady.
            return root;
        }
        gifView.start();
        ((ExpressionNavigator) getActivity()).onPreviewReady();
        return root;
    }

    @Override
    public Bitmap onFrameAvailable(Bitmap frame) {
        // A null frame passes through as null.
        if (frame == null) {
            return null;
        }
        // A new bitmap is made for every frame, and the source frame is scaled to fill it: a
        // 240x320 frame is stretched 2x in width and 1.5x in height.
        Bitmap shown = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        canvas.drawBitmap(frame, null, new Rect(0, 0, SIZE, SIZE), null);
        if (source.getTextBitmap() != null) {
            canvas.drawBitmap(source.getTextBitmap(), 0, 0, null);
        }
        return shown;
    }

    @Override
    public void onClick(View v) {
        // Handled as a system back press, so the screen decides whether to pop this step.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        gifView.stop();
        super.onDestroyView();
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }
}
