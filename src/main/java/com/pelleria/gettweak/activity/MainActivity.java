/*
 * Shows the camera screen: a live preview with capture, switch-camera, flash and gallery controls,
 * plus a bell whose badge counts processing jobs fetched from the backend. onCreate falls back to
 * a no-internet layout when offline; otherwise it binds views, forwards a notification's job id to
 * DialogActivity, posts camera setup 50 ms later and requests the job list. Camera and storage
 * permissions decide, in setup and again in onResume, whether the capture controls are enabled and
 * whether the gallery thumbnail loads. cameraClass is shared by the delayed setup, capture and the
 * lifecycle methods, and stays null until that posted setup runs. onDestroy clears the price cache
 * when needed and stores the last access time.
 */
package com.pelleria.gettweak.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.TweakService;
import com.pelleria.gettweak.backend.models.ProcessingJobs;
import com.pelleria.gettweak.callback.PermissionCallBack;
import com.pelleria.gettweak.custom.CameraClass;
import com.pelleria.gettweak.custom.CustomActivityPermission;
import com.pelleria.gettweak.custom.TextureViewPortrait;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;
import com.pelleria.gettweak.utilitys.Utilitys;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * checkForPermission, sendRequestForPermission and the permissionCallBack field come from the
 * CustomActivityPermission superclass.
 */
public class MainActivity extends CustomActivityPermission {

    /**
     * Passed to EasyImage.openGallery as its type argument when the gallery is opened.
     */
    private static final int SELECT_PICTURE = 1;
    public ImageView iv_cancel_camera_tut;
    ImageView bellIcon;
    RelativeLayout mImgBell;
    TextView notifyNumber;
    CameraClass cameraClass;
    //Flash Variables
    ImageView flashImageView;
    private Camera camera;
    private RelativeLayout whiteScreen;
    private Camera.Parameters params;

    /**
     * Static, so it keeps the last value across instances; it is null until an online onCreate
     * reads ANDROID_ID, and getProcessingJobs sends it as the client identifier.
     */
    public static String client_id;

    @BindView(R.id.btnCapture)
    ImageButton btnCapture;
    @BindView(R.id.btnSwitch)
    ImageButton btnSwitch;
    @BindView(R.id.rlCameraPermission)
    RelativeLayout rlCameraPermission;
    @BindView(R.id.surfaceView)
    TextureViewPortrait surfaceView;
    @BindView(R.id.imgPhotoGallery)
    ImageView imgPhotoGallery;

    /**
     * elapsedRealtime of the last accepted capture; starting at 0 lets the first tap through once
     * uptime exceeds 2000 ms.
     */
    private long mLastClickTime = 0;
    public PercentRelativeLayout tutorial_camera;


    /**
     * Cleared at the start of each request and again in its reply; its size alone decides the bell
     * badge.
     */
    ArrayList<ProcessingJobs> jobsList = new ArrayList<>();
    private TweakService service;

