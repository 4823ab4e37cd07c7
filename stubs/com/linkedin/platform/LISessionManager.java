// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.LISessionManager): there is no LinkedIn account or
// app to sign in with here, so init reports an auth error to its listener and no session is ever made.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {
    private static final LISessionManager instance = new LISessionManager();
    private final LISession session = new LISession();

    public static LISessionManager getInstance(Context context) {
        return instance;
    }

    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        listener.onAuthError(new LIAuthError("LinkedIn sign-in is not available"));
    }

    public LISession getSession() {
        return session;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // no LinkedIn login screen is ever started here, so no result belongs to it
    }
}
