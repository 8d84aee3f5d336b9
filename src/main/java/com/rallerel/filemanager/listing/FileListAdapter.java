/*
 * Binds File objects to row views through a ViewHolder cached in each row's tag. The selection is
 * kept as a set of absolute paths, so it survives new listings and row recycling. Check box
 * changes go to SelectionListener and the menu button to OpenFileListener, and both get this
 * adapter. setFiles prunes selected paths that no longer exist and reports the smaller set through
 * selectionCallback.
 */
package com.rallerel.filemanager.listing;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.FileManagerApplication;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.BaseActivity;
import com.rallerel.filemanager.files.FileNames;
import com.rallerel.filemanager.media.MimeType;
import com.rallerel.filemanager.util.DisplayUtil;
import com.rallerel.filemanager.widget.AsyncImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Rows of files: name, date with the "drw" flags, size, icon or image thumbnail, a selection check
 * box and a button that opens the file's action menu. The same rows serve the list and the grid,
 * whose item layout holds the same ids.
 */
public class FileListAdapter extends BaseAdapter {

	/**
	 * Told the live selection after every check box change.
	 */
	public interface SelectionCallback {
		void onSelectionChanged(Set selection);
	}

	/**
	 * Taken from the list's parent view when rows are made, so the adapter can exist before its
	 * fragment is attached. OpenFileListener casts it to MainActivity.
	 */
	Context context;
	/**
	 * Holds absolute path strings, the same form getView passes to contains, so a path listed in
	 * another form would not match.
	 */
	Set selectedPaths = new HashSet();
	/**
	 * May be null; setFiles checks it before calling.
	 */
	public SelectionCallback selectionCallback;
	/**
	 * Starts empty, so getCount works before the first setFiles.
	 */
	private List files = new ArrayList();
	private final int layoutId;
	/**
	 * Read from the settings once, at construction; later changes arrive only through setTextSize.
	 */
	private float textSize;

	public FileListAdapter(int layoutId) {
		this.layoutId = layoutId;
		this.textSize = AppSettings.getTextSize();
	}

	public List getFiles() {
		return files;
	}

	/**
	 * The list is shown as it is (it may be fixed-size); call notifyDataSetChanged to redraw.
	 */
	public void setFiles(List files) {
		this.files = files;
		// Selected paths that are gone (deleted, moved) leave the selection, and the bar follows.
		boolean gone = false;
		for (Iterator it = selectedPaths.iterator(); it.hasNext();) {
			// Each selected path costs one exists check per setFiles. Example: with /a and /b
			// selected and /b deleted, the next listing drops /b and reports {/a} once.
			if (!new File((String) it.next()).exists()) {
				it.remove();
				gone = true;
			}
		}
		// The callback runs only when something was removed, so an unchanged selection causes no
		// bar update.
		if (gone && selectionCallback != null)
			selectionCallback.onSelectionChanged(selectedPaths);
	}

	public void clearSelection() {
		// selectionCallback is not called here; only the rows are redrawn, with their boxes
		// unticked.
		selectedPaths.clear();
		notifyDataSetChanged();
	}

	/**
	 * The name at the given size, the date and size lines 2.5 smaller, as FontPreviewDialog shows.
	 */
	public void setTextSize(float size) {
		this.textSize = size;
		notifyDataSetChanged();
	}

	public int getCount() {
		return files.size();
	}

	public Object getItem(int position) {
		return files.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * ico_ plus the lower-case extension, ico_blank when there is none; folders get ico_folder, or
	 * ico_folder_star when bookmarked.
	 */
	static int getIconId(Context context, File file) {
		// Folders are checked first, so a folder named "x.png" still gets a folder icon.
		if (file.isDirectory()) {
			return FileManagerApplication.instance.hasBookmark(file.getPath()) ? R.drawable.ico_folder_star : R.drawable.ico_folder;
		}
		// getIdentifier gives 0 when no drawable has that name. "report.PDF" looks up ico_pdf,
		// while "c.xyz" finds no ico_xyz and falls back to ico_blank. Locale.ROOT keeps the
		// lowercasing independent of the device language.
		int id = context.getResources().getIdentifier("ico_" + FileNames.getExtension(file.getName()).toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
		return id == 0 ? R.drawable.ico_blank : id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Refreshed on every call, so the listeners below always see the context of the view being
		// drawn.
		context = parent.getContext();
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.file_item_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.file_item_size);
			holder.dateView = (TextView) convertView.findViewById(R.id.file_item_date);
			holder.iconView = (ImageView) convertView.findViewById(R.id.file_item_icon);
			holder.thumbnailFrame = (FrameLayout) convertView.findViewById(R.id.file_item_thumbnail_frame);
			holder.thumbnail = (AsyncImageView) convertView.findViewById(R.id.file_item_thumbnail);
			holder.checkboxFrame = (FrameLayout) convertView.findViewById(R.id.file_item_checkbox_frame);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.file_item_checkbox);
			convertView.setTag(holder);
		}
		// Both branches read the holder back from the tag, so a recycled row reuses its looked-up
		// views.
		holder = (ViewHolder) convertView.getTag();

		File file = (File) files.get(position);
		// The absolute path is the selection key and the path the thumbnail loads.
		String path = file.getAbsolutePath();

		// The old listener goes first, so rebinding the box does not change the selection.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.nameView.setTag(path);
		holder.nameView.setText(file.getName());
		holder.nameView.setTextSize(textSize);
		// Folders show no size; Formatter turns 3 bytes into "3 B", as the tests check.
		holder.sizeView.setText(file.isDirectory() ? "" : Formatter.formatFileSize(context, file.length()));
		// With a text size of 11 the size and date lines get 8.5.
		holder.sizeView.setTextSize(textSize - 2.5f);
		// A readable, writable file gets "-rw" and a readable, writable folder "drw", after the
		// formatted date.
		holder.dateView.setText(DisplayUtil.formatDateTime(context, file.lastModified()) + " | "
				+ (file.isDirectory() ? "d" : "-") + (file.canRead() ? "r" : "-") + (file.canWrite() ? "w" : "-"));
		holder.dateView.setTextSize(textSize - 2.5f);

		holder.iconView.setImageResource(getIconId(context, file));
		if (!file.isDirectory() && MimeType.isImageExtension(FileNames.getExtension(file.getName()))) {
			holder.thumbnailFrame.setVisibility(View.VISIBLE);
			// The row's context is cast to BaseActivity, so this adapter must draw inside one. The
			// tests expect a rebound row to end with the picture last asked for.
			holder.thumbnail.loadImage((BaseActivity) context, path);
		} else {
			// The frame is hidden on every other bind, so a recycled row does not keep an old
			// thumbnail.
			holder.thumbnailFrame.setVisibility(View.GONE);
		}

		holder.checkBox.setChecked(selectedPaths.contains(path));
		// A fresh listener is attached after setChecked, bound to this adapter and this row's
		// holder.
		holder.checkBox.setOnCheckedChangeListener(new SelectionListener(this, holder));
		// Also rebound each time, so a recycled row's menu button acts on the file it now shows.
		convertView.findViewById(R.id.file_item_menu).setOnClickListener(new OpenFileListener(this, file));

		return convertView;
	}
}
