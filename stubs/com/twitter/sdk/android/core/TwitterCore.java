// Stand-in for the Twitter Kit for Android (com.twitter.sdk.android.core.TwitterCore).
package com.twitter.sdk.android.core;

public class TwitterCore {
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
