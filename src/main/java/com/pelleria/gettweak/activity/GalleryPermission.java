/*
 * Onboarding screen that asks for storage write permission and then moves to MainActivity whatever
 * the answer. onCreate binds the buttons and stores a PermissionCallBack in the base class's
 * permissionCallBack field. All four outcomes of that callback (deny, never ask again, allow,
 * already granted) lead to startMainClass. Enable sends the request through
 * sendRequestForPermission, and Skip goes straight on.
 */
package com.pelleria.gettweak.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.callback.PermissionCallBack;
import com.pelleria.gettweak.custom.CustomActivityPermission;

/**
 * Onboarding step for storage access, after CameraPermission. Every outcome, including Skip, leads on to the
 * camera screen.
 */
public class GalleryPermission extends CustomActivityPermission {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_permission_screen);
        ButterKnife.bind(this);
        // Set in onCreate, so the callback is in place before the Enable button can send a
        // request.
        this.permissionCallBack = new PermissionCallBack() {
            @Override
            public void onPermissionDeny() {
                GalleryPermission.this.startMainClass();
            }

            @Override
            public void onPermissionNeverAskAgain(String[] permissions) {
                GalleryPermission.this.startMainClass();
            }

            @Override
            public void onPermissionAllow() {
                GalleryPermission.this.startMainClass();
            }

            @Override
            public void hasPermission() {
                GalleryPermission.this.startMainClass();
            }
        };
    }

    @OnClick({R.id.btnEnableGallery})
    public void EnableGallery() {
        sendRequestForPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @OnClick({R.id.btnSkipGallery})
    public void SkipGallery() {
        startMainClass();
    }

    /**
     * The camera screen starts a new task, so Back from it leaves the app instead of returning to onboarding.
     */
    public void startMainClass() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        // Called after startActivity and finish so that the fade replaces the transition they
        // start.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back pops this screen like any activity, with the same fade as moving forward.
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
