// Stand-in for XPopup's SmartDragLayout (com.lxj.xpopup), not served: a layout that scrolls its content with a scroller.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class SmartDragLayout extends FrameLayout {
    public OverScroller scroller;

    public SmartDragLayout(Context context) {
        super(context);
        scroller = new OverScroller(context);
    }
}
