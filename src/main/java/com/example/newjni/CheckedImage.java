/*
 * Holds one grid item's checked flag and image file path, and asks an ImageLoader to draw that
 * file into a thumbnail view.
 */
package com.example.newjni;

import android.content.Context;
import android.graphics.Bitmap;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CheckedImage {

	private boolean mChecked = false;
	private Bitmap mBitmap = null;
	private String mBitmapId;

	public CheckedImage(boolean checked, String bitmapId) {
		this.mChecked = checked;
		this.mBitmapId = bitmapId;
	}

	public boolean getChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		this.mChecked = checked;
	}

	public String getBitmapId() {
		return mBitmapId;
	}

	public void setBitmapId(String bitmapId) {
		this.mBitmapId = bitmapId;
	}

	public Bitmap getBitmap(final Context context,
			RoundedImageView imgThumbnail, ImageLoader imageLoader) {
		if (mBitmap == null) {
			imageLoader.displayImage("file://" + mBitmapId,
					imgThumbnail);
		}
		return mBitmap;
	}
}
