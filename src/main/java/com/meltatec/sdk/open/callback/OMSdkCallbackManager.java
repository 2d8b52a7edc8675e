/*
 * Holds one registered listener for each SDK event kind (addiction, account bind, account change,
 * exit game, login, pay) and forwards each event to it. Callers get the shared instance through
 * getInstance(), register listeners, and later call the dispatch methods. A dispatch with no
 * listener registered does nothing, so an event fired before registration is dropped, not queued.
 */
package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.bean.OMUser;

public class OMSdkCallbackManager {
    public static OMSdkCallbackManager INSTANCE;
    public static Object lock = new Object();

    public OMAddictionCallback addictionCallback;
    public OMBindAccountCallback bindAccountCallback;
    public OMChangeAccountCallback changeAccountCallback;
    public OMExitGameCallback exitGameCallback;
    public OMLoginCallback loginCallback;

    public OMPayCallback payCallback;

    /**
     * Lazily creates the single instance while holding the static lock, so concurrent first calls
     * get the same object.
     */
    public static OMSdkCallbackManager getInstance() {
        synchronized (lock) {
            if (INSTANCE == null) {
                INSTANCE = new OMSdkCallbackManager();
            }
            return INSTANCE;
        }
    }

    /**
     * Each register method replaces the previous listener, and passing null clears it, except for
     * the bind-account one below.
     */
    public void registerAddictionCallback(OMAddictionCallback callback) {
        addictionCallback = callback;
    }
    public void registerBindAccountCallback(OMBindAccountCallback callback) {
        // A null bind callback is ignored, so once this listener is set it can be replaced but not
        // cleared.
        if (callback == null) {
            return;
        }
        bindAccountCallback = callback;
    }
    public void registerChangeAccountCallback(OMChangeAccountCallback callback) {
        changeAccountCallback = callback;
    }
    public void registerExitGameCallback(OMExitGameCallback callback) {
        exitGameCallback = callback;
    }
    public void registerLoginCallback(OMLoginCallback callback) {
        loginCallback = callback;
    }
    public void registerPayCallback(OMPayCallback callback) {
        payCallback = callback;
    }

    public void addictionResult(int code, String message) {
        if (addictionCallback != null) {
            addictionCallback.addictionReslut(code, message);
        }
    }

    public void bindAccount(OMUser user) {
        if (bindAccountCallback != null) {
            bindAccountCallback.bindSuccess(user);
        }
    }

    public void changeAccountSuccess(OMUser user) {
        if (changeAccountCallback != null) {
            changeAccountCallback.changeAccountSuccess(user);
        }
    }


    public void exitGame() {
        if (exitGameCallback != null) {
            exitGameCallback.exitGame();
        }
    }

    public void loginSuccess(OMUser user) {
        if (loginCallback != null) {
            loginCallback.loginSuccess(user);
        }
    }

    /**
     * Both pay outcomes go to the same payCallback: failure is reported with a message and success
     * with a result object.
     */
    public void payFail(String msg) {
        if (payCallback != null) {
            payCallback.payFail(msg);
        }
    }


    public void paySuccess(OMPayResult payResult) {
        if (payCallback != null) {
            payCallback.paySuccess(payResult);
        }
    }
}
