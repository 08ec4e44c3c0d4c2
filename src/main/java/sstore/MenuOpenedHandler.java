/*
 * Once the sliding menu has opened, logs it and re-enables sliding on the host. The cast requires
 * the host to be a MainScreenActivity.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.main.MainScreenActivity;

class MenuOpenedHandler implements ReloadCallback{
    
    final VideoListFragment owner;
    MenuOpenedHandler(VideoListFragment owner){
        this.owner = owner;
    }

    @Override
    public void onReload() {
        Log.d(owner.TAG, "menu onOpened!");
        MainScreenActivity activity =(MainScreenActivity) owner.getActivity();
        activity.getSlidingMenu().setSlidingEnabled(true);
    }
    
}
