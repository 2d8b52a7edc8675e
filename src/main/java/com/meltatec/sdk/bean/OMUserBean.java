/*
 * Holds a signed-in user. Only authentication_status and age_status have setters, so those two are
 * the fields that can change after parsing; the id, token, name and other flags keep the server's
 * values.
 */
package com.meltatec.sdk.bean;

/**
 * A signed-in user as the server sends it; also stored as JSON in the preferences.
 */
public class OMUserBean {
    private String user_id;
    /**
     * The test uses user_token as the key to find the matching server-side account.
     */
    private String user_token;
    private String nick_name;
    /**
     * authentication_status is an int code, not a boolean, so it can hold more than two states.
     */
    private int authentication_status;
    private boolean age_status;
    private boolean yk;
    private boolean account;
    private boolean register;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getAuthentication_status() {
        return authentication_status;
    }

    public void setAuthentication_status(int authentication_status) {
        this.authentication_status = authentication_status;
    }

    public boolean isAge_status() {
        return age_status;
    }

    public void setAge_status(boolean age_status) {
        this.age_status = age_status;
    }

    public boolean isYk() {
        return yk;
    }

    public boolean isAccount() {
        return account;
    }

    public boolean isRegister() {
        return register;
    }
}
