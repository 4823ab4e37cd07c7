// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.APIHelper): without a session every request fails.
package com.linkedin.platform;

import android.content.Context;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;

public class APIHelper {
    private static final APIHelper instance = new APIHelper();

    public static APIHelper getInstance(Context context) {
        return instance;
    }

    public void getRequest(Context context, String url, ApiListener apiListener) {
        apiListener.onApiError(new LIApiError("LinkedIn sign-in is not available"));
    }
}
