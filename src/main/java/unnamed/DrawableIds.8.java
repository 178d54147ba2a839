package unnamed;

/**
 * Every field is a public static final int with a constant initializer, so it is a compile-time
 * constant. The compiler copies each value into any class that reads it. Changing a value here
 * therefore has no effect on other classes until they are compiled again. Because the values are
 * constants, they can also serve as switch case labels, and two equal values would clash there.
 */
public final class DrawableIds {
    /**
     * The values start at 0x7f0808d6 and each following field is exactly one greater, with no gaps
     * and no repeats. The last value is 0x7f080a00, giving 0xa00 - 0x8d6 + 1 = 2560 - 2262 + 1 =
     * 299 constants. That matches the 299 declarations in the class. Only the low bits change
     * across the whole table; the upper part stays 0x7f08 throughout.
     */
    public static final int joyn_wit_white_ic_tab_incoming_call = 0x7f0808d6;
    public static final int joyn_wit_white_ic_tab_left_group = 0x7f0808d7;
    public static final int joyn_wit_white_ic_tab_location = 0x7f0808d8;
    public static final int joyn_wit_white_ic_tab_message_tab = 0x7f0808d9;
    public static final int joyn_wit_white_ic_tab_mifi = 0x7f0808da;
    public static final int joyn_wit_white_ic_tab_mifi_missed = 0x7f0808db;
    public static final int joyn_wit_white_ic_tab_missed_call = 0x7f0808dc;
    public static final int joyn_wit_white_ic_tab_notification_tab_red = 0x7f0808dd;
    public static final int joyn_wit_white_ic_tab_outcoming_call = 0x7f0808de;
    public static final int joyn_wit_white_ic_tab_pin = 0x7f0808df;
    public static final int joyn_wit_white_ic_tab_sim_1 = 0x7f0808e0;
    public static final int joyn_wit_white_ic_tab_sim_1_missed = 0x7f0808e1;
    public static final int joyn_wit_white_ic_tab_sim_2 = 0x7f0808e2;
    public static final int joyn_wit_white_ic_tab_sim_2_missed = 0x7f0808e3;
    public static final int joyn_wit_white_ic_tab_sticker = 0x7f0808e4;
    public static final int joyn_wit_white_ic_tab_vcard = 0x7f0808e5;
    public static final int joyn_wit_white_ic_takephoto = 0x7f0808e6;
    public static final int joyn_wit_white_ic_takephoto_disabled = 0x7f0808e7;
    public static final int joyn_wit_white_ic_user_settings = 0x7f0808e8;
    public static final int joyn_wit_white_ic_video = 0x7f0808e9;
    public static final int joyn_wit_white_ic_video_active = 0x7f0808ea;
    public static final int joyn_wit_white_ic_video_inactive = 0x7f0808eb;
    public static final int joyn_wit_white_ic_video_pressed = 0x7f0808ec;
    /**
     * The field names are in ascending character-code order, and the values rise in the same
     * order. An underscore (0x5F) sorts before any lowercase letter, so every ic_ name comes
     * before the first icn_ name. Inserting a new name while keeping this order and the +1 step
     * would shift the value of every field after it.
     */
    public static final int joyn_wit_white_icn_brush = 0x7f0808ed;
    public static final int joyn_wit_white_icn_brush_selected = 0x7f0808ee;
    public static final int joyn_wit_white_icn_brush_selector = 0x7f0808ef;
    public static final int joyn_wit_white_icn_clear_all = 0x7f0808f0;
    public static final int joyn_wit_white_icn_clear_all_selected = 0x7f0808f1;
    public static final int joyn_wit_white_icn_clear_all_selector = 0x7f0808f2;
    public static final int joyn_wit_white_icn_draw = 0x7f0808f3;
    public static final int joyn_wit_white_icn_draw_selected = 0x7f0808f4;
    public static final int joyn_wit_white_icn_draw_selector = 0x7f0808f5;
    public static final int joyn_wit_white_icn_eraser = 0x7f0808f6;
    public static final int joyn_wit_white_icn_eraser_selected = 0x7f0808f7;
    public static final int joyn_wit_white_icn_eraser_selector = 0x7f0808f8;
    public static final int joyn_wit_white_input_composer_bg = 0x7f0808f9;
    public static final int joyn_wit_white_keyboard_emoji = 0x7f0808fa;
    public static final int joyn_wit_white_keyboard_emoji_category_01 = 0x7f0808fb;
    public static final int joyn_wit_white_keyboard_emoji_category_01_selected = 0x7f0808fc;
    public static final int joyn_wit_white_keyboard_emoji_category_02 = 0x7f0808fd;
    public static final int joyn_wit_white_keyboard_emoji_category_02_selected = 0x7f0808fe;
    public static final int joyn_wit_white_keyboard_emoji_category_03 = 0x7f0808ff;
    /**
     * The +1 step continues across the 0x8ff to 0x900 boundary. For example, category_03 is
     * 0x7f0808ff and category_03_selected is 0x7f080900. A check that compares only the lowest
     * byte would see these two as far apart, even though they are adjacent.
     */
    public static final int joyn_wit_white_keyboard_emoji_category_03_selected = 0x7f080900;
    public static final int joyn_wit_white_keyboard_emoji_category_04 = 0x7f080901;
    public static final int joyn_wit_white_keyboard_emoji_category_04_selected = 0x7f080902;
    public static final int joyn_wit_white_keyboard_emoji_category_05 = 0x7f080903;
    public static final int joyn_wit_white_keyboard_emoji_category_05_selected = 0x7f080904;
    public static final int joyn_wit_white_keyboard_emoji_category_06 = 0x7f080905;
    public static final int joyn_wit_white_keyboard_emoji_category_06_selected = 0x7f080906;
    public static final int joyn_wit_white_keyboard_emoji_delete = 0x7f080907;
    public static final int joyn_wit_white_keyboard_emoji_selected = 0x7f080908;
    public static final int joyn_wit_white_keyboard_gif = 0x7f080909;
    public static final int joyn_wit_white_keyboard_gif_selected = 0x7f08090a;
    public static final int joyn_wit_white_keyboard_logo_giphy = 0x7f08090b;
    public static final int joyn_wit_white_keyboard_sticker = 0x7f08090c;
    /**
     * This name is used exactly as written. Code that refers to this constant must spell it the
     * same way, since no other field holds 0x7f08090d.
     */
    public static final int joyn_wit_white_keyboard_sticker_selectd = 0x7f08090d;
    public static final int joyn_wit_white_lets_get_started = 0x7f08090e;
    public static final int joyn_wit_white_list_fast_scroll_bar = 0x7f08090f;
    public static final int joyn_wit_white_list_fast_scroll_section = 0x7f080910;
    public static final int joyn_wit_white_loading_audio = 0x7f080911;
    public static final int joyn_wit_white_loading_audio_media_preview = 0x7f080912;
    public static final int joyn_wit_white_loading_generic = 0x7f080913;
    public static final int joyn_wit_white_loading_generic_media_preview = 0x7f080914;
    public static final int joyn_wit_white_loading_location = 0x7f080915;
    public static final int joyn_wit_white_loading_location_media_preview = 0x7f080916;
    public static final int joyn_wit_white_loading_picture = 0x7f080917;
    public static final int joyn_wit_white_loading_picture_media_preview = 0x7f080918;
    public static final int joyn_wit_white_loading_template_picture = 0x7f080919;
    public static final int joyn_wit_white_loading_vcard = 0x7f08091a;
    public static final int joyn_wit_white_loading_vcard_media_preview = 0x7f08091b;
    public static final int joyn_wit_white_loading_video = 0x7f08091c;
    public static final int joyn_wit_white_loading_video_media_preview = 0x7f08091d;
    public static final int joyn_wit_white_location_white = 0x7f08091e;
    public static final int joyn_wit_white_myprofile_social_person = 0x7f08091f;
    public static final int joyn_wit_white_new_message = 0x7f080920;
    public static final int joyn_wit_white_oobe_call_friends = 0x7f080921;
    public static final int joyn_wit_white_oobe_fun_for_all = 0x7f080922;
    public static final int joyn_wit_white_oobe_lets_get_started = 0x7f080923;
    public static final int joyn_wit_white_oobe_share_life = 0x7f080924;
    public static final int joyn_wit_white_oobe_time_to_chat = 0x7f080925;
    public static final int joyn_wit_white_picture_from_gallery = 0x7f080926;
    public static final int joyn_wit_white_post_call_record = 0x7f080927;
    public static final int joyn_wit_white_progress_horizontal = 0x7f080928;
    public static final int joyn_wit_white_progress_horizontal_white = 0x7f080929;
    public static final int joyn_wit_white_progressbar = 0x7f08092a;
    public static final int joyn_wit_white_progressbar_camera = 0x7f08092b;
    public static final int joyn_wit_white_progressbar_thumb = 0x7f08092c;
    public static final int joyn_wit_white_quick_settings_mute_group_chats_active = 0x7f08092d;
    public static final int joyn_wit_white_quick_share_cancel_action_bg = 0x7f08092e;
    public static final int joyn_wit_white_quick_share_primary_action_bg = 0x7f08092f;
    public static final int joyn_wit_white_radiobutton = 0x7f080930;
    public static final int joyn_wit_white_radiobutton_off = 0x7f080931;
    public static final int joyn_wit_white_radiobutton_off_inset = 0x7f080932;
    public static final int joyn_wit_white_radiobutton_on = 0x7f080933;
    public static final int joyn_wit_white_radiobutton_on_inset = 0x7f080934;
    public static final int joyn_wit_white_receiver_more = 0x7f080935;
    public static final int joyn_wit_white_recordaudio = 0x7f080936;
    public static final int joyn_wit_white_send_button = 0x7f080937;
    public static final int joyn_wit_white_settings_selector = 0x7f080938;
    public static final int joyn_wit_white_share_google = 0x7f080939;
    public static final int joyn_wit_white_share_youtube = 0x7f08093a;
    public static final int joyn_wit_white_sharecontact = 0x7f08093b;
    public static final int joyn_wit_white_sharefile = 0x7f08093c;
    public static final int joyn_wit_white_sharevideo = 0x7f08093d;
    public static final int joyn_wit_white_shortcut_new_call_normal = 0x7f08093e;
    public static final int joyn_wit_white_shortcut_new_chat_normal = 0x7f08093f;
    public static final int joyn_wit_white_shortcut_new_group_chat_normal = 0x7f080940;
    public static final int joyn_wit_white_sketch_brushes = 0x7f080941;
    public static final int joyn_wit_white_sketch_brushes_selected = 0x7f080942;
    public static final int joyn_wit_white_sketch_brushes_selector = 0x7f080943;
    public static final int joyn_wit_white_sketch_checkmark = 0x7f080944;
    public static final int joyn_wit_white_sketch_filters = 0x7f080945;
    public static final int joyn_wit_white_sketch_frame = 0x7f080946;
    public static final int joyn_wit_white_sketch_frame_selected = 0x7f080947;
    public static final int joyn_wit_white_sketch_frame_selector = 0x7f080948;
    public static final int joyn_wit_white_sketch_hide_toolbox = 0x7f080949;
    public static final int joyn_wit_white_sketch_send = 0x7f08094a;
    public static final int joyn_wit_white_sketch_send_disabled = 0x7f08094b;
    public static final int joyn_wit_white_sketch_show_toolbox = 0x7f08094c;
    public static final int joyn_wit_white_sketch_stickers = 0x7f08094d;
    public static final int joyn_wit_white_sketch_stickers_selected = 0x7f08094e;
    public static final int joyn_wit_white_sketch_stickers_selector = 0x7f08094f;
    public static final int joyn_wit_white_sketch_text = 0x7f080950;
    public static final int joyn_wit_white_sketch_text_selected = 0x7f080951;
    public static final int joyn_wit_white_sketch_text_selector = 0x7f080952;
    public static final int joyn_wit_white_sketch_trash = 0x7f080953;
    public static final int joyn_wit_white_splashscreen = 0x7f080954;
    public static final int joyn_wit_white_splashscreen_camera = 0x7f080955;
    public static final int joyn_wit_white_splashscreen_video = 0x7f080956;
    public static final int joyn_wit_white_sticker_grid_selector = 0x7f080957;
    public static final int joyn_wit_white_sticker_placeholder = 0x7f080958;
    public static final int joyn_wit_white_stickers_popup = 0x7f080959;
    public static final int joyn_wit_white_store_ic_menu_forward = 0x7f08095a;
    public static final int joyn_wit_white_store_ic_sticker_type = 0x7f08095b;
    public static final int joyn_wit_white_survey_white_settings_icon = 0x7f08095c;
    public static final int joyn_wit_white_tab_bots = 0x7f08095d;
    public static final int joyn_wit_white_tab_bots_normal = 0x7f08095e;
    public static final int joyn_wit_white_tab_bots_pressed = 0x7f08095f;
    public static final int joyn_wit_white_tab_calls = 0x7f080960;
    public static final int joyn_wit_white_tab_calls_normal = 0x7f080961;
    public static final int joyn_wit_white_tab_calls_pressed = 0x7f080962;
    public static final int joyn_wit_white_tab_contacts = 0x7f080963;
    public static final int joyn_wit_white_tab_contacts_normal = 0x7f080964;
    public static final int joyn_wit_white_tab_contacts_pressed = 0x7f080965;
    public static final int joyn_wit_white_tab_default = 0x7f080966;
    public static final int joyn_wit_white_tab_home = 0x7f080967;
    public static final int joyn_wit_white_tab_home_normal = 0x7f080968;
    public static final int joyn_wit_white_tab_home_pressed = 0x7f080969;
    public static final int joyn_wit_white_tab_messages = 0x7f08096a;
    public static final int joyn_wit_white_tab_messages_normal = 0x7f08096b;
    public static final int joyn_wit_white_tab_messages_pressed = 0x7f08096c;
    /**
     * tabs_bg follows tab_messages_pressed because the underscore in tab_ sorts before the s in
     * tabs. This is the same character-code order used in the rest of the table, not a break in
     * it.
     */
    public static final int joyn_wit_white_tabs_bg = 0x7f08096d;
    public static final int joyn_wit_white_takephoto = 0x7f08096e;
    public static final int joyn_wit_white_toolbar_extension_background = 0x7f08096f;
    public static final int joyn_wit_white_tutorial_arrow_01 = 0x7f080970;
    public static final int joyn_wit_white_tutorial_arrow_02 = 0x7f080971;
    public static final int joyn_wit_white_tutorial_arrow_03 = 0x7f080972;
    public static final int joyn_wit_white_tutorial_arrow_04 = 0x7f080973;
    public static final int joyn_wit_white_tutorial_arrow_05 = 0x7f080974;
    public static final int joyn_wit_white_tutorial_call_composer_01 = 0x7f080975;
    public static final int joyn_wit_white_tutorial_call_composer_02 = 0x7f080976;
    public static final int joyn_wit_white_tutorial_call_composer_03 = 0x7f080977;
    public static final int joyn_wit_white_tutorial_drag = 0x7f080978;
    public static final int joyn_wit_white_wizard_logo = 0x7f080979;
    /**
     * The joyn_wit_white_ prefix ends here, but the numbering does not restart.
     * mtrl_snackbar_background is 0x7f08097a, one greater than joyn_wit_white_wizard_logo at
     * 0x7f080979. All prefixes share one continuous sequence sorted by full name.
     */
    public static final int mtrl_snackbar_background = 0x7f08097a;
    public static final int mtrl_tabs_default_indicator = 0x7f08097b;
    public static final int navigation_empty_icon = 0x7f08097c;
    public static final int notification_action_background = 0x7f08097d;
    public static final int notification_bg = 0x7f08097e;
    public static final int notification_bg_low = 0x7f08097f;
    public static final int notification_bg_low_normal = 0x7f080980;
    public static final int notification_bg_low_pressed = 0x7f080981;
    public static final int notification_bg_normal = 0x7f080982;
    public static final int notification_bg_normal_pressed = 0x7f080983;
    public static final int notification_icon_background = 0x7f080984;
    public static final int notification_template_icon_bg = 0x7f080985;
    public static final int notification_template_icon_low_bg = 0x7f080986;
    public static final int notification_tile_bg = 0x7f080987;
    public static final int notify_panel_notification_icon_bg = 0x7f080988;
    public static final int places_autocomplete_toolbar_shadow = 0x7f080989;
    public static final int places_ic_clear = 0x7f08098a;
    public static final int places_ic_search = 0x7f08098b;
    public static final int places_powered_by_google_dark = 0x7f08098c;
    public static final int places_powered_by_google_light = 0x7f08098d;
    public static final int powered_by_google_dark = 0x7f08098e;
    public static final int powered_by_google_light = 0x7f08098f;
    public static final int quantum_ic_arrow_back_grey600_24 = 0x7f080990;
    public static final int quantum_ic_clear_grey600_24 = 0x7f080991;
    public static final int quantum_ic_cloud_off_vd_theme_24 = 0x7f080992;
    public static final int quantum_ic_search_grey600_24 = 0x7f080993;
    public static final int round_corner_button_shape = 0x7f080994;
    public static final int tooltip_frame_dark = 0x7f080995;
    public static final int tooltip_frame_light = 0x7f080996;
    /**
     * The wit_white_ names sort after every joyn_, mtrl_, notification_, places_, powered_,
     * quantum_, round_ and tooltip_ name, because w comes last among those first letters. For this
     * reason, these names are not next to the joyn_wit_white_ group even though they share a
     * suffix. Their values still continue from 0x7f080996, starting at 0x7f080997.
     */
    public static final int wit_white_ab_call_start_chat = 0x7f080997;
    public static final int wit_white_ab_ic_bot_disabled = 0x7f080998;
    public static final int wit_white_ab_ic_bot_normal = 0x7f080999;
    public static final int wit_white_ab_ic_bots = 0x7f08099a;
    public static final int wit_white_ab_ic_download = 0x7f08099b;
    public static final int wit_white_ab_ic_scan = 0x7f08099c;
    public static final int wit_white_ab_ic_scan_sound = 0x7f08099d;
    public static final int wit_white_ab_ic_send = 0x7f08099e;
    public static final int wit_white_ab_ic_send_disabled = 0x7f08099f;
    public static final int wit_white_ab_jse_call_start_chat = 0x7f0809a0;
    public static final int wit_white_actionbar_send_button = 0x7f0809a1;
    public static final int wit_white_audio_play_pause = 0x7f0809a2;
    public static final int wit_white_audio_play_pause_media_preview = 0x7f0809a3;
    public static final int wit_white_avatar_bot_contact_list = 0x7f0809a4;
    public static final int wit_white_avatar_bot_details = 0x7f0809a5;
    public static final int wit_white_black_button_bg = 0x7f0809a6;
    public static final int wit_white_bot_list_shadow = 0x7f0809a7;
    public static final int wit_white_bot_persistent_menu_keyboard = 0x7f0809a8;
    public static final int wit_white_bot_persistent_menu_toggle = 0x7f0809a9;
    public static final int wit_white_bots_and_brands_tab = 0x7f0809aa;
    public static final int wit_white_button_store_package_details = 0x7f0809ab;
    public static final int wit_white_capability = 0x7f0809ac;
    public static final int wit_white_chat_bot_suggestion = 0x7f0809ad;
    public static final int wit_white_chat_bot_suggestion_img_location = 0x7f0809ae;
    public static final int wit_white_chat_bot_suggestion_normal = 0x7f0809af;
    public static final int wit_white_chat_bot_suggestion_pressed = 0x7f0809b0;
    public static final int wit_white_chat_divider_center_background = 0x7f0809b1;
    public static final int wit_white_chat_label_bot = 0x7f0809b2;
    public static final int wit_white_chat_quickshare_cancel_toast = 0x7f0809b3;
    public static final int wit_white_chat_quickshare_persistent_menu_1 = 0x7f0809b4;
    public static final int wit_white_chat_quickshare_persistent_menu_1_active = 0x7f0809b5;
    public static final int wit_white_chat_quickshare_persistent_menu_2 = 0x7f0809b6;
    public static final int wit_white_chat_quickshare_persistent_menu_2_close = 0x7f0809b7;
    public static final int wit_white_chat_quickshare_persistent_menu_arrow_right = 0x7f0809b8;
    public static final int wit_white_chat_quickshare_persistent_menu_fab_back = 0x7f0809b9;
    public static final int wit_white_chatbot_actions_divider = 0x7f0809ba;
    public static final int wit_white_composer_recipient_background = 0x7f0809bb;
    public static final int wit_white_contact_details_divider = 0x7f0809bc;
    public static final int wit_white_divider_large = 0x7f0809bd;
    public static final int wit_white_featured_placeholder = 0x7f0809be;
    public static final int wit_white_generic_transparent_selector = 0x7f0809bf;
    public static final int wit_white_generic_white_ripple_selector = 0x7f0809c0;
    public static final int wit_white_green_gradient_bg = 0x7f0809c1;
    public static final int wit_white_grid_text = 0x7f0809c2;
    public static final int wit_white_ic_action_share_chat = 0x7f0809c3;
    public static final int wit_white_ic_chat_balloon_bot_content = 0x7f0809c4;
    public static final int wit_white_ic_chat_balloon_bot_left = 0x7f0809c5;
    public static final int wit_white_ic_chat_balloon_bot_left_border = 0x7f0809c6;
    public static final int wit_white_ic_chat_balloon_no_corner_bot_border = 0x7f0809c7;
    public static final int wit_white_ic_chat_balloon_no_corner_bot_left_border = 0x7f0809c8;
    public static final int wit_white_ic_chat_balloon_no_corner_bot_right_border = 0x7f0809c9;
    public static final int wit_white_ic_chatbubble_youtube = 0x7f0809ca;
    public static final int wit_white_ic_details_phone = 0x7f0809cb;
    public static final int wit_white_ic_details_terms = 0x7f0809cc;
    public static final int wit_white_ic_details_url = 0x7f0809cd;
    public static final int wit_white_ic_fingerprint = 0x7f0809ce;
    public static final int wit_white_ic_fingerprint_error = 0x7f0809cf;
    public static final int wit_white_ic_im_subscribers = 0x7f0809d0;
    public static final int wit_white_ic_im_subscribers_white = 0x7f0809d1;
    public static final int wit_white_ic_im_verified = 0x7f0809d2;
    public static final int wit_white_ic_im_verified_white = 0x7f0809d3;
    public static final int wit_white_ic_scan_audio = 0x7f0809d4;
    public static final int wit_white_ic_settings_bot_store = 0x7f0809d5;
    public static final int wit_white_ic_tab_document = 0x7f0809d6;
    public static final int wit_white_ic_tab_gif = 0x7f0809d7;
    public static final int wit_white_ic_tab_image = 0x7f0809d8;
    public static final int wit_white_ic_tab_link = 0x7f0809d9;
    public static final int wit_white_ic_tab_mms = 0x7f0809da;
    public static final int wit_white_ic_tab_video = 0x7f0809db;
    public static final int wit_white_ic_tab_youtube = 0x7f0809dc;
    public static final int wit_white_input_field = 0x7f0809dd;
    public static final int wit_white_list_divider = 0x7f0809de;
    public static final int wit_white_list_item = 0x7f0809df;
    public static final int wit_white_ll_dialog_new_rcs_contacts_background = 0x7f0809e0;
    public static final int wit_white_loading_template_picture = 0x7f0809e1;
    public static final int wit_white_location_label_background = 0x7f0809e2;
    public static final int wit_white_passcode_input_indicator_error_background = 0x7f0809e3;
    public static final int wit_white_passcode_input_indicator_selector = 0x7f0809e4;
    public static final int wit_white_rollout_anonymous = 0x7f0809e5;
    public static final int wit_white_select_camera = 0x7f0809e6;
    public static final int wit_white_select_gallery = 0x7f0809e7;
    public static final int wit_white_select_none = 0x7f0809e8;
    public static final int wit_white_select_selfie_sticker = 0x7f0809e9;
    public static final int wit_white_select_sketch = 0x7f0809ea;
    public static final int wit_white_selfie_recognized = 0x7f0809eb;
    public static final int wit_white_selfie_unrecognized = 0x7f0809ec;
    public static final int wit_white_shared_action_background = 0x7f0809ed;
    public static final int wit_white_shared_action_color = 0x7f0809ee;
    public static final int wit_white_shared_action_draw = 0x7f0809ef;
    public static final int wit_white_shared_action_me = 0x7f0809f0;
    public static final int wit_white_shared_action_undo = 0x7f0809f1;
    public static final int wit_white_spinner = 0x7f0809f2;
    public static final int wit_white_store_categories_tab = 0x7f0809f3;
    public static final int wit_white_store_downloaded = 0x7f0809f4;
    public static final int wit_white_store_home_downloaded = 0x7f0809f5;
    public static final int wit_white_store_my_bots_tab = 0x7f0809f6;
    public static final int wit_white_store_progress_overlay = 0x7f0809f7;
    public static final int wit_white_tab_bots_home_normal = 0x7f0809f8;
    public static final int wit_white_tab_bots_home_pressed = 0x7f0809f9;
    public static final int wit_white_tab_categories_normal = 0x7f0809fa;
    public static final int wit_white_tab_categories_pressed = 0x7f0809fb;
    public static final int wit_white_tab_my_bots_normal = 0x7f0809fc;
    public static final int wit_white_tab_my_bots_pressed = 0x7f0809fd;
    public static final int wit_white_text_cursor = 0x7f0809fe;
    public static final int wit_white_tile_bg_placeholder = 0x7f0809ff;
    /**
     * This is the highest value in the class, 0x7f080a00, which is one greater than 0x7f0809ff on
     * the line before. Code that assumes every value lies between the first and last field should
     * use 0x7f0808d6 and 0x7f080a00 inclusive as its bounds.
     */
    public static final int wit_white_urgent_call_circle = 0x7f080a00;
}
