// Stand-in for the Umeng social SDK's service (not served): counts, pages and stores the comments of one descriptor in memory; results are posted to the main looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

public class UMSocialService {

    public static final int ST_SUCCESS = 200;
    /** Comments per page of getComments. */
    public static final int PAGE_SIZE = 10;

    private final SocializeEntity entity;

    UMSocialService(SocializeEntity entity) {
        this.entity = entity;
    }

    public void initEntity(Context context, final SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(ST_SUCCESS, entity);
            }
        });
    }

    /** The page of comments created before since (-1: the newest), newest first; empty at the end. */
    public void getComments(Context context, final SocializeListeners.FetchCommetsListener listener, long since) {
        listener.onStart();
        final List<UMComment> page = entity.getComments(since, PAGE_SIZE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(ST_SUCCESS, page, entity);
            }
        });
    }

    public void postComment(Context context, UMComment comment, final SocializeListeners.MulStatusListener listener) {
        listener.onStart();
        // Stored in memory on the calling thread, before onComplete; the SDK instead sends
        // comments to the Umeng server.
        entity.addComment(comment);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new MultiStatus(ST_SUCCESS), ST_SUCCESS, entity);
            }
        });
    }
}
