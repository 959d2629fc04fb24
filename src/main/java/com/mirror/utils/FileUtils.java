package com.mirror.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * A new, empty, uniquely named .jpg file on external storage for the camera app to write
	 * into; throws when it can't be made.
	 */
	public static File createTmpImageFile() throws IOException {
		return File.createTempFile("IMG_", ".jpg",
				Environment.getExternalStorageDirectory());
	}
}
