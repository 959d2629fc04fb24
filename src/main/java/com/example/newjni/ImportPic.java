/*
 * Entry screen where the user picks a photo from the gallery or takes one with the camera, then
 * opens MainActivity with the image location in the IMAGE_PATH extra. For the camera route it
 * first creates a temp file and records its path in mCurrentPhotoPath, and the camera writes
 * there. onActivityResult then reads that path back instead of the result intent. Any result other
 * than RESULT_OK downloads the UserObject photo link with Picasso into target, which saves it to
 * the media store and starts MainActivity. Other buttons open the rating page, the saved-images
 * grid and the publisher search, and Back returns to StartingActivity.
 */
package com.example.newjni;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mirror.utils.FileUtils;
import com.mirror.utils.UserObject;
import com.mirror.utils.Utils;
import com.sonetapps.dualselficamera.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class ImportPic extends Activity {
	ImageButton camera, gallery;
	/**
	 * Request codes that route each result to its branch in onActivityResult.
	 */
	private static final int REQUEST_GALLERY = 1, REQUEST_CAMERA = 2;

	/**
	 * Set to the id of the last import button pressed.
	 */
	protected int id;
	/**
	 * Gallery result URI as text, or null when the result carries no data.
	 */
	String image_URI;
	private String path;

	ImageButton mRateUs;
	ImageButton mView;

	TextView camera_tv, gallery_tv;

	TextView mHeading;

	/**
	 * Static so the temp file path set before launching the camera outlives this instance; it is
	 * also kept in the saved state, so it survives the process being killed while the camera is open.
	 */
	static String mCurrentPhotoPath;

	UserObject _userDetail;

	/**
	 * Each button gets its own listener, but both dispatch on the clicked view's id; any id other
	 * than gallery falls through default to the camera route.
	 */
	void importButtons_Listeners(ImageButton iv) {
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ibtnGalleryForImportPic:
					id = R.id.ibtnGalleryForImportPic;
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(
							Intent.createChooser(intent, "Choose Pic"),
							REQUEST_GALLERY);
					break;
				case R.id.ibtnCameraForImportPic:
				default:
					id = R.id.ibtnCameraForImportPic;
					Intent intentC = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					try {

						// The path is stored before launching so the result handler can find the
						// photo; if file creation throws, no camera starts and a toast reports it.
						File image = FileUtils.createTmpImageFile();
						mCurrentPhotoPath = image.getAbsolutePath();

						intentC.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(image));
						startActivityForResult(intentC, REQUEST_CAMERA);
					} catch (Exception ex) {
						ex.printStackTrace();
						Toast.makeText(getApplicationContext(),
								"Unable to create file!", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
			}
		});
	}

	// Loading the Main Activity and send path with it through intent
	private void loadMainActivity(String imagePath) {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("IMAGE_PATH", imagePath);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every non-OK code, such as a cancelled picker or camera, falls to the Picasso download
		// below for either request.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_GALLERY:
				// gallery
				final Uri selectedImage = data.getData();
				image_URI = selectedImage != null ? selectedImage.toString() : null;

				Log.d("selectedimage", "selectedimage =" + selectedImage);
				if (selectedImage != null) {

					// Utils.getPath turns the content URI into a file path; if it yields null,
					// nothing is opened and no message appears.
					String selectedImagePath = Utils.getPath(this,
							selectedImage);
					if (selectedImagePath != null) {
						path = selectedImagePath;
						loadMainActivity(selectedImagePath);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Impossible to find image.", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case REQUEST_CAMERA:
				// camera
				final String cImg = mCurrentPhotoPath;
				try {
					// A null path makes equals throw, which the outer catch only prints; an empty
					// path shows the low-memory toast instead.
					if (!cImg.equals("")) {
						final Uri cImgpath = Uri.parse(cImg);
						if (cImgpath != null) {
							path = cImg;
							try {
								loadMainActivity(cImg);
							} catch (Exception ex) {
								ex.printStackTrace();
								Log.e("CATCH", "ERROR");
							}
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"Memory is Low.", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			default:
				break;
			}
		} else {
			// The downloaded bitmap arrives in target.onBitmapLoaded, which starts MainActivity
			// itself.
			_userDetail = UserObject.getInstance();
			Picasso.with(getApplicationContext())
					.load(_userDetail.getInstagramPhotoLink()).into(target);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Restores the camera temp path when the activity is recreated, e.g. after the process was
		// killed while the camera app was in front.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		setContentView(R.layout.import_pic);

		// bindView must precede init, which attaches listeners and fonts to the views bindView
		// looks up.
		bindView();
		init();
		addListener();
	}

	private void init() {

		importButtons_Listeners(camera);
		importButtons_Listeners(gallery);

		setTypeface(camera_tv);
		setTypeface(gallery_tv);
		setTypefaceApp(mHeading);
		setTypeface((TextView) findViewById(R.id.tvViewForImportPic));
		setTypeface((TextView) findViewById(R.id.tvRateusForImportPic));

	}

	private void bindView() {
		camera = (ImageButton) findViewById(R.id.ibtnCameraForImportPic);
		gallery = (ImageButton) findViewById(R.id.ibtnGalleryForImportPic);

		camera_tv = (TextView) findViewById(R.id.tvCameraForImportPic);
		gallery_tv = (TextView) findViewById(R.id.tvGalleryForImportPic);

		mHeading = (TextView) findViewById(R.id.tvAppHeadingForImportPic);

		mRateUs = (ImageButton) findViewById(R.id.ibtnRateusForImportPic);

		mView = (ImageButton) findViewById(R.id.ibtnViewForImportPic);
	}

	private void loadRateUs() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens this app's own store page by its package name.
		intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
		startActivity(intent);
	}

	private void loadDisplaySavedImages() {
		startActivity(new Intent(this, DisplaySavedImages.class));
	}

	/**
	 * Finishing removes this screen from the back stack, so Back from StartingActivity does not
	 * return here.
	 */
	private void loadStartingActivity() {
		startActivity(new Intent(this, StartingActivity.class));
		finish();
	}

	private void loadGetMore() {
		Intent intentG = new Intent(Intent.ACTION_VIEW);
		intentG.setData(Uri
				.parse("market://search?q=pub:" + Utils.DEV_ACC_NAME));
		startActivity(intentG);
	}

	@Override
	public void onBackPressed() {
		loadStartingActivity();
	}

	private void addListener() {
		findViewById(R.id.imgGetMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadGetMore();
			}
		});

		mRateUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadRateUs();
			}
		});

		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadDisplaySavedImages();

			}
		});
	}

	// carry loaded image to mainactivity class;
	Target target = new Target() {
		// Saves the downloaded bitmap to the media store, titled with the current milliseconds. It
		// passes the returned content URI string, not a file path, as IMAGE_PATH. insertImage can
		// return null on failure, and that null is passed on as is.
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

			String path = MediaStore.Images.Media.insertImage(getContentResolver(),
					bitmap, "" + System.currentTimeMillis(), "Image");
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.putExtra("IMAGE_PATH", path);
			startActivity(intent);

		}

		// A failed download is dropped silently, with no message and no navigation.
		@Override
		public void onBitmapFailed(Drawable arg0) {
		}

		// Runs when Picasso begins the request, before any bitmap arrives.
		@Override
		public void onPrepareLoad(Drawable arg0) {
			Toast.makeText(getApplicationContext(),
					"Image Downloading Started", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	/**
	 * Each call loads the font from assets again, creating a new Typeface every time.
	 */
	void setTypeface(TextView tv) {
		tv.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/RobotoCondensed-Light.ttf"));
	}

	void setTypefaceApp(TextView tv) {
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf"));
	}
}
