/*
 * Binds each CheckedImage to a grid cell, reusing recycled cells: the checkbox is set from the
 * item's flag, and the thumbnail is loaded through item.getBitmap with the shared ImageLoader. A
 * tap on the cell flips the item's flag, updates the checkbox and calls
 * ItemSelected.isImageSelected. getCheckedItem later reads the same flags back. The checked state
 * lives in the CheckedImage objects rather than in the views, so a recycled cell can always be
 * rebound from its item.
 */
package com.example.newjni;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sonetapps.dualselficamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-images grid over DisplaySavedImages' own list: each cell is a thumbnail with a mark
 * for its checked state, and a tap flips it and tells the screen through ItemSelected.
 */
public class CheckedImageArrayAdapter extends ArrayAdapter<CheckedImage> {

	private final ImageLoader imageLoader;
	private final ItemSelected mItemSelected;

	public CheckedImageArrayAdapter(Context context,
			ArrayList<CheckedImage> lstItem, ImageLoader imageLoader,
			ItemSelected itemSelected) {
		super(context, R.layout.checked_image_item, lstItem);
		this.imageLoader = imageLoader;
		this.mItemSelected = itemSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing cell is inflated. A recycled one still carries the previous item's
		// checkbox state and listener, and both are overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.checked_image_item, parent, false);
		}
		final CheckedImage item = getItem(position);
		final CheckBox cbChecked = (CheckBox) convertView
				.findViewById(R.id.cbCheckedForItem);
		// This runs on every bind, not just on inflate, so a recycled cell never shows the checked
		// state of the item it displayed before.
		cbChecked.setChecked(item.getChecked());
		item.getBitmap(getContext(), (RoundedImageView) convertView
				.findViewById(R.id.imgThumbnailForItem), imageLoader);

		// A fresh listener is attached on each bind so that the closure holds this position's item
		// and checkbox. Keeping the old listener would toggle the item the recycled cell used to
		// show.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is flipped before the checkbox and the callback, so isImageSelected
				// runs with the new state already stored in the item.
				item.setChecked(!item.getChecked());
				cbChecked.setChecked(item.getChecked());
				mItemSelected.isImageSelected();
			}
		});
		return convertView;
	}

	/**
	 * Scans every item in adapter order and returns a new list. The list is empty when nothing is
	 * checked.
	 */
	public List<CheckedImage> getCheckedItem() {
		List<CheckedImage> lstCheckedItem = new ArrayList<CheckedImage>();
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getChecked()) {
				lstCheckedItem.add(getItem(i));
			}
		}
		return lstCheckedItem;
	}
}
