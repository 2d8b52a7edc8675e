/*
 * Public mutable fields with no checks, read and written directly.
 */
package com.meltatec.sdk.open.bean;

/**
 * The user handed to the game: id, nick name, token, and whether the account is bound (not a guest).
 */
public class OMUser {
    public String id;
    public String name;
    public String token;
    public boolean isBind;
}
