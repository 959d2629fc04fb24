package com.example.newjni;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sonetapps.dualselficamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picture at IMAGE_PATH as a mirror photo and saves it into "Mirror Photo" on external
 * storage, where DisplaySavedImages lists it.
 */
public class MainActivity extends Activity {

	private Bitmap mMirror;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Bitmap bitmap = loadBitmap(getIntent().getStringExtra("IMAGE_PATH"));
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(),
					"Impossible to find image.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mMirror = createMirror(bitmap);
		((ImageView) findViewById(R.id.imgMirrorForMain)).setImageBitmap(mMirror);

		findViewById(R.id.btnSaveForMain).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveMirror();
					}
				});
	}

	/**
	 * IMAGE_PATH is a file path (gallery, camera) or a content Uri (photo link); null where it
	 * can't be read.
	 */
	private Bitmap loadBitmap(String imagePath) {
		if (imagePath == null) {
			return null;
		}
		if (!imagePath.startsWith("content:")) {
			return BitmapFactory.decodeFile(imagePath);
		}
		try {
			InputStream in = getContentResolver().openInputStream(
					Uri.parse(imagePath));
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * The picture's left half and, beside it, the same half flipped: symmetric and as large as
	 * the picture.
	 */
	private Bitmap createMirror(Bitmap bitmap) {
		int width = bitmap.getWidth();
		Bitmap half = Bitmap.createBitmap(bitmap, 0, 0, (width + 1) / 2,
				bitmap.getHeight());
		Bitmap mirror = Bitmap.createBitmap(width, bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mirror);
		canvas.drawBitmap(half, 0, 0, null);
		Matrix flip = new Matrix();
		flip.setScale(-1, 1);
		flip.postTranslate(width, 0);
		canvas.drawBitmap(half, flip, null);
		return mirror;
	}

	private void saveMirror() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"Mirror Photo");
		dir.mkdirs();
		try {
			File file = File.createTempFile("Mirror_", ".jpg", dir);
			FileOutputStream out = new FileOutputStream(file);
			try {
				mMirror.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			Toast.makeText(getApplicationContext(),
					"Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT)
					.show();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), "Unable to save image!",
					Toast.LENGTH_SHORT).show();
		}
	}
}
