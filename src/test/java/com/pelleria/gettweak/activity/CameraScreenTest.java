/*
 * Drives MainActivity under Robolectric against the local BackendStandIn server, with a camera
 * shadow that returns a test JPEG and an in-memory MediaStore provider. setUp prepares the app,
 * resets the server, sets the device id and registers two cameras and the provider. Each test then
 * opens the screen through startCameraScreen, which keeps the ActivityController in a field so a
 * test can pause and resume it. A taken or picked photo is checked twice: as the bitmap
 * PictureUtils caches for EditPhoto, and as the original the server received, fetched back over
 * HTTP.
 */
package com.pelleria.gettweak.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.TestSupport;
import com.pelleria.gettweak.backend.BackendStandIn;
import com.pelleria.gettweak.utilitys.PictureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen: permissions, flash, capture, gallery pick and thumbnail, offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraScreenTest.JpegCamera.class)
public class CameraScreenTest {

    /**
     * The Robolectric application, used for the content resolver, the package manager shadow and
     * file paths.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp from TestSupport.startBackend, which empties the server, so a job seen by
     * assertUploaded comes from the current test.
     */
    private BackendStandIn backend;
    /**
     * Filled in by startCameraScreen; after a pause and resume the activity is read back through
     * get().
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Runs before any activity is built: it loads preferences, turns Amplitude offline and
        // marks external storage as mounted for the photo cache.
        TestSupport.initApp();
        backend = TestSupport.startBackend();
        // The device's ANDROID_ID, which the camera screen sends as the client id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "client-5");
        // The devices: a back camera mounted at 90 degrees and a front one at 270, as on most phones.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Ids 0 and 1 are the ones the tests later expect from getLastOpenedCameraId: 0 at first,
        // 1 after the switch.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // Registers MediaStoreProvider under the MediaStore authority, so MediaStore queries,
        // inserts and file opens, from the app and from addToMediaStore alike, land in its
        // in-memory table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // ShadowCamera keeps its camera list across tests; clearing it keeps the next setUp from
        // stacking onto this test's cameras.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void withoutTheCameraPermissionTheOverlayAsksForIt() {
        // No permission has been granted here, so the screen opens with the permission overlay and
        // both buttons disabled, showing their hover images.
        MainActivity activity = startCameraScreen();
        assertEquals(View.VISIBLE, activity.rlCameraPermission.getVisibility());
        assertFalse(activity.btnCapture.isEnabled());
        assertFalse(activity.btnSwitch.isEnabled());
        assertEquals(R.mipmap.capture_button_hover, shadowOf(activity.btnCapture.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.switch_button_hover, shadowOf(activity.btnSwitch.getDrawable()).getCreatedFromResId());

        // The overlay's button asks the system; the shadow records the request instead of showing
        // a dialog, so the test can read it back.
        activity.findViewById(R.id.btnGiveAccess).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The user allows it and comes back to the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With no dialog to deliver the answer, the test feeds the granted result to the activity
        // by hand, after granting it in the shadow application so that later permission checks
        // agree.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The screen re-checks on resume; the test expects the overlay gone and the normal capture
        // image once the permission holds.
        controller.pause().resume();
        assertEquals(View.GONE, activity.rlCameraPermission.getVisibility());
        assertTrue(activity.btnCapture.isEnabled());
        assertTrue(activity.btnSwitch.isEnabled());
        assertEquals(R.mipmap.capture_button, shadowOf(activity.btnCapture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void captureOpensTheEditorWithTheUprightPhotoAndUploadsIt() throws Exception {
        // Camera and storage are both granted so the capture path can open the camera and write
        // the photo.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startCameraScreen();
        // The preview surface becomes available, as the system makes and reports it once the view is drawn.
        SurfaceTexture texture = new SurfaceTexture(0);
        // The listener is fetched from the view, so this reaches whatever listener the activity
        // set on it, with a portrait 720x1280 surface.
        activity.surfaceView.setSurfaceTexture(texture);
        activity.surfaceView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 720, 1280);
        // Camera 0 is the back camera added in setUp.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(activity.cameraClass.mCamera).isPreviewing());

        View flash = activity.findViewById(R.id.flashImageView);
        // Each click steps the flash button; the test expects flash_on after the first click and
        // flash_1 after the second.
        flash.performClick();
        assertEquals(R.drawable.flash_on, shadowOf(flash.getBackground()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.flash_1, shadowOf(flash.getBackground()).getCreatedFromResId());
        // After this third click the test expects torch mode to be set when the picture is taken.
        flash.performClick();

        // A landscape JPEG of 1600x1200 with red in its top-left quarter, the rest blue.
        JpegCamera.jpeg = quarterJpeg();
        // JpegCamera answers takePicture at once with the bytes set above.
        activity.btnCapture.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.cameraClass.mCamera.getParameters().getFlashMode());
        // The photo is processed off the main looper, so the test pumps the looper until
        // EditPhoto's intent is recorded; peek leaves the intent in place for the next line.
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        assertEquals(EditPhoto.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Upright (the back camera turns it 90 degrees: red now top-right) and scaled to 1280 high.
        Bitmap photo = PictureUtils.cachedBitmap;
        // Worked numbers: 1600x1200 turned 90 degrees is 1200x1600; scaled to 1280 high, the width
        // becomes 1200*1280/1600 = 960.
        assertEquals(960, photo.getWidth());
        assertEquals(1280, photo.getHeight());
        // The red quarter spanned x 0..800, y 0..600; after a clockwise quarter turn and scaling
        // by 0.8 it covers about x 480..960, y 0..640, so (900, 60) is red and (60, 60) blue.
        assertEquals(Color.RED, nearest(photo.getPixel(900, 60)));
        assertEquals(Color.BLUE, nearest(photo.getPixel(60, 60)));
        assertEquals("camera", PictureUtils.currentPhotoSource);
        // The same 960x1280 picture must reach the server as the job's original.
        assertUploaded(960, 1280);

        // The front camera: the flash is a white screen for a moment and the photo is mirrored like its preview.
        activity.btnSwitch.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Three seconds of looper time let the switch finish and clear the capture button's tap
        // lock before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.btnCapture.performClick();
        View whiteScreen = activity.findViewById(R.id.whiteScreen);
        // The white screen shows straight after the tap, before the photo is processed.
        assertEquals(View.VISIBLE, whiteScreen.getVisibility());
        // Both must hold: the editor has opened and the white screen is invisible again.
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && whiteScreen.getVisibility() == View.INVISIBLE, 5000));
        photo = PictureUtils.cachedBitmap;
        // A 270-degree turn would put the red quarter at the bottom left; the mirror moves it to
        // the bottom right, about x 480..960, y 640..1280, so (900, 1220) is red and (60, 1220)
        // blue.
        assertEquals(Color.RED, nearest(photo.getPixel(900, 1220)));
        assertEquals(Color.BLUE, nearest(photo.getPixel(60, 1220)));
    }

    @Test
    public void theThumbnailShowsTheNewestPhotoAndAPickedOneOpensTheEditor() throws Exception {
        // Only storage is granted; the gallery path needs no camera.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The insert order differs from date order: red has the latest date taken (2000), so it is
        // the newest even though blue is added after it.
        addToMediaStore(Color.GREEN, 1000L);
        addToMediaStore(Color.RED, 2000L);
        Uri older = addToMediaStore(Color.BLUE, 500L);
        MainActivity activity = startCameraScreen();
        // The thumbnail is expected to show the newest photo by date taken, so its centre is red.
        Bitmap thumbnail = ((BitmapDrawable) activity.imgPhotoGallery.getDrawable()).getBitmap();
        assertEquals(Color.RED, nearest(thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2)));
        // Rounded corners.
        assertEquals(0, Color.alpha(thumbnail.getPixel(0, 0)));

        // Tapping the thumbnail starts a pick intent; the shadow records it and the test answers
        // with the blue image's uri.
        activity.imgPhotoGallery.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands the result to the activity as if the picker had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(older));
        assertEquals("camera-roll", PictureUtils.currentPhotoSource);
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        assertEquals(EditPhoto.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Color.BLUE, nearest(PictureUtils.cachedBitmap.getPixel(10, 10)));
        // The blue photo is 400x300, inside the limits checked in scaleBitmapCapsTheLongerSide, so
        // it is uploaded unscaled.
        assertUploaded(400, 300);
    }

    @Test
    public void offlineTheScreenSaysSoAndBackOnlineItBecomesTheCameraScreen() {
        // The current network is kept so it can be restored later.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = startCameraScreen();
        // Offline, the camera layout is not inflated at all, so btnCapture cannot be found.
        assertNull(activity.findViewById(R.id.btnCapture));
        // The no-internet view is the first child of the content frame, and its own first child
        // holds the message.
        ViewGroup noInternet = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) noInternet.getChildAt(0)).getText().toString().startsWith("No internet connection."));

        // The network comes back and the user returns to the same screen: it becomes the camera screen.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        grant(Manifest.permission.CAMERA);
        // Resuming after the network returns is what turns the screen into the camera screen; the
        // two seconds cover the delayed camera setup.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Read through the controller, since the views checked are the ones present after the
        // resume.
        activity = controller.get();
        assertEquals(View.GONE, activity.rlCameraPermission.getVisibility());
        assertTrue(activity.btnCapture.isEnabled());
        assertTrue(activity.btnSwitch.isEnabled());
    }

    @Test
    public void permissionDeniedForGoodOpensTheAppSettings() {
        MainActivity activity = startCameraScreen();
        // Denied with a rationale to show: the user may still be asked, so nothing opens.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // A denial while a rationale can still be shown means the system may ask again, so no
        // activity starts.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Denied for good, for the camera and for the storage: the app's settings page opens.
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
            activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
            // getNextStartedActivity consumes the recorded intent, so each pass checks the
            // settings intent started by its own denial.
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            // The uri carries the app's own package name, as
            // Utilitys.startInstalledAppDetailsActivity builds it.
            assertEquals("package:com.pelleria.gettweak", settings.getDataString());
        }
    }

    @Test
    public void scaleBitmapCapsTheLongerSide() {
        // Worked numbers: a portrait 2000x4000 is capped at 1280 high, giving 2000*1280/4000 = 640
        // wide; a landscape 4000x2000 is capped at 1080 wide, giving 2000*1080/4000 = 540 high.
        assertSize(640, 1280, PictureUtils.scaleBitmap(Bitmap.createBitmap(2000, 4000, Bitmap.Config.ARGB_8888)));
        assertSize(1080, 540, PictureUtils.scaleBitmap(Bitmap.createBitmap(4000, 2000, Bitmap.Config.ARGB_8888)));
        // Within the limits stays as it is; a large square is capped as a landscape one.
        assertSize(1080, 1280, PictureUtils.scaleBitmap(Bitmap.createBitmap(1080, 1280, Bitmap.Config.ARGB_8888)));
        // A 1500 square takes the landscape cap of 1080, not the portrait 1280.
        assertSize(1080, 1080, PictureUtils.scaleBitmap(Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void roundedBitmapCropsTheCentreSquareWithRoundCorners() {
        // A 300x200 blue picture with a red strip 50 pixels wide down its left side.
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 50; x++) {
                source.setPixel(x, y, Color.RED);
            }
        }
        // The centre square of 300x200 is 200 wide, starting at x = (300 - 200) / 2 = 50, exactly
        // where the red strip ends, so even the square's left column is blue.
        Bitmap rounded = PictureUtils.roundedBitmap(source);
        assertSize(200, 200, rounded);
        // The red side strip is cropped away, the corners (radius 25) are clear, the rest keeps the picture.
        assertEquals(Color.BLUE, rounded.getPixel(100, 100));
        assertEquals(Color.BLUE, rounded.getPixel(0, 100));
        // (1, 1) lies inside a rounded corner, so it is fully transparent.
        assertEquals(0, Color.alpha(rounded.getPixel(1, 1)));
        // The test expects roundedBitmap to recycle the source it was given.
        assertTrue(source.isRecycled());
    }

    // ---- helpers ----

    private MainActivity startCameraScreen() {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // controller is kept for later pause and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The camera and gallery are set up 50 ms after the screen opens; the capture button takes no tap within two
        // seconds of the device's start (SystemClock), nor of the last tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get();
    }

    /** The backend stand-in got the cached photo as the original of a new job for this device. */
    private void assertUploaded(int width, int height) throws IOException {
        // The upload runs in the background, so the test waits until the server has recorded a
        // job.
        assertTrue(TestSupport.waitFor(() -> backend.lastJobId() != -1, 5000));
        BackendStandIn.Job job = backend.job(backend.lastJobId());
        assertEquals("client-5", job.clientId);
        // The original is fetched back from the server by the name stored in the job, then decoded
        // so its size can be checked.
        Bitmap original = BitmapFactory.decodeStream(new URL(backend.url() + "image/" + job.originalPhoto).openStream());
        assertSize(width, height, original);
    }

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Comparing "WxH" strings shows both sizes in a failure message.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** Red, green or blue, whichever channel leads (JPEG blurs colours a little). */
    private static int nearest(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Ties fall through: unless red leads outright, green wins only if it beats blue,
        // otherwise the result is blue; (200, 30, 40) gives RED, (20, 90, 90) gives BLUE.
        return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
    }

