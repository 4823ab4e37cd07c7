/*
 * Receives the result of a social sign-in: the session result on success, or the exception on
 * failure.
 */
package com.pelleria.gettweak.callback;

import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public interface TwitterCallBack {
    //On Success
    void onSuccess(Result<TwitterSession> result);

    //On Failed
    void onFailure(TwitterException exception);
}
