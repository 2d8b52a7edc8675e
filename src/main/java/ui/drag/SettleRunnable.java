package ui.drag;

import c.h.m.p;

import com.lxj.xpopup.widget.SmartDragLayout;

import app.ui.resources.f_2;

public class SettleRunnable implements Runnable {
    public final SmartDragLayout layout;
    public final int distance;
    public final boolean fast;

    public SettleRunnable(SmartDragLayout layout, int yvel, boolean fast) {
        this.layout = layout;
        this.distance = yvel;
        this.fast = fast;
    }

    @Override
    public void run() {
        // The horizontal offset is always 0. Non-fast runs use 80 percent of f_2.b, truncated: 250
        // becomes 200.
        layout.b.startScroll(layout.getScrollX(), layout.getScrollY(), 0,
                distance, (int) (fast ? f_2.b : f_2.b * 0.8F));
        p.C(layout);
    }
}