    private static byte[] quarterJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // The clip limits drawColor to the top-left 800x600 quarter; the rest keeps the blue from
        // eraseColor.
        canvas.clipRect(0, 0, 800, 600);
        canvas.drawColor(Color.RED);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Quality 90 blurs colours slightly at the edges, which nearest tolerates.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Writes a one-colour JPEG and adds it to the MediaStore stand-in with its date taken. */
    private Uri addToMediaStore(int color, long dateTaken) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The date taken names the file, so each call needs its own dateTaken or an earlier photo
        // is overwritten.
        File file = new File(context.getFilesDir(), "photo" + dateTaken + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // Goes through the content resolver to MediaStoreProvider.insert, which returns the uri
        // with the new row id appended.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Robolectric's camera hands its JPEG callback no bytes; this one hands it the test's JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Set by a test before each capture; every camera built under this shadow hands out the
         * same bytes.
         */
        static byte[] jpeg;
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            // Only the JPEG callback is called; the shutter and raw callbacks never are.
            jpegCallback.onPictureTaken(jpeg, camera);
        }
    }

    /** The phone's MediaStore images table, sorted by the query as the real provider sorts it. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database, so the table lives only as long as this
            // provider.
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore.Images columns that addToMediaStore fills in.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                    + " datetaken INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Whatever sort order the caller passes, such as by datetaken, is applied by SQLite.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, which becomes the last path segment that openFile
            // looks up.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The row is found by the id in the uri's last path segment, and its _data path is
            // opened read-only.
            Cursor cursor = db.query("images", new String[]{"_data"}, "_id = ?", new String[]{uri.getLastPathSegment()},
                    null, null, null);
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            cursor.close();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
