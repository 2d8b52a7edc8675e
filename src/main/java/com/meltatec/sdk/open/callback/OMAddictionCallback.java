/*
 * Receives each anti-addiction result as a numeric server code plus message text.
 */
package com.meltatec.sdk.open.callback;

public interface OMAddictionCallback {

    void addictionReslut(int code, String message);
}
