/*
 * Holds the views of one list row that shows two drafts side by side, each half with a thumbnail,
 * title, container, check image and edit area. The constructor looks the views up once and
 * attaches the adapter's two shared listeners: containers open a preview and edit areas toggle
 * selection.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

class DraftItemHolder extends RecyclerView.ViewHolder {
    final DraftVideoAdapter adapter;
    ImageView leftSnap;
    TextView leftTitle;
    RelativeLayout leftContainer;
    RelativeLayout leftEdit;
    ImageView leftCheck;
    ImageView rightSnap;
    TextView rightTitle;
    RelativeLayout rightContainer;
    RelativeLayout rightEdit;
    ImageView rightCheck;

    public DraftItemHolder(DraftVideoAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        leftContainer = (RelativeLayout) itemView.findViewById(R.id.draft_left);
        rightContainer = (RelativeLayout) itemView.findViewById(R.id.draft_right);
        leftEdit = (RelativeLayout) itemView.findViewById(R.id.draft_video_edit1);
        rightEdit = (RelativeLayout) itemView.findViewById(R.id.draft_video_edit2);
        leftCheck = (ImageView) itemView.findViewById(R.id.draft_video_check1);
        rightCheck = (ImageView) itemView.findViewById(R.id.draft_video_check2);
        leftSnap = (ImageView) itemView.findViewById(R.id.draft_video_snap1);
        leftTitle = (TextView) itemView.findViewById(R.id.draft_video_title1);
        rightSnap = (ImageView) itemView.findViewById(R.id.draft_video_snap2);
        rightTitle = (TextView) itemView.findViewById(R.id.draft_video_title2);
        // The listeners find the clicked draft through the view tag that onBindViewHolder sets, so
        // each half must be bound before it can be clicked.
        leftContainer.setOnClickListener(adapter.itemClickListener);
        rightContainer.setOnClickListener(adapter.itemClickListener);
        leftEdit.setOnClickListener(adapter.selectClickListener);
        rightEdit.setOnClickListener(adapter.selectClickListener);
    }
}
