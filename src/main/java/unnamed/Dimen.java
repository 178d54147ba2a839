/*
 * Holds int constants whose names carry browser_actions, compat and notification prefixes, mostly
 * in runs of consecutive values. All but two are compile-time constants, which javac copies into
 * each class that reads them, so a reader keeps the value it was compiled with. The two
 * browser_actions fields are blank finals set in the static initializer, so reads go through this
 * class at runtime and can trigger its initialization.
 */
package unnamed;

public final class Dimen {

    /**
     * This is not a constant variable, so unlike the fields below it cannot appear as a switch
     * case label.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material = 2131165443;
    public static final int compat_button_inset_vertical_material = 2131165444;
    public static final int compat_button_padding_horizontal_material = 2131165445;
    public static final int compat_button_padding_vertical_material = 2131165446;
    public static final int compat_control_corner_material = 2131165447;
    public static final int compat_notification_large_icon_max_height = 2131165448;
    public static final int compat_notification_large_icon_max_width = 2131165449;
    public static final int notification_action_icon_size = 2131165694;
    public static final int notification_action_text_size = 2131165695;
    public static final int notification_big_circle_margin = 2131165696;
    public static final int notification_content_margin_start = 2131165697;
    public static final int notification_large_icon_height = 2131165698;
    public static final int notification_large_icon_width = 2131165699;
    public static final int notification_main_column_padding_top = 2131165700;
    public static final int notification_media_narrow_margin = 2131165701;
    public static final int notification_right_icon_size = 2131165702;
    public static final int notification_right_side_padding_top = 2131165703;
    public static final int notification_small_icon_background_padding = 2131165704;
    public static final int notification_small_icon_size_as_large = 2131165705;
    public static final int notification_subtext_size = 2131165706;
    public static final int notification_top_pad = 2131165707;
    public static final int notification_top_pad_large_text = 2131165708;

    static {
        browser_actions_context_menu_max_width = 2131165300;
        browser_actions_context_menu_min_padding = 2131165301;
    }

}
