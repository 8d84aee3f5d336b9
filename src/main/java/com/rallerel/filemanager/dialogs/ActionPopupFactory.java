/*
 * Builds and shows a popup that lists action-bar items, each wired to an ActionClickListener so a
 * tap runs the activity's menu handler for that item's id and then closes the popup. Without a
 * group, only enabled items appear. With a group, only items whose description equals the group
 * appear.
 */
package com.rallerel.filemanager.dialogs;

import android.content.Context;
import android.view.View;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.ui.ActionBar;
import com.rallerel.filemanager.ui.ActionBarItem;
import com.rallerel.filemanager.ui.ActionItem;
import com.rallerel.filemanager.ui.QuickPopup;
import com.rallerel.filemanager.activities.BaseActivity;

import java.util.List;

public class ActionPopupFactory {
    BaseActivity activity;

    public ActionPopupFactory(BaseActivity activity) {
        this.activity = activity;
    }


    public QuickPopup createPopup(Context context, View anchor,
                                          ActionBar actions, String group) {

        int width = 220;

        if (AppSettings.highResDevice || AppSettings.isTablet
                || AppSettings.density < 1.3) {
            width = 280;
        }

        QuickPopup qa = new QuickPopup(this.activity, context,anchor, width);

        qa.alignArrow = true;

        boolean added = false;

        for (ActionBarItem item : (List<ActionBarItem>) actions.actions) {
            Integer id = null;

            if (!item.enabled && group == null) {
                continue;
            }

            // With a group, disabled items are still listed, and each item's description must be
            // non-null because equals is called on it.
            if (group != null && !item.description.equals(group)) {
                continue;
            }

            ActionItem action = new ActionItem();
            id = item.id;
            action.setTitle(item.label);
            action.setGroup(item.description);
            action.setType(3);
            action.setIconRes(item.iconRes);

            // The listener passes the item id to handleMenuItem.
            action.setClickListener(new ActionClickListener(this,id,qa));
            qa.addAction(action);
            added = true;
        }

        // If no item passed the filters, the popup is never shown and null is returned, so callers
        // must check the result before using it.
        if (added) {
            qa.show();
        } else {
            qa = null;
        }

        return qa;
    }

}
