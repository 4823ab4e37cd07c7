/*
 * Shows a list of photo-editing jobs in a RecyclerView and opens a preview for a finished one.
 * onBindViewHolder chooses each row's look from the job's status. Status 1 shows a waiting text.
 * Status 2 shows a bar moved by a once-a-second Runnable on the shared Handler, which calls
 * PercentForProgress. Status 3 shows the designer photo and accepts taps. A tap calls
 * getPhotoForPreview, which asks the backend for three photo names, downloads them on a worker
 * thread through getBitmapFromURL, stores them and the price in PictureUtils, then posts the
 * preview launch back through the Handler. The clickable flag and
 * ProgressJobsActivity.jobProgressBar are shared by every row.
 */
package com.pelleria.gettweak.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.activity.ProgressJobsActivity;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.TweakService;
import com.pelleria.gettweak.backend.models.GetEditedPhoto;
import com.pelleria.gettweak.backend.models.ProcessingJobs;
import com.pelleria.gettweak.custom.SquareTransformation;
import com.pelleria.gettweak.utilitys.PictureUtils;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;
import com.pelleria.gettweak.utilitys.Utilitys;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProcessingJobsAdapter extends RecyclerView.Adapter<ProcessingJobsAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same jobs;
     * getItemCount reads its size.
     */
    private ArrayList<ProcessingJobs> mDataset;
    private Context context;
    private TweakService service;
    private Activity activity;
    /**
     * Photo names from the last preview response; onResponse writes them and the worker thread it
     * starts reads them.
     */
    String editedPhoto = "";
    String editingPhoto = "";
    String originalPhoto = "";

    /**
     * Base for the Retrofit client built in getPhotoForPreview. Image URLs come from
     * PictureUtils.getImageURL.
     */
    final String BASE_URL = ApiMethods.BASE_URL;



    public ProcessingJobsAdapter(Context context,ArrayList<ProcessingJobs> myDataset, Activity activity) {
        mDataset = myDataset;
        this.context = context;
        this.activity = activity;
    }


    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView jobDescription;
        public TextView percentNumber;
        public ProgressBar progressBar;
        public ImageView profilePicture;
        public RelativeLayout cell_holder;
        /**
         * The Runnable last posted for this row, kept so a later bind can cancel it.
         */
        public Runnable progressTicker;

        public ViewHolder(View v) {
            super(v);
            jobDescription = (TextView) v.findViewById(R.id.jobDescription);
            profilePicture = (ImageView) v.findViewById(R.id.profilePicture);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar2);
            cell_holder = (RelativeLayout) v.findViewById(R.id.cell);
            percentNumber = (TextView) v.findViewById(R.id.percentNumber);
        }
    }

    /**
     * Created on the Looper of the thread that builds the adapter; every row's ticker and the
     * preview launch go through this one Handler, so removeCallbacks on it reaches any row's
     * ticker.
     */
    Handler handler = new Handler();


    /**
     * Inflated against parent for its layout parameters but not attached (false), since
     * RecyclerView attaches rows itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.processing_jobs_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        Log.e("ProcessingJobsAdapter","PP URL: "+ mDataset.get(position).getDesignerPhoto());
        // A recycled holder stops the ticker of the row it showed before.
        handler.removeCallbacks(holder.progressTicker);
        // Status 3 is a finished job: the designer's photo takes the place of the bar, and only
        // this status lets the click listener below start a preview.
        if(mDataset.get(position).getStatus() == 3)
        {
            holder.profilePicture.setVisibility(View.VISIBLE);
            holder.percentNumber.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            Picasso.with(context).load(PictureUtils.getImageURL(mDataset.get(position).getDesignerPhoto())).transform(new SquareTransformation()).into(holder.profilePicture);
            holder.jobDescription.setText(mDataset.get(position).getUsername()+" completed your photo");

        }
        else if(mDataset.get(position).getStatus() == 2)
        {
            holder.profilePicture.setVisibility(View.VISIBLE);
            holder.percentNumber.setVisibility(View.VISIBLE);
            // A job in progress shows the job's profile picture rather than the designer photo.
            Picasso.with(context).load(PictureUtils.getImageURL(mDataset.get(position).getProfile_picture())).transform(new SquareTransformation()).into(holder.profilePicture);
            Log.e("ProcessingJobsAdapter"," statusi=2");
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setMax(100);
            // A recycled holder starts from 0, as a new one does, not from the last row's progress.
            holder.progressBar.setProgress(0);
            // Ticks once a second and re-posts itself only while the bar is below 100. Once it
            // reaches 100, or the screen is destroyed, it is not posted again, so the ticking
            // stops there.
            handler.postDelayed(holder.progressTicker = new Runnable() {
                @Override
                public void run() {
                    if (activity.isDestroyed())
                        return;

                    // position is fixed when the row is bound, so each tick reads whatever job
                    // sits at that index of mDataset at that moment.
                    Log.e("ProcessingJobsAdapter", "mDataset.get(position).getStatus()"+mDataset.get(position).getStatus());
                    if(holder.progressBar.getProgress() >= 100){
                        if(!holder.jobDescription.getText().toString().equalsIgnoreCase(mDataset.get(position).getUsername() + " is still tweaking your photo"))
                            holder.jobDescription.setText(mDataset.get(position).getUsername() + " is still tweaking your photo");
                        if(mDataset.get(position).getStatus() == 3)
                        {
                            Log.e("ProcessingJobsAdapter", "removeCallbacks(this)");
                            handler.removeCallbacks(this);
                        }

                    }
                    else
                    {
                    // The next tick is posted before the bar is updated; PercentForProgress runs
                    // twice per tick, once for the bar and once for the label.
                    handler.postDelayed(this, 1000);
                    holder.progressBar.setProgress(PercentForProgress(mDataset.get(position).getStart_time() ,mDataset.get(position).getEstimation()));
                    holder.percentNumber.setText(PercentForProgress(mDataset.get(position).getStart_time(),mDataset.get(position).getEstimation())+"%");
                    }
                }
            }, 1000);
            // The bar was just reset to 0, so the row first reads "is tweaking"; the ticker
            // changes it to "is still tweaking" once the bar reaches 100.
            if(holder.progressBar.getProgress() >= 100){
                holder.jobDescription.setText(mDataset.get(position).getUsername() + " is still tweaking your photo");
            }
            else
            {
                holder.jobDescription.setText(mDataset.get(position).getUsername()+" is tweaking your photo");
            }
        }
        else if(mDataset.get(position).getStatus() == 1)
        {
            holder.percentNumber.setVisibility(View.INVISIBLE);
            holder.profilePicture.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            Log.e("ProcessingJobsAdapter", " statusi=3");
            holder.jobDescription.setText("Waiting for a free Designer");
        }

        // Only completed jobs react. The shared flag lets just one preview fetch start, and
        // only a failed fetch sets it back to true.
        holder.cell_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ProcessingJobsAdapter", " hina nONCLICK");
                // The index captured at bind time picks the job, so the status checked is the one
                // at that index when the row is tapped.
                if(mDataset.get(position).getStatus() == 3 && clickable)
                {
                    clickable = false;
                    // The activity's static spinner stays visible until the Runnable posted from
                    // onResponse, or onFailure, hides it.
                    ProgressJobsActivity.jobProgressBar.setVisibility(View.VISIBLE);
                    Log.e("ProcessingJobsAdapter"," hina nIF(status==3)");
                    Log.e("ProcessingJobsAdapter"," jobId qe po shkon nPreview: "+mDataset.get(position).getJobId());
                    getPhotoForPreview(mDataset.get(position).getJobId());
                }
            }
        });
    }

    /**
     * One flag for the whole adapter, not per row, so while any preview loads no other row can
     * start one.
     */
    private boolean clickable = true;



    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Each call builds its own OkHttp client with one-hour read and connect timeouts and a new
     * Retrofit service, replacing the service field. The job id is sent as a string and the call
     * runs asynchronously; Retrofit on Android delivers these callbacks on the main thread.
     */
    public void getPhotoForPreview(final int jobId)
    {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(3600, TimeUnit.SECONDS)
                .connectTimeout(3600, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        service = retrofit.create(TweakService.class);
        Call<GetEditedPhoto> req = service.getPhotoForPreview(String.valueOf(jobId));
        req.enqueue(new Callback<GetEditedPhoto>() {
            @Override
            public void onResponse(Call<GetEditedPhoto> call, final Response<GetEditedPhoto> response) {
                // An HTTP error status has no body: the spinner hides and the row can be tapped
                // again.
                if (response.body() == null) {
                    // A null Throwable is enough because onFailure does not read it.
                    onFailure(call, null);
                    return;
                }
                editedPhoto = response.body().getEditedPhoto();
                editingPhoto = response.body().getEditingPhoto();
                originalPhoto = response.body().getOriginalPhoto();



                // The three downloads run on their own thread, so they do not block the UI; the
                // preview starts on the main thread once they are done.
                new Thread(new Runnable() {
                    public void run() {
                        // The editing photo goes into editedBitmap and the original into
                        // originalBitmap, each saved by its own cache call, while the edited photo
                        // is handed straight to saveToCacheFile. A failed download reaches
                        // scaleBitmap as null from getBitmapFromURL.
                        PictureUtils.editedBitmap = PictureUtils.scaleBitmap(getBitmapFromURL(PictureUtils.getImageURL(editingPhoto)));
                        PictureUtils.saveToCacheFileEdited(activity);
                        PictureUtils.originalBitmap = PictureUtils.scaleBitmap(getBitmapFromURL(PictureUtils.getImageURL(originalPhoto)));
                        PictureUtils.saveToCacheFileOriginal(activity);
                        PictureUtils.saveToCacheFile(PictureUtils.scaleBitmap(getBitmapFromURL(PictureUtils.getImageURL(editedPhoto))),activity, false,false,true);
                        PictureUtils.price = response.body().getPrice();
                        // price is always updated, but localPrice only once the product list is
                        // filled; otherwise it keeps its earlier value.
                        if(PriceToProductConverter.isProductListFilled)
                        PictureUtils.localPrice = PriceToProductConverter.priceToLocalPrice(response.body().getPrice());
                        // Hiding the spinner and starting an activity must happen on the main
                        // thread, so the final step is posted to the Handler.
                        handler.post(new Runnable() {
                            public void run() {
                                ProgressJobsActivity.jobProgressBar.setVisibility(View.INVISIBLE);
                                Utilitys.startPreviewActivity(context, true, jobId);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<GetEditedPhoto> call, Throwable t) {
                ProgressJobsActivity.jobProgressBar.setVisibility(View.INVISIBLE);
                clickable = true;
            }
        });
    }

    /**
     * Opens a connection to src on the calling thread and decodes the whole response with
     * BitmapFactory, which gives null for data it cannot decode. Any IOException, including a
     * malformed URL, is logged and also gives null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            java.net.URL url = new java.net.URL(src);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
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
            Log.e("ProcessingJobAdapter", "Errori getBitFromURL: " + e.getMessage());
            return null;
        }
    }


    /**
     * Returns how far a job is through its estimated span, in whole percent. Both strings must be
     * in yyyy-MM-dd HH:mm:ss, and the current time goes through the same format, so all three are
     * compared in whole seconds. Example: start 10:00:00, estimation 10:10:00, now 10:03:00 gives
     * 100*180/600 = 30; at 10:12:00 it gives 120, which is capped to 100.
     */
    public int PercentForProgress(String start_time, String estimation_time)
    {
        long x = -1;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // get the current date
        Calendar c = Calendar.getInstance();


        String stringDate = simpleDateFormat.format(c.getTime());

        try {

            Date d1 = simpleDateFormat.parse(start_time);
            Date d2 = simpleDateFormat.parse(estimation_time);
            Date currentDate = simpleDateFormat.parse(stringDate);



            long endTime = d2.getTime() / 1000;
            long startTime = d1.getTime() / 1000;
            long estimatedDuration = endTime - startTime;
            long elapsedTime = (currentDate.getTime() / 1000) - startTime ;
             // Multiplying by 100 before dividing keeps the integer result exact to the percent;
             // long division truncates toward zero.
             x  = (100  * elapsedTime) / estimatedDuration;

        } catch (Exception e) {
            // A parse error, or a span of zero that divides by zero, leaves x at -1, and -1 is
            // returned. A current time before the start gives a negative value, which is not
            // raised to 0.
            e.printStackTrace();
        }
        if(x> 100 ) {
            Log.e("ProcessingJobsAdapter", " x : 100");
            return 100;
        }
        else
        {
            Log.e("ProcessingJobsAdapter", " x : "+x);
            return (int)x;
        }
    }
}
