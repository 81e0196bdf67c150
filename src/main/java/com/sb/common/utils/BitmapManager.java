/*
 * Loads images as size-limited bitmaps, and launches and handles the pickers that supply them.
 * initDisplayScreen records the screen size and derives the default decode bound, which the
 * resource and file loaders and the screen-sized thumbnail path use. The open methods start
 * gallery, camera or audio pickers. The matching onActivityResult overloads turn the result into a
 * file path or a rotated bitmap. outputFileUri carries the camera target file from
 * openIntentOptions to the image onActivityResult, so that call must come first when the camera
 * returns no intent.
 */
package com.sb.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class BitmapManager {

	/**
	 * Set by initDisplayScreen; every resource and content resolver lookup below goes through it.
	 */
	Context context;

	/**
	 * Decode bound in pixels for both width and height; the constructor replaces it with half the
	 * longer screen side, so 1024 is only seen before initDisplayScreen runs.
	 */
	private int size = 1024;

	public static final int SIZE_NONE = 0;

	// The actual bitmap instance
	WeakReference<Bitmap> reference;

	private int widthScreen;
	private int heightScreen;

	/**
	 * Compared in the onActivityResult overloads; every image picker (chooser, gallery, camera)
	 * uses REQUEST_TO_PICK_IMAGE, so those results cannot be told apart by code.
	 */
	public static int REQUEST_TO_PICK_IMAGE = 4;
	public static int REQUEST_TO_PICK_AUDIO = 1;

	/**
	 * Camera target set by openIntentOptions; the image onActivityResult overwrites it with a
	 * returned data URI and reads it back when no intent comes back.
	 */
	private Uri outputFileUri;

	public BitmapManager(Context context) {
		initDisplayScreen(context);
	}

	/**
	 * Decodes a drawable resource bounded by size in both dimensions and keeps it only through the
	 * weak reference.
	 */
	public Bitmap storeOrLoadFromCache(int id) {
		return getWeakReferenceBitmap(id);
	}

	/**
	 * Only a weak reference is held, so the bitmap can be collected once callers drop it, and
	 * getBitmap then returns null.
	 */
	public void setBitmap(Bitmap bmp) {
		this.reference = new WeakReference<Bitmap>(bmp);

	}

	public Bitmap getBitmap() {
		// Throws NullPointerException if setBitmap has never been called, since reference starts
		// null.
		return this.reference.get();

	}

	private Bitmap getWeakReferenceBitmap(int id) {
		Bitmap bmp = ImageResizer.decodeSampledBitmapFromResource(
				context.getResources(), id, size, size);
		setBitmap(bmp);
		return getBitmap();

	}

	/**
	 * The one size value bounds both width and height, so 512 gives a 512 by 512 limit; the result
	 * is stored weakly like the resource variant.
	 */
	public Bitmap storeOrLoadFromCache(String filePath, int size)
			throws NullPointerException {
		Bitmap bmp = ImageResizer.decodeSampledBitmapFromFile(filePath, size,
				size);
		setBitmap(bmp);
		return getBitmap();
	}

	public Bitmap storeOrLoadFromCache(String filePath) {
		return storeOrLoadFromCache(filePath, size);
	}

	public int getScreenWidth() {
		return widthScreen;
	}

	public int getScreenHeight() {
		return heightScreen;
	}

	/**
	 * Initializes display screen width and height
	 * 
	 * @param context
	 */
	public void initDisplayScreen(Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.heightScreen = dm.heightPixels;
		this.widthScreen = dm.widthPixels;

		// Example: 1080 by 1920 pixels gives the longer side 1920, halved to 960.
		int size = (dm.heightPixels > dm.widthPixels) ? dm.heightPixels
				: dm.widthPixels;

		size = size / 2;

		// The local shadows the field, so the explicit this is what stores the result.
		this.size = size;

	}

	public void openIntentOptions(Activity activity, final File file) {

		// Remembered so the image onActivityResult can find the picture when the camera returns no
		// intent.
		outputFileUri = Uri.fromFile(file);

		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

		final Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

		String title = "Select or take a new Picture";
		// The chooser lists gallery apps for the get-content intent and adds the camera intent as
		// an extra initial choice, so one request covers both sources.
		Intent chooserIntent = Intent.createChooser(galleryIntent, title);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				new Intent[] { cameraIntent });
		activity.startActivityForResult(chooserIntent, REQUEST_TO_PICK_IMAGE);

	}

	public void openIntentOptions(Fragment fragment, final File file) {

		outputFileUri = Uri.fromFile(file);

		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

		final Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

		String title = "Select or take a new Picture";
		Intent chooserIntent = Intent.createChooser(galleryIntent, title);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				new Intent[] { cameraIntent });
		fragment.startActivityForResult(chooserIntent, REQUEST_TO_PICK_IMAGE);

	}

	public void openIntentOptionForAudio(Activity activity) {
		Intent intent_upload = new Intent();
		intent_upload.setType("audio/*");
		intent_upload.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(intent_upload, REQUEST_TO_PICK_AUDIO);
	}

	public void openGallery(Activity activity) {
		Intent intentGallery = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intentGallery, REQUEST_TO_PICK_IMAGE);
	}

	/**
	 * No EXTRA_OUTPUT is set, so a camera app that returns only the "data" extra reaches the
	 * extras branch of the image onActivityResult.
	 */
	public void openCamera(Activity activity) {
		final Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(cameraIntent, REQUEST_TO_PICK_IMAGE);
	}

	public void openGallery(Fragment fragment) {
		Intent intentGallery = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		fragment.startActivityForResult(intentGallery, REQUEST_TO_PICK_IMAGE);
	}

	public void openCamera(Fragment fragment) {
		final Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		fragment.startActivityForResult(cameraIntent, REQUEST_TO_PICK_IMAGE);
	}

	/**
	 * Returns null unless the result is OK, the request is the audio code and an intent came back.
	 * Otherwise it returns the DATA column path, or the URI string when the query yields no
	 * cursor.
	 */
	public String onActivityResult(int requestCode, int resultCode, Intent data)
			throws FileNotFoundException {
		String filePath = null;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_TO_PICK_AUDIO) {

				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = context.getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
						cursor.moveToFirst();

						filePath = cursor.getString(column_index);
						cursor.close();

					} else
						filePath = selectedImage.toString();
				}
			}

		}
		return filePath;

	}

	/**
	 * Returns null for any other result or request code, or when file access throws, since both
	 * exceptions are swallowed. If the throw comes after decoding, such as from ExifInterface, the
	 * unrotated bitmap is returned.
	 */
	public Bitmap onActivityResult(int requestCode, int resultCode,
			Intent data, int mImageSize) {
		Bitmap bitmap = null;

		try {
			if (resultCode == Activity.RESULT_OK) {

				int orientation = 0;
				if (requestCode == REQUEST_TO_PICK_IMAGE) {

					if (data != null) {

						final Bundle extras = data.getExtras();

						// The returned URI replaces the stored camera target, so a later result
						// with no intent would reuse this URI.
						outputFileUri = data.getData();
						if (outputFileUri == null) {

							if (extras != null) {
								// Extras-only results return at once with no rotation.
								bitmap = (Bitmap) extras.get("data");
								return bitmap;
							}

						} else {
							orientation = getOrientation(outputFileUri);

							// A positive mImageSize bounds the decode to that square; zero or less
							// falls back to the screen-derived size.
							if (mImageSize > 0)
								bitmap = getThumbnail(outputFileUri, mImageSize);
							else
								bitmap = getThumbnail(outputFileUri,
										context.getApplicationContext());
						}

					} else {
						// No intent means the camera wrote to the file given in openIntentOptions,
						// so that file's path is read for EXIF.
						Uri selectedImage = outputFileUri;

						if (mImageSize > 0)
							bitmap = getThumbnail(outputFileUri, mImageSize);
						else
							bitmap = getThumbnail(outputFileUri,
									context.getApplicationContext());

						ExifInterface exif = new ExifInterface(
								selectedImage.getPath());

						int rotation = exif
								.getAttributeInt(
										ExifInterface.TAG_ORIENTATION,
										ExifInterface.ORIENTATION_NORMAL);

						// Here orientation comes from the file's EXIF tag instead of the media
						// store, e.g. ORIENTATION_ROTATE_90 becomes 90.
						orientation = exifToDegrees(rotation);

					}

					Matrix matrix = new Matrix();

					// getOrientation returns -1 when the orientation is unknown
					if (orientation > 0)
						matrix.preRotate(orientation);

					// Runs even when orientation is 0 or -1, producing a filtered copy through an
					// identity matrix.
					if (bitmap != null)

						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);

				}

			}

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		return bitmap;
	}

	/**
	 * Returns a reduced sample size of bitmap for the selected Uri.
	 * 
	 * @param selectedImage
	 *            uri of bitmap
	 * @return returns reduced sized Bitmap
	 * @throws FileNotFoundException
	 *             , IOException
	 */
	private Bitmap getThumbnail(final Uri selectedImage, final int mImageSize)
			throws FileNotFoundException, IOException, NullPointerException {

		// Resolves the URI to a filesystem path through the DATA column; a null cursor throws
		// NullPointerException, as declared.
		String picturePath = null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = context
				.getApplicationContext()
				.getContentResolver()
				.query(selectedImage, filePathColumn, null, null,
						null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		picturePath = cursor.getString(columnIndex);
		cursor.close();

		return ImageResizer.decodeSampledBitmapFromFile(picturePath, mImageSize, mImageSize);

	}

	/**
	 * Returns a bitmap for the selected Uri, sampled down to the screen-based size.
	 * 
	 * @param selectedImage
	 *            uri of bitmap
	 * @return returns sampled Bitmap
	 * @throws FileNotFoundException
	 *             , IOException
	 */
	private Bitmap getThumbnail(final Uri selectedImage, final Context context)
			throws FileNotFoundException, IOException {

		InputStream is;
		Bitmap bitmap = null;

		// For content URIs, a non-null DATA path is opened directly as a file; anything else falls
		// through to the resolver stream.
		if (selectedImage.getScheme().equals("content")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor c = context.getContentResolver().query(selectedImage, proj,
					null, null, null);
			c.moveToFirst();

			final int columnIndex = c
					.getColumnIndex(proj[0]);

			final String picturePath = c.getString(columnIndex);
			c.close();

			if (picturePath != null) {
				FileInputStream fis = new FileInputStream(
						new File(picturePath));
				FileDescriptor fd = fis.getFD();

				// Uses the field size, not a caller bound, so output is limited by half the longer
				// screen side.
				bitmap = ImageResizer.decodeSampledBitmapFromDescriptor(fd, size, size);
				fis.close();
				return bitmap;
			}
		}

		is = context.getContentResolver().openInputStream(selectedImage);

		// The cast requires the resolver to return a FileInputStream, since decoding goes through
		// its file descriptor; any other stream type throws ClassCastException.
		FileInputStream fis = (FileInputStream) is;
		FileDescriptor fd = fis.getFD();

		bitmap = ImageResizer.decodeSampledBitmapFromDescriptor(fd, size, size);
		fis.close();

		return bitmap;

	}

	/**
	 * Method to convert exif tag to degrees.
	 * 
	 * @param exifOrientation
	 *            int value of orientation
	 * @return degree of rotation
	 */
	public static int exifToDegrees(final int exifOrientation) {
		// Only the three plain rotation tags map to degrees; normal, undefined and flipped tags
		// all give 0.
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	/**
	 * Get current orientation of image.
	 * 
	 * @param photoUri
	 *            photo uri of photo.
	 * @return image orientation
	 */
	public int getOrientation(final Uri photoUri) {
		// this method is working with only when file opened from the gallery

		Cursor cursor = context
				.getApplicationContext()
				.getContentResolver()
				.query(photoUri,
						new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
						null, null, null);

		if (cursor != null) {
			// Zero or several rows mean there is no single orientation, so -1 is reported and the
			// caller skips rotation.
			if (cursor.getCount() != 1) {
				cursor.close();
				return -1;
			}

			cursor.moveToFirst();
			// Column 0 is the ORIENTATION column requested above, in degrees.
			int orientation = cursor.getInt(0);
			cursor.close();
			return orientation;

		} else {
			return -1;
		}

	}

}