    /**
     * Toggled by the flash icon; it only takes effect when captureImage reads it.
     */
    private boolean isFlashOn = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.e("MainActivity", "ONCRREATE JOM");
        super.onCreate(savedInstanceState);
        // Offline, only the no_internet layout is set and nothing else is initialised, so views,
        // listeners and cameraClass stay null; onResume recreates the activity once the network is
        // back.
        if (!isNetworkAvailable()) {
            setContentView(R.layout.no_internet);
        } else {
            setContentView(R.layout.activity_main);
            Utilitys.initScreenSize(this);
            ButterKnife.bind(this);
            client_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            Intent intent = getIntent();
            boolean isFromNotification = intent.getBooleanExtra("isFromNotify", false);


            if (isFromNotification) {
                // The job id arrives as a string extra and is handed on to DialogActivity as an
                // int extra.
                int jobId = Integer.parseInt(intent.getStringExtra("jobId"));
                Log.e("MainActivity", "job_id isFROMNOTIFY::" + jobId);

                Intent i = new Intent(MainActivity.this, DialogActivity.class);
                i.putExtra("jobId", jobId);
                startActivity(i);

            } else {
                Log.e("MainActivity", "is NOOOOOOOOOOOOOOOOT FROMNOTIFY::");
            }

            Log.e("MainActivity", "Amplitude : " + Amplitude.getInstance().hashCode());
            Log.e("MainActivity", "Amplitude : " + Amplitude.getInstance().getSessionId());
            Log.e("MainActivity", "FCM tokeni: " + FirebaseInstanceId.getInstance().getToken());
            Log.e("MainActivity", "ClientID: " + client_id);


            bellIcon = (ImageView) findViewById(R.id.bellIcon);
            mImgBell = (RelativeLayout) findViewById(R.id.imgBell);
            notifyNumber = (TextView) findViewById(R.id.notifyNumber);
            flashImageView = (ImageView) findViewById(R.id.flashImageView);
            whiteScreen = (RelativeLayout) findViewById(R.id.whiteScreen);
            tutorial_camera = (PercentRelativeLayout) findViewById(R.id.tutorial_camera);
            iv_cancel_camera_tut = (ImageView) findViewById(R.id.iv_cancel_camera_tut);

            // The tutorial overlay starts hidden and is shown only while preferences report the
            // first run.
            if (AppPreferences.isFirstTimeInTutorial())
                tutorial_camera.setVisibility(View.VISIBLE);

            iv_cancel_camera_tut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fades the overlay to alpha 0 over 300 ms and sets it GONE at the end, so it
                    // stops covering the controls and taking touches.
                    tutorial_camera.animate().alpha(0.0f).setDuration(300)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    tutorial_camera.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();
                }
            });


            //delay camera initialisation
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // setUpCameraAndGallery creates cameraClass, which must exist before onResume
                    // is called on it; until this post runs the field is null, which is why
                    // onResume and onPause test it.
                    setUpCameraAndGallery();
                    cameraClass.onResume();
                }
            }, 50);

            // When the intent asks for a bitmap from social media, EditPhoto opens straight away
            // and the tutorial is hidden.
            if (getIntent().getExtras()!=null) {
                boolean getBitmapFromSocialMedia = getIntent().getExtras().getBoolean("getBitmapFromSocialMedia");
                if (getBitmapFromSocialMedia) {

                    Intent editPhotoIntent = new Intent(MainActivity.this, EditPhoto.class);
                    startActivity(editPhotoIntent);
                    tutorial_camera.setVisibility(View.GONE);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }


            // First fill of the bell badge; the reply arrives asynchronously.
            getProcessingJobs();
            mImgBell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is asynchronous, so the visibility test below still sees the
                    // badge from the previous reply, not this one.
                    getProcessingJobs();

                    if (notifyNumber.getVisibility() == View.VISIBLE) {
                        Intent i = new Intent(MainActivity.this, ProgressJobsActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    } else {
                        Toast.makeText(MainActivity.this, "No new message.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            flashImageView.setOnClickListener(new View.OnClickListener() {
                // Context.getDrawable(int) exists only from API 21, hence the annotation.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    // Only the state and icon change here; the camera is told about the flash at
                    // capture time.
                    if (isFlashOn) {
                        Log.e("MainActivity", "isFlashOn=false");
                        isFlashOn = false;
                        flashImageView.setBackground(getDrawable(R.drawable.flash_1));
                    } else {
                        Log.e("MainActivity", "isFlashOn=true");
                        isFlashOn = true;
                        flashImageView.setBackground(getDrawable(R.drawable.flash_on));
                    }

                }
            });

        }
    }

    /**
     * Must run before cameraClass is used; it also installs the permission callback.
     */
    private void setUpCameraAndGallery() {
        cameraClass = new CameraClass(surfaceView, MainActivity.this);
        if (checkForPermission(Manifest.permission.CAMERA)) {
            enableOrDisableCaptureButton(true);
        } else {
            enableOrDisableCaptureButton(false);
        }

        if (checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getLastPhotoFromGallery();
        }

        // Only the never-ask-again case acts: it opens the app's settings screen when the first
        // requested permission is camera or storage; other permissions and the other callbacks do
        // nothing.
        permissionCallBack = new PermissionCallBack() {
            @Override
            public void onPermissionDeny() {

            }

            @Override
            public void onPermissionAllow() {

            }

            @Override
            public void onPermissionNeverAskAgain(String[] permissionsRequested) {
                if (permissionsRequested.length > 0) {
                    if (permissionsRequested[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        Utilitys.startInstalledAppDetailsActivity(MainActivity.this);

                    } else if (permissionsRequested[0].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Utilitys.startInstalledAppDetailsActivity(MainActivity.this);
                    }
                }
            }

            @Override
            public void hasPermission() {

            }
        };
    }


    @OnClick(R.id.btnCapture)
    public void captureImage() {
        // Marks the photo as camera-taken; the gallery path sets "camera-roll" instead.
        PictureUtils.currentPhotoSource = "camera";
        tutorial_camera.setVisibility(View.INVISIBLE);
        // Storage permission is required before any capture; without it the tap only requests the
        // permission and takes no picture.
        if (!checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sendRequestForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Utilitys.logInfo("PICTURE TAKEN");

            // Prevent 'double taps' on capture button
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            // Updated only after a capture is accepted, so taps swallowed by the 2000 ms window do
            // not extend it.
            mLastClickTime = SystemClock.elapsedRealtime();

            if (cameraClass.getmCameraID() == 1 && isFlashOn) {
                Log.e("MainActivity", "FrontCam");
                whiteScreen.setVisibility(View.VISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        whiteScreen.setVisibility(View.INVISIBLE);
                    }
                }, 250);
            } else {
                Log.e("MainActivity", "BackCam");
                if (isFlashOn) {
                    Log.e("MainActivity", "isFlashOn");

                    // The flash mode is written on every back-camera capture, so torch mode left
                    // over from an earlier shot is switched off when the flag is false.
                    params = cameraClass.mCamera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    cameraClass.mCamera.setParameters(params);
                } else {
                    Log.e("MainActivity", "isFlashOff");

                    params = cameraClass.mCamera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    cameraClass.mCamera.setParameters(params);
                }
            }

            // Reached from both branches; the white overlay is hidden separately by its delayed
            // runnable.
            cameraClass.takePictureFromCamera();
        }
    }

    @OnClick(R.id.btnSwitch)
    public void switchCamera() {

        cameraClass.switchCamera();
    }

    @OnClick(R.id.btnGiveAccess)
    public void giveAccessToCamera() {
        // The outcome is picked up by onResume, which re-checks the permission and enables the
        // controls.
        sendRequestForPermission(Manifest.permission.CAMERA);
    }

    @OnClick(R.id.imgPhotoGallery)
    public void giveAccessToGallery() {
        // Without storage permission the tap only requests it; the gallery opens on a later tap.
        if (!checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.e("MainActivity", "if (!checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))");

            sendRequestForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Log.e("MainActivity", "else  EasyImage.openGallery(MainActivity.this, 1);");
            EasyImage.openGallery(MainActivity.this, SELECT_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 2 is the one used by openAppInformation
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Utilitys.logInfo("EDIT PHOTO OPENING");
            Intent i = new Intent(MainActivity.this, EditPhoto.class);
            startActivity(i);
            tutorial_camera.setVisibility(View.GONE);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // Called for every result, including request 2; EasyImage acts only on its own requests
        // and otherwise leaves the result alone.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception ex, EasyImage.ImageSource source, int type) {
                Toast.makeText(getApplicationContext(), "Error to pick photo from gallery", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagePicked(File imageFiles, EasyImage.ImageSource source, int type) {
                PictureUtils.currentPhotoSource = "camera-roll";

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoded at full ARGB_8888 quality, then scaled and written to the cache file
                // that the editing flow reads.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                Bitmap bitmap = BitmapFactory.decodeFile(imageFiles.toString(), options);
                PictureUtils.saveToCacheFile(PictureUtils.scaleBitmap(bitmap), MainActivity.this, false, false, false);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Swaps in the no_internet layout each time the screen returns while offline.
        if (!isNetworkAvailable()) {
            setContentView(R.layout.no_internet);
        } else {
            Log.e("MainActivity", "ONRESUME JOM");
            // A screen that shows the no_internet layout (created or resumed offline) is built
            // afresh, as a start builds it.
            if (findViewById(R.id.btnCapture) == null) {
                recreate();
                return;
            }


            // Permission may have changed while paused (for example in the settings screen), so
            // the controls are re-enabled or disabled on every resume.
            if (checkForPermission(Manifest.permission.CAMERA)) {
                if (cameraClass != null)
                    cameraClass.onResume();

                enableOrDisableCaptureButton(true);
            } else {
                enableOrDisableCaptureButton(false);
            }

            // Refreshes the thumbnail so a photo added while paused shows up.
            if (checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                getLastPhotoFromGallery();
            }
        }

    }

    @Override
    protected void onPause() {
        Log.e("MainActivity", "ONPAUSE JOM");
        super.onPause();
        // The no_internet layout replaces the content when offline; otherwise the camera is paused
        // only when permission allowed it to run.
        if (!isNetworkAvailable()) {
            setContentView(R.layout.no_internet);
        } else {
            if (checkForPermission(Manifest.permission.CAMERA)) {

                if (cameraClass != null)
                    cameraClass.onPause();
            }
        }
    }

    private void getLastPhotoFromGallery() {
        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.MIME_TYPE
        };
        // Newest image first by DATE_TAKEN; only the first row is read, and index 1 is DATA, the
        // file path, per the projection order.
        final Cursor cursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                        null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor.moveToFirst()) {
            String imageLocation = cursor.getString(1);
            File imageFile = new File(imageLocation);
            // If the newest file is gone from disk the thumbnail is left as it was.
            if (imageFile.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(imageFile.getPath());
                Bitmap bitmap = PictureUtils.scaleBitmap(bm);
                imgPhotoGallery.setImageBitmap(PictureUtils.roundedBitmap(bitmap));
            }
        }
        cursor.close();
    }

    /**
     * true hides the permission prompt and enables capture and switch with normal icons; false
     * shows the prompt and disables both with hover icons.
     */
    private void enableOrDisableCaptureButton(boolean isEnable) {
        if (isEnable) {
            rlCameraPermission.setVisibility(View.GONE);
            btnCapture.setEnabled(true);
            btnCapture.setImageResource(R.mipmap.capture_button);

            btnSwitch.setEnabled(true);
            btnSwitch.setImageResource(R.mipmap.switch_button);
        } else {
            rlCameraPermission.setVisibility(View.VISIBLE);
            btnCapture.setEnabled(false);
            btnCapture.setImageResource(R.mipmap.capture_button_hover);

            btnSwitch.setEnabled(false);
            btnSwitch.setImageResource(R.mipmap.switch_button_hover);
        }
    }

    @OnClick(R.id.imgInformation)
    public void openAppInformation() {
        Intent intent = new Intent(this, Walkthrough.class);
        intent.putExtra("isFromSplash", false);
        // Request code 2 is what onActivityResult checks to open EditPhoto after an OK result.
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // false when there is no active network or it is not yet connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Builds a fresh OkHttp client and Retrofit service on every call; both timeouts are 3600
     * seconds.
     */
    public void getProcessingJobs() {
        Log.e("MainActivity", "getProcessingJobs u thirr");
        jobsList.clear();
        OkHttpClient client = new
                OkHttpClient.Builder()
                .readTimeout(3600, TimeUnit.SECONDS)
                .connectTimeout(3600, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiMethods.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client).
                        build();
        service = retrofit.create(TweakService.class);

        // Sends client_id and the device's default time zone ID, such as "UTC".
        Call<ArrayList<ProcessingJobs>> req = service.getProcessJobs(client_id, TimeZone.getDefault().getID());
        // Retrofit delivers the callback on the main thread, so the badge views can be changed
        // directly.
        req.enqueue(new Callback<ArrayList<ProcessingJobs>>() {
            @Override
            public void onResponse(Call<ArrayList<ProcessingJobs>> call, Response<ArrayList<ProcessingJobs>> response) {
                // A null body counts as zero jobs. The list is cleared again here, so replies to
                // two calls in flight do not add up.
                jobsList.clear();
                if (response.body() != null) {
                    jobsList.addAll(response.body());
                }
                Log.e("MainActivity", "jobsList onResponse: " + jobsList.size());
                if (jobsList.size() > 0) {
                    // Counts of 9 or more show "9+": 12 jobs gives "9+", 9 gives "9+", 3 gives
                    // "3"; zero hides the number and uses the bell0 icon.
                    if (jobsList.size() >= 9) {
                        notifyNumber.setVisibility(View.VISIBLE);
                        bellIcon.setBackground(getResources().getDrawable(R.drawable.bell));
                        notifyNumber.setText("9+");
                    } else {
                        notifyNumber.setVisibility(View.VISIBLE);
                        bellIcon.setBackground(getResources().getDrawable(R.drawable.bell));
                        notifyNumber.setText(String.valueOf(jobsList.size()));
                    }
                } else {
                    notifyNumber.setVisibility(View.INVISIBLE);
                    bellIcon.setBackground(getResources().getDrawable(R.drawable.bell0));
                }

            }

            @Override
            public void onFailure(Call<ArrayList<ProcessingJobs>> call, Throwable t) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PriceToProductConverter decides whether its cache is stale; it is deleted only then.
        if (PriceToProductConverter.isClearCacheNeeded(this)) {
            PriceToProductConverter.deleteCache(this);
            Log.e("onDestroyMainActivity","Cache Deleted!");
        }

        Calendar cal = Calendar.getInstance();
        // Pattern is day/month/year and 24-hour time; SS prints milliseconds with at least two
        // digits, so 7 ms gives "07" and 123 ms gives "123".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String lastTimeDate = sdf.format(cal.getTime());
        Log.e("onDestroyMainActivity",lastTimeDate);
        AppPreferences.putLastAccessTimeDate(lastTimeDate);

    }
}
