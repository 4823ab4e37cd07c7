/*
 * Final onboarding page that offers Twitter, Facebook and LinkedIn login buttons and a button that
 * leaves the walkthrough. Each login click first records the chosen source in
 * PictureUtils.currentPhotoSource. It then either asks for storage permission or calls the
 * matching login on Walkthrough.walkthrough.socialMedia. Leaving either closes the host activity,
 * or, when Walkthrough.walkthrough.isFromSplash is set, opens MainActivity, GalleryPermission or
 * CameraPermission depending on which of the camera and storage permissions are granted.
 * onCreateView publishes the live instance in the static walkthroughFive field.
 */
package com.pelleria.gettweak.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.activity.CameraPermission;
import com.pelleria.gettweak.activity.GalleryPermission;
import com.pelleria.gettweak.activity.MainActivity;
import com.pelleria.gettweak.activity.Walkthrough;
import com.pelleria.gettweak.callback.PermissionCallBack;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;

public class WalkthroughFive extends Fragment {
    /**
     * Set in onCreateView to the instance whose view was created last; nothing in this class
     * resets it.
     */
    public static WalkthroughFive walkthroughFive;

    /**
     * Filled by ButterKnife.bind in onCreateView and nulled by the binding's unbind; this class
     * never changes their visibility itself.
     */
    @BindView(R.id.progressBarFaceBook)
    public ProgressBar progressBarFaceBook;
    @BindView(R.id.progressBarLinkedin)
    public ProgressBar progressBarLinkedin;
    @BindView(R.id.progressBarTwitter)
    public ProgressBar progressBarTwitter;

    /**
     * Optional listener that sendRequestForPermission notifies through hasPermission() when the
     * permission is already granted; it is skipped while null, and nothing in this class assigns
     * it.
     */
    public PermissionCallBack permissionCallBack;

    /**
     * Stops the Facebook login from starting twice: the first accepted click clears it and this
     * class never sets it back, so later taps on that button do nothing.
     */
    public boolean isFacebookButtonEnabled = true;

    /**
     * Builds a new fragment carrying the page index under the "position" key; the returned
     * fragment, not the receiver, holds the argument.
     */
    public WalkthroughFive newInstance(int position) {
        WalkthroughFive fragment = new WalkthroughFive();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.walkthrough_five_screen, container, false);
        // Must follow inflation, because it looks up the progress bars and buttons in the view
        // just inflated.
        ButterKnife.bind(this, view);

        walkthroughFive = this;

        Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Runs on every view creation, so coming back to this page logs the event again.
        Amplitude.getInstance().logEvent("Full on-boarding");

        return view;
    }

    @OnClick(R.id.imgTwitterButton)
    public void OpenSessionForTwitter() {
        // The source is stored before the permission check, so it is recorded even when the tap
        // only triggers a permission request and no login starts.
        PictureUtils.currentPhotoSource = "Twitter";

        // Without storage access the tap only asks for it; the user must tap again after granting
        // to start the login.
        if (!checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sendRequestForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Walkthrough.walkthrough.socialMedia.LogInWithTwitter();
        }
    }

    @OnClick(R.id.imgFaceBookButton)
    public void OpenSessionForFaceBook() {
        PictureUtils.currentPhotoSource = "Facebook";

        if (!checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sendRequestForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            if (isFacebookButtonEnabled) {
                Walkthrough.walkthrough.socialMedia.LogInWithFaceBook();

                isFacebookButtonEnabled = false;
            }
        }
    }

    @OnClick(R.id.imgLinkedInButton)
    public void OpenSessionForLinkedIn() {
        PictureUtils.currentPhotoSource = "LinkedIn";

        if (!checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sendRequestForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Walkthrough.walkthrough.socialMedia.LogInWithLinkedin();
        }
    }

    @OnClick(R.id.btnGoToMainClass)
    public void goToMainClass() {

        // When not reached from the splash screen, leaving just closes the host activity with a
        // fade and checks no permissions.
        if (!Walkthrough.walkthrough.isFromSplash) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            // Both permissions granted: open MainActivity with CLEAR_TASK plus NEW_TASK, which
            // removes the walkthrough from the back stack, then finish this activity too.
            if (checkForPermission(Manifest.permission.CAMERA) && checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();

                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                if (Walkthrough.walkthrough.isFromSplash) {
                    // Saves through AppPreferences that the first run is over; each of the three
                    // splash branches does the same.
                    AppPreferences.notFirstTimeInApp(true);
                }
            } else if (checkForPermission(Manifest.permission.CAMERA)) {
                Intent intent = new Intent(getActivity(), GalleryPermission.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                if (Walkthrough.walkthrough.isFromSplash) {
                    AppPreferences.notFirstTimeInApp(true);
                }
            } else {
                // Camera not granted, whatever the storage state: open CameraPermission, again
                // leaving this activity in place.
                Intent intent = new Intent(getActivity(), CameraPermission.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                if (Walkthrough.walkthrough.isFromSplash) {
                    AppPreferences.notFirstTimeInApp(true);
                }
            }
        }
    }

    /**
     * Asks the host activity and returns true only for PERMISSION_GRANTED; it needs the fragment
     * to be attached, because getActivity() is dereferenced.
     */
    public boolean checkForPermission(String permission) {
        int res = getActivity().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * If the permission is already held, it only notifies permissionCallBack. Otherwise it
     * requests the permission with request code 1 on Android 6.0 and later, and does nothing on
     * older versions, where permissions are granted at install time.
     */
    public void sendRequestForPermission(String permission) {
        if (checkForPermission(permission)) {
            // performing some task if permission is granted

            if (permissionCallBack != null)
                permissionCallBack.hasPermission();
        } else {
            // runtime permission request on 6.0+ devices, request code 1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {permission};
                requestPermissions(permissions, 1);
            }
        }
    }

}
