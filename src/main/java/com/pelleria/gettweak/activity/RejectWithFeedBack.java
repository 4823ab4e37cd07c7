/*
 * Presents three rejection reasons as tappable rows, highlights the chosen one and, when the send
 * button is pressed, sends a rejection for the stored job id with that reason's text. Row taps
 * arrive through the ButterKnife bindings and call changeBackGroundRelative, which animates the
 * chosen row to the highlight colour and resets the others. The send handler later reads those
 * background colours back to decide which reason to send. A 2xx reply bumps the job's retry
 * counter in AppPreferences, logs an analytics event, spends one reject from the balance and
 * returns to MainActivity. onDestroy records the last access time.
 */
package com.pelleria.gettweak.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.TweakService;
import com.pelleria.gettweak.backend.models.RejectJob;
import com.pelleria.gettweak.utilitys.AppPreferences;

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

public class RejectWithFeedBack extends Activity {

    @BindView(R.id.rlDoesNotGood)
    RelativeLayout rlDoesNotGood;

    @BindView(R.id.rlWhatIWant)
    RelativeLayout rlWhatIWant;

    @BindView(R.id.rlDontWantAnswer)
    RelativeLayout rlDontWantAnswer;

    @BindView(R.id.rlBackRejectFeedBack)
    RelativeLayout rlBackRejectFeedBack;

