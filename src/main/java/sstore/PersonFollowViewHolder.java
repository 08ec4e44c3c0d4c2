/*
 * Holds the views of one row in the follow list and wires them up once, at creation. It looks up
 * the user area, icon, name, small icon and followed-user control, and attaches the adapter's
 * shared itemClickListener to the user area. Filling in row data happens elsewhere. The holder
 * reads the adapter's activity once, so the isSelf result is fixed for the holder's life.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratec.action.ui.common.CircleNetworkImageView;
import com.encore.actionnow.R;

class PersonFollowViewHolder extends RecyclerView.ViewHolder {
    View careUserParent;
    CircleNetworkImageView userIcon;
    TextView userName;
    ImageView videoFollowIconV;
    LinearLayout followedParent;
    ImageView followedUser;
    final FollowListAdapter adapter;

    public PersonFollowViewHolder(FollowListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.careUserParent = view.findViewById(R.id.person_care_user_parent);
        this.userIcon = (CircleNetworkImageView)view.findViewById(R.id.person_follow_user_icon);
        this.userName = (TextView)view.findViewById(R.id.person_follow_user_name);
        this.followedParent = (LinearLayout)view.findViewById(R.id.person_followed_user_parent);
        this.followedUser = (ImageView)view.findViewById(R.id.person_followed_user);
        this.videoFollowIconV = (ImageView)view.findViewById(R.id.person_video_follow_user_icon_v_small);
        // The user area gets the listener in every case, so taps on it reach the adapter on any
        // person's page.
        this.careUserParent.setOnClickListener(adapter.itemClickListener);
        // The followed-user control is shown and clickable only on the user's own page. Elsewhere
        // it is hidden and gets no listener.
        if(adapter.activity.isSelf()) {
            this.followedParent.setVisibility(View.VISIBLE);
            this.followedParent.setOnClickListener(adapter.itemClickListener);
        } else {
            this.followedParent.setVisibility(View.GONE);
        }

    }
}
