/*
 * Gson model of one job: its id, a numeric status, the designer's username and two picture fields,
 * and the start and estimation times. The times are kept as the raw strings the server sends.
 * SerializedName maps the snake_case keys, and Expose marks every field for a Gson that requires
 * the annotation.
 */
package com.pelleria.gettweak.backend.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcessingJobs {

    @SerializedName("job_id")
    @Expose
    private int jobId;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("designer_photo")
    @Expose
    private String designerPhoto;
    @SerializedName("profile_picture")
    @Expose
    private String profile_picture;
    /**
     * Not parsed here; any reader has to turn these strings into times itself.
     */
    @SerializedName("start_time")
    @Expose
    private String start_time;
    @SerializedName("estimation")
    @Expose
    private String estimation;

    public int getJobId() {
        return jobId;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getDesignerPhoto() {
        return designerPhoto;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEstimation() {
        return estimation;
    }
}
