/*
 * Shows which designer handled a job and, when the user asks, downloads that job's photos and
 * opens the preview. onCreate reads the job id from the launching intent, then getDesignerDetails
 * fetches the designer's name and picture. Tapping View Now calls getPhotoForPreview. Its reply
 * gives three photo references, which a background thread downloads and scales into PictureUtils'
 * static fields and cache files, together with the price, before the preview opens on the main
 * thread. The clickable flag stops a second preview request while one is pending.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.TweakService;
import com.pelleria.gettweak.backend.models.DesignerDetails;
import com.pelleria.gettweak.backend.models.GetEditedPhoto;
import com.pelleria.gettweak.custom.SquareTransformation;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;
import com.pelleria.gettweak.utilitys.Utilitys;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DialogActivity extends Activity {
    /**
     * Photo references from the preview reply, passed through PictureUtils.getImageURL before
     * download; they stay empty until that reply arrives.
     */
    String editedPhoto = "";
    String editingPhoto = "";
    String originalPhoto = "";
    ProgressBar progressBar;
    private TweakService service;
    private TextView txtNameArtist;
    /**
     * Job id from the intent; it becomes -1 when the int extra is absent.
     */
    int jobId = 0;
    final String BASE_URL = ApiMethods.BASE_URL;
    boolean clickable = true;
    @BindView(R.id.imgArtistProfilePicDialog)
    ImageView imgArtistProfilePicDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screen);
        ButterKnife.bind(this);
        setLayoutParams();
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar3);
        // The spinner stays up until the designer response arrives.
        this.progressBar.setVisibility(View.VISIBLE);
        this.txtNameArtist = (TextView) findViewById(R.id.txtNameArtist);
        Intent intent = getIntent();
        boolean isAppOnForeground = intent.getBooleanExtra("isAppOnForeground", false);
        if (isAppOnForeground) {
            Log.e("DialogActivity", "isAppOnForeground = TRUE");
            // isAppOnForeground defaults to false, which selects the int path. On this path the id
            // arrives as a string, so "42" gives 42, and parseInt throws NumberFormatException if
            // the extra is null or not a number.
            this.jobId = Integer.parseInt(intent.getStringExtra("jobId"));
        } else {
            // A missing extra sends -1 to the server as the job id.
            this.jobId = intent.getIntExtra("jobId", -1);
            Log.e("DialogActivity", "job_id::" + this.jobId);
        }
        getDesignerDetails(this.jobId);
    }

    @OnClick({R.id.btnViewNow})
    public void startAnotherActivity() {
        // clickable is set back to true only when the preview request fails, so View Now opens
        // the preview once per activity instance.
        if (this.clickable) {
            this.clickable = false;
            this.progressBar.setVisibility(View.VISIBLE);
            getPhotoForPreview(this.jobId);
            Log.e("DialogActivity", "JobID: " + this.jobId);
        }
    }

    private void setLayoutParams() {
        // Both sizes scale with Utilitys.screenHeight. At 1920 pixels the picture is 432 px
        // square, and the top margin is 93.12 truncated to 93 px by the int cast.
        int imgArtistProfilePicSize = (int) (Utilitys.screenHeight * 0.225f);
        int imgArtistProfilePicMargin = (int) (Utilitys.screenHeight * 0.0485f);
        RelativeLayout.LayoutParams imgArtistProfileParams = new RelativeLayout.LayoutParams(imgArtistProfilePicSize, imgArtistProfilePicSize);
        imgArtistProfileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgArtistProfileParams.setMargins(0, imgArtistProfilePicMargin, 0, 0);
        // Runs after ButterKnife.bind, because the bound view is null before it.
        this.imgArtistProfilePicDialog.setLayoutParams(imgArtistProfileParams);
    }

    public void getDesignerDetails(int jobId) {
        // A new client and Retrofit instance are built on each call, and both timeouts are one
        // hour.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(3600L, TimeUnit.SECONDS).connectTimeout(3600L, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiMethods.BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        this.service = retrofit.create(TweakService.class);
        // The job id goes to the server as its decimal string.
        Call<DesignerDetails> req = this.service.getDesignerDetails(String.valueOf(jobId));
        // Retrofit on Android runs the request off the main thread and delivers these callbacks on
        // the main thread, so the views can be set directly.
        req.enqueue(new Callback<DesignerDetails>() {
            @Override
            public void onResponse(Call<DesignerDetails> call, Response<DesignerDetails> response) {
                // onResponse also runs for HTTP error statuses, so the spinner hides on any reply.
                DialogActivity.this.progressBar.setVisibility(View.GONE);
                Log.e("DialogActivity", "response: " + response.message());
                // An HTTP error status has no body; the name and picture stay empty.
                if (response.body() == null)
                    return;
                String designerPhoto = response.body().getPhoto();
                String designerName = response.body().getUsername();
                Log.e("DialogActivity", "response designer name: " + response.body().getUsername());
                Log.e("DialogActivity", "response designer photo: " + response.body().getPhoto());
                DialogActivity.this.txtNameArtist.setText(designerName);
                // The image URL comes from PictureUtils.getImageURL. Picasso loads it into the
                // bound view asynchronously.
                Picasso.with(DialogActivity.this).load(PictureUtils.getImageURL(designerPhoto)).transform(new SquareTransformation()).into(DialogActivity.this.imgArtistProfilePicDialog);
            }

            @Override
            public void onFailure(Call<DesignerDetails> call, Throwable t) {
                Log.e("DialogActivity", "fail: " + t.getMessage());
            }
        });
    }

    public void getPhotoForPreview(int jobId) {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(3600L, TimeUnit.SECONDS).connectTimeout(3600L, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiMethods.BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        this.service = retrofit.create(TweakService.class);
        Call<GetEditedPhoto> req = this.service.getPhotoForPreview(String.valueOf(jobId));
        req.enqueue(new Callback<GetEditedPhoto>() {
            @Override
            public void onResponse(Call<GetEditedPhoto> call, final Response<GetEditedPhoto> response) {
                // The spinner hides but keeps its space in the layout.
                DialogActivity.this.progressBar.setVisibility(View.INVISIBLE);
                // An HTTP error status has no body: View Now can be tapped again.
                if (response.body() == null) {
                    // Calling onFailure with a null Throwable reuses its reset of the spinner and
                    // of clickable.
                    onFailure(call, null);
                    return;
                }
                Log.e("DialogActivity", "EditedPhoto link: " + response.body().getEditedPhoto());
                Log.e("DialogActivity", "EditingPhoto link: " + response.body().getEditingPhoto());
                // Kept in fields so the background thread below can read them.
                DialogActivity.this.editedPhoto = response.body().getEditedPhoto();
                DialogActivity.this.editingPhoto = response.body().getEditingPhoto();
                DialogActivity.this.originalPhoto = response.body().getOriginalPhoto();
                new Thread(new Runnable() {
                    public void run() {
                        // Every download returns null on IOException, and that null is passed
                        // straight to scaleBitmap. The downloads run on this thread, off the main
                        // thread. All bitmaps, cache files and PictureUtils.price are set before
                        // startPreviewActivity runs on the main thread, so they are in place when
                        // it opens.
                        PictureUtils.editedBitmap = PictureUtils.scaleBitmap(DialogActivity.getBitmapFromURL(PictureUtils.getImageURL(DialogActivity.this.editingPhoto)));
                        PictureUtils.saveToCacheFileEdited(DialogActivity.this);
                        PictureUtils.originalBitmap = PictureUtils.scaleBitmap(DialogActivity.getBitmapFromURL(PictureUtils.getImageURL(DialogActivity.this.originalPhoto)));
                        PictureUtils.saveToCacheFileOriginal(DialogActivity.this);
                        Log.e("DialogActivity", "Bitmapi prej metodes: " + DialogActivity.getBitmapFromURL(PictureUtils.getImageURL(DialogActivity.this.editedPhoto)));
                        // Unlike the other two photos, editedPhoto goes only into the cache file
                        // written by saveToCacheFile and not into a static bitmap field.
                        PictureUtils.saveToCacheFile(PictureUtils.scaleBitmap(DialogActivity.getBitmapFromURL(PictureUtils.getImageURL(DialogActivity.this.editedPhoto))), DialogActivity.this, false, false, true);
                        // response is final so this thread can read its body.
                        PictureUtils.price = response.body().getPrice();
                        // localPrice is computed only once the product list is filled; otherwise
                        // it keeps whatever value it already had.
                        if (PriceToProductConverter.isProductListFilled)
                            PictureUtils.localPrice = PriceToProductConverter.priceToLocalPrice(response.body().getPrice());
                        Log.e("DialogActivity", "JobId: " + jobId);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Utilitys.startPreviewActivity(DialogActivity.this, true, jobId);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<GetEditedPhoto> call, Throwable t) {
                // The spinner hides and View Now can be tapped again.
                DialogActivity.this.progressBar.setVisibility(View.INVISIBLE);
                DialogActivity.this.clickable = true;
            }
        });
    }

    /**
     * Downloads src and decodes it into a Bitmap. A malformed URL is an IOException too, so it
     * also gives null, and decodeStream itself returns null when the bytes are not an image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            // Lifts the thread policy so the download can run on the calling thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // The policy applies to the calling thread and stays in force on it after this method
            // returns.
            StrictMode.setThreadPolicy(policy);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            Log.e("DialogActivity", "Errori getBitFromURL: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String lastTimeDate = sdf.format(cal.getTime());
        Log.e("TEST", lastTimeDate);
        // The same timestamp pattern as on the permission screens, stored each time this dialog is
        // destroyed.
        AppPreferences.putLastAccessTimeDate(lastTimeDate);
    }
}
