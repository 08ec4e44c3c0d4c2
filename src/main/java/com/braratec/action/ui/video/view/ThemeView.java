/*
 * One item in a theme or effect list, showing a VideoEffectModel's name, icon, selection mark and
 * download state. The constructor sets the title and the first selection mark from the model.
 * updateDownloadState switches between the download icon and the progress text. update is called
 * by the Observable the view is registered with, and shows or hides the selection mark from a name
 * and flag pair.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.encore.actionnow.R;
import com.yixia.camera.demo.utils.IsUtils;
import com.yixia.weibo.sdk.model.VideoEffectModel;

import java.util.Observable;
import java.util.Observer;

/**
 * 主题或道具视图
 *
 */
public class ThemeView extends RelativeLayout implements Observer {
    private VideoEffectModel theme;
    private BitmapImageView iconView;
    private TextView titleView;
    private ImageView selectedView;
    private ImageView iconDownload;
    private TextView progressText;
    public VideoEffectModel getTheme() {
        return theme;
    }

    public void setTheme(VideoEffectModel theme) {
        this.theme = theme;
    }

    public ThemeView(Context context, VideoEffectModel theme) {
        super(context);
        this.theme = theme;
        LayoutInflater.from(context).inflate(R.layout.view_theme_item, this);
        iconDownload = (ImageView) findViewById(R.id.icon_need_download);
        progressText = (TextView) findViewById(R.id.progress);

        iconView = (BitmapImageView) findViewById(R.id.icon);

        selectedView = (ImageView) findViewById(R.id.selected);
        titleView = (TextView) findViewById(R.id.title);
        // The title gets a suffix when the model reports being downloaded or local; a model that
        // is neither shows the plain name.
        if (theme.isDownloaded()) {
            titleView.setText(this.theme.effectNameChinese+" downlaoded");
        } else if (theme.isLocal()) {
            titleView.setText(this.theme.effectNameChinese+" local");
        } else {
            titleView.setText(this.theme.effectNameChinese);
        }
        // Non-MV items use the square selection image, and an empty MV item starts out marked as
        // selected.
        if (!this.theme.isMV()){
            selectedView.setImageResource(R.drawable.record_theme_square_selected);
        }
        if (this.theme.isEmpty()&&this.theme.isMV()){
            selectedView.setVisibility(VISIBLE);
        }
    }
    /**
     * Sets the number text only; its visibility is left to updateDownloadState.
     */
    public void setProgress(int progress){
        progressText.setText(""+progress);
    }
    /**
     * While downloading, the progress number is shown and the download icon hidden. An online item
     * shows the icon and hides the number. Otherwise only the icon is hidden, and the number keeps
     * its last visibility.
     */
    public void updateDownloadState() {
        if (theme==null){
            return;
        }
        if (theme.isDownloading()){
            progressText.setText(""+theme.downloadProgress);
            progressText.setVisibility(VISIBLE);
            iconDownload.setVisibility(GONE);
        }else if (theme.isOnline()){
            iconDownload.setVisibility(VISIBLE);
            progressText.setVisibility(GONE);
        }else {
            iconDownload.setVisibility(GONE);
        }

    }



    public BitmapImageView getIconView() {
        return iconView;
    }

    @Override
    public void update(Observable observable, Object arg) {
     try {
         if (arg == null||theme==null) {
             return;
         }
         // arg must be a String array holding a name then a flag. Anything else throws here and is
         // swallowed by the catch below, leaving the view unchanged.
         String[] update = (String[]) arg;
         if (update==null||update.length<=1){
             return;
         }
         // With the flag "true" (any case), only MV items react: the one whose effectName matches
         // is marked and other MV items are unmarked, while non-MV items keep their state. Any
         // other flag marks every item by name match alone.
         if (update[1].equalsIgnoreCase("true")) {
             if (IsUtils.equals(theme.effectName, update[0])&&theme.isMV()) {
                 selectedView.setVisibility(VISIBLE);
             }else if (theme.isMV()){
                 selectedView.setVisibility(GONE);
             }
         }else{
             if (IsUtils.equals(theme.effectName, update[0])) {
                 selectedView.setVisibility(VISIBLE);
             }else{
                 selectedView.setVisibility(GONE);
             }
         }
     }catch (Exception e){

     }

    }
}
