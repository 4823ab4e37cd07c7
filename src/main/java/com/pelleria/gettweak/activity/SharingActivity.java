/*
 * Shows the finished picture held in PictureUtils.cachedBitmap, saves it as a JPEG in a Tweak
 * folder on external storage, and reports the job as finished to the backend. The job id and price
 * come from the launching intent. On a 2xx reply, jobIsDone logs an analytics event with the price
 * and the job's retry count, then deletes that count. The buttons hand sharing to PictureUtils or
 * return to MainActivity, and onDestroy records the last access time.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.TweakService;
import com.pelleria.gettweak.backend.models.JobDone;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SharingActivity extends Activity {

    @BindView(R.id.imageview_image)
    ImageView imageview_image;

    @BindView(R.id.btnShare)
    Button btnShare;

    @BindView(R.id.btnTweakNew)
    Button btnTweakNew;

    @BindView(R.id.instagram_share)
    RelativeLayout instagram_share;

    /**
     * Taken from the "JobId" extra, or -1 when it is absent; used to report the job and as the key
     * of its retry record.
     */
    int jobId;
    /**
     * Taken from the "Price" extra, or null when it is absent; read inside the reply callback and
     * logged as is.
     */
    String price;

    private TweakService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharing_screen);

        ButterKnife.bind(this);
        Log.e("SharingActivity", "onCreate");
        Intent i = getIntent();
        this.jobId = i.getIntExtra("JobId", -1);
        this.price = i.getStringExtra("Price");
        //Save image in storage
        saveImage(PictureUtils.cachedBitmap, PictureUtils.cachedBitmap.toString());
        imageview_image.setImageBitmap(PictureUtils.cachedBitmap);

        // Reported on the first onCreate only, so a recreated activity does not report it again.
        if (savedInstanceState == null)
            jobIsDone(jobId);

    }

    @OnClick(R.id.btnShare)
    public void btnShareClick(){
        PictureUtils.shareImage(this);
    }

    @OnClick(R.id.btnTweakNew)
    public void btnTweakNewClick(){
        // CLEAR_TOP removes any screens above an existing MainActivity; the transition is set
        // before finish() so that the switch fades.
        Intent intent = new Intent(SharingActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @OnClick(R.id.instagram_share)
    public void instagram_shareClick(){
        PictureUtils.createInstagramIntent(this);
    }



    /**
     * Writes the bitmap as JPEG at quality 90 to a file named Image- plus the name plus .jpg
     * inside Tweak on external storage, replacing any file with that name. A write failure is only
     * printed, and the media scan runs either way, so the gallery picks the file up whenever it
     * exists.
     */
    private void saveImage(Bitmap finalBitmap, String image_name) {
        Log.e("saveIMage", "saveImage metoda");
        String root = Environment.getExternalStorageDirectory().toString() + "/Tweak/";

        File myDir = new File(root);
        // The result is not checked; if the folder cannot be made, opening the stream below throws
        // and the catch absorbs it.
        myDir.mkdirs();
        String fname = "Image-" + image_name + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        Log.e("LOAD", root + fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }


    /**
     * On a 2xx reply, logs the accepted event with the retry count ("0" when no record exists) and the
     * price. It then deletes the job's retry record, so the id starts fresh afterwards.
     */
    public void jobIsDone(int jobId) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(3600, TimeUnit.SECONDS)
                .connectTimeout(3600, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiMethods.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        service = retrofit.create(TweakService.class);
        Call<JobDone> req = service.finishJob(String.valueOf(jobId));
        req.enqueue(new Callback<JobDone>() {
            @Override
            public void onResponse(Call<JobDone> call, Response<JobDone> response) {
                // message() is the reason phrase and may be empty; the branch below goes by the
                // status code instead.
                Log.e("SharingActivity", "JobIsDone statusi: " + response.message());

                if (response.isSuccessful()) {
                    JSONObject numberOfPreviousRetries = new JSONObject();

                    // Both branches put the same two keys and differ only in the retry value: no
                    // record gives "0", while a stored "2" is sent as "2".
                    if(AppPreferences.getJobRetries(String.valueOf(jobId)).equals("")) {
                        String prevRetries = "0";
                        try {
                            numberOfPreviousRetries.put("# of previous retries", prevRetries);
                            numberOfPreviousRetries.put("price", price);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    else {

                        try {
                            numberOfPreviousRetries.put("# of previous retries", AppPreferences.getJobRetries(String.valueOf(jobId)));
                            numberOfPreviousRetries.put("price", price);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    Amplitude.getInstance().logEvent("Photo accepted",numberOfPreviousRetries);
                    // Removal comes after logging, so the event still carries the count, and a
                    // later rejection of the same id starts again from an empty record.
                    AppPreferences.removeJobRetries(String.valueOf(jobId));
                }

            }

            @Override
            public void onFailure(Call<JobDone> call, Throwable t) {
                // Only logged: the job is not reported again and the retry record stays in place.
                Log.e("SharingActivity", "JobIsDone deshtoj! ");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Records through AppPreferences the time this screen was destroyed, day-first with a
        // milliseconds field.
        super.onDestroy();

        //Save time that user last accessed app
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String lastTimeDate = sdf.format(cal.getTime());
        Log.e("TEST",lastTimeDate);
        AppPreferences.putLastAccessTimeDate(lastTimeDate);
    }

}
