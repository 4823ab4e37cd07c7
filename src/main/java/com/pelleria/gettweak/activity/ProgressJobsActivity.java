/*
 * Fetches the processing jobs for MainActivity.client_id from the backend and lists them. onCreate
 * sets up the layout and starts an asynchronous Retrofit request, sending the device's default
 * time-zone ID. It then attaches a ProcessingJobsAdapter over jobsList. The request callback
 * appends the reply to that same list and notifies the adapter, so the rows appear only after the
 * network reply. The back image and system back both close the screen with a fade, and onDestroy
 * stores the current time as the last access time.
 */
package com.pelleria.gettweak.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.adapter.ProcessingJobsAdapter;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.TweakService;
import com.pelleria.gettweak.backend.models.ProcessingJobs;
import com.pelleria.gettweak.custom.CustomActivityPermission;
import com.pelleria.gettweak.utilitys.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProgressJobsActivity extends CustomActivityPermission {

    private TweakService service;

    /**
     * The adapter is given this list itself, so rows added here by the callback show up once
     * notifyDataSetChanged runs.
     */
    ArrayList<ProcessingJobs> jobsList = new ArrayList<>();
    ImageView mImgBack;
    public static ProgressBar jobProgressBar;
    /**
     * The response callback uses this field. Retrofit on Android delivers callbacks on the main
     * thread, and that thread is busy until onCreate returns, so the adapter is assigned before
     * any reply is handled.
     */
    public static RecyclerView.Adapter mAdapter;
    RecyclerView mRecycleView;
    LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_jobs);

        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        mImgBack = (ImageView) findViewById(R.id.imgBack);
        jobProgressBar = (ProgressBar) findViewById(R.id.jobProgressBar);
        // The bar starts hidden.
        jobProgressBar.setVisibility(View.INVISIBLE);

        // The request is enqueued before the adapter exists. This order holds only because the
        // reply is handled later on the main thread, after the adapter has been set.
        getProcessingJobs();

        // This runs before any reply arrives, so it shows only what the list holds at this moment.
        Log.e("ProcessingJobsActivity", "jobsList: "+jobsList.size());

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(mLayoutManager);
        mAdapter = new ProcessingJobsAdapter(ProgressJobsActivity.this, jobsList, this);
        mRecycleView.setAdapter(mAdapter);

    }


    public void getProcessingJobs(){

        // Timeouts of 3600 seconds let the connect and each read wait up to an hour.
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

        Call<ArrayList<ProcessingJobs>> req = service.getProcessJobs(MainActivity.client_id, TimeZone.getDefault().getID());
        req.enqueue(new Callback<ArrayList<ProcessingJobs>>() {
            @Override
            public void onResponse(Call<ArrayList<ProcessingJobs>> call, Response<ArrayList<ProcessingJobs>> response) {

                // Retrofit gives a null body for an error status. Then nothing is added, but the
                // adapter is still notified.
                if (response.body() != null) {
                    jobsList.addAll(response.body());
                }
                Log.e("ProcessingJobsActivity", "jobsList onResponse: "+jobsList.size());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ArrayList<ProcessingJobs>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records when this screen was left, day-first with 24-hour time. The "SS" millisecond
        // field prints at least two digits, for example 7 ms as "07" and 123 ms as "123". Each
        // call overwrites the stored value.
        Calendar cal = Calendar.getInstance();

        // patern of date
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");

        // get date from calendar
        String lastTimeDate = sdf.format(cal.getTime());
        Log.e("TEST", lastTimeDate);
        AppPreferences.putLastAccessTimeDate(lastTimeDate);
    }

}
