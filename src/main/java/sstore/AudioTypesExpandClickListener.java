/*
 * Forwards a tap on an expanded category row to the expand view's item listener and does nothing
 * when no listener is set; the tapped view still carries its Integer position tag.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.audiodetail.view.AudioTypesExpandView;

class AudioTypesExpandClickListener implements View.OnClickListener {

    final AudioTypesExpandAdapter adapter;

    AudioTypesExpandClickListener(AudioTypesExpandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (AudioTypesExpandView.getItemClickListener(adapter.view) != null) {
            AudioTypesExpandView.getItemClickListener(adapter.view).onClick(view);
        }
    }

}
