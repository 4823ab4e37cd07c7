/*
 * Receives the three outcomes of a social login: success with JSON, response and token,
 * cancellation, or an error.
 */
package com.pelleria.gettweak.callback;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public interface FaceBookCallBack {
    //Success
    void onSuccess(JSONObject object, GraphResponse response, String token);
    //Cancel
    void onCancel();

    //Error
    void onError(FacebookException error);
}
