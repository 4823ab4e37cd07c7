package com.pelleria.gettweak.callback;

import com.linkedin.platform.errors.LIApiError;

import org.json.JSONObject;

/**
 * Receives the result of a LinkedIn API call: parsed JSON or the error.
 */
public interface LinkedinCallBack {

    //On Api Success
    void onApiSuccess(JSONObject apiResponse);
    //On API error
    void onApiError(LIApiError liApiError);
}
