/*
 * Opens the video detail screen for a tapped video row. The row's VideoListItem comes from the
 * view tag set during binding, is copied into a VideoItem and sent as the "video" extra. The
 * detail screen is started for a result with request code 3.
 */
package sstore;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

class VideoItemClickListener implements View.OnClickListener {
    final PersonVideoAdapter adapter;

    VideoItemClickListener(PersonVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        VideoListItem item = (VideoListItem)view.getTag();
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, VideoDetailActivity.class);
        // Copies the list item into a VideoItem through a parcel round trip
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinding to position 0 lets createFromParcel read what writeToParcel just wrote.
        parcel.setDataPosition(0);
        VideoItem video = (VideoItem)VideoItem.CREATOR.createFromParcel(parcel);
        intent.putExtra("video", (Parcelable) video);
        this.adapter.activity.startActivityForResult(intent, 3);
    }
}
