/*
 * Shows the expressions stored in ExpressionSourceDao for the current account's user id as a
 * RecyclerView list grouped under day headers. onCreate binds the views, and then loadData
 * filters, sorts, inserts a DayHeaderRow at each change of day and packs each day's items into
 * CellPairRow rows for PersonalGifAdapter. One click listener serves the title bar, the empty view
 * and the delete button, while static accessors let outside code reach this instance's adapter,
 * views and methods. applyEditMode changes the title bar and the adapter together, and the list
 * reloads after a result for REQUEST_REFRESH.
 */
package com.braratec.action.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.common.EmptyView;
import com.braratec.action.ui.personal.view.CommonEditableTitleBar;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import android.support.v7.widget.LinearLayoutManager;
import sstore.ExpressionSourceDao;
import sstore.ExpressionSource;
import sstore.ExpressionPlayerActivity;
import sstore.SocialSsoAgent;
import sstore.PersonalGifComparator;
import sstore.PersonalGifClickListener;
import sstore.PersonalGifAdapter;
import sstore.DayHeaderRow;
import sstore.ListRow;
import sstore.ExpressionItem;
import sstore.CellPairRow;
import sstore.DateFormatUtil;
import sstore.ExpressionTypeUtil;

/**
 * 我的表情包：我看过的表情包
 */
public class PersonalGifActivity extends BaseActivity {

    /**
     * onActivityResult reloads only on REQUEST_REFRESH, so REQUEST_NONE, which openDetail uses,
     * leaves the list as it is on return.
     */
    private static final int REQUEST_NONE = 0;
    private static final int REQUEST_REFRESH = 1;
    private RecyclerView recyclerView;
    private CommonEditableTitleBar titleBar;
    private EmptyView emptyView;
    private PersonalGifAdapter adapter;

    /**
     * loadData sorts the item rows with this comparator before grouping them by day. The grouping
     * only works if the comparator keeps the items of one day next to each other; otherwise one
     * day would get several headers.
     */
    private Comparator comparator = new PersonalGifComparator(this);

    private Button deleteBtn;
    private LinearLayout deleteBtnParent;

    /**
     * These static accessors hand a given instance's private adapter, views and methods to code
     * outside the class, and add no logic of their own.
     */
    public static PersonalGifAdapter getAdapter(PersonalGifActivity activity) {
        return activity.adapter;
    }

    public static void updateTitle(PersonalGifActivity activity, int checkedItem) {
        activity.updateTitle(checkedItem);
    }

    public static void openDetail(PersonalGifActivity activity, ExpressionItem item) {
        activity.openDetail(item);
    }

    public static void applyEditMode(PersonalGifActivity activity, boolean editMode) {
        activity.applyEditMode(editMode);
    }

    public static CommonEditableTitleBar getTitleBar(PersonalGifActivity activity) {
        return activity.titleBar;
    }

    public static void loadData(PersonalGifActivity activity) {
        activity.loadData();
    }

    public static LinearLayout getDeleteBtnParent(PersonalGifActivity activity) {
        return activity.deleteBtnParent;
    }

    public static EmptyView getEmptyView(PersonalGifActivity activity) {
        return activity.emptyView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_look_activity);
        initViews();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_REFRESH:
                loadData();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The title bar, the empty view button and the delete button all share this listener. It is
     * built with this activity in a field initializer, so it exists before onCreate calls
     * initViews.
     */
    private View.OnClickListener clickListener = new PersonalGifClickListener(this);

