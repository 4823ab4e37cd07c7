package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelleria.gettweak.R;

/**
 * Opened by Loading's time-outs: no artist has taken the job yet. It stays in the jobs list and
 * this screen leads back to the camera screen.
 */
public class TweakingArtistBusy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tweaking_artist_busy_screen);

        findViewById(R.id.btnGoToMainClass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TweakingSuccess.goToCamera(TweakingArtistBusy.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        TweakingSuccess.goToCamera(this);
    }
}
