/*
 * Tests MainActivity, which open starts with an IMAGE_PATH extra. One test saves a mirror photo of
 * a two-colour picture and checks that the saved JPEG keeps the picture's width and has the left
 * colour on its right edge. The other test checks that a path that cannot be decoded makes the
 * screen toast and finish.
 */
package com.example.newjni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.sonetapps.dualselficamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity open(String imagePath) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("IMAGE_PATH", imagePath);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** A red-left, blue-right picture is saved as a mirror photo, red on both edges. */
	@Test
	public void savesMirrorPhoto() throws Exception {
		// The picture is 40 by 20 and blue, then its left 20 by 20 block is set red, with a row
		// stride of 20.
		Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		int[] red = new int[400];
		Arrays.fill(red, Color.RED);
		picture.setPixels(red, 0, 20, 0, 0, 20, 20);
		File file = new File(Environment.getExternalStorageDirectory(), "picture.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// The save happens on the button's click, and MainActivity has already built the mirror in
		// onCreate.
		open(file.getAbsolutePath()).findViewById(R.id.btnSaveForMain).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Mirror Photo").listFiles();
		assertEquals(1, saved.length);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getName()));
		Bitmap mirror = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
		// createMirror keeps the full width: the left (40 + 1) / 2 = 20 columns plus their flipped
		// copy in columns 20 to 39.
		assertEquals(40, mirror.getWidth());
		// After the flip, x maps to 40 - x, so pixel 39 comes from source column 0, which is red.
		int right = mirror.getPixel(39, 10);
		// JPEG is lossy, so the test checks colour ranges rather than exact values.
		assertTrue(Color.red(right) > 200 && Color.blue(right) < 50);
	}

	@Test
	public void unreadableImageClosesScreen() {
		// decodeFile returns null for a missing file, which makes onCreate toast and finish.
		MainActivity activity = open("/no/such/picture.jpg");
		assertEquals("Impossible to find image.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
