/*
 * Shows an animated waiting screen while a photo job moves through upload and artist assignment,
 * then hands off to a success screen or a busy screen. On a normal start it polls every 2 s on the
 * main thread for the original-upload flag in PictureUtils, then for the edited-image flag,
 * uploads the edited image, registers the device token and starts polling the job status; with
 * IsFromTryAgain it skips both uploads and polls the given JobId. Status 2 leads after 3 s to
 * TweakingSuccess with the estimated duration, while upload failure or delay leads to
 * TweakingArtistBusy through a 20 s or 25 s timer. shouldStopChecking, shared by those timers and
 * the poll, stops further status requests once the busy screen opens.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.TweakService;
import com.pelleria.gettweak.backend.models.EditedPhotoResponse;
import com.pelleria.gettweak.backend.models.SendToken;
import com.pelleria.gettweak.backend.models.StatusResponse;
import com.pelleria.gettweak.custom.AnimateTextView;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Loading extends Activity {
    /**
     * Decoded once in onCreate and recycled in onDestroy; stays null if the resource cannot be
     * read, and the view then keeps its default image.
     */
    GifDrawable gifFromResource;
    @BindView(R.id.rlLoadingParent)
    RelativeLayout rlLoadingParent;
    @BindView(R.id.txtSelectedArtist)
    TextView txtSelectedArtist;
    @BindView(R.id.txtEstimatingTime)
    TextView txtEstimatingTime;
    @BindView(R.id.imgLoadGifLoading)
    GifImageView imgLoadGifLoading;
    @BindView(R.id.txtUploading)
    TextView txtUploading;
    /**
     * A field, unlike the other handlers, because onStop must cancel timeOutRunnable on this same
     * handler.
     */
    Handler timeOutHandler = new Handler();
    /**
     * Armed by setTimeOut after the edited upload; if it fires it stops the poll and opens the
     * busy screen without finishing this activity.
     */
    private Runnable timeOutRunnable = new Runnable() {
        public void run() {
            shouldStopChecking = true;
            Intent i = new Intent(Loading.this, TweakingArtistBusy.class);
            startActivity(i);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };
    private TweakService service;
    /**
     * True means the job already exists, so both upload steps are skipped and polling starts at
     * once.
     */
    private boolean isFromTryAgain = false;
    private int jobIdFromTryAgain = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_screen);
        ButterKnife.bind(this);

        Intent i = getIntent();
        isFromTryAgain = i.getBooleanExtra("IsFromTryAgain", false);
        // Without a JobId extra the id becomes -1.
        jobIdFromTryAgain = i.getIntExtra("JobId", -1);

        Log.e("Loading", "jobIdFromTryAgain" + jobIdFromTryAgain);

        try {
            gifFromResource = new GifDrawable(getResources(), R.drawable.loader);
            // A loop count of 0 makes the loader animation repeat indefinitely.
            gifFromResource.setLoopCount(0);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (gifFromResource != null) {
            imgLoadGifLoading.setImageDrawable(gifFromResource);
        }


        // The uploading label animates only when an upload will happen; on retry it is hidden.
        if(!isFromTryAgain){
            AnimateTextView.startAnimationTextView(txtUploading);
        }else{
            txtUploading.setVisibility(View.INVISIBLE);
        }

        // Starts the chain of delayed polls; everything after runs from main-thread callbacks.
        checkIsOriginalImageUploaded();
    }


    /**
     * Checked only at the top of checkForArtist, so a request already in flight still delivers its
     * result; it is set true in two places and never reset.
     */
    boolean shouldStopChecking;
    /**
     * After 20 s this opens the busy screen and stops polling, unless Loading has already finished
     * for the success screen. It is posted on its own handler, so onStop does not remove it.
     */
    public void artistIsBusy() {
        Log.e("LoadingActivity", "artistIsBusy()");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {


                Log.e("LoadingActivity", "artistIsBusy(), run()");
                if (isFinishing()) {
                    return;
                }

                Intent i = new Intent(Loading.this, TweakingArtistBusy.class);
                startActivity(i);

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                shouldStopChecking = true;
            }
        }, 20000);
    }

    /**
     * Re-posts itself every 2 s until PictureUtils.isEditedImageSaved is true, clears that flag,
     * then uploads the cached edited image with the job id and the descriptions and price held in
     * PictureUtils.
     */
    public void uploadEditedImage() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                if (PictureUtils.isEditedImageSaved) {
                    PictureUtils.isEditedImageSaved = false;
                    ApiMethods.getInstance().uploadEditedPhoto(
                            PictureUtils.lastImageUploadedResponse.getId().toString(),
                            PictureUtils.loadCacheImageEdited(Loading.this), PictureUtils.description_remove, PictureUtils.description_slim, PictureUtils.description_enhance, PictureUtils.description_tan, PictureUtils.price,
                            new ApiMethods.UploadedImageListener() {
                                @Override
                                public void onImageUploaded(EditedPhotoResponse editedPhotoResponse) {
                                    txtUploading.setText("Uploaded!");
                                    txtUploading.setTextColor(Color.parseColor("#d3d3d3"));
                                    // Arming the 25 s timeout before polling means an artist who
                                    // never accepts still ends on the busy screen.
                                    setTimeOut();
                                    send_token();

                                    checkForArtist();
                                }

                                @Override
                                public void onFailUpload() {
                                    // A failed upload is not retried; it only schedules the busy
                                    // screen 20 s later.
                                    artistIsBusy();
                                }
                            });
                } else {
                    // Posts another delayed check rather than recursing on the stack.
                    uploadEditedImage();
                }

            }
        }, 2000);


    }

    public void setTimeOut() {
        timeOutHandler.postDelayed(timeOutRunnable, 25000);
    }

    public void send_token() {
        // Builds a separate client on each call, with 3600-second connect and read timeouts,
        // instead of going through ApiMethods.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(3600, TimeUnit.SECONDS).connectTimeout(3600, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiMethods.BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
        service = retrofit.create(TweakService.class);
        // Sends the job id, the Firebase token and "0"; the outcome is only logged, so a failed
        // send does not change the screen flow.
        Call<SendToken> req = service.sendToken("" + PictureUtils.lastImageUploadedResponse.getId(), FirebaseInstanceId.getInstance().getToken(),"0");
        req.enqueue(new Callback<SendToken>() {
            @Override
            public void onResponse(Call<SendToken> call, Response<SendToken> response) {
                if (response.body() != null) {
                    Log.e("Loading", "TokenSend onResponse()" + response.body().getMessage());
                } else {
                    Log.e("Loading", "TokenSend onResponse()" + response.code());
                }
            }

            @Override
            public void onFailure(Call<SendToken> call, Throwable t) {
                Log.e("Loading", "TokenSend onFailure()");

            }
        });
    }


    /**
     * Polls by calling itself from the status callback with no delay, so requests follow one
     * another as fast as the server answers until shouldStopChecking is set or status 2 arrives.
     */
    public void checkForArtist() {

        if (shouldStopChecking == false) {

            String jobIdCheckImageStatus = "";
            // Retry runs poll the JobId from the intent; normal runs use the id from the upload
            // response.
            if(isFromTryAgain){
                jobIdCheckImageStatus = String.valueOf(jobIdFromTryAgain);
            }else{
                Log.e("Loading", "Time Zone : " + TimeZone.getDefault().getID());
                jobIdCheckImageStatus = PictureUtils.lastImageUploadedResponse.getId().toString();
                Log.e("Loading", "lastImageUploadedResponse.getId() JOB ID : "+PictureUtils.lastImageUploadedResponse.getId().toString());
            }




            ApiMethods.getInstance().checkImageStatus(jobIdCheckImageStatus, new ApiMethods.CheckStatusInterface() {


                @Override
                public void statusChecked(final StatusResponse statusResponse) {
                    /*
                    Status 1: the job is not accepted yet, keep polling.
                    Status 2: the job is accepted, the response contains the time estimate and artist info. Continue to the next activity!
                    */

                    String status = String.valueOf(statusResponse.getStatus());
                    Log.e("Loading", ": Statusi: " + status);


                    // The status is compared as text: 1 polls again, 2 proceeds, and any other
                    // value issues no further request, which ends the poll.
                    if (status.equals("1")) {

                        if(isFromTryAgain){
                            txtUploading.setVisibility(View.INVISIBLE);
                        }
                        checkForArtist();
                        //The artist haven't select your job yet... We are still checking the server for an update...

                        //Start the 2nd TextView
                        AnimateTextView.startAnimationTextView(txtSelectedArtist);
                    } else if (status.equals("2")) {

                        txtSelectedArtist.setText("Artist Selected!");
                        txtSelectedArtist.setTextColor(Color.parseColor("#d3d3d3"));

                        //Start the 3rd TextView
                        AnimateTextView.startAnimationTextView(txtEstimatingTime);


                        Handler handler2 = new Handler();
                        // The success screen opens 3 s after status 2, while the estimating label
                        // animates.
                        handler2.postDelayed(new Runnable() {
                            public void run() {

                                txtEstimatingTime.setText("Time Estimated");
                                txtEstimatingTime.setTextColor(Color.parseColor("#d3d3d3"));

                                    String startTime = statusResponse.getStartTime();
                                    String endTime = statusResponse.getEstimation();
                                    String profilePicture = statusResponse.getProfilePicture();
                                    String userName = statusResponse.getUsername();
                                    Log.e("ApiMethods", ": Start : " + startTime + " EndTime: " + endTime);


                                    // Calling onStop here cancels the pending 25 s timeout so it
                                    // cannot open the busy screen after success.
                                    onStop();
                                    Intent i = new Intent(Loading.this, TweakingSuccess.class);
                                    // The estimate is passed in milliseconds from TimeEstimated,
                                    // which is -1 when either time fails to parse.
                                    i.putExtra("EstimatedTime", TimeEstimated(startTime, endTime));
                                    i.putExtra("ProfilePicture",profilePicture);
                                    i.putExtra("UserName",userName);
                                    startActivity(i);
                                    // Finishing makes the pending artistIsBusy runnable return
                                    // early instead of opening the busy screen.
                                    finish();

                            }
                        }, 3000);
                    }

                }

                // Retries at once, with no delay and no attempt limit.
                @Override
                public void statusCheckFailed() {
                    //Retry the server !
                    checkForArtist();
                }
            });

        }
    }

    /**
     * Re-posts itself every 2 s until the original-upload flag is set, then clears it and moves on
     * to the edited upload; on retry it instead polls directly and starts the 20 s busy timer.
     */
    public void checkIsOriginalImageUploaded() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                if(isFromTryAgain){
                    //Hide 'Uploading' text
                    txtUploading.setVisibility(View.INVISIBLE);

                    checkForArtist();

                    //Show the busy screen after a delay
                    artistIsBusy();


                }else{
                    if (PictureUtils.isOriginalImageUploaded) {
                        PictureUtils.isOriginalImageUploaded = false;
                        //Upload the Edited Image
                        uploadEditedImage();
                    } else {
                        checkIsOriginalImageUploaded();
                    }
                }

            }
        }, 2000);
    }


    /**
     * Left empty so the back button does nothing while the job is in progress.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (gifFromResource != null) {
            gifFromResource.recycle();
        }

        Calendar cal = Calendar.getInstance();
        // SS pads milliseconds to at least two digits, so 5 ms is written as 05 and 123 ms as 123.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String lastTimeDate = sdf.format(cal.getTime());

        Log.e("TEST", lastTimeDate);
        // Saved as the last access time on every destruction, whichever path led here.
        AppPreferences.putLastAccessTimeDate(lastTimeDate);

    }

    /**
     * Parses both times as MM-dd-yyyy HH:mm:ss in the default time zone and returns end minus
     * start in milliseconds; for example, 10:00:00 to 10:45:30 on the same day gives 2,730,000.
     * Any exception while parsing leaves -1, and an end before the start gives a negative value.
     */
    public long TimeEstimated(String startTime, String endTime){
        SimpleDateFormat myFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        long diff = -1;
        try {
            Date d1 = myFormat.parse(startTime);
            Date d2 = myFormat.parse(endTime);

            //d2-d1
            diff = d2.getTime() - d1.getTime();

            Log.e("ApiMethods", " diff : "+diff);

        }catch (Exception e) {
            e.printStackTrace();
        }

        return diff;
    }


    @Override
    protected void onStop() {
        // Only timeOutRunnable is removed; the other delayed posts stay queued.
        super.onStop();

        //Clear the pending time-out
        timeOutHandler.removeCallbacks(timeOutRunnable);
    }
}
