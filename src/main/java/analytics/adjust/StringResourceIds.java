/*
 * Integer ids of string resources, used as keys for Resources lookups. AdjustAnalytics.init uses
 * adjust_app_token to fetch the Adjust app token. The other ids name Play services prompts,
 * sign-in button labels and the notification overflow text.
 */
package analytics.adjust;

public final class StringResourceIds {
    /**
     * An empty string under this id makes AdjustAnalytics.init skip Adjust setup and log failure.
     */
    public static final int adjust_app_token = 2131755035;
    /**
     * Static final int constants are inlined into the classes that use them, so each value has to
     * match the app's built resource table.
     */
    public static final int common_google_play_services_enable_button = 2131755068;
    public static final int common_google_play_services_enable_text = 2131755069;
    public static final int common_google_play_services_enable_title = 2131755070;
    public static final int common_google_play_services_install_button = 2131755071;
    public static final int common_google_play_services_install_text = 2131755072;
    public static final int common_google_play_services_install_title = 2131755073;
    public static final int common_google_play_services_notification_channel_name = 2131755074;
    public static final int common_google_play_services_notification_ticker = 2131755075;
    public static final int common_google_play_services_unknown_issue = 2131755076;
    public static final int common_google_play_services_unsupported_text = 2131755077;
    public static final int common_google_play_services_update_button = 2131755078;
    public static final int common_google_play_services_update_text = 2131755079;
    public static final int common_google_play_services_update_title = 2131755080;
    public static final int common_google_play_services_updating_text = 2131755081;
    public static final int common_google_play_services_wear_update_text = 2131755082;
    public static final int common_open_on_phone = 2131755083;
    public static final int common_signin_button_text = 2131755084;
    public static final int common_signin_button_text_long = 2131755085;
    public static final int status_bar_notification_info_overflow = 2131755345;

}
