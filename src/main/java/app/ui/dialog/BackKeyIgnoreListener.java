/*
 * Key listener that consumes the back key, so a dialog using it can't be closed with back; other
 * keys pass through unhandled.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import sdk.log.Logger;

public class BackKeyIgnoreListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.info("点击返回按键不处理");
            return true;
        }
        return false;
    }
}
