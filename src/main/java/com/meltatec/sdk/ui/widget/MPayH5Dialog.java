/*
 * Shows an H5 payment's name, price and order text in a centered popup and asks the user to
 * confirm or cancel. The constructor stores the texts and two callbacks, onCreate binds the texts
 * to the layout views, and onClick routes both buttons into OMChoseActivity.verifyH5Pay with a
 * cancel flag. The callbacks are marker interfaces; onClick casts them to H5DialogListener and
 * H5DialogDismissListener to reach the OMChoseActivity they hold.
 */
package com.meltatec.sdk.ui.widget;

import app.pay.H5DialogDismissListener;
import app.pay.H5DialogListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.meltatec.sdk.ui.pay.OMChoseActivity;

import app.res.IdRes;
import app.res.LayoutIds;

public class MPayH5Dialog extends CenterPopupView implements View.OnClickListener
{
    public ConfirmCallback confirmCallback;
    public CancelCallback cancelCallback;
    
    public String name;
    public String price;
    public String order;
    
    public TextView nameView;
    public TextView priceView;
    public TextView orderView;
    public TextView cancelView;
    public TextView confirmView;
    
    public MPayH5Dialog(Context context, String name, String price, String order,
            ConfirmCallback confirmCallback, CancelCallback cancelCallback)
    {
        
        super(context);
        this.name = name;
        this.price = price;
        this.order = order;
        this.confirmCallback = confirmCallback;
        this.cancelCallback = cancelCallback;
    }
    
    @Override
    public int getImplLayoutId() {
        return LayoutIds.m_dialog_pay_h5;
    }
    
    @Override
    protected void onCreate()
    {
        nameView = findViewById(IdRes.tv_name);
        priceView = findViewById(IdRes.tv_price);
        orderView = findViewById(IdRes.tv_order);
        cancelView = findViewById(IdRes.tv_cancel);
        confirmView = findViewById(IdRes.tv_confirm);
        // A null or empty value leaves the layout's own text in that view.
        if (!TextUtils.isEmpty(name))
        {
            nameView.setText(name);
        }
        if (!TextUtils.isEmpty(price))
        {
            priceView.setText(price);
        }
        if (!TextUtils.isEmpty(order))
        {
            orderView.setText(order);
        }
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view)
    {
        boolean isCancel;
        OMChoseActivity activity = null;
        // Only the cancel and confirm views lead anywhere; any other view returns at once.
        if (view.getId() != IdRes.tv_cancel) {
            if (view.getId() != IdRes.tv_confirm) {
                return;
            } else if (confirmCallback == null) {
                return;
            } else {
                activity = ((H5DialogListener) confirmCallback).activity;
                // While the activity's isH5Verifying flag is set, taps are dropped, so a second
                // verification is not started on top of a running one.
                if (activity.isH5Verifying) {
                    return;
                }
                isCancel = false;
            }
        } else if (cancelCallback == null) {
            return;
        } else {
            activity = ((H5DialogDismissListener) cancelCallback).activity;
            if (activity.isH5Verifying) {
                return;
            }
            isCancel = true;
        }
        // Confirm passes false and cancel passes true; the popup is not dismissed here.
        OMChoseActivity.verifyH5Pay(activity, isCancel);
    }
    
    /**
     * Both interfaces are empty markers; the cancel callback must be an H5DialogDismissListener
     * and the confirm callback an H5DialogListener, or onClick throws ClassCastException.
     */
    public interface CancelCallback {}
    
    public interface ConfirmCallback {}
}
