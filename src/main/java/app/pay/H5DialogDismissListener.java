/*
 * Cancel callback handed to the H5 payment dialog, keeping the choice activity it was built with.
 */
package app.pay;

import com.meltatec.sdk.ui.pay.OMChoseActivity;
import com.meltatec.sdk.ui.widget.MPayH5Dialog;

public class H5DialogDismissListener implements MPayH5Dialog.CancelCallback {

    public final OMChoseActivity activity;

    public H5DialogDismissListener(OMChoseActivity activity) {
        this.activity = activity;
    }

}
