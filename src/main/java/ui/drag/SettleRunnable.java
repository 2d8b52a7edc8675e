/*
 * Posted task that starts a vertical scroll of the drag layout by distance pixels from its current
 * scroll position. It then requests a redraw on the next animation frame so the scroll animation
 * is drawn.
 */
package ui.drag;

import androidx.core.view.ViewCompat;

import com.lxj.xpopup.widget.SmartDragLayout;

import com.lxj.xpopup.XPopup;

public class SettleRunnable implements Runnable {
    public final SmartDragLayout layout;
    /**
     * A change added to the current scroll Y, not a target position; positive values increase
     * scrollY and move the content up.
     */
    public final int distance;
    public final boolean fast;

    public SettleRunnable(SmartDragLayout layout, int distance, boolean fast) {
        this.layout = layout;
        this.distance = distance;
        this.fast = fast;
    }

    @Override
    public void run() {
        // The horizontal offset is always 0. Non-fast runs use 80 percent of the animation duration,
        // truncated: 250 becomes 200.
        layout.scroller.startScroll(layout.getScrollX(), layout.getScrollY(), 0,
                distance, (int) (fast ? XPopup.getAnimationDuration() : XPopup.getAnimationDuration() * 0.8F));
        // Schedules a redraw on the next animation frame, which is when a View normally reads new
        // positions from its Scroller.
        ViewCompat.postInvalidateOnAnimation(layout);
    }
}
