/*
 * Holds int constants that name views and view options, listed in case-sensitive alphabetical
 * order with values that rise strictly in that same order, so each value is unique within the
 * class. Only fields are declared, no methods, and other code reads them directly. Because each is
 * a static final int with a literal initializer, javac inlines the number into every class that
 * uses it, so callers must be recompiled after a value changes. Some name families map onto
 * contiguous value runs and others do not, so any offset arithmetic must be checked against the
 * actual numbers.
 */
package app.resources2;

// View identifier constants.
public final class ViewIds {
    /**
     * This is the lowest value in the class and wrap_content at 2131362560 is the highest.
     */
    public static final int accessibility_action_clickable_span =
            2131361835;
    /**
     * The numbered custom actions are ordered as strings, not as numbers: _0 is 2131361836, _1 is
     * 2131361837 and _10 is 2131361838, so the value for action N cannot be computed as _0 plus N.
     */
    public static final int accessibility_custom_action_0 = 2131361836;
    public static final int accessibility_custom_action_1 = 2131361837;
    public static final int accessibility_custom_action_10 =
            2131361838;
    public static final int accessibility_custom_action_11 =
            2131361839;
    public static final int accessibility_custom_action_12 =
            2131361840;
    public static final int accessibility_custom_action_13 =
            2131361841;
    public static final int accessibility_custom_action_14 =
            2131361842;
    public static final int accessibility_custom_action_15 =
            2131361843;
    public static final int accessibility_custom_action_16 =
            2131361844;
    public static final int accessibility_custom_action_17 =
            2131361845;
    public static final int accessibility_custom_action_18 =
            2131361846;
    public static final int accessibility_custom_action_19 =
            2131361847;
    /**
     * _2 lands at 2131361848, twelve above _1, because the ten names _10 to _19 sort between them.
     */
    public static final int accessibility_custom_action_2 = 2131361848;
    public static final int accessibility_custom_action_20 =
            2131361849;
    public static final int accessibility_custom_action_21 =
            2131361850;
    public static final int accessibility_custom_action_22 =
            2131361851;
    public static final int accessibility_custom_action_23 =
            2131361852;
    public static final int accessibility_custom_action_24 =
            2131361853;
    public static final int accessibility_custom_action_25 =
            2131361854;
    public static final int accessibility_custom_action_26 =
            2131361855;
    public static final int accessibility_custom_action_27 =
            2131361856;
    public static final int accessibility_custom_action_28 =
            2131361857;
    public static final int accessibility_custom_action_29 =
            2131361858;
    /**
     * _3 likewise follows _29 at 2131361859, and _30 and _31 take the next two values.
     */
    public static final int accessibility_custom_action_3 = 2131361859;
    public static final int accessibility_custom_action_30 =
            2131361860;
    public static final int accessibility_custom_action_31 =
            2131361861;
    /**
     * _4 to _9 form the only run in this family where adding one steps to the next digit:
     * 2131361862 to 2131361867.
     */
    public static final int accessibility_custom_action_4 = 2131361862;
    public static final int accessibility_custom_action_5 = 2131361863;
    public static final int accessibility_custom_action_6 = 2131361864;
    public static final int accessibility_custom_action_7 = 2131361865;
    public static final int accessibility_custom_action_8 = 2131361866;
    public static final int accessibility_custom_action_9 = 2131361867;
    /**
     * action0 sorts ahead of action_bar because '0' comes before '_'.
     */
    public static final int action0 = 2131361868;
    public static final int action_bar = 2131361869;
    public static final int action_bar_activity_content = 2131361870;
    public static final int action_bar_container = 2131361871;
    public static final int action_bar_root = 2131361872;
    public static final int action_bar_spinner = 2131361873;
    public static final int action_bar_subtitle = 2131361874;
    public static final int action_bar_title = 2131361875;
    public static final int action_container = 2131361876;
    public static final int action_context_bar = 2131361877;
    public static final int action_divider = 2131361878;
    public static final int action_image = 2131361879;
    public static final int action_menu_divider = 2131361880;
    public static final int action_menu_presenter = 2131361881;
    public static final int action_mode_bar = 2131361882;
    public static final int action_mode_bar_stub = 2131361883;
    public static final int action_mode_close_button = 2131361884;
    public static final int action_text = 2131361885;
    public static final int actions = 2131361886;
    /**
     * The value 2131361887 between actions and this entry is not used here, so there is a gap of
     * two.
     */
    public static final int activity_chooser_view_content = 2131361888;
    /**
     * The jump from 2131361888 to 2131361899 is another gap; values are not dense.
     */
    public static final int add = 2131361899;
    public static final int alertTitle = 2131361909;
    public static final int always = 2131361911;
    public static final int async = 2131361916;
    public static final int automatic = 2131361919;
    /**
     * The four avenir entries are consecutive, 2131361920 to 2131361923.
     */
    public static final int avenir_bold = 2131361920;
    public static final int avenir_demi = 2131361921;
    public static final int avenir_medium = 2131361922;
    public static final int avenir_regular = 2131361923;
    public static final int beginning = 2131361927;
    public static final int blocking = 2131361928;
    public static final int bottom = 2131361930;
    public static final int buttonPanel = 2131361945;
    public static final int cancel_action = 2131361949;
    public static final int checkbox = 2131361959;
    public static final int checked = 2131361960;
    public static final int chronometer = 2131361963;
    public static final int collapseActionView = 2131361967;
    public static final int content = 2131361971;
    public static final int contentPanel = 2131361972;
    public static final int custom = 2131361977;
    public static final int customPanel = 2131361978;
    public static final int decor_content_parent = 2131361985;
    public static final int default_activity_button = 2131361986;
    public static final int dialog_button = 2131362003;
    public static final int disableHome = 2131362006;
    public static final int edit_query = 2131362014;
    public static final int end = 2131362015;
    public static final int end_padder = 2131362016;
    public static final int expand_activities_button = 2131362021;
    public static final int expanded_menu = 2131362022;
    public static final int forever = 2131362033;
    public static final int group_divider = 2131362050;
    public static final int hardware = 2131362052;
    public static final int home = 2131362056;
    public static final int homeAsUp = 2131362057;
    public static final int icon = 2131362065;
    public static final int icon_group = 2131362066;
    public static final int ifRoom = 2131362068;
    public static final int image = 2131362071;
    public static final int info = 2131362095;
    public static final int italic = 2131362098;
    /**
     * The image and text variants of keyboard_button are adjacent, 2131362155 and 2131362156.
     */
    public static final int keyboard_button_imageview = 2131362155;
    public static final int keyboard_button_textview = 2131362156;
    public static final int left = 2131362159;
    /**
     * The names skip from line1 to line3, but the values are consecutive, 2131362162 and
     * 2131362163, so a value cannot be derived from the digit in the name.
     */
    public static final int line1 = 2131362162;
    public static final int line3 = 2131362163;
    /**
     * listMode comes before list_item because uppercase 'M' sorts before '_', giving it the lower
     * value 2131362166 against 2131362168.
     */
    public static final int listMode = 2131362166;
    public static final int list_item = 2131362168;
    public static final int lottie_layer_name = 2131362172;
    public static final int media_actions = 2131362220;
    public static final int message = 2131362223;
    public static final int middle = 2131362224;
    public static final int multiply = 2131362262;
    public static final int never = 2131362273;
    public static final int none = 2131362277;
    public static final int normal = 2131362278;
    public static final int notification_background = 2131362279;
    public static final int notification_main_column = 2131362280;
    public static final int notification_main_column_container =
            2131362281;
    public static final int off = 2131362283;
    public static final int on = 2131362284;
    public static final int parentPanel = 2131362293;
    /**
     * The pin_code entries take every value from 2131362305 to 2131362328, in name order.
     */
    public static final int pin_code_animation_fingerprint = 2131362305;
    public static final int pin_code_back_textview = 2131362306;
    /**
     * The ten digit buttons are consecutive, so pin_code_button_0 + d gives digit d for d from 0
     * to 9; for d = 5 that is 2131362307 + 5 = 2131362312, which is pin_code_button_5.
     */
    public static final int pin_code_button_0 = 2131362307;
    public static final int pin_code_button_1 = 2131362308;
    public static final int pin_code_button_2 = 2131362309;
    public static final int pin_code_button_3 = 2131362310;
    public static final int pin_code_button_4 = 2131362311;
    public static final int pin_code_button_5 = 2131362312;
    public static final int pin_code_button_6 = 2131362313;
    public static final int pin_code_button_7 = 2131362314;
    public static final int pin_code_button_8 = 2131362315;
    public static final int pin_code_button_9 = 2131362316;
    /**
     * clear sits right after button 9 at 2131362317, so an offset of 10 from pin_code_button_0
     * reaches clear rather than a digit.
     */
    public static final int pin_code_button_clear = 2131362317;
    public static final int pin_code_fingerprint_imageview =
            2131362318;
    public static final int pin_code_fingerprint_textview =
            2131362319;
    /**
     * The row entries are not adjacent (first 2131362320, second 2131362326, third 2131362328)
     * because other pin_code names sort between them.
     */
    public static final int pin_code_first_row = 2131362320;
    public static final int pin_code_forgot_textview = 2131362321;
    public static final int pin_code_keyboard_button_ripple =
            2131362322;
    public static final int pin_code_keyboard_view = 2131362323;
    public static final int pin_code_logo_imageview = 2131362324;
    public static final int pin_code_round_view = 2131362325;
    public static final int pin_code_second_row = 2131362326;
    public static final int pin_code_step_textview = 2131362327;
    public static final int pin_code_third_row = 2131362328;
    public static final int progress_circular = 2131362335;
    public static final int progress_horizontal = 2131362336;
    public static final int radio = 2131362337;
    public static final int restart = 2131362345;
    public static final int reverse = 2131362346;
    public static final int right = 2131362347;
    public static final int right_icon = 2131362349;
    public static final int right_side = 2131362350;
    /**
     * The five roboto entries are consecutive, 2131362370 to 2131362374.
     */
    public static final int roboto_bold = 2131362370;
    public static final int roboto_light = 2131362371;
    public static final int roboto_medium = 2131362372;
    public static final int roboto_regular = 2131362373;
    public static final int roboto_thin = 2131362374;
    public static final int round_container = 2131362376;
    public static final int screen = 2131362387;
    public static final int scrollIndicatorDown = 2131362389;
    public static final int scrollIndicatorUp = 2131362390;
    public static final int scrollView = 2131362391;
    /**
     * The search entries fill 2131362393 to 2131362402 without a gap.
     */
    public static final int search_badge = 2131362393;
    public static final int search_bar = 2131362394;
    public static final int search_button = 2131362395;
    public static final int search_close_btn = 2131362396;
    public static final int search_edit_frame = 2131362397;
    public static final int search_go_btn = 2131362398;
    public static final int search_mag_icon = 2131362399;
    public static final int search_plate = 2131362400;
    public static final int search_src_text = 2131362401;
    public static final int search_voice_btn = 2131362402;
    public static final int select_dialog_listview = 2131362404;
    public static final int shortcut = 2131362407;
    public static final int showCustom = 2131362408;
    public static final int showHome = 2131362409;
    public static final int showTitle = 2131362410;
    public static final int software = 2131362421;
    public static final int spacer = 2131362422;
    public static final int split_action_bar = 2131362423;
    public static final int src_atop = 2131362427;
    public static final int src_in = 2131362428;
    public static final int src_over = 2131362429;
    public static final int start = 2131362431;
    public static final int status_bar_latest_event_content =
            2131362432;
    public static final int submenuarrow = 2131362434;
    public static final int submit_area = 2131362435;
    public static final int tabMode = 2131362440;
    /**
     * In the tag family 2131362446 is skipped, so the run 2131362442 to 2131362450 is not
     * contiguous.
     */
    public static final int tag_accessibility_actions = 2131362442;
    public static final int tag_accessibility_clickable_spans =
            2131362443;
    public static final int tag_accessibility_heading = 2131362444;
    public static final int tag_accessibility_pane_title = 2131362445;
    public static final int tag_screen_reader_focusable = 2131362447;
    public static final int tag_transition_group = 2131362448;
    public static final int tag_unhandled_key_event_manager =
            2131362449;
    public static final int tag_unhandled_key_listeners = 2131362450;
    /**
     * text and text2 are adjacent, 2131362453 and 2131362454.
     */
    public static final int text = 2131362453;
    public static final int text2 = 2131362454;
    public static final int textSpacerNoButtons = 2131362456;
    public static final int textSpacerNoTitle = 2131362457;
    public static final int time = 2131362478;
    public static final int title = 2131362479;
    public static final int titleDividerNoCustom = 2131362480;
    public static final int title_template = 2131362482;
    public static final int top = 2131362486;
    public static final int topPanel = 2131362487;
    /**
     * unchecked (2131362545) is far from checked (2131361960), so a state pair cannot be matched
     * by a fixed offset.
     */
    public static final int unchecked = 2131362545;
    public static final int uniform = 2131362546;
    public static final int up = 2131362548;
    public static final int useLogo = 2131362550;
    public static final int withText = 2131362558;
    /**
     * This is the highest value in the class; it is below Integer.MAX_VALUE (2147483647) by
     * 16121087, which is the largest offset that can be added without overflowing int.
     */
    public static final int wrap_content = 2131362560;
}
