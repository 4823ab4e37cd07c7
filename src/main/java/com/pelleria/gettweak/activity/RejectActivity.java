/*
 * Shows the bitmap held in PictureUtils.editedBitmap and offers two ways on: one button opens
 * RejectWithFeedBack and the other opens RejectToFindAnotherArtistActivity, both with a fade. The
 * image and the two button handlers are bound through ButterKnife annotations. The back area is
 * wired by hand and simply closes the screen. onDestroy records the last access time in the same
 * format as the other screens.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RejectActivity extends Activity {


    @BindView(R.id.imgPreviewReject)
    ImageView imgPreviewReject;
    RelativeLayout rlBackReject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reject_screen);

        // This must follow setContentView, so the annotated image and the @OnClick buttons already
        // exist when ButterKnife looks them up.
        ButterKnife.bind(this);

        // The bitmap is static state set elsewhere. Whatever it holds at this moment is what the
        // preview shows.
        imgPreviewReject.setImageBitmap(PictureUtils.editedBitmap);

        rlBackReject = (RelativeLayout) findViewById(R.id.rlBackReject);
        rlBackReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick(R.id.btnCancelOrder)
    public void cancelOrder() {
        // The next screen opens on top without finishing this one, so returning from it shows this
        // screen again.
        Intent i = new Intent(this, RejectWithFeedBack.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }



    @OnClick(R.id.btnFindNewArtist)
    public void sendToArtist() {
        // As with cancelling, this screen stays underneath the one it opens.
        Intent intent = new Intent(RejectActivity.this, RejectToFindAnotherArtistActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        Log.e("RejectActivity","rejectCount != dailyRejectLimit-1");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Overwrites the stored last access time with the current time, in the same day-first,
        // millisecond format.
        Calendar cal = Calendar.getInstance();

        // patern of date
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");

        // get date from calendar
        String lastTimeDate = sdf.format(cal.getTime());
        Log.e("TEST", lastTimeDate);
        AppPreferences.putLastAccessTimeDate(lastTimeDate);
    }
}
