/*
 * Called once binding succeeds, with the now bound user; there is no failure method.
 */
package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.open.bean.OMUser;

public interface OMBindAccountCallback {

    void bindSuccess(OMUser user);
}
