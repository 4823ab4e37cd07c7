/*
 * Models the get_edited_photo reply without annotations, so Gson matches JSON keys to the field
 * names exactly. Renaming a field would therefore silently stop it from being filled. The getters
 * and setters use camelCase names that Gson ignores.
 */
package com.pelleria.gettweak.backend.models;

import java.util.HashMap;
import java.util.Map;

public class GetEditedPhoto {

    private String edited_photo;
    private String original_photo;
    private String price;
    private String editing_photo;

    public String getEditedPhoto() {
        return edited_photo;
    }

    public void setEditedPhoto(String editedPhoto) {
        this.edited_photo = editedPhoto;
    }

    public String getOriginalPhoto() {
        return original_photo;
    }

    public void setOriginalPhoto(String originalPhoto) {
        this.original_photo = originalPhoto;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEditingPhoto() {
        return editing_photo;
    }

    public void setEditingPhoto(String editingPhoto) {
        this.editing_photo = editingPhoto;
    }


    /**
     * Starts empty and is filled only through setAdditionalProperty, or by a JSON key literally
     * named "additionalProperties". The getter returns this same map, so changes made through it
     * change the object.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