    /**
     * Copied from AppPreferences on each successful rejection and written back after decrementing.
     */
    public int rejectBalance;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Read from the shared preferences key "JobId" in onCreate; stays -1 when the key is absent,
     * and that value is then what the request carries.
     */
    int jobId =-1;
    private TweakService service;
    Calendar c;
    /**
     * Taken once in onCreate, so the ban date saved later is the moment this screen opened, not
     * the moment the reply arrived.
     */
    String formattedDate;
    /**
     * Set by any row tap and never cleared; it only gates whether the send handler looks at the
     * rows at all.
     */
    private boolean isClickedSomebody = false;
    Button btnSendFeedBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reject_with_feedback_screen);

        // Wired by hand rather than through ButterKnife, so its clicks do not pass through the
        // debouncing listener the row bindings use.
        btnSendFeedBack = (Button) findViewById(R.id.btnSendFeedBack);
        prefs = getSharedPreferences(Preview.MY_PREFS_NAME, MODE_PRIVATE);
        editor = getSharedPreferences(Preview.MY_PREFS_NAME,MODE_PRIVATE).edit();
         jobId = prefs.getInt("JobId", -1);
        Log.e("RejectWithFeedback", "JobId inside SHP: " + jobId);

        c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        formattedDate = df.format(c.getTime());

        btnSendFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClickedSomebody) {
                    String description;
                    // The chosen reason is recovered from the row's background colour set by
                    // changeBackGroundRelative, and the cast requires each row's background to be
                    // a ColorDrawable. Each row found with the highlight colour sends its own
                    // request. If the flag is set but no row has that colour, nothing is sent and
                    // no message appears.
                    if (((ColorDrawable) rlDoesNotGood.getBackground()).getColor() == Color.parseColor("#ef505e")) {
                        description = "It does not look good";
                        Log.e("RejectWithFeedback", "DESCRIPTION: " + description);
                        rejectJob(jobId, description);
                    }
                    if (((ColorDrawable) rlWhatIWant.getBackground()).getColor() == Color.parseColor("#ef505e")) {
                        description = "It's not what I wanted";
                        Log.e("RejectWithFeedback", "DESCRIPTION: " + description);
                        rejectJob(jobId, description);
                    }
                    if (((ColorDrawable) rlDontWantAnswer.getBackground()).getColor() == Color.parseColor("#ef505e")) {
                        description = "I don’t want to answer";
                        Log.e("RejectWithFeedback", "DESCRIPTION: " + description);
                        rejectJob(jobId, description);
                    }
                }else{
                    Toast.makeText(RejectWithFeedBack.this,"Please click a reason first!",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Binding runs after the send listener is attached; this order works because the listener
        // only reads the row fields when it is clicked.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.rlDoesNotGood)
    public void doesNotLookGood() {
        isClickedSomebody = true;
        // Index 0 is this row's position in the array; the three row handlers differ only in that
        // index.
        changeBackGroundRelative(new View[] { rlDoesNotGood, rlWhatIWant, rlDontWantAnswer }, 0);

    }

    @OnClick(R.id.rlWhatIWant)
    public void WhatIWant() {
        isClickedSomebody = true;
        changeBackGroundRelative(new View[] { rlDoesNotGood, rlWhatIWant, rlDontWantAnswer }, 1);
    }

    @OnClick(R.id.rlDontWantAnswer)
    public void DontWantAnswer() {
        isClickedSomebody = true;
        changeBackGroundRelative(new View[] { rlDoesNotGood, rlWhatIWant, rlDontWantAnswer }, 2);
    }

    @OnClick(R.id.rlBackRejectFeedBack)
    public void back() {
        finish();
    }


    /**
     * Every row except index type is turned white, has its children reset and is tagged
     * "notClickable". The row at type is highlighted only if it already carries that tag, then it
     * is tagged "isClickable". Example: tapping row 1 tags rows 0 and 2 "notClickable", so tapping
     * row 0 next animates it to the highlight and resets row 1. Tapping row 0 again finds
     * "isClickable" and replays nothing.
     */
    private void changeBackGroundRelative(View[] view, int type) {
        for (int i = 0; i < view.length; i++) {
            View currentField = view[i];

            if (i != type) {
                // A white-to-white animation leaves the row white whatever colour it had before;
                // this is how the deselected look is applied.
                startBackgroundAnimation(currentField, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), "backgroundColor");
                getCurrentChild(currentField, false);
                currentField.setTag("notClickable");
            } else {
                Object tagObj = currentField.getTag();
                if (tagObj != null && tagObj.equals("notClickable")) {
                    startBackgroundAnimation(currentField, Color.parseColor("#ffffff"), Color.parseColor("#ef505e"), "backgroundColor");
                    getCurrentChild(currentField, true);
                }
                currentField.setTag("isClickable");
            }
        }
    }

    /**
     * Applies the selected or plain look to a row's direct children. TextViews change text colour;
     * ImageViews tagged "check" scale and fade in or out over 300 ms; those tagged "divider" are
     * hidden while the row is selected. Children of other types or tags are left alone, and the
     * cast requires the row to be a ViewGroup.
     */
    private void getCurrentChild(View currentView, boolean selected) {
        ViewGroup row = (ViewGroup) currentView;
        for (int j = 0; j < row.getChildCount(); j++) {
            View viewPosition = row.getChildAt(j);

            if (viewPosition instanceof TextView) {
                TextView textView = (TextView) viewPosition;
                if (selected) {
                    startBackgroundAnimation(textView, Color.parseColor("#0e151b"), Color.parseColor("#ffffff"), "textColor");
                } else {
                    startBackgroundAnimation(textView, Color.parseColor("#0e151b"), Color.parseColor("#0e151b"), "textColor");
                }
            }

            if (viewPosition instanceof ImageView) {
                ImageView imageView = (ImageView) viewPosition;
                Object tagObj = imageView.getTag();


                if (tagObj != null && tagObj.equals("check")) {
                    if (selected) {
                        imageView.animate()
                                .alpha(1.0f)
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(300);
                    } else {
                        imageView.animate()
                                .alpha(0)
                                .scaleX(0)
                                .scaleY(0)
                                .setDuration(300);
                    }

                } else if (tagObj != null && tagObj.equals("divider")) {
                    if (selected) {
                        imageView.setVisibility(View.INVISIBLE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * ObjectAnimator maps the property name to a setter, so "backgroundColor" drives
     * setBackgroundColor and "textColor" drives setTextColor. ArgbEvaluator blends each colour
     * channel separately, which plain int interpolation would not.
     */
    private void startBackgroundAnimation(View view, int fromColor, int toColor, String type) {
        ValueAnimator animator = ObjectAnimator.ofInt(view, type, fromColor, toColor);
        animator.setDuration(500);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }


    /**
     * Builds a fresh client with one-hour timeouts and a fresh service on each call, then enqueues
     * the request. Retrofit delivers the callbacks on the main thread, so the UI work inside them
     * runs there.
     */
    public void rejectJob(final int jobId, String description) {
        // Off until the reply, so a second tap sends no second rejection.
        btnSendFeedBack.setEnabled(false);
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
        Call<RejectJob> req = service.rejectJob(String.valueOf(jobId), description);
        req.enqueue(new Callback<RejectJob>() {
            @Override
            public void onResponse(Call<RejectJob> call, Response<RejectJob> response) {
                // Success is judged by the status code, as HTTP/2 replies carry no reason phrase.
                if (response.isSuccessful()) {
                    Log.e("RejectWithFeedback", "response OK");
                    // The counter is stored as a string. An empty value means no record and
                    // becomes "0"; otherwise it goes up by one, e.g. "2" becomes "3". The
                    // analytics event then reports the newly stored value.
                    String prevRetries = AppPreferences.getJobRetries(String.valueOf(jobId));
                    if(prevRetries.equals(""))
                        AppPreferences.putJobRetries("0",String.valueOf(jobId));
                    else{
                        int prevRetriesInt = Integer.parseInt(prevRetries);
                        AppPreferences.putJobRetries(String.valueOf(prevRetriesInt+1),String.valueOf(jobId));
                    }
                    JSONObject numberOfPreviousRetries = new JSONObject();
                    try {
                        numberOfPreviousRetries.put("# of previous retries", AppPreferences.getJobRetries(String.valueOf(jobId)));
                    } catch (JSONException e1) {
                        Log.e("RejectWithFeedback", "JSONException: " + e1.getMessage());
                        e1.printStackTrace();
                    }
                    Log.e("RejectWithFeedBack","numberOfPreviousRetries: "+numberOfPreviousRetries);
                    Amplitude.getInstance().logEvent("Photo rejected + end",numberOfPreviousRetries);

                    // The balance drops by one per successful rejection. Only the step that
                    // reaches exactly 0 stores the ban date: 1 becomes 0 and saves formattedDate,
                    // while 0 becomes -1 without touching it.
                    rejectBalance = AppPreferences.getRejectBalance();
                    rejectBalance--;
                    AppPreferences.putRejectBalance(rejectBalance);
                    if(rejectBalance == 0)
                        AppPreferences.putBannDate(formattedDate);

                    Log.e("RejectWithFeedback", "rejectBalance ,," + rejectBalance);
                    Intent intent = new Intent(RejectWithFeedBack.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);
                    finish();
                    // Called right after startActivity and finish so that the switch fades instead
                    // of using the default transition.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                else {
                    // Every non-2xx status takes this branch, and re-enabling the button lets the
                    // user send again.
                    Log.e("RejectWithFeedback", "response 404");
                    btnSendFeedBack.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<RejectJob> call, Throwable t) {
                Log.e("RejectWithFeedback", "Msg i response: " + t.getMessage());
                // Network errors and timeouts end here: no counters change, and the button comes
                // back for another attempt.
                btnSendFeedBack.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Also runs after the finish() that follows a successful rejection. The stored time is
        // day-first with a milliseconds field, unlike the month-first formattedDate, so readers of
        // the two values must parse them differently.
        super.onDestroy();

        //Save time that user last accessed app
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String lastTimeDate = sdf.format(cal.getTime());
        Log.e("TEST",lastTimeDate);
        AppPreferences.putLastAccessTimeDate(lastTimeDate);

    }

}
