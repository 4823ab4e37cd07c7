// Stand-in for the Twitter Kit for Android (com.twitter.sdk.android.core.TwitterSession).
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final String userName;

    public TwitterSession(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
