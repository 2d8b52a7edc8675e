/*
 * Called with no arguments when the game is to exit.
 */
package com.meltatec.sdk.open.callback;

public interface OMExitGameCallback {

    void exitGame();
}