    private void initViews() {
        titleBar = (CommonEditableTitleBar) findViewById(R.id.personal_look_title);
        titleBar.bindClickListener(clickListener);
        emptyView = (EmptyView) findViewById(R.id.personal_look_empty);
        emptyView.setBtnOnclick(clickListener);
        deleteBtnParent = (LinearLayout) findViewById(R.id.look_delete_btn_parent);
        deleteBtn = (Button) findViewById(R.id.look_delete_btn);
        deleteBtn.setOnClickListener(clickListener);
        recyclerView = (RecyclerView) findViewById(R.id.personal_look_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PersonalGifAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载数据。将从数据库中查询、过滤、排序、封装数据
     */
    private void loadData() {
        // The title is reset on every load, which replaces any checked-count title left from edit
        // mode.
        titleBar.setTitle(getString(R.string.person_center_video_look));
        // The numeric user id is passed to the DAO query as a String.
        int userId = SocialSsoAgent.getAccount(this).getUidAsInt();
        // 从数据库中查询看过的全部表情包
        ArrayList<ExpressionSource> list = ExpressionSourceDao.getInstance().queryByUserId(String.valueOf(userId));
        ArrayList<ListRow> rows = new ArrayList<ListRow>();
        ExpressionItem bean;
        ExpressionSource es;
        for (Iterator<ExpressionSource> iterator = list.iterator(); iterator.hasNext();) {
            es = iterator.next();
            // Rows whose type ExpressionTypeUtil rejects are dropped first, so they neither
            // prevent the empty case nor get a date header.
            if (!ExpressionTypeUtil.isSupported(es.getType())) {
                continue;
            }
            bean = new ExpressionItem();
            bean.setId(es.getId());
            bean.setTitle(es.getTitle());
            bean.setType(es.getType());
            bean.setUrl(es.getUrl());
            bean.setTimestamp(es.getTimestamp());
            rows.add(bean);
        }
        // 数据库中没有保存数据
        if (rows.isEmpty()) {
            titleBar.setBackVisible(true);
            titleBar.setSelectAllVisible(false);
            titleBar.setEditVisible(true);
            titleBar.setCancelSelectVisible(false);
            adapter.clearItems();
            adapter.setEditMode(false);
            return;
        }
        Collections.sort(rows, comparator);
        // 按日期排列
        long lastDate = 0l;
        DayHeaderRow headerBean;
        ArrayList<ListRow> rows2 = new ArrayList<ListRow>();
        for (ListRow item : rows) {
            if (!DateFormatUtil.isSameDay(lastDate, ((ExpressionItem) item).getTimestamp())) {
                headerBean = new DayHeaderRow();
                headerBean.setTime(((ExpressionItem) item).getTimestamp());
                rows2.add(headerBean);
                lastDate = headerBean.getTime();
            }
            rows2.add(item);
        }
        // 将每个日期下的条目打包成行
        ArrayList<ListRow> rows3 = new ArrayList<ListRow>();
        // rowsPack collects item rows between headers. Each header starts a fresh pack, so a row
        // never spans two days.
        CellPairRow rowsPack = new CellPairRow();
        for (ListRow item : rows2) {
            if (item instanceof DayHeaderRow) {
                rows3.add(item);
                rowsPack = new CellPairRow();
            } else {
                // A full group starts a new row, so each date's items are split into rows of
                // CellPairRow's capacity.
                if (rowsPack.isPair()) {
                    rowsPack = new CellPairRow();
                }
                rowsPack.add(item);
                // A pack is appended when it gets its first item. Later adds change the object
                // already in rows3, and this check keeps the pack from being added again.
                if (!rows3.contains(rowsPack)) {
                    rows3.add(rowsPack);
                }
            }
        }
        // The adapter receives only headers and packs; items never appear on their own.
        adapter.setItems(rows3);
    }

    private void applyEditMode(boolean editMode) {
        // With no items the title bar is left unchanged, and only an attempt to enter edit mode
        // shows a hint toast.
        if (adapter.isEmpty()) {
            if (editMode)
                Toast.makeText(PersonalGifActivity.this, R.string.personal_look_empty_to_record, Toast.LENGTH_SHORT)
                        .show();
        } else {
            // Edit mode swaps the edit and back icons for cancel and select-all, and clears the
            // title so updateTitle can show the checked count.
            adapter.setEditMode(editMode);
            titleBar.setEditVisible(!editMode);
            titleBar.setBackVisible(!editMode);
            titleBar.setCancelSelectVisible(editMode);
            titleBar.setSelectAllVisible(editMode);

            titleBar.setTitle(editMode ? "" : getString(R.string.person_center_video_look));

            if (!editMode) {
                // Leaving edit mode restores the select-all label, so the next edit session starts
                // with it whatever text the label was given meanwhile.
                titleBar.setRightText(getString(R.string.select_all));
            }
        }
    }

    private void updateTitle(int checkedItem) {
        // Zero checked items give a blank title rather than a count of 0; any other count fills
        // the delete-count format string.
        if (checkedItem != 0) {
            titleBar.setTitle(getString(R.string.draft_and_gif_delete_count, checkedItem));
        } else {
            titleBar.setTitle("");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a press outside edit mode closes the activity.
        if (adapter.isEditMode()) {
            applyEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 前往播放页
     *
     * @param item
     */
    private void openDetail(ExpressionItem item) {
        // Starts the player with the item's url and type under REQUEST_NONE, so returning from it
        // does not reload the list.
        ExpressionPlayerActivity.start(this, 7, item.getUrl(), item.getType(), REQUEST_NONE);
    }

}
