/*
 * Confirm listener that, when confirmed, only changes the pay button's text to the in-progress tip
 * and starts or checks nothing else.
 */
package app.pay;

import app.res.StringIds;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import com.meltatec.sdk.ui.pay.OMChoseActivity;

// 等待提示
public class ProgressTipConfirm implements OMConfimDialog.ConfirmListener {

        public final OMChoseActivity activity;

        public ProgressTipConfirm(OMChoseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            // 更改按钮文字
            activity.payButton.setText(activity.getResources().getString(StringIds.m_pay_progress_tip));
        }
    }
