/*
 * Feeds a RecyclerView from one flat list of day headings and two-cell rows, choosing the view
 * type by whether a row is a CellPairRow. Selection is not kept in a separate set: it lives on
 * each ExpressionItem, and getCells flattens the pairs so that select-all, counting and the title
 * all walk the same list. Every change of rows, mode or selection is pushed back to the activity's
 * empty view, delete bar and title bar through its static accessors, then the whole list is
 * rebound. Cell taps come back to this adapter as their click listener, with the tapped item
 * carried in the view's tag.
 */
package sstore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braratec.action.ui.personal.PersonalGifActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "expressions I viewed" list: a day heading (DayHeaderRow) or a pair of cells
 * (CellPairRow of ExpressionItems). A tap on a cell opens the player, or in edit mode selects it.
 */
public class PersonalGifAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Any row that is not a CellPairRow is treated as a heading and is bound as a DayHeaderRow.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    private final PersonalGifActivity activity;
    private final LayoutInflater inflater;
    /**
     * Headings and cell pairs in display order, so an adapter position is simply an index into
     * this list.
     */
    private final List items = new ArrayList();
    /**
     * Decides both whether checkboxes show and whether a tap selects a cell or opens it.
     */
    private boolean editMode;

    public PersonalGifAdapter(PersonalGifActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the references from rows into the adapter's own list, so later adding to or removing
     * from rows leaves the shown list unchanged.
     */
    public void setItems(ArrayList rows) {
        items.clear();
        items.addAll(rows);
        PersonalGifActivity.getEmptyView(activity).setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    public void clearItems() {
        PersonalGifActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Shows the delete bar only in edit mode; leaving it drops the selection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        PersonalGifActivity.getDeleteBtnParent(activity).setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (!editMode) {
            // Clearing happens before the rebind below so the checkboxes come back unchecked when
            // edit mode is entered again.
            markAll(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call by scanning every cell, so the result reflects toggles made
     * since the last call.
     */
    public List<ExpressionItem> getSelected() {
        List<ExpressionItem> selected = new ArrayList<ExpressionItem>();
        for (ExpressionItem item : getCells()) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    public int countSelectable() {
        // Counts only the filled halves; three pair rows whose last right half is empty give five.
        return getCells().size();
    }

    /**
     * Selects or clears every cell, then shows the count and offers the other action.
     */
    public void setAllSelected(boolean selected) {
        // Marks first, rebinds, then updates the title, so the count shown matches the checkboxes
        // drawn.
        markAll(selected);
        notifyDataSetChanged();
        updateTitle();
    }

    private void markAll(boolean selected) {
        for (ExpressionItem item : getCells()) {
            item.setSelected(selected);
        }
    }

    private void updateTitle() {
        int count = getSelected().size();
        PersonalGifActivity.updateTitle(activity, count);
        // Shows clear all only when something is selected and every cell is; 5 of 5 gives clear
        // all, 4 of 5 gives select all, and with no cells the count is 0 so select all is shown.
        PersonalGifActivity.getTitleBar(activity).setRightText(activity.getString(
                count > 0 && count == countSelectable() ? R.string.clear_all : R.string.select_all));
    }

    /**
     * Takes halves 0 then 1 of each pair, skips null halves and ignores headings, keeping display
     * order.
     */
    private List<ExpressionItem> getCells() {
        List<ExpressionItem> cells = new ArrayList<ExpressionItem>();
        for (Object row : items) {
            if (row instanceof CellPairRow) {
                for (int i = 0; i < 2; i++) {
                    if (((CellPairRow) row).get(i) != null) {
                        cells.add((ExpressionItem) ((CellPairRow) row).get(i));
                    }
                }
            }
        }
        return cells;
    }

    @Override
    public void onClick(View v) {
        // The tag is set in bindCell, and only cells bound with an item get this listener, so the
        // tag is an ExpressionItem here.
        ExpressionItem item = (ExpressionItem) v.getTag();
        if (editMode) {
            // The toggle is stored on the item itself, so it survives recycling of the holder that
            // showed it.
            item.setSelected(!item.isSelected());
            notifyDataSetChanged();
            updateTitle();
        } else {
            PersonalGifActivity.openDetail(activity, item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof CellPairRow ? TYPE_ITEM : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.personal_look_list_title_item, parent, false));
        }
        return new RowHolder(inflater.inflate(R.layout.personal_look_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The heading shows its day as DateFormatUtil formats the row's time.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(DateFormatUtil.formatDate(((DayHeaderRow) items.get(position)).getTime()));
            return;
        }
        RowHolder row = (RowHolder) holder;
        CellPairRow chain = (CellPairRow) items.get(position);
        // Half 0 of the pair is the left cell and half 1 the right.
        bindCell(row.left, row.leftTitle, row.leftCheck, (ExpressionItem) chain.get(0));
        bindCell(row.right, row.rightTitle, row.rightCheck, (ExpressionItem) chain.get(1));
    }

    private void bindCell(View cell, TextView title, CheckBox check, ExpressionItem item) {
        // An odd last cell leaves its right half empty but keeps the left one at half width.
        cell.setVisibility(item != null ? View.VISIBLE : View.INVISIBLE);
        if (item == null) {
            return;
        }
        // Tag and listener are set on every bind because a recycled holder may last have shown a
        // different item.
        cell.setTag(item);
        cell.setOnClickListener(this);
        title.setText(item.getTitle());
        // The checkbox only appears in edit mode but always mirrors the item's stored selection.
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(item.isSelected());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.personal_look_list_title);
        }
    }

    /**
     * Looks up both halves' views once per holder so binding only sets values.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final View left, right;
        final TextView leftTitle, rightTitle;
        final CheckBox leftCheck, rightCheck;

        RowHolder(View view) {
            super(view);
            left = view.findViewById(R.id.personal_look_left);
            leftTitle = (TextView) view.findViewById(R.id.personal_look_left_title);
            leftCheck = (CheckBox) view.findViewById(R.id.personal_look_left_check);
            right = view.findViewById(R.id.personal_look_right);
            rightTitle = (TextView) view.findViewById(R.id.personal_look_right_title);
            rightCheck = (CheckBox) view.findViewById(R.id.personal_look_right_check);
        }
    }
}
