/*
 * Gson model of a job's status reply: the status, the start and estimation times as strings, and
 * the designer's picture and username.
 */
package com.pelleria.gettweak.backend.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("estimation")
    @Expose
    private String estimation;
    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;
    @SerializedName("username")
    @Expose
    private String username;

    public Integer getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEstimation() {
        return estimation;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getUsername() {
        return username;
    }
}
