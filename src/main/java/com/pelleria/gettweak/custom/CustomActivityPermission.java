/*
 * Base activity that asks for one runtime permission at a time and reports the outcome through the
 * permissionCallBack field. sendRequestForPermission reports hasPermission at once when the
 * permission is held, and otherwise, from API 23 up, starts the system request with code 1.
 * onRequestPermissionsResult maps the answer to allow, deny or never-ask-again. The callback set
 * in onCreate does nothing, so results are lost unless the field is replaced after super.onCreate.
 */
package com.pelleria.gettweak.custom;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.pelleria.gettweak.callback.PermissionCallBack;

public class CustomActivityPermission extends Activity {

    public PermissionCallBack permissionCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Permission callback
        permissionCallBack = new PermissionCallBack() {
            @Override
            public void hasPermission() {

            }

            @Override
            public void onPermissionAllow() {

            }

            @Override
            public void onPermissionDeny() {

            }

            @Override
            public void onPermissionNeverAskAgain(String[] arrPermission) {

            }
        };
    }

    //    Request For Permission
    public void sendRequestForPermission(String strPermission) {
        if (checkForPermission(strPermission)) {
            if (permissionCallBack != null) {
                permissionCallBack.hasPermission();
            }
        } else {
            // Below API 23 permissions are granted at install, so no request is made here, and no
            // callback fires when the check fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final String[] permissions = {
                        strPermission
                };

                // Must match the case handled in onRequestPermissionsResult, or the answer is
                // ignored.
                int REQUEST_CODE = 1;
                requestPermissions(permissions, REQUEST_CODE);
            }
        }
    }

    //    Check For Permission
    public boolean checkForPermission(String strPermission) {
        int res = checkCallingOrSelfPermission(strPermission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


    //    On Request Permission Result
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:

                // An empty result array means the request was interrupted, and then no callback
                // runs.
                if (grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (permissionCallBack != null) {
                            permissionCallBack.onPermissionAllow();
                        }
                    } else {

                        if (permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Only the first permission is checked, since one is requested at a
                            // time. After a denial, true means the user can still be asked again,
                            // while false means never ask again was chosen.
                            boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);

                            if (showRationale) {
                                if (permissionCallBack != null) {
                                    permissionCallBack.onPermissionDeny();
                                }
                            } else {
                                if (permissionCallBack != null) {
                                    permissionCallBack.onPermissionNeverAskAgain(permissions);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
