/*
 * Opens the video detail screen for a tapped topic cell, whose VideoListItem comes from the view
 * tag.
 */
package sstore;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

class VideoTopicItemClickListener implements View.OnClickListener {
    final VideoTopicAdapter adapter;
    VideoTopicItemClickListener(VideoTopicAdapter videoTopicAdapter) {
        adapter = videoTopicAdapter;
    }
    @Override
    public void onClick(View v) {
        VideoListItem item = (VideoListItem) v.getTag();
        Intent intent = new Intent();
        intent.setClass(adapter.activity, VideoDetailActivity.class);
        // The item is written to a Parcel, rewound to the start and read back through
        // VideoItem.CREATOR, which turns it into a VideoItem as long as both classes use the same
        // parcel layout.
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VideoItem videoItem = (VideoItem) VideoItem.CREATOR.createFromParcel(parcel);
        intent.putExtra("video", (Parcelable) videoItem);
        adapter.activity.startActivityForResult(intent, 2);
    }
}
