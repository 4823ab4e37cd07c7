/*
 * Manages the app's photo files and bitmaps: it picks the storage folder, saves and loads JPEGs,
 * resizes and rounds bitmaps, and builds share intents. Static fields hold state that other
 * screens share, mainly cachedBitmap, originalBitmap and editedBitmap, along with flags and text
 * values set elsewhere. saveToCacheFile puts the picked bitmap in cachedBitmap, moves to the next
 * screen, writes the JPEG to the cache path, and then uploads that file through ApiMethods.
 * saveToCacheFileEdited and saveToCacheFileOriginal write editedBitmap and originalBitmap, so
 * those fields must be set before either is called.
 */
package com.pelleria.gettweak.utilitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.activity.EditPhoto;
import com.pelleria.gettweak.activity.MainActivity;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.models.ImageUploadResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {
	public static int numberOfDraws = 0;
	public static boolean isOriginalImageUploaded = false;
	/**
	 * Set to true only by saveToCacheFileEdited after its write finishes. Nothing in this class
	 * sets it back to false.
	 */
	public static boolean isEditedImageSaved = false;
	public static String currentPhotoSource ="";
	public static ImageUploadResponse lastImageUploadedResponse ;
	public static String description_remove ;
	public static String  description_slim;
	public static String description_enhance;
	public static String  description_tan;
	public static String  price;
	public static String  localPrice;
	/**
	 * saveToCacheFile sets cachedBitmap. saveToCacheFileEdited reads editedBitmap, and
	 * saveToCacheFileOriginal reads originalBitmap.
	 */
	public static Bitmap cachedBitmap, originalBitmap, editedBitmap;


	/**
	 * Joins the name onto the API base, so "a.jpg" becomes BASE_URL + "image/a.jpg".
	 */
	public static String getImageURL( String imageName){
		return  ApiMethods.BASE_URL + "image/" + imageName;
	}


	/**
	 * Uses an app folder on external storage when it is mounted, creating it if needed. Otherwise
	 * it falls back to the app's own files directory. The mkdirs result is not checked.
	 */
	public static File getSavePath(Context context) {
		File path;
		if (hasSDCard()) { // SD card
			System.out.println("Besim ka sd");
			path = new File(getSDCardPath() + "/Android/data/" + context.getPackageName() + "/Tweak/");
			path.mkdirs();
		} else { // ndryshe
			System.out.println("Besim ska sd");
			path = context.getFilesDir();
		}
		return path;
	}
	/**
	 * The file name is fixed, so each save overwrites the previous edited image.
	 */
	public static String getCacheFilenameEdited(Context context) {
		File f = getSavePath(context);
		Log.e("PictureUtils", "getCacheFilenameEdited");
		return f.getAbsolutePath() + "/tweakedited.jpg";
	}

	/**
	 * Also fixed: every call to saveToCacheFile replaces this one file.
	 */
	public static String getCacheFilename(Context context) {
		File f = getSavePath(context);
		Log.e("PictureUtils","getCacheFilename");
		return f.getAbsolutePath() + "/com.pelleria.com.tweak.gettweak.jpg";
	}

	/**
	 * Returns null when the file is missing, when BitmapFactory cannot decode it, or when any
	 * exception is thrown.
	 */
	public static Bitmap loadFromFile(String filename) {
		Bitmap bitmap = null;
		try {
			File f = new File(filename);
			if (f.exists()) {
				bitmap = BitmapFactory.decodeFile(filename);
			}
		} catch (Exception ignored) {}
		return bitmap;
	}


	public static Bitmap loadFromCacheFile(Context context) {
		return loadFromFile(getCacheFilename(context));
	}

	public static File loadCacheImageFile(Context context) {
		String filename = getCacheFilename(context);
        Log.e("PictureUtils"," ORIGINAL filename prej loadCacheImageFile(): " + filename);
        Log.e("PictureUtils"," ORIGINAL getFile(filename): " + getFile(filename));
		return getFile(filename);
	}
	/**
	 * Returns null rather than a File when nothing exists at the path, so callers must check for
	 * null.
	 */
	public static File getFile(String filename) {
		try {
			File file = new File(filename);
			if (file.exists()) {
				return file;
			}
			else{
			 return null;
			}
		} catch (Exception ignored) {}
		return null;
	}
	public static File loadCacheImageEdited(Context context) {
		String filename = getCacheFilenameEdited(context);
		return getFile(filename);
	}

	/**
	 * cachedBitmap is set and openNextView runs before the JPEG is written, so the cache file
	 * exists only after saveToFile returns. The upload in onPostExecute runs after that write has
	 * finished.
	 */
	public static void saveToCacheFile(final Bitmap bitmap, final Activity context, final boolean fromWalkthrough,final boolean isFromSplash, final boolean isFromProgressJobs) {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				cachedBitmap = bitmap;
				Log.e("PictureUtils", "Bitmapi prej saveToCacheFile: " + cachedBitmap);
				openNextView();
				saveToFile(getCacheFilename(context), bitmap);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if(!isFromProgressJobs) {
					Log.e("PictureUtils", "U thirr UploadFile prej !isFromProgressJobs");
					// Sends whatever loadCacheImageFile returns, which is null if the file is not
					// there.
					ApiMethods.getInstance().uploadFile(context, MainActivity.client_id, loadCacheImageFile(context));
				}
				System.out.println("Besim onPostExecute");
			}

			// There are three outcomes. From the walkthrough via the splash screen, it starts a
			// new MainActivity task. From the walkthrough otherwise, it returns RESULT_OK to the
			// caller. Otherwise it opens EditPhoto.
			public void openNextView() {
				if (fromWalkthrough) {
					Log.e("PictureUtils", "fromWalkthrough");
					if (isFromSplash) {
						Log.e("PictureUtils", "isFromSplash");
						Intent intent = new Intent(context, MainActivity.class);
						// NEW_TASK together with CLEAR_TASK removes the existing activities, so
						// Back cannot return to the splash screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.putExtra("getBitmapFromSocialMedia", true);
						context.startActivity(intent);
						context.finish();
						context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
					else{
						Log.e("PictureUtils", "isFromSplashELSE");
						Intent returnIntent = new Intent();
						context.setResult(Activity.RESULT_OK,returnIntent);
						context.finish();
					}

				} else {
					Log.e("PictureUtils", "fromWalkthroughELSE");
					System.out.println("OPENEIasdasd asd ");
					Intent intent = new Intent(context, EditPhoto.class);
					// The intent is always built but only started when the call is not from the
					// progress-jobs path. That path stays on the current screen and skips the
					// upload.
					if(!isFromProgressJobs) {
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}

				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
		public static void saveToCacheFileEdited(final Activity context) {


			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {

					// The write goes into the same fixed edited file that saveToCacheFileOriginal
					// also uses.
					saveToFile(getCacheFilenameEdited(context), editedBitmap);

					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					isEditedImageSaved = true;


				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		public static void saveToCacheFileOriginal(final Activity context) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// Writes originalBitmap to the edited-image path, replacing whatever edited
					// JPEG was there.
					saveToFile(getCacheFilenameEdited(context), originalBitmap);
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	/**
	 * Opening the stream creates or truncates the file first. If compress then throws, for example
	 * on a null bitmap, the file is left empty and the error is only printed. Callers cannot tell
	 * success from failure. The finally block closes the stream in both cases.
	 */
	private static void saveToFile(String filename, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filename);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean hasSDCard() { // SD card check

		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getSDCardPath() {
		File path = Environment.getExternalStorageDirectory();
		return path.getAbsolutePath();
	}

	/**
	 * Caps the longer side. Portrait 2000x4000 gets 1280/4000 = 0.32, giving 640x1280. Landscape
	 * 4000x2000 gets 1080/4000 = 0.27, giving 1080x540. A square image takes the landscape cap,
	 * so 2000x2000 gives 1080x1080.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		// Stays at 1.0 when the image is within the caps, so it is copied at its original size.
		float scale = 1.0f;
		int maxWidth = 1080;
		int maxHeight = 1280;
		float height = bitmap.getHeight();
		float width = bitmap.getWidth();
		if (height > width) {
			if (height > maxHeight) {
				scale = ((float) maxHeight / height);
			}
		}
		if (width >= height) {
			if (width > maxWidth) {
				scale = ((float) maxWidth / width);
			}
		}
		// Casting to int truncates, so 1001 * 0.5 gives 500 px.
		return Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);
	}


	public static Bitmap roundedBitmap(Bitmap scaleBitmapImage) {
		// Crops a centered square from the shorter side. For 400x300, targetWidth is 300, startX
		// is 50 and startY is 0.
		int targetWidth = Math.min(scaleBitmapImage.getWidth(), scaleBitmapImage.getHeight());
		// Create new bitmap that fit best the image
		int startX = (scaleBitmapImage.getWidth() - targetWidth) / 2;
		int startY = (scaleBitmapImage.getHeight() - targetWidth) / 2;
		Bitmap bitmap = Bitmap.createBitmap(scaleBitmapImage, startX, startY, targetWidth, targetWidth);
		// createBitmap can return the same object when the crop covers the whole image, and only a
		// different object is recycled here. Either way, the caller must not use its input after
		// this call.
		if (bitmap != scaleBitmapImage) {
			scaleBitmapImage.recycle();
		}
		// Create new bitmap that is rounded
		Bitmap output = Bitmap.createBitmap(targetWidth, targetWidth, bitmap.getConfig());
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setAntiAlias(true);
		// The corner radius is one eighth of the side, so a 300 px square gets 37.5 px corners.
		float radius = targetWidth / 8f;
		canvas.drawRoundRect(new RectF(0, 0, targetWidth, targetWidth), radius, radius, paint);
		// The cropped bitmap is freed after it has been drawn into output, so only the returned
		// bitmap stays valid.
		bitmap.recycle();
		return output;
	}

	public static void shareImage(Activity activity) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// Shares the cache file, which holds the bitmap last written by saveToCacheFile, not the
		// edited file.
		String imagePath = PictureUtils.getCacheFilename(activity);
		File imageFileToShare = new File(imagePath);
		Uri uri = Uri.fromFile(imageFileToShare);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivity(Intent.createChooser(shareIntent, "Share Image!"));
	}

	public static void createInstagramIntent(Activity activity) {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");

		// Setting a package limits the intent to that one app's activities, rather than any app
		// that accepts images.
		share.setPackage("com.instagram.android");

		String mediaPath = PictureUtils.getCacheFilename(activity);
		File media = new File(mediaPath);
		Uri uri = Uri.fromFile(media);
		share.putExtra(Intent.EXTRA_STREAM, uri);

		activity.startActivity(Intent.createChooser(share, "Share to"));
	}

}
