/*
 * Layout resource ids read from R.layout and kept under the same names, one field per layout. Each
 * value is copied when the class loads. A layout renamed or removed from the resources makes the
 * matching line fail to compile, so this list must change together with the layout files. The
 * values are plain ints with no range check, valid only for the R class of the package imported
 * here.
 */
package app.res;

import hk.garnonor.td.R;

/** Layout ids: each equals the field of the same name in the generated R. */
public final class LayoutIds {
    /**
     * Entries are kept in alphabetical order of name, so a new one has a fixed place and a
     * duplicate is easy to spot; a duplicate field name would not compile anyway.
     */
    public static final int m_activity_account_bind = R.layout.m_activity_account_bind;
    public static final int m_activity_account_modify_passwd = R.layout.m_activity_account_modify_passwd;
    public static final int m_activity_auto_device_login = R.layout.m_activity_auto_device_login;
    public static final int m_activity_google_play_pay = R.layout.m_activity_google_play_pay;
    public static final int m_activity_input_dialog = R.layout.m_activity_input_dialog;
    public static final int m_activity_internal_login = R.layout.m_activity_internal_login;
    public static final int m_activity_login = R.layout.m_activity_login;
    public static final int m_activity_logout = R.layout.m_activity_logout;
    public static final int m_activity_my_question_info_list = R.layout.m_activity_my_question_info_list;
    public static final int m_activity_my_question_list = R.layout.m_activity_my_question_list;
    public static final int m_activity_person = R.layout.m_activity_person;
    public static final int m_activity_question = R.layout.m_activity_question;
    public static final int m_activity_question_list = R.layout.m_activity_question_list;
    public static final int m_activity_set_account = R.layout.m_activity_set_account;
    public static final int m_activity_submit_question = R.layout.m_activity_submit_question;
    public static final int m_activity_verified_user = R.layout.m_activity_verified_user;
    public static final int m_activity_webview = R.layout.m_activity_webview;
    public static final int m_chose_pay_activity = R.layout.m_chose_pay_activity;
    /**
     * Each name here must match its R.layout field exactly, because the right side reads that
     * field by name.
     */
    public static final int m_dialog_confim = R.layout.m_dialog_confim;
    public static final int m_dialog_offline_tip = R.layout.m_dialog_offline_tip;
    public static final int m_dialog_pay_h5 = R.layout.m_dialog_pay_h5;
    public static final int m_dialog_pay_verify_fail = R.layout.m_dialog_pay_verify_fail;
    public static final int m_layout_toast = R.layout.m_layout_toast;
    /**
     * These ids are resource references equal to the values R assigns at build time, not numbers
     * chosen here, so they must never be hard-coded elsewhere.
     */
    public static final int m_question_list_item = R.layout.m_question_list_item;
    public static final int m_submit_question_type_default_item = R.layout.m_submit_question_type_default_item;
    public static final int m_submit_question_type_item = R.layout.m_submit_question_type_item;
    public static final int m_view_my_question_info_system_list_item = R.layout.m_view_my_question_info_system_list_item;
    public static final int m_view_my_question_info_user_image_list_item = R.layout.m_view_my_question_info_user_image_list_item;
    public static final int m_view_my_question_info_user_list_item = R.layout.m_view_my_question_info_user_list_item;
    public static final int m_view_my_question_list_item = R.layout.m_view_my_question_list_item;
}
