/*
 * Reads the new Firebase registration token whenever a refresh is reported; the value stays in a
 * local variable and goes nowhere.
 */
package com.pelleria.gettweak.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    }

}
