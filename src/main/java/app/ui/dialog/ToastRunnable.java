package app.ui.dialog;

import android.view.Gravity;
import android.view.View;

import d.g.a.i_2;
import app.res.LayoutIds;

public final class ToastRunnable implements Runnable {

    public final String text;

    public ToastRunnable(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        // Shows the text in the m_layout_toast layout, centered with zero offsets.
        int layoutId = LayoutIds.m_layout_toast;
        i_2.a();
        i_2.a();
        i_2.a(View.inflate(i_2.c.getView().getContext(), layoutId, null));
        i_2.a(Gravity.CENTER, 0, 0);
        i_2.a(text);
    }
}
