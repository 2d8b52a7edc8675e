/*
 * Empty base for OMHttpResponseCallback; the test's serverLogin overrides only onSuccess and lets
 * failures pass silently.
 */
package com.meltatec.sdk.open.callback;

/**
 * Both outcomes are ignored unless a subclass overrides them.
 */
public class OMDefaultHttpResponseCallback<T> implements OMHttpResponseCallback<T> {

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onFail(int code, String message) {
    }
}
