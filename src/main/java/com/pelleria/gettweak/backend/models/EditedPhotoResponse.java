/*
 * Holds the upload_editing_photo reply as Gson fills it. @SerializedName maps each snake_case JSON
 * key onto a field. With the default Gson from GsonConverterFactory.create(), @Expose has no
 * effect and every field is read. A key missing from the reply leaves its field null, including
 * the boxed id.
 */
package com.pelleria.gettweak.backend.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditedPhotoResponse {

    @SerializedName("original_photo")
    @Expose
    private String originalPhoto;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("remove")
    @Expose
    private String remove;
    @SerializedName("slim")
    @Expose
    private String slim;
    @SerializedName("tan")
    @Expose
    private String tan;
    @SerializedName("enhance")
    @Expose
    private String enhance;
    /**
     * Kept as a string, so any formatting the server applies arrives unparsed.
     */
    @SerializedName("price")
    @Expose
    private String price;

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

    public String getRemove() {
        return remove;
    }

    public void setRemove(String remove) {
        this.remove = remove;
    }

    public String getSlim() {
        return slim;
    }

    public void setSlim(String slim) {
        this.slim = slim;
    }

    public String getTan() {
        return tan;
    }

    public void setTan(String tan) {
        this.tan = tan;
    }

    public String getEnhance() {
        return enhance;
    }

    public void setEnhance(String enhance) {
        this.enhance = enhance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


}
