/*
 * Flattens a presenter's visible menu into list rows for a navigation drawer: plain items, submenu
 * headers and padded separators. rebuildRows rebuilds the rows on construction and on each
 * notifyDataSetChanged. getView inflates one of three layouts by row type and reuses convertView.
 * In any group or submenu that has an icon, icon-less items get a transparent icon so their text
 * lines up with their siblings.
 */
package sstore;

import android.graphics.drawable.ColorDrawable;
import android.support.design.internal.NavigationMenuItemView;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class NavigationMenuAdapter extends BaseAdapter {
    /**
     * Row type values must stay within 0 to getViewTypeCount minus one for ListView recycling.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SUBHEADER = 1;
    private static final int TYPE_SEPARATOR = 2;

    /**
     * presenter
     */
    final NavigationPresenter presenter;
    /**
     * Flattened rows, rebuilt entirely from presenter.menu; the index is the list position.
     */
    private final ArrayList<NavigationRow> rows = new ArrayList<NavigationRow>();

    /**
     * One transparent drawable, made on first need and shared by every item it pads.
     */
    private ColorDrawable iconSpacer;

    NavigationMenuAdapter(NavigationPresenter presenter) {
        this.presenter = presenter;
        // presenter.menu must already be set, since rows are built here.
        rebuildRows();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return getNavItem(position);
    }

    public NavigationRow getNavItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids are not stable across rebuilds.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type for each of the three constants above.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        NavigationRow item = getNavItem(position);
        // The separator test comes first, so only non-separator rows have their menu item
        // examined.
        return item.isSeparator() ? TYPE_SEPARATOR : (item.getMenuItem().hasSubMenu() ? TYPE_SUBHEADER : TYPE_ITEM);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationRow item = getNavItem(position);
        int type = getItemViewType(position);
        // convertView is reused as is, which relies on the list passing back a view of the same
        // type.
        switch (type) {
            case TYPE_ITEM:
                if (convertView == null) {
                    convertView = presenter.inflater.inflate(DesignLayout.design_navigation_item, parent, false);
                }
                NavigationMenuItemView menuItemView = (NavigationMenuItemView) convertView;
                menuItemView.a(presenter.iconTintList);
                menuItemView.setTextColor(presenter.textColor);
                menuItemView.setBackgroundDrawable(presenter.itemBackground);
                menuItemView.a(item.getMenuItem(), 0);
                break;
            case TYPE_SUBHEADER:
                if (convertView == null) {
                    convertView = presenter.inflater.inflate(DesignLayout.design_navigation_item_subheader, parent,
                            false);
                }
                TextView textView = (TextView) convertView;
                textView.setText(item.getMenuItem().getTitle());
                break;
            case TYPE_SEPARATOR:
                if (convertView == null) {
                    convertView = presenter.inflater.inflate(DesignLayout.design_navigation_item_separator, parent, false);
                }
                // Separator spacing comes from the row's own top and bottom padding.
                convertView.setPadding(0, item.getPaddingTop(), 0, item.getPaddingBottom());
                break;
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getNavItem(position).isEnabled();
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows are rebuilt before notifying, so the list sees the new count and types.
        rebuildRows();
        super.notifyDataSetChanged();
    }

    /**
     * Example: A and B in group 1, with only B having an icon, then C in group 2. A opens row 0. B
     * finds the group iconless, so A gets the spacer and B becomes row 1. C adds a separator at
     * row 2 and starts its group at row 3.
     */
    private void rebuildRows() {
        rows.clear();

        // Starts as -1, so the first plain item with any other group id opens a new group.
        int currentGroupId = -1;
        int currentGroupStart = 0;
        boolean currentGroupHasIcon = false;
        for (int i = 0, totalSize = presenter.menu.getVisibleItems().size(); i < totalSize; i++) {
            MenuItemImpl item = (MenuItemImpl) presenter.menu.getVisibleItems().get(i);
            if (item.hasSubMenu()) {
                SubMenu subMenu = item.getSubMenu();
                if (subMenu.hasVisibleItems()) {
                    // Add a spacer to separate from previous groups. The
                    // spacer is
                    // just an empty item.
                    if (i != 0) {
                        rows.add(NavigationRow.separator(presenter.paddingSeparator,
                                0));
                    }

                    // Add the group header
                    rows.add(NavigationRow.of(item));
                    // Child rows start after the header, so the header itself never gets a spacer.
                    int subMenuStart = rows.size();

                    boolean subMenuHasIcon = false;
                    for (int j = 0, subMenuSize = subMenu.size(); j < subMenuSize; j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        if (subMenuItem.isVisible()) {
                            // Only visible children count toward the icon test.
                            if (!subMenuHasIcon && subMenuItem.getIcon() != null) {
                                subMenuHasIcon = true;
                            }
                            rows.add(NavigationRow.of((MenuItemImpl) subMenuItem));
                        }
                    }
                    
                    // Spacers go on after the loop, because an icon on any child, even the last,
                    // pads all of them.
                    if (subMenuHasIcon) {
                        applyIconSpacer(subMenuStart, rows.size());
                    }
                }
            } else {
                int groupId = item.getGroupId();
                if (groupId != currentGroupId) {
                    // Index where this group's first item row will go.
                    currentGroupStart = rows.size();
                    currentGroupHasIcon = item.getIcon() != null;

                    if (i != 0) {
                        // Add a spacer to separate from previous groups.
                        // This just
                        // spaces
                        // the groups out (half above, half below)
                        currentGroupStart++;
                        rows.add(NavigationRow.separator(
                                presenter.paddingSeparator, presenter.paddingSeparator));
                    }
                } else if (!currentGroupHasIcon && item.getIcon() != null) {
                    // We were calculating the currentGroupHasIcon, set it
                    // to
                    // true
                    // and go back to update all the previous items in this
                    // group to
                    // offset the size of the icon
                    currentGroupHasIcon = true;
                    applyIconSpacer(currentGroupStart, rows.size());
                }

                // Once a group has an icon, each later icon-less item gets a transparent icon at
                // once.
                if (currentGroupHasIcon && item.getIcon() == null) {
                    // Group has other items with icons, so offset this
                    // item to
                    // match
                    // their indentation.
                    item.setIcon(android.R.color.transparent);
                }

                rows.add(NavigationRow.of(item));
                currentGroupId = groupId;
            }
        }
    }

    /**
     * Sets the spacer on icon-less rows from start up to but not including end; for example, (3,
     * 6) touches rows 3, 4 and 5. It changes the menu items themselves, so the icon remains after
     * later rebuilds.
     */
    private void applyIconSpacer(int start, int end) {
        for (int i = start; i < end; i++) {
            MenuItem item = rows.get(i).getMenuItem();
            if (item.getIcon() == null) {
                if (iconSpacer == null) {
                    iconSpacer = new ColorDrawable(android.R.color.transparent);
                }
                item.setIcon(iconSpacer);
            }
        }
    }
}
