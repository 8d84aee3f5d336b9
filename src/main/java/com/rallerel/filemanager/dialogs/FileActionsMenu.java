/*
 * Builds the quick-actions popup for one file and wires each action to a listener that reads this
 * object's activity, file, context and menu fields. show() must run before any action is clicked:
 * it creates the QuickPopup and records the context, and only then adds the items, since
 * addMenuItems() clears and fills that popup. Items appear in this order: delete, copy, cut,
 * share, then bookmark or unbookmark depending on whether the path is already bookmarked, an unzip
 * item for .zip files, and rename last.
 */
package com.rallerel.filemanager.dialogs;

import android.content.Context;
import android.view.View;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.files.FileNames;
import com.rallerel.filemanager.ui.ActionItem;
import com.rallerel.filemanager.ui.QuickPopup;

import java.io.File;

public class FileActionsMenu {

	QuickPopup menu;
	MainActivity activity;
	Context context;
	File file;
	private View anchorView;
	
	/**
	 * Holds only the activity and file; the popup and context stay null until show().
	 */
	public FileActionsMenu(MainActivity activity, File file) {
		super();
		this.activity = activity;
		this.file = file;
	}
	
	private void addMenuItems()
	{
		menu.clearActions();
		ActionItem deleteItem = new ActionItem();
		deleteItem.setType(1);
		deleteItem.setTitle(activity.getString(R.string.file_quick_actions_delete));
		deleteItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_menu_delete));
		deleteItem.setClickListener(new DeleteMenuListener(this));
	
		menu.addAction(deleteItem);
		
		ActionItem copyItem = new ActionItem();
		copyItem.setTitle("Copy");
		copyItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_menu_copy));
		copyItem.setType(2);
		copyItem.setClickListener(new CopyMenuListener(this));
	
		menu.addAction(copyItem);

		ActionItem cutItem = new ActionItem();
		cutItem.setTitle("Cut");
		cutItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_menu_cut));
		cutItem.setType(2);
		cutItem.setClickListener(new CutMenuListener(this));
	
		menu.addAction(cutItem);

		ActionItem shareItem = new ActionItem();
		shareItem.setTitle(activity.getString(R.string.file_quick_actions_share));
		shareItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_menu_share));
		shareItem.setType(1);
		shareItem.setClickListener(new ShareMenuListener(this));
		
		menu.addAction(shareItem);

		if(activity.getFileManagerApp().hasBookmark(file.getPath())) {
			ActionItem link = new ActionItem();
			link.setTitle(activity.getString(R.string.file_quick_actions_unbookmark));
			link.setIcon(activity.getResources().getDrawable(R.drawable.ic_menu_bookmark));
			link.setType(1);
			link.setClickListener(new UnbookmarkMenuListener(this));

			menu.addAction(link);

		}
		else {
			ActionItem link = new ActionItem();
			link.setTitle(activity.getString(R.string.file_quick_actions_bookmark));
			link.setIcon(activity.getResources().getDrawable(R.drawable.ic_menu_bookmark));
			link.setType(1);
			link.setClickListener(new BookmarkMenuListener(this));
			menu.addAction(link);

		}
		
		// Stays true unless an Unzip item is added, and it decides the rename item's type.
		boolean check = true;
		if(file.isFile()) {

			// The extension check ignores case, so "backup.ZIP" also gets Unzip; folders never do
			// because of the isFile() check.
			if(FileNames.getExtension(file.getName()).equalsIgnoreCase("zip")) {
				ActionItem unzipItem = new ActionItem();
				unzipItem.setTitle("Unzip");
				unzipItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_menu_archive));
				unzipItem.setType(1);
				unzipItem.setClickListener(new UnzipMenuListener(this));
				menu.addAction(unzipItem);
				
				check = false;
			}

		}
		
		ActionItem renameItem = new ActionItem();
		
		if(file.isDirectory())
		{
			activity.getString(R.string.simple_textedit_activity_rename_folder);

		}
		else
		{
			activity.getString(R.string.simple_textedit_activity_rename_file);
		}
		
		renameItem.setTitle(activity.getString(R.string.file_quick_actions_rename));
		renameItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_menu_edit));
		renameItem.setType(2);
		
		// Rename ends with type 1 unless an Unzip item was added, as for "a.zip", where it keeps
		// type 2.
		if(check)
			renameItem.setType(1);
		renameItem.setClickListener(new RenameMenuListener(this));
	
		menu.addAction(renameItem);

	}
	
	public void show(Context ctx, View anchor)
	{
		// 320 is the popup width in dp.
		menu = new QuickPopup(activity, ctx, anchor, 320);
		this.context = ctx;
		this.anchorView = anchor;
		String title = activity.getString(R.string.file_quick_actions_dialog_title);
		
		menu.setTitle(title);
		
		addMenuItems();
		
		menu.show();
	}
	
	/**
	 * Uses the view's own context and anchors the menu on that view.
	 */
	public void showOn(View v)
	{
		show(v.getContext(), v);
	}

}
