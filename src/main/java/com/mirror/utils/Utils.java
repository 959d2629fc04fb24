package com.mirror.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Utils {

	/** The publisher name that the store is searched for by "get more". */
	public static final String DEV_ACC_NAME = "Mirror Photo Apps";

	/**
	 * The file path of a picked image: a file Uri's path, or a content Uri's
	 * MediaStore.Images.Media.DATA column; null where neither gives one.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int column = cursor.getColumnIndex(projection[0]);
			return column >= 0 && cursor.moveToFirst() ? cursor
					.getString(column) : null;
		} finally {
			cursor.close();
		}
	}
}
