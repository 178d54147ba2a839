/*
 * Integer constants, one per named color, most of them in dark and light pairs; the class holds no
 * logic.
 */
package unnamed;

/**
 * Every field is a compile-time constant, so Java copies its value into any code that reads it
 * when that code is compiled; a changed value here reaches a caller only after the caller is
 * recompiled.
 */
public final class ColorResources {
    /**
     * The abc_ group runs without gaps from 2131099648 to 2131099671, one step per name in
     * alphabetical order.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    /**
     * In each _dark/_light pair the dark name comes first and is lower by one, as with
     * tooltip_background_dark 2131100265 and tooltip_background_light 2131100266.
     */
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_hint_foreground_material_dark = 2131099653;
    public static final int abc_hint_foreground_material_light = 2131099654;
    public static final int abc_input_method_navigation_guard = 2131099655;
    public static final int abc_primary_text_disable_only_material_dark = 2131099656;
    public static final int abc_primary_text_disable_only_material_light = 2131099657;
    public static final int abc_primary_text_material_dark = 2131099658;
    public static final int abc_primary_text_material_light = 2131099659;
    public static final int abc_search_url_text = 2131099660;
    public static final int abc_search_url_text_normal = 2131099661;
    public static final int abc_search_url_text_pressed = 2131099662;
    public static final int abc_search_url_text_selected = 2131099663;
    public static final int abc_secondary_text_material_dark = 2131099664;
    public static final int abc_secondary_text_material_light = 2131099665;
    public static final int abc_tint_btn_checkable = 2131099666;
    public static final int abc_tint_default = 2131099667;
    public static final int abc_tint_edittext = 2131099668;
    public static final int abc_tint_seek_thumb = 2131099669;
    public static final int abc_tint_spinner = 2131099670;
    public static final int abc_tint_switch_track = 2131099671;
    /**
     * From here on the values have gaps: 2131099674 would fall between accent_material_light and
     * background_floating_material_dark but is not declared, so no constant can be derived from
     * its neighbour.
     */
    public static final int accent_material_dark = 2131099672;
    public static final int accent_material_light = 2131099673;
    public static final int background_floating_material_dark = 2131099675;
    public static final int background_floating_material_light = 2131099676;
    public static final int background_material_dark = 2131099677;
    public static final int background_material_light = 2131099678;
    /**
     * 2131099679 is also skipped just before this group.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099680;
    public static final int bright_foreground_disabled_material_light = 2131099681;
    public static final int bright_foreground_inverse_material_dark = 2131099682;
    public static final int bright_foreground_inverse_material_light = 2131099683;
    public static final int bright_foreground_material_dark = 2131099684;
    public static final int bright_foreground_material_light = 2131099685;
    /**
     * After button_material_light the next value jumps from 2131099691 to 2131099746.
     */
    public static final int button_material_dark = 2131099690;
    public static final int button_material_light = 2131099691;
    public static final int dim_foreground_disabled_material_dark = 2131099746;
    public static final int dim_foreground_disabled_material_light = 2131099747;
    public static final int dim_foreground_material_dark = 2131099748;
    public static final int dim_foreground_material_light = 2131099749;
    public static final int error_color_material_dark = 2131099750;
    public static final int error_color_material_light = 2131099751;
    public static final int foreground_material_dark = 2131099753;
    public static final int foreground_material_light = 2131099754;
    public static final int highlighted_text_material_dark = 2131099765;
    public static final int highlighted_text_material_light = 2131099766;
    /**
     * The material_ names are ordered as strings, not as numbers: material_grey_50 sorts after
     * material_grey_300 and holds 2131099838, one above that entry's 2131099837.
     */
    public static final int material_blue_grey_800 = 2131099831;
    public static final int material_blue_grey_900 = 2131099832;
    public static final int material_blue_grey_950 = 2131099833;
    public static final int material_deep_teal_200 = 2131099834;
    public static final int material_deep_teal_500 = 2131099835;
    public static final int material_grey_100 = 2131099836;
    public static final int material_grey_300 = 2131099837;
    public static final int material_grey_50 = 2131099838;
    public static final int material_grey_600 = 2131099839;
    public static final int material_grey_800 = 2131099840;
    public static final int material_grey_850 = 2131099841;
    public static final int material_grey_900 = 2131099842;
    /**
     * These two are three apart, at 2131099869 and 2131099872.
     */
    public static final int notification_action_color_filter = 2131099869;
    public static final int notification_icon_bg_color = 2131099872;
    public static final int primary_dark_material_dark = 2131099898;
    public static final int primary_dark_material_light = 2131099899;
    public static final int primary_material_dark = 2131099900;
    public static final int primary_material_light = 2131099901;
    public static final int primary_text_default_material_dark = 2131099902;
    public static final int primary_text_default_material_light = 2131099903;
    public static final int primary_text_disabled_material_dark = 2131099904;
    public static final int primary_text_disabled_material_light = 2131099905;
    /**
     * The values jump here from 2131099905 to 2131100252.
     */
    public static final int ripple_material_dark = 2131100252;
    public static final int ripple_material_light = 2131100253;
    public static final int secondary_text_default_material_dark = 2131100254;
    public static final int secondary_text_default_material_light = 2131100255;
    public static final int secondary_text_disabled_material_dark = 2131100256;
    public static final int secondary_text_disabled_material_light = 2131100257;
    /**
     * 2131100258 is skipped between secondary_text_disabled_material_light and this group.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100259;
    public static final int switch_thumb_disabled_material_light = 2131100260;
    public static final int switch_thumb_material_dark = 2131100261;
    public static final int switch_thumb_material_light = 2131100262;
    public static final int switch_thumb_normal_material_dark = 2131100263;
    public static final int switch_thumb_normal_material_light = 2131100264;
    public static final int tooltip_background_dark = 2131100265;
    /**
     * Highest value in the class. Values strictly increase down the whole list, so no two
     * constants share a value.
     */
    public static final int tooltip_background_light = 2131100266;
}
