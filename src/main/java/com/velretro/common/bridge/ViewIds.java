/*
 * Holds int view-id constants for the bridge. Only btn_negative, btn_positive, tv_msg and tv_title
 * are read in this code, by showNativeAlert when it tags its dialog's title, message and both
 * buttons. Those four are blank finals assigned in the static block, while every other field is
 * initialized inline. In Java an inline constant is copied into callers at compile time, but
 * reading one of the four blank finals loads this class and runs its static block,
 * StringDecryptor.init included.
 */
package com.velretro.common.bridge;

import strings.StringDecryptor;

/**
 * Final and made only of static fields, so it cannot be extended and an instance would carry no
 * state.
 */
public final class ViewIds {

    static {
        // Each blank final must be assigned exactly once by the end of this block, or the class
        // does not compile. Assigning by simple name above the declarations is legal for static
        // fields.
        btn_negative = 0;
        btn_positive = 0;
        tv_msg = 0;
        tv_title = 0;
        // Runs after the four assignments, once, when the class is first initialized. That happens
        // on the first read of one of the blank finals; reads of the inline constants alone never
        // trigger it. The argument is passed as given.
        StringDecryptor.init(ViewIds.class, 41);
    }

    /**
     * Inline-initialized fields like this one are compile-time constants. Code that reads them
     * gets the value baked in and never loads this class. Changing such a value therefore needs
     * every reader recompiled.
     */
    public static final int accessibility_hint = 0;
    public static final int accessibility_role = 0;
    public static final int action_bar = 0;
    public static final int action_bar_activity_content = 0;
    public static final int action_bar_container = 0;
    public static final int action_bar_root = 0;
    public static final int action_bar_spinner = 0;
    public static final int action_bar_subtitle = 0;
    public static final int action_bar_title = 0;
    public static final int action_container = 0;
    public static final int action_context_bar = 0;
    public static final int action_divider = 0;
    public static final int action_image = 0;
    public static final int action_menu_divider = 0;
    public static final int action_menu_presenter = 0;
    public static final int action_mode_bar = 0;
    public static final int action_mode_bar_stub = 0;
    public static final int action_mode_close_button = 0;
    public static final int action_text = 0;
    public static final int actions = 0;
    public static final int activity_chooser_view_content = 0;
    public static final int add = 0;
    public static final int adjust_height = 0;
    public static final int adjust_width = 0;
    public static final int alertTitle = 0;
    public static final int async = 0;
    public static final int auto = 0;
    public static final int blocking = 0;
    public static final int bottom = 0;
    /**
     * Blank final, read by showNativeAlert to tag the dialog's negative button after show(); its
     * value is fetched at run time, not inlined.
     */
    public static final int btn_negative;
    /**
     * Blank final used the same way for the positive button; its first read may initialize the
     * class.
     */
    public static final int btn_positive;
    public static final int buttonPanel = 0;
    /**
     * Ordinary inline constant: renaming or removing it affects only code that names it.
     */
    public static final int catalyst_redbox_title = 0;
    public static final int center = 0;
    public static final int centerCrop = 0;
    public static final int centerInside = 0;
    public static final int checkbox = 0;
    public static final int chronometer = 0;
    public static final int content = 0;
    public static final int contentPanel = 0;
    public static final int custom = 0;
    public static final int customPanel = 0;
    public static final int dark = 0;
    public static final int decor_content_parent = 0;
    public static final int default_activity_button = 0;
    public static final int edit_query = 0;
    public static final int end = 0;
    public static final int expand_activities_button = 0;
    public static final int expanded_menu = 0;
    public static final int fitBottomStart = 0;
    public static final int fitCenter = 0;
    public static final int fitEnd = 0;
    public static final int fitStart = 0;
    public static final int fitXY = 0;
    public static final int focusCrop = 0;
    public static final int forever = 0;
    public static final int fps_text = 0;
    public static final int group_divider = 0;
    public static final int home = 0;
    public static final int icon = 0;
    public static final int icon_group = 0;
    public static final int icon_only = 0;
    public static final int image = 0;
    public static final int info = 0;
    public static final int italic = 0;
    public static final int left = 0;
    public static final int light = 0;
    public static final int line1 = 0;
    public static final int line3 = 0;
    public static final int listMode = 0;
    public static final int list_item = 0;
    public static final int message = 0;
    public static final int multiply = 0;
    public static final int none = 0;
    public static final int normal = 0;
    public static final int notification_background = 0;
    public static final int notification_main_column = 0;
    public static final int notification_main_column_container = 0;
    public static final int parentPanel = 0;
    public static final int progress_circular = 0;
    public static final int progress_horizontal = 0;
    public static final int radio = 0;
    /**
     * Inline constant like its neighbours; nothing in this code reads it, and it plays no part in
     * class initialization.
     */
    public static final int react_test_id = 0;
    public static final int right = 0;
    public static final int right_icon = 0;
    public static final int right_side = 0;
    public static final int rn_frame_file = 0;
    public static final int rn_frame_method = 0;
    public static final int rn_redbox_copy_button = 0;
    public static final int rn_redbox_dismiss_button = 0;
    public static final int rn_redbox_line_separator = 0;
    public static final int rn_redbox_loading_indicator = 0;
    public static final int rn_redbox_reload_button = 0;
    public static final int rn_redbox_report_button = 0;
    public static final int rn_redbox_report_label = 0;
    public static final int rn_redbox_stack = 0;
    public static final int screen = 0;
    public static final int scrollIndicatorDown = 0;
    public static final int scrollIndicatorUp = 0;
    public static final int scrollView = 0;
    public static final int search_badge = 0;
    public static final int search_bar = 0;
    public static final int search_button = 0;
    public static final int search_close_btn = 0;
    public static final int search_edit_frame = 0;
    public static final int search_go_btn = 0;
    public static final int search_mag_icon = 0;
    public static final int search_plate = 0;
    public static final int search_src_text = 0;
    public static final int search_voice_btn = 0;
    public static final int select_dialog_listview = 0;
    public static final int shortcut = 0;
    public static final int spacer = 0;
    public static final int split_action_bar = 0;
    public static final int src_atop = 0;
    public static final int src_in = 0;
    public static final int src_over = 0;
    public static final int standard = 0;
    public static final int start = 0;
    public static final int submenuarrow = 0;
    public static final int submit_area = 0;
    public static final int tabMode = 0;
    public static final int tag_transition_group = 0;
    public static final int tag_unhandled_key_event_manager = 0;
    public static final int tag_unhandled_key_listeners = 0;
    public static final int text = 0;
    public static final int text2 = 0;
    public static final int textSpacerNoButtons = 0;
    public static final int textSpacerNoTitle = 0;
    public static final int time = 0;
    public static final int title = 0;
    public static final int titleDividerNoCustom = 0;
    public static final int title_template = 0;
    public static final int top = 0;
    public static final int topPanel = 0;
    /**
     * Blank final, read by showNativeAlert for the message view; the static block gives its only
     * assignment.
     */
    public static final int tv_msg;
    /**
     * Blank final, read by showNativeAlert for the custom title view. Being the first of the four
     * read there, it is the read that usually starts this class's initialization.
     */
    public static final int tv_title;
    public static final int uniform = 0;
    public static final int up = 0;
    public static final int view_tag_instance_handle = 0;
    public static final int view_tag_native_id = 0;
    public static final int wide = 0;
    /**
     * Last inline constant; like every inline field here, it does not depend on the static block
     * having run.
     */
    public static final int wrap_content = 0;
}
