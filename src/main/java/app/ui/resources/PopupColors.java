/*
 * Holds mutable static popup defaults, colors parsed once at class initialization plus an
 * animation duration, reassignable from anywhere.
 */
package app.ui.resources;

import android.graphics.Color;

public class PopupColors {
    public static int darkBackgroundColor = Color.parseColor("#121212");
    public static int animationDuration = 350;
    public static int shadowColor = Color.parseColor("#55000000");
    public static int maskColor = Color.parseColor("#9F000000");
}
