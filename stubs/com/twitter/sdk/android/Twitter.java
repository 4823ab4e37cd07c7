// Stand-in for the Twitter Kit for Android (com.twitter.sdk.android.Twitter): sign-in is not available on this host.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterCore;

public class Twitter {
    private static final Twitter instance = new Twitter();

    public final TwitterCore core = new TwitterCore();

    public static Twitter getInstance() {
        return instance;
    }
}
