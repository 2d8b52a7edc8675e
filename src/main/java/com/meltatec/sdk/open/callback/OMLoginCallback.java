/*
 * Called only on success, with the signed-in user; there is no failure method.
 */
package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.open.bean.OMUser;

public interface OMLoginCallback {

    void loginSuccess(OMUser user);
}
