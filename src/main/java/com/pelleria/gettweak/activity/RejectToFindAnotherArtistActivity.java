/*
 * Sends a reject, with a typed reason, for the job whose id is read from shared preferences.
 * Typing switches the button's background between black and gray, and the click handler sends only
 * while it is black. userReject disables the button and posts the reject. On success it raises the
 * per-job retry count, logs it to Amplitude, lowers the stored reject balance, saves a ban date
 * when that balance reaches zero, and hands over to Loading. On a failure or an error status it
 * re-enables the button.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.backend.ApiMethods;
import com.pelleria.gettweak.backend.TweakService;
import com.pelleria.gettweak.backend.models.UserReject;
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

public class RejectToFindAnotherArtistActivity extends Activity {


    Button btnFindNewArtist;
    EditText reasonEditTxt;
    PercentRelativeLayout txtBoxHolder;
    RelativeLayout back;
    Calendar c;
    String formattedDate;

    int jobId = -1;

    private TweakService service;
    public int rejectBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reject_to_find_another_artist);

        btnFindNewArtist = (Button) findViewById(R.id.btnFindNewArtist);
        reasonEditTxt = (EditText) findViewById(R.id.reasonEditTxt);
        txtBoxHolder = (PercentRelativeLayout) findViewById(R.id.txtBoxHolder);
        back = (RelativeLayout) findViewById(R.id.back);

        SharedPreferences pref = getSharedPreferences(Preview.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // The id stays -1 when preferences hold no "JobId".
        jobId = pref.getInt("JobId", -1);
        Log.e("RejectTFindAnotherArt", "JobId inside SHP: " + jobId);

        // This is captured once, when the screen opens, month-first and without milliseconds. It
        // is the value later saved as the ban date, so the ban time is when this screen opened,
        // not when the reply came.
        c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        formattedDate = df.format(c.getTime());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tapping anywhere in the surrounding box focuses the field and asks for the soft
        // keyboard.
        txtBoxHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("RejectTFindAnotherArt", "txt_box_holder clicked");

                reasonEditTxt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(reasonEditTxt, InputMethodManager.SHOW_IMPLICIT);

            }
        });

        reasonEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character counts, spaces included, so a reason of a single space turns the
                // button black.
                if (reasonEditTxt.getText().toString().length() > 0) {

                    btnFindNewArtist.setBackground(
                            getResources().getDrawable(R.drawable.black_rounded_button));
                } else {
                    btnFindNewArtist.setBackground(
                            getResources().getDrawable(R.drawable.gray_rounded_button));
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        // Taps while the button is gray do nothing: no request is sent and no message is shown.
        btnFindNewArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // the black background marks a non-empty reason
                if ((btnFindNewArtist.getBackground().getConstantState()).equals(getResources().getDrawable(R.drawable.black_rounded_button).getConstantState())) {
                    String description = reasonEditTxt.getText().toString();
                    userReject(jobId, description);
                }
            }
        });

    }

    public void userReject(final int jobId,String description) {
        // Off until the reply, so a second tap sends no second reject.
        btnFindNewArtist.setEnabled(false);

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

        // The job id is sent as a string, so a missing id goes as "-1".
        Call<UserReject> req = service.userReject(String.valueOf(jobId), description);
        req.enqueue(new Callback<UserReject>() {
            @Override
            public void onResponse(Call<UserReject> call, Response<UserReject> response) {
                // Success is judged by the status code, as HTTP/2 replies carry no reason phrase.
                // Any other status is only logged.
                if(response.isSuccessful()){

                    Log.e("RejectTFindAnotherArt", "response OK");

                    // The retry count is stored per job as a string. If none is stored, "0" is
                    // saved; otherwise it goes up by one, so "0" becomes "1" on the next success.
                    // The first success therefore records 0.
                    String prevRetries = AppPreferences.getJobRetries(String.valueOf(jobId));
                    if(prevRetries.equals("")){
                        AppPreferences.putJobRetries("0",String.valueOf(jobId));
                    }else {
                        int prevRetriesInt = Integer.parseInt(prevRetries);
                        AppPreferences.putJobRetries(String.valueOf(prevRetriesInt + 1), String.valueOf(jobId));
                    }

                    JSONObject numberOfPreviousRetries = new JSONObject();
                    try {
                        // The property holds the stored string, read back after the update above.
                        numberOfPreviousRetries.put("# of previous retries", AppPreferences.getJobRetries(String.valueOf(jobId)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("RejectTFindAnotherArt", "JSONException: " + e.getMessage());
                    }

                    Log.e("RejectTFindAnotherArt", "numberOfPreviousRetries: " + numberOfPreviousRetries);

                    Amplitude.getInstance().logEvent("User try again", numberOfPreviousRetries);


                    // The balance drops by one per successful reject. The ban date is saved only
                    // when it lands exactly on 0: 1 becomes 0 and saves it, while 0 becomes -1 and
                    // does not.
                    rejectBalance = AppPreferences.getRejectBalance();
                    rejectBalance = rejectBalance-1;
                    AppPreferences.putRejectBalance(rejectBalance);
                    if(rejectBalance == 0){
                        AppPreferences.putBannDate(formattedDate);
                    }

                    Log.e("RejectTFindAnotherArt", "rejectBalance ,," + rejectBalance);

                    // Loading is told this comes from a retry and gets the same job id. This
                    // screen then finishes, so back does not return to it.
                    Intent intent = new Intent(RejectToFindAnotherArtistActivity.this, Loading.class);
                    intent.putExtra("IsFromTryAgain", true);
                    intent.putExtra("JobId", jobId);
                    startActivity(intent);

                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    Log.e("RejectTFindAnotherArt", "JobId="+jobId+" Msg i response: "+response.message());

                }
                else {
                    Log.e("RejectTFindAnotherArt", "response 404");
                    // Re-enabled so the user can send again. Neither the balance nor the retry
                    // count was changed on this path.
                    btnFindNewArtist.setEnabled(true);
                }
            }

            // A failed call changes neither the balance nor the retry count, and the button is
            // on again, so the user can tap again.
            @Override
            public void onFailure(Call<UserReject> call, Throwable t) {
                Log.e("RejectTFindAnotherArt", "Msg i response: "+t.getMessage());
                btnFindNewArtist.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Overwrites the last access time in the day-first format with milliseconds, unlike the
        // month-first formattedDate.
        Calendar cal = Calendar.getInstance();

        // patern of date
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");

        // get date from calendar
        String lastTimeDate = sdf.format(cal.getTime());
        Log.e("TEST", lastTimeDate);
        AppPreferences.putLastAccessTimeDate(lastTimeDate);
    }

}
