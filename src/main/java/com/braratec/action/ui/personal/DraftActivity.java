/*
 * Shows the signed-in account's saved video drafts in a list grouped by day, and switches the
 * title bar between a browse mode and a select mode used for deleting. Each time the screen
 * resumes, loadDrafts reads drafts through PublishManager and drops those whose video or snapshot
 * file is missing or empty. It then sorts the rest, inserts a DayHeaderRow per day and packs
 * drafts into CellPairRow chains for DraftVideoAdapter. The static access methods expose private
 * fields and methods to helper classes such as the click listener built in a field initializer.
 */
package com.braratec.action.ui.personal;

import android.support.v7.widget.LinearLayoutManager;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.personal.view.DraftVideoTitleBar;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import sstore.LocalVideo;
import sstore.PublishManager;
import sstore.SocialSsoAgent;
import sstore.DraftComparator;
import sstore.DraftActivityClickListener;
import sstore.DraftVideoAdapter;
import sstore.ListRow;
import sstore.ParcelableItem;
import sstore.DayHeaderRow;
import sstore.CellPairRow;
import sstore.DateFormatUtil;
import sstore.AppFileUtils;

public class DraftActivity extends BaseActivity {
    private LinearLayout deleteBtnParent;
    private Button deleteButton;
    private View emptyView;
    private DraftVideoTitleBar titleBar;
    private final boolean enabled = true;
    private final String tag = "DraftActivity";
    private RecyclerView recyclerView = null;
    private DraftVideoAdapter adapter = null;
    /**
     * Built during construction with this activity; the order it gives drafts is defined in
     * DraftComparator, and loadDrafts applies it before grouping by day.
     */
    private Comparator comparator = new DraftComparator(this);
    /**
     * Shared by the title bar and the delete button; initViews attaches this one instance to both.
     */
    private View.OnClickListener clickListener = new DraftActivityClickListener(this);

    /**
     * Static bridges that let other classes reach this activity's private members; each one reads
     * the field or forwards the call unchanged.
     */
    public static DraftVideoAdapter accessAdapter(DraftActivity activity) {
        return activity.adapter;
    }

    public static void accessUpdateTitleCount(DraftActivity activity, int count) {
        activity.updateTitleCount(count);
    }

    public static void accessSetEditMode(DraftActivity activity, boolean isEdit) {
        activity.setEditMode(isEdit);
    }

    public static DraftVideoTitleBar accessTitleBar(DraftActivity activity) {
        return activity.titleBar;
    }

    public static Button accessDeleteButton(DraftActivity activity) {
        return activity.deleteButton;
    }

    public static void accessLoadDrafts(DraftActivity activity) {
        activity.loadDrafts();
    }

    public static LinearLayout accessDeleteBtnParent(DraftActivity activity) {
        return activity.deleteBtnParent;
    }

