/*
 * Shows a payment verification failure message in a centered popup with a single save-order
 * action. onCreate logs and displays the message. Tapping the action dismisses the popup and, when
 * a callback was given, reports the failure through OMChoseActivity.failPayWithMessage, using the
 * activity reached through that callback.
 */
package com.meltatec.sdk.ui.widget;

import app.pay.VerifyFailDialogTask.SaveOrderListener;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.meltatec.sdk.ui.pay.OMChoseActivity;

import app.util.ParamUtils;
import app.res.LayoutIds;
import app.res.IdRes;
import sdk.log.Logger;

public class MPayVerifyFailDialog extends CenterPopupView
{
    public SaveOrderCallback callback;
    public String message;
    public TextView messageView;

    public MPayVerifyFailDialog(Context context, String message, SaveOrderCallback callback)
    {
        super(context);
        this.message = message;
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId()
    {
        return LayoutIds.m_dialog_pay_verify_fail;
    }

    @Override
    protected void onCreate()
    {
        messageView = findViewById(IdRes.tv_message);
        Logger.info(ParamUtils.newBuilder("MPayVerifyFailDialog message:").append(message).toString());
        messageView.setText(message);
        findViewById(IdRes.tv_save_order).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // dismiss() runs before the callback is checked, so it runs even when the callback
                // is null.
                dismiss();
                SaveOrderCallback callback = MPayVerifyFailDialog.this.callback;
                if (callback != null)
                {
                    // The marker callback is cast to SaveOrderListener to reach its outer object's
                    // activity; any other implementation throws ClassCastException here.
                    OMChoseActivity.failPayWithMessage(((SaveOrderListener) callback).outer.activity, null, "\u8ba2\u5355\u9a8c\u8bc1\u5931\u8d25", false);
                }
            }
        });
    }

    public interface SaveOrderCallback {}
}
