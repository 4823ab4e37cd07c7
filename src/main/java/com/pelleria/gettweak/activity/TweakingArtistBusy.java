package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Intent;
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
                goToCamera();
            }
        });
    }

    private void goToCamera() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        goToCamera();
    }
}