    public static View accessEmptyView(DraftActivity activity) {
        return activity.emptyView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_activity);
        // initViews has to run here, ahead of onResume, because loadDrafts uses the titleBar and
        // adapter it creates.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up drafts that changed while another screen was in front.
        loadDrafts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        this.titleBar = (DraftVideoTitleBar) findViewById(R.id.draft_title);
        this.titleBar.setClickListeners(this.clickListener);
        this.emptyView = findViewById(R.id.draft_empty);
        this.deleteBtnParent = (LinearLayout) findViewById(R.id.draft_delete_btn_parent);
        this.deleteButton = (Button) findViewById(R.id.draft_delete_btn);
        this.deleteButton.setOnClickListener(this.clickListener);
        this.recyclerView = (RecyclerView) findViewById(R.id.draft_recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new DraftVideoAdapter(this, this);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void loadDrafts() {
        // The title is reset first, since select mode may have replaced it with a count or blank
        // text.
        this.titleBar.setTitle(getString(R.string.person_center_video_disk));
        // Drafts are looked up by the account's numeric uid, passed as a string.
        int uid = SocialSsoAgent.getAccount(this).getUidAsInt();
        ArrayList<LocalVideo> videoList = PublishManager.getInstance().loadDrafts(String.valueOf(uid));
        ArrayList<ListRow> draftList = new ArrayList<>();
        Iterator<LocalVideo> it = videoList.iterator();
        while (it.hasNext()) {
            LocalVideo localVideo = it.next();
            // Only drafts whose video file and snapshot file both pass isNonEmptyFile are shown;
            // this method skips the others and does not delete them.
            if (AppFileUtils.isNonEmptyFile(localVideo.getVideoPath()) && AppFileUtils.isNonEmptyFile(localVideo.getVideoSnapPath())) {
                ParcelableItem item = new ParcelableItem();
                // The item's fields hold draft data as they stand; setSize carries the creation
                // time, which getSize later reads back to group drafts by day.
                item.setId(localVideo.getUserId());
                item.setName(localVideo.getVideoPath());
                item.setDescription(localVideo.getVideoSnapPath());
                item.setType(localVideo.getAudioId());
                item.setSize(localVideo.getCreateTime());
                item.setPath(localVideo.getAudioTitle());
                item.setThumb(localVideo.getVideoMd5());
                item.setStartTime(localVideo.getVideoSize());
                item.setTag(localVideo.getVideoSnapMd5());
                item.setEndTime(localVideo.getVideoSnapSize());
                draftList.add(item);
            }
        }
        // With no usable drafts the adapter is emptied and the title bar is put back into browse
        // mode, so no stale rows or select controls remain.
        if (draftList.isEmpty()) {
            Log.i("DraftActivity", "the draft info is empty! so return!");
            this.titleBar.setBackVisible(true);
            this.titleBar.setSelectAllVisible(false);
            this.titleBar.setEditVisible(true);
            this.titleBar.setCancelSelectVisible(false);
            this.adapter.clearItems();
            this.adapter.setSelectMode(false);
            return;
        }
        Collections.sort(draftList, this.comparator);
        // insert a date header before the first draft of each day
        ArrayList<ListRow> listItems = new ArrayList<>();
        // preTime starts at 0, so the first draft is compared against that start value; once a
        // header is added, preTime holds that header's time and later drafts are compared to it.
        long preTime = 0;
        Iterator<ListRow> draftIt = draftList.iterator();
        while (draftIt.hasNext()) {
            ListRow row = draftIt.next();
            ParcelableItem draftItem = (ParcelableItem) row;
            long curTime = draftItem.getSize();
            // Example: sorted drafts on day 1, day 1, day 2 give header, draft, draft, header,
            // draft, provided the comparator keeps each day's drafts next to each other.
            if (isDifferentDay(preTime, curTime)) {
                DayHeaderRow header = new DayHeaderRow();
                header.setTime(curTime);
                listItems.add(header);
                preTime = header.getTime();
            }
            listItems.add(draftItem);
        }
        // group drafts into chains, starting a new chain after each header or when the current one is full
        ArrayList<ListRow> chainItems = new ArrayList<>();
        // A chain exists from the start so a draft has a chain to join even before any header.
        CellPairRow curChain = new CellPairRow();
        Iterator<ListRow> itemIt = listItems.iterator();
        while (itemIt.hasNext()) {
            ListRow listItem = itemIt.next();
            if (listItem instanceof DayHeaderRow) {
                chainItems.add(listItem);
                curChain = new CellPairRow();
            } else {
                // When isPair reports the current chain as full, a new chain starts; if that
                // happens at two drafts, three drafts on one day become header, [A, B], [C].
                if (curChain.isPair()) {
                    curChain = new CellPairRow();
                }
                curChain.add(listItem);
                // The chain enters the output with its first draft; the contains check keeps it
                // from being added again as later drafts join the same chain.
                if (!chainItems.contains(curChain)) {
                    chainItems.add(curChain);
                }
            }
        }
        // The adapter receives only headers and chains here, never the bare ParcelableItem rows.
        this.adapter.setData(chainItems);
    }

    private boolean isDifferentDay(long pre, long cur) {
        return !DateFormatUtil.isSameDay(pre, cur);
    }

    /**
     * Switches between select mode and browse mode; nothing changes when the adapter holds no
     * rows, and asking for select mode then only shows a short toast.
     */
    private void setEditMode(boolean isEdit) {
        boolean backVisible = true;
        String str;
        if (this.adapter.isEmpty()) {
            Log.i("DraftActivity", "the data list is empty so return!");
            if (isEdit) {
                Toast.makeText(this, R.string.person_video_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        this.adapter.setSelectMode(isEdit);
        // In select mode the edit and back controls are hidden while cancel and select-all are
        // shown; leaving select mode reverses each of these.
        this.titleBar.setEditVisible(!isEdit);
        DraftVideoTitleBar draftVideoTitleBar = this.titleBar;
        if (isEdit) {
            backVisible = false;
        }
        draftVideoTitleBar.setBackVisible(backVisible);
        this.titleBar.setCancelSelectVisible(isEdit);
        this.titleBar.setSelectAllVisible(isEdit);
        DraftVideoTitleBar draftVideoTitleBar2 = this.titleBar;
        // The title stays blank in select mode until updateTitleCount fills it, and returns to the
        // drafts title on leaving.
        if (isEdit) {
            str = "";
        } else {
            str = getString(R.string.person_center_video_disk);
        }
        draftVideoTitleBar2.setTitle(str);
        if (!isEdit) {
            // Leaving select mode also resets the right-hand text to the select-all label.
            this.titleBar.setRightText(getString(R.string.select_all));
        }
    }

    private void updateTitleCount(int count) {
        // Example: count 3 formats draft_video_delete_count with 3; a count of 0 leaves the title
        // blank.
        if (count != 0) {
            this.titleBar.setTitle(getString(R.string.draft_video_delete_count, new Object[]{Integer.valueOf(count)}));
        } else {
            this.titleBar.setTitle("");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode; only in browse mode does it close the screen.
        if (this.adapter.isSelectMode()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }
}
