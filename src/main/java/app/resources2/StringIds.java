/*
 * Holds int constants whose names are the lookup keys and whose values are fixed numbers; there
 * are no methods, so other code only reads these fields. Names are listed in case-sensitive
 * alphabetical order and the values rise in that same order, so each value is unique within the
 * class. Because every field is a static final int with a literal initializer, javac copies the
 * value into each class that reads it, so changing a value takes effect there only after those
 * classes are recompiled.
 */
package app.resources2;

// String resource identifier constants.
public final class StringIds {
    /**
     * Values here span 2131820546 to 2131820812, a range that does not meet the 2131361835 to
     * 2131362560 range used in ViewIds, so a given int matches at most one name across both
     * classes.
     */
    public static final int abc_action_bar_home_description =
            2131820546;
    public static final int abc_action_bar_up_description =
            2131820547;
    public static final int abc_action_menu_overflow_description =
            2131820548;
    public static final int abc_action_mode_done = 2131820549;
    public static final int abc_activity_chooser_view_see_all =
            2131820550;
    public static final int abc_activitychooserview_choose_application =
            2131820551;
    /**
     * The off and on entries are adjacent (2131820552 and 2131820553) only because their names
     * sort next to each other.
     */
    public static final int abc_capital_off = 2131820552;
    public static final int abc_capital_on = 2131820553;
    public static final int abc_menu_alt_shortcut_label = 2131820554;
    public static final int abc_menu_ctrl_shortcut_label =
            2131820555;
    public static final int abc_menu_delete_shortcut_label =
            2131820556;
    public static final int abc_menu_enter_shortcut_label =
            2131820557;
    public static final int abc_menu_function_shortcut_label =
            2131820558;
    public static final int abc_menu_meta_shortcut_label = 2131820559;
    public static final int abc_menu_shift_shortcut_label = 2131820560;
    public static final int abc_menu_space_shortcut_label = 2131820561;
    public static final int abc_menu_sym_shortcut_label = 2131820562;
    public static final int abc_prepend_shortcut_label = 2131820563;
    public static final int abc_search_hint = 2131820564;
    public static final int abc_searchview_description_clear =
            2131820565;
    public static final int abc_searchview_description_query =
            2131820566;
    public static final int abc_searchview_description_search =
            2131820567;
    public static final int abc_searchview_description_submit =
            2131820568;
    public static final int abc_searchview_description_voice =
            2131820569;
    public static final int abc_shareactionprovider_share_with =
            2131820570;
    public static final int abc_shareactionprovider_share_with_application =
            2131820571;
    public static final int abc_toolbar_collapse_description =
            2131820572;
    /**
     * The step from 2131820572 to 2131820582 shows that neighbouring constants need not differ by
     * one, so code must not walk the list by adding one to a value.
     */
    public static final int app_name = 2131820582;
    /**
     * button11 sorts before button1 because '1' precedes '_', which gives it 2131820590, one below
     * button1. Buttons 1 to 9 are consecutive, so buttonN = button1_large_text + (N - 1); for N =
     * 9 that gives 2131820591 + 8 = 2131820599, which matches button9_large_text.
     */
    public static final int button11_large_text = 2131820590;
    public static final int button1_large_text = 2131820591;
    public static final int button2_large_text = 2131820592;
    public static final int button3_large_text = 2131820593;
    public static final int button4_large_text = 2131820594;
    public static final int button5_large_text = 2131820595;
    public static final int button6_large_text = 2131820596;
    public static final int button7_large_text = 2131820597;
    public static final int button8_large_text = 2131820598;
    public static final int button9_large_text = 2131820599;
    /**
     * forgot_pin (2131820663) and pin_code_forgot_text (2131820769) are separate values, so one
     * cannot be passed where the other is compared.
     */
    public static final int forgot_pin = 2131820663;
    /**
     * The pin_code entries run without gaps from 2131820766 to 2131820774, with the step entries
     * taking 2131820770 to 2131820774 in name order.
     */
    public static final int pin_code_fingerprint_not_recognized = 2131820766;
    public static final int pin_code_fingerprint_success = 2131820767;
    public static final int pin_code_fingerprint_text = 2131820768;
    public static final int pin_code_forgot_text = 2131820769;
    public static final int pin_code_step_change = 2131820770;
    public static final int pin_code_step_create = 2131820771;
    public static final int pin_code_step_disable = 2131820772;
    public static final int pin_code_step_enable_confirm = 2131820773;
    public static final int pin_code_step_unlock = 2131820774;
    public static final int search_menu_title = 2131820795;
    public static final int status_bar_notification_info_overflow =
            2131820812;
}
