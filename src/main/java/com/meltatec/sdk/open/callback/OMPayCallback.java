/*
 * A payment ends either in a full result or in just a failure message.
 */
package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.open.bean.OMPayResult;

public interface OMPayCallback {

    void paySuccess(OMPayResult payResult);

    void payFail(String message);
}
