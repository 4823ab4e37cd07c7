/*
 * Gson model of a reply with one field, the string under "message", which is null when the key is
 * missing.
 */
package com.pelleria.gettweak.backend.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendToken {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
