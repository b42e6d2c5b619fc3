/*
 * Operator entry with a code, an image URL and an id, all strings, readable from JSON and
 * changeable through setters.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, and every field is a String, so an instance can go through Java serialization, for
 * example as a Bundle extra.
 */
public class OperatorDataModel implements Serializable {

    @SerializedName("Opcode")
    @Expose
    public String Opcode;
    @SerializedName("ImageUrl")
    @Expose
    public String ImageUrl;
    @SerializedName("ID")
    @Expose
    public String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOpcode() {
        return Opcode;
    }

    public void setOpcode(String opcode) {
        this.Opcode = opcode;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.ImageUrl = imageUrl;
    }


}
