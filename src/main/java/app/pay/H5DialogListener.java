/*
 * Confirm callback handed to the H5 payment dialog, keeping the choice activity it was built with.
 */
package app.pay;

import com.meltatec.sdk.ui.pay.OMChoseActivity;
import com.meltatec.sdk.ui.widget.MPayH5Dialog;

/**
 * H5支付弹框回调
 */
public class H5DialogListener implements MPayH5Dialog.ConfirmCallback {

    public final OMChoseActivity activity;

    public H5DialogListener(OMChoseActivity activity) {
        this.activity = activity;
    }
}
