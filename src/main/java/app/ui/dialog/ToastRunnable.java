/*
 * Runnable that shows text through ToastUtils with the custom toast layout, centered on screen;
 * the layout and gravity are set again on every run, just before the toast is shown.
 */
package app.ui.dialog;

import android.view.Gravity;

import com.hjq.toast.ToastUtils;
import app.res.LayoutIds;

public final class ToastRunnable implements Runnable {

    public final String text;

    public ToastRunnable(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        int layoutId = LayoutIds.m_layout_toast;
        ToastUtils.setView(layoutId);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.show(text);
    }
}
