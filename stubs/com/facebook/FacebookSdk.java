// Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk): sign-in is not available on this host.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
