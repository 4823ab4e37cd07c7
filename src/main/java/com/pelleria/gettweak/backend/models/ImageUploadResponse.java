/*
 * Models the upload_original_photo reply. On a 2xx status, ApiMethods.uploadFile stores it in
 * PictureUtils.lastImageUploadedResponse, and absent keys stay null.
 */
package com.pelleria.gettweak.backend.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageUploadResponse {

    @SerializedName("original_photo")
    @Expose
    private String originalPhoto;
    @SerializedName("id")
    @Expose
    private Integer id;

    public String getOriginalPhoto() {
        return originalPhoto;
    }

    public void setOriginalPhoto(String originalPhoto) {
        this.originalPhoto = originalPhoto;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
