/*
 * Shows a sort popup with name, type, size and date items followed by a close item. The
 * AppSettings sort order encodes the item as order / 2 and the direction as order % 2, so orders
 * 0..7 cover the four items. Each sort listener stores a new order, calls buildItems to rebuild
 * every item from it, then calls populateActions on the popup and refreshFileList on the activity.
 * buildItems must run first so the popup receives the newly labelled items.
 */
package com.rallerel.filemanager.dialogs;

import android.content.Context;
import android.view.View;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.ui.ActionItem;
import com.rallerel.filemanager.ui.QuickPopup;
import com.rallerel.filemanager.activities.MainActivity;

public class SortQuickActions {
    QuickPopup popup;
    MainActivity activity;
    private Context context;
    private View anchor;

    public SortQuickActions(MainActivity activity) {
        this.activity = activity;
    }


    /**
     * Clears the popup before adding items, so the call made after each click replaces the items
     * rather than appending to them. The new listeners capture the current order, so every click
     * flips relative to the latest setting.
     */
    final void buildItems() {
        this.popup.clearActions();
        int order = AppSettings.getSortOrder();

        ActionItem actionname = new ActionItem();
        actionname.setType(1);
        actionname.setTitle(activity.getString(R.string.sort_quick_actions_name));
        actionname.setIcon(activity.getResources().getDrawable(
                R.drawable.ic_sort_name));
        actionname.setClickListener(new SortNameListener(this,order));
        this.popup.addAction(actionname);

        ActionItem actiontype = new ActionItem();
        actiontype.setTitle(activity.getString(R.string.sort_quick_actions_type));
        actiontype.setIcon(activity.getResources().getDrawable(
                R.drawable.ic_sort_type));
        actiontype.setType(1);
        actiontype.setClickListener(new SortTypeListener(this,order));
        this.popup.addAction(actiontype);

        ActionItem actionsize = new ActionItem();
        actionsize.setTitle(activity.getString(R.string.sort_quick_actions_size));
        actionsize.setIcon(activity.getResources().getDrawable(
                R.drawable.ic_sort_size));
        actionsize.setType(1);
        actionsize.setClickListener(new SortSizeListener(this,order));
        this.popup.addAction(actionsize);

        ActionItem actiondate = new ActionItem();
        actiondate.setTitle(activity.getString(R.string.sort_quick_actions_date));
        actiondate.setIcon(activity.getResources().getDrawable(
                R.drawable.ic_sort_date));
        actiondate.setType(1);
        actiondate.setClickListener(new SortDateListener(this,order));
        this.popup.addAction(actiondate);

        // Only the four sort items exist at this point, so the close item added after the loop
        // gets no direction label.
        int count = this.popup.getActionCount();

        // The selected index is order / 2, so an order of 8 or more matches no item, and all four
        // get the plain label and lose their tint.
        for (int i = 0; i < count; i++) {
            ActionItem current = this.popup.getAction(i);

            // For example, order 5 selects item 2 (size), and being odd it gets the ascending
            // label. Every item reads the direction its click stores (an even order flips to
            // descending, an odd one to ascending); unselected items lose their icon tint.
            if (i == order / 2) {
                if (order % 2 == 0) {
                    current.setTitle(current.getTitle()
                            + " "
                            + activity.getString(R.string.sort_quick_actions_descending));
                } else {
                    current.setTitle(current.getTitle()
                            + " "
                            + activity.getString(R.string.sort_quick_actions_ascending));
                }
            } else {
                current.setTitle(current.getTitle()
                        + " "
                        + activity.getString(order % 2 == 0 ? R.string.sort_quick_actions_descending
                                : R.string.sort_quick_actions_ascending));
                current.iconTint = 0;
            }
        }

        ActionItem exit = new ActionItem();
        exit.setType(2);
        exit.setTitle(activity.getString(R.string.sort_quick_actions_close));
        exit.setIcon(activity.getResources().getDrawable(
                R.drawable.ic_menu_close));
        exit.setClickListener(new SortCloseListener(this,order));
        this.popup.addAction(exit);
    }


    /**
     * Each call creates a new popup 320 wide and replaces the previous one in the popup field,
     * which the listeners then rebuild and update.
     */
    public void show(Context context, View anchor) {
        this.popup = new QuickPopup(activity, context,anchor, 320);
        this.context = context;
        this.anchor = anchor;

        String title = activity.getString(R.string.sort_quick_actions_dialog_title);

        this.popup.setTitle(title);

        buildItems();

        this.popup.leftAnimation = true;

        this.popup.show();
    }

    /**
     * Uses the clicked view both as the anchor and as the source of the context.
     */
    public void showAt(View v) {
        show(v.getContext(), v);
    }

}
