/*
 * Tests ImportPic's buttons and result handling. A new activity is built before each test. click
 * presses a view and returns the next started intent, or null if none was started.
 * startedImagePath requires that intent to target MainActivity and returns its IMAGE_PATH extra.
 * Results are fed in with shadow.receiveResult, which hands them to the activity as if the started
 * app had returned. Together the tests cover gallery, camera, photo link, store links and
 * navigation.
 */
package com.example.newjni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.mirror.utils.UserObject;
import com.mirror.utils.Utils;
import com.sonetapps.dualselficamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImportPicTest {

	private ImportPic activity;
	private ShadowActivity shadow;

	@Before
	public void openImportPic() {
		activity = Robolectric.buildActivity(ImportPic.class).setup().get();
		shadow = shadowOf(activity);
	}

	private Intent click(int id) {
		activity.findViewById(id).performClick();
		return shadow.getNextStartedActivity();
	}

	private String startedImagePath() {
		Intent next = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("IMAGE_PATH");
	}

	/** A picked content Uri opens MainActivity with the path in its DATA column. */
	@Test
	public void galleryPickOpensMainActivityWithFilePath() {
		// A fake provider is registered under the authority media.test, so the picked content Uri
		// below resolves to this query.
		ShadowContentResolver.registerProviderInternal("media.test", new ContentProvider() {
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				// The cursor's columns are whatever projection is requested, so the one value
				// lands in the first requested column, the DATA column the existing comment names.
				MatrixCursor cursor = new MatrixCursor(p);
				cursor.addRow(new Object[] { "/sdcard/picked.jpg" });
				return cursor;
			}
			public boolean onCreate() { return true; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		Intent chooser = click(R.id.ibtnGalleryForImportPic);
		assertEquals("Choose Pic", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// The result is returned against the chooser intent, the one the activity actually
		// started.
		shadow.receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media.test/images/7")));
		assertEquals("/sdcard/picked.jpg", startedImagePath());

		// A result with no data Uri yields no path, so no screen opens and the user sees the toast
		// instead.
		shadow.receiveResult(click(R.id.ibtnGalleryForImportPic), Activity.RESULT_OK, new Intent());
		assertEquals("Impossible to find image.", ShadowToast.getTextOfLatestToast());
	}

	/** The camera writes into a temp file, whose path MainActivity gets. */
	@Test
	public void cameraOpensMainActivityWithTempFilePath() {
		// The camera button sends a capture intent directly, with no chooser.
		Intent capture = click(R.id.ibtnCameraForImportPic);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// EXTRA_OUTPUT is a file Uri. The file already exists before the camera runs because
		// FileUtils.createTempFile makes it empty.
		File image = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(image.isFile());
		// The data is null because the camera writes into the prepared file rather than returning
		// anything.
		shadow.receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(image.getAbsolutePath(), startedImagePath());

		// External storage is pointed at an unwritable path, so making the temp file throws.
		// Nothing is started, and the user gets the toast instead.
		ShadowEnvironment.setExternalStorageDirectory(new File("/proc/none").toPath());
		assertNull(click(R.id.ibtnCameraForImportPic));
		assertEquals("Unable to create file!", ShadowToast.getTextOfLatestToast());
	}

	/** A cancelled pick loads the user's photo link, stores it and opens MainActivity. */
	@Test
	public void photoLinkIsStoredAndOpened() throws Exception {
		// An 8 by 8 PNG on external storage serves as the photo link, given as a file Uri.
		File photo = new File(Environment.getExternalStorageDirectory(), "link.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		UserObject.getInstance().setInstagramPhotoLink(Uri.fromFile(photo).toString());

		// Cancelling the camera is what triggers the load from the stored link.
		shadow.receiveResult(click(R.id.ibtnCameraForImportPic), Activity.RESULT_CANCELED, null);
		assertEquals("Image Downloading Started", ShadowToast.getTextOfLatestToast());
		// The download finishes in the background. The loop polls up to 100 times, each a 50 ms
		// sleep plus 250 ms of looper time, until a screen is started.
		for (int i = 0; i < 100 && shadow.peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		// MainActivity receives a content Uri rather than a file path, which loadBitmap reads
		// through the content resolver.
		assertTrue(startedImagePath().startsWith("content://"));
	}

	/** Rate us and get more open the store. */
	@Test
	public void storeLinks() {
		// Rate us opens the store page for the app's own package.
		assertEquals("market://details?id=com.sonetapps.dualselficamera",
				click(R.id.ibtnRateusForImportPic).getDataString());
		assertEquals("market://search?q=pub:" + Utils.DEV_ACC_NAME, click(R.id.imgGetMore).getDataString());
	}

	/** View opens the saved images; Back goes home and finishes this screen. */
	@Test
	public void viewOpensSavedImagesAndBackGoesHome() {
		assertEquals(DisplaySavedImages.class.getName(),
				click(R.id.ibtnViewForImportPic).getComponent().getClassName());
		// Back is handled by the activity itself, which opens StartingActivity instead of just
		// closing.
		activity.onBackPressed();
		assertEquals(StartingActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
