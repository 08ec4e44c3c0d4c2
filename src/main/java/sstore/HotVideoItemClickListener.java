/*
 * Handles every click from hot-list rows: the clicked view's id selects the action, and its tag
 * carries the row's PlayerConfig or TopicRow. Like, share, comment, topic and PK clicks hand off
 * to the owning fragment or start another activity. Play clicks advance the tapped item's stage,
 * stop the other items and push the new stages to every recorded player view.
 */
package sstore;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.braratec.action.ui.videotopic.VideoTopicActivity;
import com.encore.actionnow.R;

import java.util.Set;

class HotVideoItemClickListener implements View.OnClickListener{

    final HotVideoAdapter adapter;
    HotVideoItemClickListener(HotVideoAdapter adapter){
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.video_net_honey_parent:
            PlayerConfig pc = (PlayerConfig)v.getTag();
            adapter.owner.onHoneyClick(v, pc.getVideoId());
            break;
        case R.id.video_net_shared_parent:
            PlayerConfig pc2 = (PlayerConfig)v.getTag();
            adapter.owner.shareVideo(pc2);
            break;
        case R.id.video_net_comment_parent:
            PlayerConfig pc3 = (PlayerConfig)v.getTag();
            Intent intent2 = new Intent();
            intent2.setClass(adapter.owner.getActivity(), VideoDetailActivity.class);
            // Copy the item into a VideoItem through a parcel
            Parcel p = Parcel.obtain();
            // Writing the item and then rewinding to position 0 lets VideoItem's CREATOR read back
            // the fields that PlayerConfig wrote, producing the VideoItem passed as the "video"
            // extra.
            pc3.writeToParcel(p, 0);
            p.setDataPosition(0);
            intent2.putExtra("video", (Parcelable) VideoItem.CREATOR.createFromParcel(p));
            adapter.owner.startActivityForResult(intent2, 2);
            break;
        case R.id.video_list_fragment_hot_topic_parent:
            TopicRow fi = (TopicRow) v.getTag();
            Intent intent = new Intent(new Intent(adapter.owner.getActivity(), VideoTopicActivity.class));
            intent.putExtra("tid", fi.getId());
            intent.putExtra("tittle", fi.getTitle());
            intent.putExtra("desc", fi.getDescription());
            intent.putExtra("banner", fi.getBanner());
            adapter.owner.getActivity().startActivity(intent);
            break;
        case R.id.video_net_play_parent:
            // Clearing stopped lets a later stopAll run again.
            adapter.stopped = false;
            // The view stays disabled until the list has been refreshed at the end of this case.
            v.setEnabled(false);
            PlayerConfig pc4 = (PlayerConfig)v.getTag();
            // Stage changes are 1 to 0, 0 to 2, 2 to 0, and 3 to 1, which also calls
            // uploadSocialInfo with the video id; each sets selectedPosition to this row. Any
            // other stage is left as is with the selection unchanged, though the other videos are
            // still stopped below.
            int type = pc4.getStage();
            if(type == 1){
                pc4.setStage(0);
                adapter.selectedPosition = pc4.getPosition();
            }else if(type == 0){
                pc4.setStage(2);
                adapter.selectedPosition = pc4.getPosition();
            }else if(type == 2){
                pc4.setStage(0);
                adapter.selectedPosition = pc4.getPosition();
            }else if(type == 3){
                pc4.setStage(1);
                adapter.selectedPosition = pc4.getPosition();
                adapter.owner.uploadSocialInfo(1, 0, 1, 0, 0, pc4.getVideoId());
            }
            // Stop every other video
            for (int i = 0; i < adapter.items.size(); i++) {
                Object item = adapter.items.get(i);
                if(item instanceof PlayerConfig){
                    PlayerConfig pcc = (PlayerConfig)item;
                    if(pcc.hashCode() != pc4.hashCode()){
                        pcc.setStage(3);
                    }
                }
            }
            // Each player view gets the item it last bound, not the tapped one, so every view is
            // updated with its own item's new stage.
            Set keySet = adapter.viewHolderItems.keySet();
            for (Object object : keySet) {
                VideoStateListener listener = (VideoStateListener) object;
                PlayerConfig pc5 = (PlayerConfig) adapter.viewHolderItems.get(listener);
                // Only stages 0 to 3 produce an update; other values are skipped.
                switch (pc5.getStage()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    listener.onVideoUpdate(pc5);
                    break;
                default:
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            v.setEnabled(true);
            break;
        case R.id.video_net_pk:
            PlayerConfig pcpk = (PlayerConfig) v.getTag();
            // Recording starts only from PkClickCallback, once the permission dialog is confirmed.
            RecordPermissionHelper.showRecordPermissionDialog(adapter.owner.getActivity(), new PkClickCallback(this, pcpk));
            break;
        default:
            break;
        }
        
    }
    
}
