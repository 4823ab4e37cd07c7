// Stand-in for the Twitter Kit for Android (com.twitter.sdk.android.core.SessionManager): nobody signs in here,
// so there is never an active session.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    public T getActiveSession() {
        return null;
    }
}
