/*
 * Declares 108 named int identifiers for layouts as public static final compile-time constants,
 * with no methods; callers embed each value when compiled, so edits reach them only on
 * recompilation. Values rise strictly in declaration order from 2131492864 to 2131493054, so none
 * repeats within the class. The whole range sits above the highest value in DrawableIds,
 * 2131230991, so no number is shared between the two classes.
 */
package app.ui.resources;

/**
 * Like DrawableIds it is final with only constants; because the two ranges never overlap, an int
 * alone shows by its range which class it came from.
 */
public final class LayoutIds {
  /**
   * Lowest value; the next 41 constants step by one up to abc_tooltip at 2131492905.
   */
  public static final int _xpopup_adapter_text = 2131492864;

  public static final int _xpopup_adapter_text_match = 2131492865;

  /**
   * The _xpopup_ entries occupy the 14 values 2131492864 to 2131492877, and the abc_ entries
   * continue the same run without a gap.
   */
  public static final int _xpopup_attach_impl_list = 2131492866;

  public static final int _xpopup_attach_popup_view = 2131492867;

  public static final int _xpopup_bottom_impl_list = 2131492868;

  public static final int _xpopup_bottom_popup_view = 2131492869;

  public static final int _xpopup_center_impl_confirm = 2131492870;

  public static final int _xpopup_center_impl_list = 2131492871;

  public static final int _xpopup_center_impl_loading = 2131492872;

  public static final int _xpopup_center_popup_view = 2131492873;

  public static final int _xpopup_divider = 2131492874;

  public static final int _xpopup_drawer_popup_view = 2131492875;

  public static final int _xpopup_image_viewer_popup_view = 2131492876;

  public static final int _xpopup_part_shadow_popup_view = 2131492877;

  public static final int abc_action_bar_title_item = 2131492878;

  public static final int abc_action_bar_up_container = 2131492879;

  public static final int abc_action_menu_item_layout = 2131492880;

  public static final int abc_action_menu_layout = 2131492881;

  public static final int abc_action_mode_bar = 2131492882;

  public static final int abc_action_mode_close_item_material = 2131492883;

  public static final int abc_activity_chooser_view = 2131492884;

  public static final int abc_activity_chooser_view_list_item = 2131492885;

  public static final int abc_alert_dialog_button_bar_material = 2131492886;

  public static final int abc_alert_dialog_material = 2131492887;

  public static final int abc_alert_dialog_title_material = 2131492888;

  public static final int abc_cascading_menu_item_layout = 2131492889;

  public static final int abc_dialog_title_material = 2131492890;

  public static final int abc_expanded_menu_layout = 2131492891;

  public static final int abc_list_menu_item_checkbox = 2131492892;

  public static final int abc_list_menu_item_icon = 2131492893;

  public static final int abc_list_menu_item_layout = 2131492894;

  public static final int abc_list_menu_item_radio = 2131492895;

  public static final int abc_popup_menu_header_item_layout = 2131492896;

  public static final int abc_popup_menu_item_layout = 2131492897;

  public static final int abc_screen_content_include = 2131492898;

  public static final int abc_screen_simple = 2131492899;

  public static final int abc_screen_simple_overlay_action_mode = 2131492900;

  public static final int abc_screen_toolbar = 2131492901;

  public static final int abc_search_dropdown_item_icons_2line = 2131492902;

  public static final int abc_search_view = 2131492903;

  public static final int abc_select_dialog_material = 2131492904;

  public static final int abc_tooltip = 2131492905;

  /**
   * Resumes at 2131492913 after abc_tooltip at 2131492905, leaving seven values undeclared; the
   * run then continues by one to design_text_input_start_icon at 2131492928.
   */
  public static final int custom_dialog = 2131492913;

  public static final int design_bottom_navigation_item = 2131492914;

  public static final int design_bottom_sheet_dialog = 2131492915;

  public static final int design_layout_snackbar = 2131492916;

  public static final int design_layout_snackbar_include = 2131492917;

  public static final int design_layout_tab_icon = 2131492918;

  public static final int design_layout_tab_text = 2131492919;

  public static final int design_menu_item_action_area = 2131492920;

  public static final int design_navigation_item = 2131492921;

  public static final int design_navigation_item_header = 2131492922;

  public static final int design_navigation_item_separator = 2131492923;

  public static final int design_navigation_item_subheader = 2131492924;

