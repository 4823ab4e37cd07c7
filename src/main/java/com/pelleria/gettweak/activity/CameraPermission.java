/*
 * Shows the camera permission screen and then moves on to the gallery permission screen, whatever
 * the user answers. Enable asks for the CAMERA permission through sendRequestForPermission,
 * inherited from CustomActivityPermission. The permissionCallBack set in onCreate sends each of
 * its four outcomes to startGalleryPermission, which also finishes this screen. Skip opens the
 * gallery screen but keeps this one. Each time the screen is destroyed, the current time is stored
 * as the last access time.
 */
package com.pelleria.gettweak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.callback.PermissionCallBack;
import com.pelleria.gettweak.custom.CustomActivityPermission;
import com.pelleria.gettweak.utilitys.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CameraPermission extends CustomActivityPermission {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_permission_screen);
        ButterKnife.bind(this);
        // Denial and never-ask-again lead to the same step as approval, so this screen is left
        // whichever answer comes back.
        this.permissionCallBack = new PermissionCallBack() {
            @Override
            public void onPermissionDeny() {
                CameraPermission.this.startGalleryPermission();
            }

            @Override
            public void onPermissionNeverAskAgain(String[] permissions) {
                CameraPermission.this.startGalleryPermission();
            }

            @Override
            public void onPermissionAllow() {
                CameraPermission.this.startGalleryPermission();
            }

            @Override
            public void hasPermission() {
                CameraPermission.this.startGalleryPermission();
            }
        };
    }

    @OnClick({R.id.btnEnablePermission})
    public void EnablePermission() {
        sendRequestForPermission("android.permission.CAMERA");
    }

    @OnClick({R.id.btnSkipPermission})
    public void SkipPermission() {
        // Unlike startGalleryPermission, this does not finish, so Back from the gallery step
        // returns here.
        Intent i = new Intent(this, GalleryPermission.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void startGalleryPermission() {
        Intent intent = new Intent(this, GalleryPermission.class);
        startActivity(intent);
        // finish takes this screen off the back stack, so Back from the gallery step does not come
        // back here.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Calendar cal = Calendar.getInstance();
        // The pattern is day/month/year and then 24-hour time; SS prints milliseconds with at
        // least two digits, so 7 ms gives 07 and 345 ms gives 345.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String lastTimeDate = sdf.format(cal.getTime());
        AppPreferences.putLastAccessTimeDate(lastTimeDate);
        Log.e("TEST", lastTimeDate);
    }
}
