/*
 * Logs when the user cancels the unbind confirmation and takes no other action.
 */
package com.meltatec.sdk.ui.person;

import com.meltatec.sdk.ui.dialog.OMConfimDialog;

import sdk.log.Logger;

public class CancelUnbindListener implements OMConfimDialog.CancelListener {

    @Override
    public void onCancle() {
        Logger.info("取消解除绑定操作");
    }
}