  public static final int design_navigation_menu = 2131492925;

  public static final int design_navigation_menu_item = 2131492926;

  public static final int design_text_input_end_icon = 2131492927;

  public static final int design_text_input_start_icon = 2131492928;

  /**
   * Large jump from 2131492928 to 2131492994; this and the next 29 values, through
   * notification_action_tombstone at 2131493023, are consecutive.
   */
  public static final int mtrl_alert_dialog = 2131492994;

  public static final int mtrl_alert_dialog_actions = 2131492995;

  public static final int mtrl_alert_dialog_title = 2131492996;

  public static final int mtrl_alert_select_dialog_item = 2131492997;

  public static final int mtrl_alert_select_dialog_multichoice = 2131492998;

  public static final int mtrl_alert_select_dialog_singlechoice = 2131492999;

  /**
   * The value 2131493000 is just one above the previous 2131492999; the run goes on unbroken
   * across it.
   */
  public static final int mtrl_calendar_day = 2131493000;

  public static final int mtrl_calendar_day_of_week = 2131493001;

  public static final int mtrl_calendar_days_of_week = 2131493002;

  public static final int mtrl_calendar_horizontal = 2131493003;

  public static final int mtrl_calendar_month = 2131493004;

  public static final int mtrl_calendar_month_labeled = 2131493005;

  public static final int mtrl_calendar_month_navigation = 2131493006;

  public static final int mtrl_calendar_months = 2131493007;

  public static final int mtrl_calendar_vertical = 2131493008;

  public static final int mtrl_calendar_year = 2131493009;

  public static final int mtrl_layout_snackbar = 2131493010;

  public static final int mtrl_layout_snackbar_include = 2131493011;

  public static final int mtrl_picker_actions = 2131493012;

  public static final int mtrl_picker_dialog = 2131493013;

  public static final int mtrl_picker_fullscreen = 2131493014;

  public static final int mtrl_picker_header_dialog = 2131493015;

  public static final int mtrl_picker_header_fullscreen = 2131493016;

  public static final int mtrl_picker_header_selection_text = 2131493017;

  public static final int mtrl_picker_header_title_text = 2131493018;

  public static final int mtrl_picker_header_toggle = 2131493019;

  public static final int mtrl_picker_text_input_date = 2131493020;

  public static final int mtrl_picker_text_input_date_range = 2131493021;

  public static final int notification_action = 2131493022;

  public static final int notification_action_tombstone = 2131493023;

  /**
   * Skips six values after 2131493023 to reach 2131493030; the next gap, before
   * notification_template_part_chronometer, skips three more.
   */
  public static final int notification_template_custom_big = 2131493030;

  public static final int notification_template_icon_group = 2131493031;

  /**
   * Starts the run 2131493035 to 2131493041, seven consecutive values ending at test_action_chip.
   */
  public static final int notification_template_part_chronometer = 2131493035;

  public static final int notification_template_part_time = 2131493036;

  public static final int select_dialog_item_material = 2131493037;

  public static final int select_dialog_multichoice_material = 2131493038;

  public static final int select_dialog_singlechoice_material = 2131493039;

  public static final int support_simple_spinner_dropdown_item = 2131493040;

  public static final int test_action_chip = 2131493041;

  /**
   * Values 2131493042 and 2131493044 are left out on either side, so this entry stands alone at
   * 2131493043.
   */
  public static final int test_design_checkbox = 2131493043;

  /**
   * Final run of ten consecutive values, 2131493045 to 2131493054.
   */
  public static final int test_reflow_chipgroup = 2131493045;

  public static final int test_toolbar = 2131493046;

  public static final int test_toolbar_custom_background = 2131493047;

  public static final int test_toolbar_elevation = 2131493048;

  public static final int test_toolbar_surface = 2131493049;

  public static final int text_view_with_line_height_from_appearance = 2131493050;

  public static final int text_view_with_line_height_from_layout = 2131493051;

  public static final int text_view_with_line_height_from_style = 2131493052;

  public static final int text_view_with_theme_line_height = 2131493053;

  /**
   * Highest value in the class. The span 2131492864 to 2131493054 holds 191 numbers, of which 108
   * are declared, so a value-indexed table needs 191 slots, while an array sized by the count
   * cannot be indexed by value.
   */
  public static final int text_view_without_line_height = 2131493054;
}
