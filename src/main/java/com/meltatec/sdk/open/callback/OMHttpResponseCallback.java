/*
 * Each request ends either in a typed result or in a numeric code with a message.
 */
package com.meltatec.sdk.open.callback;

public interface OMHttpResponseCallback<T> {

    void onSuccess(T data);

    void onFail(int code, String message);
}
