package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.custom.SquareTransformation;
import com.pelleria.gettweak.utilitys.PictureUtils;

/**
 * Opened by Loading once an artist accepted the job: shows the artist's picture and name and the
 * estimated time, then leads back to the camera screen.
 */
public class TweakingSuccess extends Activity {
    @BindView(R.id.imgArtistProfilePic)
    ImageView imgArtistProfilePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tweaking_success_screen);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.txtNameArtist)).setText(intent.getStringExtra("UserName"));
        ((TextView) findViewById(R.id.txtEstimatedTime)).setText(estimatedTimeText(intent.getLongExtra("EstimatedTime", -1)));
        Picasso.with(this).load(PictureUtils.getImageURL(intent.getStringExtra("ProfilePicture"))).transform(new SquareTransformation()).into(imgArtistProfilePic);

        findViewById(R.id.btnGoToMainClass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCamera(TweakingSuccess.this);
            }
        });
    }

    /**
     * Milliseconds as "1 h 05 min" or "30 min"; Loading hands -1 when the times could not be read.
     */
    static String estimatedTimeText(long millis) {
        if (millis < 0) {
            return "Estimated time not known yet";
        }
        long minutes = millis / 60000;
        return minutes >= 60 ? String.format("%d h %02d min", minutes / 60, minutes % 60) : minutes + " min";
    }

    /** Leads back to the camera screen; TweakingArtistBusy ends the same way. */
    static void goToCamera(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        goToCamera(this);
    }
}
