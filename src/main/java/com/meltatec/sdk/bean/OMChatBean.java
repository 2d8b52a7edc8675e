/*
 * Mutable row model for the question chat list, with plain getters and setters and no checks. One
 * row may hold message text, a pic string and a local imageUri at the same time; which one is
 * shown is up to the code that reads it.
 */
package com.meltatec.sdk.bean;

import android.net.Uri;

/**
 * One row of the question chat: text or picture, from the user (0) or the service.
 */
public class OMChatBean {
    private String message;
    private int userType;
    private String pic;
    private Uri imageUri;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
