/*
 * Gson model of a designer's photo and username, read from the JSON keys "photo" and "username".
 * Either getter returns null when its key is missing.
 */
package com.pelleria.gettweak.backend.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DesignerDetails {

    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("username")
    @Expose
    private String username;

    public String getPhoto() {
        return photo;
    }

    public String getUsername() {
        return username;
    }
}
