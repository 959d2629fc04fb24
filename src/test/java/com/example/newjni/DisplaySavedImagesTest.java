/*
 * Tests the saved-images screen over the "Mirror Photo" folder on external storage.
 * openWithTwoImages writes two real JPEGs, builds the activity and idles the main looper so the
 * grid has laid-out children. The helpers tap a cell and read its checkbox back, read the delete
 * button's visibility, or press delete and then one of the dialog's buttons. The After hook
 * destroys the ImageLoader singleton, so no configuration or loading thread carries over from one
 * test into the next.
 */
package com.example.newjni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirror.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sonetapps.dualselficamera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DisplaySavedImagesTest {

	/**
	 * This is the same folder name MainActivity saves into.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Mirror Photo");
	private DisplaySavedImages activity;
	private GridView grid;

	@After
	public void dropImageLoader() {
		ImageLoader.getInstance().destroy();
	}

	private void openWithTwoImages() throws Exception {
		// The folder may not exist yet, and FileOutputStream would fail without it.
		folder.mkdirs();
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			// Real JPEG bytes are written so that the image loader has something decodable to
			// draw.
			Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		// The files are written before the activity is built, so the listing made at creation
		// includes both.
		activity = Robolectric.buildActivity(DisplaySavedImages.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.gvDisplayImgsForDisplayAllImgs);
		// Idling lets the grid lay out its cells. getChildAt returns views only once layout has
		// run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean tap(int position) {
		// Child index equals adapter position here because both cells fit on screen and the first
		// visible position is 0.
		grid.getChildAt(position).performClick();
		return ((CheckBox) grid.getChildAt(position).findViewById(R.id.cbCheckedForItem)).isChecked();
	}

	private int deleteButton() {
		return activity.findViewById(R.id.btnDeleteForDisplayAllImgs).getVisibility();
	}

	private Dialog askToDelete(int choice) {
		activity.findViewById(R.id.btnDeleteForDisplayAllImgs).performClick();
		// The delete button shows a dialog, and the test takes the most recent one that
		// Robolectric recorded.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(choice).performClick();
		return dialog;
	}

	/** No folder and get more, then one cell a file, drawn by the loader. */
	@Test
	public void gridShowsEveryImage() throws Exception {
		// Built before any folder exists, the screen must toast "Data Not Found!".
		activity = Robolectric.buildActivity(DisplaySavedImages.class).setup().get();
		assertEquals("Data Not Found!", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.imgGetMore).performClick();
		// Get more opens a store search for the publisher name held in Utils.DEV_ACC_NAME.
		assertEquals("market://search?q=pub:" + Utils.DEV_ACC_NAME,
				shadowOf(activity).getNextStartedActivity().getDataString());

		openWithTwoImages();
		assertEquals(2, grid.getChildCount());
		for (int i = 0; i < 2; i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.imgThumbnailForItem);
			// Thumbnails are decoded off the main thread and handed back through the main looper.
			// The loop polls up to 100 times, 50 ms each, about five seconds, and idles the looper
			// between polls so the result is delivered.
			for (int wait = 0; wait < 100 && thumbnail.getDrawable() == null; wait++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(thumbnail.getDrawable());
		}
	}

	/** A tap checks and unchecks; delete shows only while something is checked. */
	@Test
	public void tapTogglesSelection() throws Exception {
		openWithTwoImages();
		assertTrue(tap(0));
		assertEquals(View.VISIBLE, deleteButton());
		assertFalse(tap(0));
		assertEquals(View.GONE, deleteButton());
	}

	/** Yes deletes exactly the checked files; the button hides once the grid is empty. */
	@Test
	public void confirmDeletesCheckedImages() throws Exception {
		openWithTwoImages();
		// Each item's id is its file's absolute path, so this records which file should survive.
		String kept = ((CheckedImage) grid.getItemAtPosition(1)).getBitmapId();
		tap(0);
		Dialog dialog = askToDelete(R.id.btnYesForCofirmDialog);
		assertEquals("Confirm Delete!", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("are you sure to delete selected image?",
				((TextView) dialog.findViewById(R.id.tvSubTitleForDeleteConfirmDialog)).getText().toString());
		// Pressing Yes must also dismiss the dialog.
		assertFalse(dialog.isShowing());
		// Once the checked file is gone, the one file left must be the unchecked one.
		assertEquals(kept, folder.listFiles()[0].getAbsolutePath());
		assertEquals(1, folder.listFiles().length);
		assertEquals(1, grid.getCount());
		assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());

		// The looper is idled so the grid rebuilds its cells after the data change, before the
		// next tap.
		shadowOf(Looper.getMainLooper()).idle();
		tap(0);
		askToDelete(R.id.btnYesForCofirmDialog);
		// Deleting the last image leaves an empty grid, and with nothing checked the delete button
		// must be gone.
		assertEquals(0, grid.getCount());
		assertEquals(View.GONE, deleteButton());
	}

	@Test
	public void cancelKeepsImages() throws Exception {
		openWithTwoImages();
		tap(0);
		// No only dismisses the dialog; both files and both cells remain.
		assertFalse(askToDelete(R.id.btnNoForCofirmDialog).isShowing());
		assertEquals(2, folder.listFiles().length);
		assertEquals(2, grid.getCount());
	}
}
