/*
 * Offers a list of things to create in a directory, a folder first and then five file types, and
 * picks a name that does not exist yet. The constructor fixes the list order. show() builds an
 * AlertDialog over that list with CreateFileAdapter, and CreateFileClickListener calls
 * buildFileName with the chosen position.
 */
package com.rallerel.filemanager.dialogs;

import android.app.AlertDialog;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateFileDialog {
	List fileTypes;
	BaseActivity activity;
	private String basePath;

	public CreateFileDialog(BaseActivity activity, String basePath) {
		this.activity = activity;
		this.basePath = basePath;
		this.fileTypes = new ArrayList();
		this.fileTypes.add(new CreateFileType(this, "folder", activity.getString(R.string.create_folder_file_title)));
		this.fileTypes.add(new CreateFileType(this, "txt", activity.getString(R.string.create_txt_file_title)));
		this.fileTypes.add(new CreateFileType(this, "xlsx", activity.getString(R.string.create_xlst_file_title)));
		this.fileTypes.add(new CreateFileType(this, "doc", activity.getString(R.string.create_doc_file_title)));
		this.fileTypes.add(new CreateFileType(this, "html", activity.getString(R.string.create_html_file_title)));
		this.fileTypes.add(new CreateFileType(this, "xml", activity.getString(R.string.create_xml_file_title)));
	}

	/**
	 * Position 0 is the folder; every other position is a file named from a prefix, a space, the
	 * type's title and its extension. On a clash, a counter starting at 2 goes before the
	 * extension: "P T.txt", then "P T(2).txt", then "P T(3).txt". A folder goes "P", "P(2)", and
	 * so on. Each candidate is checked with File.exists().
	 */
	final String buildFileName(int position) {
		CreateFileType fileType = (CreateFileType) this.fileTypes.get(position);
		String prefix = this.basePath + File.separator + this.activity.getString(R.string.new_folder_prefix_title);
		if (position > 0)
			prefix = this.basePath + File.separator + this.activity.getString(R.string.new_file_prefix_title) + " ";
		if (position > 0) {
			int i = 1;
			String path = prefix + fileType.title + "." + fileType.extension;
			for (File file = new File(path); file.exists(); file = new File(path)) {
				i++;
				path = prefix + fileType.title + "(" + i + ")" + "."
						+ fileType.extension;
			}
			return path;
		}
		
		int i = 1;
		String path = prefix;
		File file = new File(path);

		for (; file.exists(); file = new File(path)) {
			i++;
			path = prefix + "(" + i + ")";
		}

		return path;
	}

	public void show(String title, String basePath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		if (title != null)
			builder.setTitle(title);

		builder.setAdapter(new CreateFileAdapter(this, this.fileTypes), new CreateFileClickListener(this, title, basePath));
		builder.create().show();
	}
	
	
}
