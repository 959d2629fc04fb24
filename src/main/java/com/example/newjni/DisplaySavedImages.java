/*
 * Shows each file in the external-storage "Mirror Photo" folder as a checkable grid item and
 * deletes the checked ones. onCreate runs its steps in a needed order: init builds the path list
 * and one unchecked CheckedImage per path, loadImageLoader configures the ImageLoader singleton,
 * then bindView hands both to the adapter. Reordering them would give the adapter a null list or
 * loader. A selection callback passed to the adapter shows or hides the delete button. That button
 * opens a confirm dialog whose Yes removes the checked files from disk and from the list together.
 */
package com.example.newjni;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirror.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sonetapps.dualselficamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DisplaySavedImages extends Activity {

	private GridView gvDisplayImgs;
	private ImageView btnDelete;
	private ImageLoader imageLoader;

	private CheckedImageArrayAdapter adapter;
	/**
	 * Items handed to the adapter; deleteImages removes entries here before calling
	 * notifyDataSetChanged.
	 */
	private ArrayList<CheckedImage> lstItem;
	private ArrayList<String> alPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.display_all_imgs);

		init();
		loadImageLoader();

		bindView();
		addListener();
	}

	/**
	 * Sets up a disc cache in a hidden .temp_tmp folder on external storage and a weak-reference
	 * memory cache. Images default to exact scaling and RGB_565 bitmaps, 2 bytes per pixel instead
	 * of 4 for ARGB_8888. Any failure is only printed, and imageLoader stays null if the failure
	 * came before getInstance.
	 */
	private void loadImageLoader() {
		try {
			String CACHE_DIR = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.temp_tmp";

			// The folder is created up front; mkdirs returning false because it already exists is
			// harmless.
			new File(CACHE_DIR).mkdirs();
			File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(),
					CACHE_DIR);

			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
					getBaseContext())
					.defaultDisplayImageOptions(defaultOptions)
					.discCache(new UnlimitedDiscCache(cacheDir))
					.memoryCache(new WeakMemoryCache());

			ImageLoaderConfiguration config = builder.build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Must run before bindView, since the adapter is built from lstItem; each path becomes one
	 * unchecked item, e.g. three files give three unchecked items in listing order.
	 */
	private void init() {
		alPaths = new ArrayList<String>();
		getListOfImgPaths();

		lstItem = new ArrayList<CheckedImage>();

		for (int i = 0; i < alPaths.size(); i++) {
			lstItem.add(new CheckedImage(false, alPaths.get(i)));
		}
	}

	public void deleteImages() {

		// Reads the adapter back from the grid; it is the same object bindView stored in the
		// field.
		CheckedImageArrayAdapter adapter = (CheckedImageArrayAdapter) gvDisplayImgs
				.getAdapter();

		List<CheckedImage> lstCheckedItem = adapter.getCheckedItem();

		// List.remove(Object) matches with equals, which CheckedImage does not override, so the
		// exact instances the adapter reported are removed, and each one's path is then deleted
		// from disk.
		for (int i = 0; i < lstCheckedItem.size(); i++) {
			lstItem.remove(lstCheckedItem.get(i));
			File f = new File(lstCheckedItem.get(i).getBitmapId());
			f.delete();
		}

		adapter.notifyDataSetChanged();

		// Hide the delete button once nothing is checked.
		if (adapter.getCheckedItem().size() == 0) {
			btnDelete.setVisibility(View.GONE);
		}

		Toast.makeText(this, "Deleted successfully", Toast.LENGTH_LONG).show();
	}

	private void bindView() {

		// The adapter can call this when a check changes; it rereads the checked list and shows
		// the delete button only while at least one item is checked.
		ItemSelected mSelectedPhoto = new ItemSelected() {
			public void isImageSelected() {
				CheckedImageArrayAdapter adapter = (CheckedImageArrayAdapter) gvDisplayImgs
						.getAdapter();
				List<CheckedImage> lstCheckedItem = adapter.getCheckedItem();

				if (lstCheckedItem.size() > 0) {
					btnDelete.setVisibility(View.VISIBLE);
				} else {
					btnDelete.setVisibility(View.GONE);
				}
			}
		};

		btnDelete = (ImageView) findViewById(R.id.btnDeleteForDisplayAllImgs);
		gvDisplayImgs = (GridView) findViewById(R.id.gvDisplayImgsForDisplayAllImgs);

		adapter = new CheckedImageArrayAdapter(getApplicationContext(), lstItem,
				imageLoader, mSelectedPhoto);
		gvDisplayImgs.setAdapter(adapter);
	}

	private void addListener() {
		// Tapping delete only opens the confirmation; deletion itself happens from the dialog's
		// Yes button.
		findViewById(R.id.btnDeleteForDisplayAllImgs).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showWarningMessage();
					}
				});

		findViewById(R.id.imgGetMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadGetMore();
			}
		});

	}

	private void loadGetMore() {
		Intent intentG = new Intent(Intent.ACTION_VIEW);
		// Opens a store search for the publisher name in Utils.DEV_ACC_NAME; with no app handling
		// market: links, startActivity throws ActivityNotFoundException.
		intentG.setData(Uri
				.parse("market://search?q=pub:" + Utils.DEV_ACC_NAME));
		startActivity(intentG);
	}

	/**
	 * Appends the absolute path of every entry in the folder, not only images, in whatever order
	 * listFiles returns. listFiles gives null when the folder is missing or unreadable; that case
	 * shows a toast and leaves the list empty.
	 */
	public void getListOfImgPaths() {

		File f = new File(Environment.getExternalStorageDirectory(),
				"/Mirror Photo");
		File[] listOfFiles = f.listFiles();

		if (listOfFiles != null) {
			for (int i = 0; i < listOfFiles.length; i++) {
				alPaths.add(listOfFiles[i].getAbsolutePath());
			}
		} else {
			Toast.makeText(getApplicationContext(), "Data Not Found!",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void showWarningMessage() {

		final Dialog builder = new Dialog(this, R.style.dialog);
		// requestFeature must come before setContentView, or the platform throws.
		builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(R.layout.conform_dialog);
		builder.show();

		((TextView) builder.findViewById(R.id.tvTitle))
				.setText("Confirm Delete!");
		((TextView) builder.findViewById(R.id.tvSubTitleForDeleteConfirmDialog))
				.setText("are you sure to delete selected image?");

		// The views are looked up after show(). Both buttons close the dialog, and Yes dismisses
		// it before deleting.
		Button btnYes = (Button) builder.findViewById(R.id.btnYesForCofirmDialog);
		Button btnNo = (Button) builder.findViewById(R.id.btnNoForCofirmDialog);

		// if button is clicked, close the custom dialog
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				deleteImages();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
	}
}
