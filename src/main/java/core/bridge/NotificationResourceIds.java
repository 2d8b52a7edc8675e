/*
 * Integer ids of drawable resources for notification icons and backgrounds. They are compile-time
 * constants, so they are inlined into callers and have to agree with the app's resource table.
 */
package core.bridge;

public final class NotificationResourceIds {
    /**
     * The small notification icon; the ids below are backgrounds in normal, low and pressed
     * variants, plus icon and tile backgrounds.
     */
    public static final int m_icon_small_notification = 2131230927;

    public static final int notification_action_background = 2131230977;

    public static final int notification_bg = 2131230978;

    public static final int notification_bg_low = 2131230979;

    public static final int notification_bg_low_normal = 2131230980;

    public static final int notification_bg_low_pressed = 2131230981;

    public static final int notification_bg_normal = 2131230982;

    public static final int notification_bg_normal_pressed = 2131230983;

    public static final int notification_icon_background = 2131230984;

    public static final int notification_template_icon_bg = 2131230985;

    public static final int notification_template_icon_low_bg = 2131230986;

    public static final int notification_tile_bg = 2131230987;

    public static final int notify_panel_notification_icon_bg = 2131230988;

}
