/*
 * Supplies the rows of CreateFileDialog's list, one row per CreateFileType, each showing a title,
 * an optional subtitle and an icon. Inflated rows are reused through a CreateFileViewHolder stored
 * as the view's tag.
 */
package com.rallerel.filemanager.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerel.filemanager.R;

import java.util.List;

class CreateFileAdapter extends BaseAdapter {
	final CreateFileDialog dialog;
	private LayoutInflater inflater;
	private List types;

	public CreateFileAdapter(CreateFileDialog dialog, List types) {
		this.dialog = dialog;
		this.types = types;
		this.inflater = LayoutInflater.from(dialog.activity);
	}

	@Override
	public int getCount() {
		return this.types.size();
	}

	@Override
	public Object getItem(int position) {
		return this.types.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, the same positions the dialog's click listener
		// receives.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CreateFileViewHolder viewHolder;
		// Only a new row is inflated and has its child views looked up; a recycled convertView
		// already carries its holder as the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.create_file_list_row, null);
			viewHolder = new CreateFileViewHolder(this);

			viewHolder.title = ((TextView) convertView
					.findViewById(R.id.create_file_list_row_title));
			viewHolder.subtitle = ((TextView) convertView
					.findViewById(R.id.create_file_list_row_subtitle));
			viewHolder.image = ((ImageView) convertView
					.findViewById(R.id.create_file_list_row_image));

			convertView.setTag(viewHolder);
		}

		viewHolder = (CreateFileViewHolder) convertView.getTag();

		CreateFileType fileType = (CreateFileType) getItem(position);
		viewHolder.title.setText(fileType.title);
		if (fileType.subtitle == null)
			viewHolder.subtitle.setVisibility(View.GONE);
		else {
			// Visibility is set back explicitly because a recycled row may have had its subtitle
			// hidden.
			viewHolder.subtitle.setVisibility(View.VISIBLE);
			viewHolder.subtitle.setText(fileType.subtitle);
		}

		// -1 marks a type with no icon. Clearing the bitmap in that case keeps a recycled row from
		// showing the previous type's icon.
		if (fileType.iconResId != -1)
			viewHolder.image.setImageResource(fileType.iconResId);
		else
			viewHolder.image.setImageBitmap(null);

		return convertView;
	}
}
