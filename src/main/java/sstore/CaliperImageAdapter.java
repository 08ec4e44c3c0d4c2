/*
 * Supplies the caliper filmstrip's images to a RecyclerView from one of two sources: a drawable id
 * list given at construction, or a path list set later through setPaths. A non-null id list always
 * wins for both the count and the binding. Each holder is an ImageView itemWidth wide that fills
 * the parent's height. On bind, the first and last positions get extra padding and width, so
 * changing the paths or the edge paddings rebinds every row.
 */
package sstore;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braratec.action.ui.effect.HorizontalCaliperView;

import java.util.ArrayList;
import java.util.List;

/**
 * The caliper's filmstrip: one image itemWidth wide per drawable id or image path. The first item
 * is widened by startPadding on its left and the last by endPadding on its right, so the strip can
 * scroll its ends under the caliper window.
 */
public class CaliperImageAdapter extends RecyclerView.Adapter {

    private final HorizontalCaliperView view;
    private final List resIds;
    /**
     * Empty until setPaths is called, so a path-mode adapter first reports 0 items.
     */
    private List paths = new ArrayList(0);
    private final int itemWidth;
    private int startPadding, endPadding;

    public CaliperImageAdapter(HorizontalCaliperView view, List resIds, int itemWidth, int startPadding, int endPadding) {
        this.view = view;
        this.resIds = resIds;
        this.itemWidth = itemWidth;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    /**
     * Path mode: resIds stays null, so the count and the images come from paths.
     */
    public CaliperImageAdapter(HorizontalCaliperView view, int itemWidth, int startPadding, int endPadding) {
        this(view, null, itemWidth, startPadding, endPadding);
    }

    public void setPaths(List paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    public void setEdgePadding(int start, int end) {
        startPadding = start;
        endPadding = end;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return resIds != null ? resIds.size() : paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(view.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ImageHolder(image);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // Negative paddings are clamped to 0. With a single item, both edges apply to position 0;
        // for example, itemWidth 100, startPadding 40 and endPadding 30 give a 170-wide view with
        // the image in its middle 100.
        int left = position == 0 ? Math.max(0, startPadding) : 0;
        int right = position == getItemCount() - 1 ? Math.max(0, endPadding) : 0;
        image.setPadding(left, 0, right, 0);
        // The width is set again on every bind because holders are recycled; a view widened as an
        // end item would otherwise keep its extra width in the middle of the strip.
        image.getLayoutParams().width = itemWidth + left + right;
        if (resIds != null) {
            image.setImageResource((Integer) resIds.get(position));
        } else {
            // itemWidth is passed as both the requested width and height, and the decode runs
            // here, during binding.
            image.setImageBitmap(ImageUtils.decodeSampledFile((String) paths.get(position), itemWidth, itemWidth));
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(ImageView image) {
            super(image);
        }
    }
}
