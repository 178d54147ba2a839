/*
 * Holds 1746 named int constants and nothing else: there are no methods, and no state other than
 * these fixed values. The values form one unbroken run from 0x7f0f0000 to 0x7f0f06d1, handed out
 * in ASCII order of the names. A name's value is therefore 0x7f0f0000 plus the number of names
 * that sort ahead of it. Each field is a constant variable, so the Java compiler copies the number
 * into every class that reads it. A changed value reaches those classes only after they are
 * recompiled.
 */
package unnamed;

/**
 * Declared final, so no subclass can add or hide members. No constructor is written, so Java
 * supplies a public no-argument one, but an instance carries nothing because every member is
 * static. Callers read the fields as StringResources.name. All of them are primitive ints, so none
 * can be null, and as constants they can serve directly as switch case labels without clashing,
 * since no two share a value.
 */
public final class StringResources {
    /**
     * First and smallest value, 0x7f0f0000, which is 2131689472 in decimal and well inside the
     * positive int range. The high 16 bits stay 0x7f0f in every later field; only the low 16 bits
     * grow, one per name. The abc_ prefix covers positions 0x0000 through 0x0026, which is 39
     * constants in a row, ending at abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0000;
    public static final int abc_action_bar_up_description = 0x7f0f0001;
    public static final int abc_action_menu_overflow_description = 0x7f0f0002;
    public static final int abc_action_mode_done = 0x7f0f0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0f0005;
    public static final int abc_capital_off = 0x7f0f0006;
    public static final int abc_capital_on = 0x7f0f0007;
    /**
     * The twelve abc_font_family_ names sit at 0x7f0f0008 through 0x7f0f0013. display_1 to
     * display_4 land on the consecutive values 0x0c to 0x0f only because no other name sorts
     * between them. The digit in those names is part of the text, not an offset, so code should
     * not derive display_N by adding N to a base.
     */
    public static final int abc_font_family_body_1_material = 0x7f0f0008;
    public static final int abc_font_family_body_2_material = 0x7f0f0009;
    public static final int abc_font_family_button_material = 0x7f0f000a;
    public static final int abc_font_family_caption_material = 0x7f0f000b;
    public static final int abc_font_family_display_1_material = 0x7f0f000c;
    public static final int abc_font_family_display_2_material = 0x7f0f000d;
    public static final int abc_font_family_display_3_material = 0x7f0f000e;
    public static final int abc_font_family_display_4_material = 0x7f0f000f;
    public static final int abc_font_family_headline_material = 0x7f0f0010;
    public static final int abc_font_family_menu_material = 0x7f0f0011;
    public static final int abc_font_family_subhead_material = 0x7f0f0012;
    public static final int abc_font_family_title_material = 0x7f0f0013;
    /**
     * Nine abc_menu_..._shortcut_label names fill 0x7f0f0014 to 0x7f0f001c. The modifier words
     * inside them (alt, ctrl, delete, enter, function, meta, shift, space, sym) are ordered
     * alphabetically, so these values carry no keyboard meaning. abc_prepend_shortcut_label
     * follows at 0x001d because "prepend" ranks after "menu".
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f0f0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0f0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0f0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0f0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0f0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0f001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0f001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0f001c;
    public static final int abc_prepend_shortcut_label = 0x7f0f001d;
    /**
     * abc_search_hint takes 0x7f0f001e ahead of the five abc_searchview_ names at 0x001f through
     * 0x0023. "search_" outranks "searchv" because the underscore, 0x5F in ASCII, is below the
     * letter v, 0x76.
     */
    public static final int abc_search_hint = 0x7f0f001e;
    public static final int abc_searchview_description_clear = 0x7f0f001f;
    public static final int abc_searchview_description_query = 0x7f0f0020;
    public static final int abc_searchview_description_search = 0x7f0f0021;
    public static final int abc_searchview_description_submit = 0x7f0f0022;
    public static final int abc_searchview_description_voice = 0x7f0f0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0f0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0f0025;
    public static final int abc_toolbar_collapse_description = 0x7f0f0026;
    /**
     * account_added is 0x7f0f0027. Since 0x27 is 39, exactly the 39 abc_ names come before it.
     * Inserting a new name anywhere in sorted position would push this and every later value up by
     * one, and any copy of the old number kept elsewhere would then point at a different entry.
     */
    public static final int account_added = 0x7f0f0027;
    public static final int account_name = 0x7f0f0028;
    /**
     * The eight acs_ names run 0x7f0f0029 to 0x7f0f0030. The two acs_activation_login_ names rank
     * ahead of the three acs_activation_v3_ names because 'l' is below 'v'. The three acs_otp_
     * names close the group.
     */
    public static final int acs_activation_login_proceed = 0x7f0f0029;
    public static final int acs_activation_login_title = 0x7f0f002a;
    public static final int acs_activation_v3_login_number_hint = 0x7f0f002b;
    public static final int acs_activation_v3_login_title = 0x7f0f002c;
    public static final int acs_activation_v3_mainscreen_welcome = 0x7f0f002d;
    public static final int acs_otp_info = 0x7f0f002e;
    public static final int acs_otp_info_retry = 0x7f0f002f;
    public static final int acs_otp_verification = 0x7f0f0030;
    /**
     * action_ (three names, 0x31 to 0x33), actionbar_ (six, 0x34 to 0x39) and actions_overlay_
     * (five, 0x3a to 0x3e) follow one another. The character after "action" decides the order: '_'
     * (0x5F) comes before 'b' (0x62), which comes before 's' (0x73).
     */
    public static final int action_cant_be_started = 0x7f0f0031;
    public static final int action_pin_chat = 0x7f0f0032;
    public static final int action_unpin_chat = 0x7f0f0033;
    /**
     * The six actionbar_ names hold 0x7f0f0034 through 0x7f0f0039, with the names kept exactly as
     * spelled. Any rename that changes where a name sorts would move its value and shift the ones
     * between its old and new places.
     */
    public static final int actionbar_rollbout_button_view_text = 0x7f0f0034;
    public static final int actionbar_rollout_kitkat_button_text = 0x7f0f0035;
    public static final int actionbar_rollout_kitkat_sms = 0x7f0f0036;
    public static final int actionbar_rollout_kitkat_sms_mobile = 0x7f0f0037;
    public static final int actionbar_rollout_new_configuration_available = 0x7f0f0038;
    public static final int actionbar_webview_download_media = 0x7f0f0039;
    /**
     * actions_overlay_ covers 0x7f0f003a to 0x7f0f003e. Its members (add_call, chat, merge_calls,
     * switch_camera, transfer_call) are ordered by spelling, not by any order on screen.
     */
    public static final int actions_overlay_add_call = 0x7f0f003a;
    public static final int actions_overlay_chat = 0x7f0f003b;
    public static final int actions_overlay_merge_calls = 0x7f0f003c;
    public static final int actions_overlay_switch_camera = 0x7f0f003d;
    public static final int actions_overlay_transfer_call = 0x7f0f003e;
    /**
     * and_conjunction at 0x3f and animals at 0x40 come between the action groups and the app_
     * names, because "and" and "ani" both rank below "app".
     */
    public static final int and_conjunction = 0x7f0f003f;
    public static final int animals = 0x7f0f0040;
    /**
     * The ten app_guide_ names run 0x7f0f0041 to 0x7f0f004a. The four chat_composer_contacts_
     * names come first, then select_contacts, then the remaining chat_ names, with pre_call last.
     */
    public static final int app_guide_chat_composer_contacts_other_are = 0x7f0f0041;
    public static final int app_guide_chat_composer_contacts_other_color = 0x7f0f0042;
    public static final int app_guide_chat_composer_contacts_rcs_are = 0x7f0f0043;
    public static final int app_guide_chat_composer_contacts_rcs_color = 0x7f0f0044;
    public static final int app_guide_chat_composer_select_contacts = 0x7f0f0045;
    public static final int app_guide_chat_group_chat = 0x7f0f0046;
    public static final int app_guide_chat_quick_share = 0x7f0f0047;
    public static final int app_guide_chat_share = 0x7f0f0048;
    public static final int app_guide_chat_switch_tech = 0x7f0f0049;
    public static final int app_guide_pre_call = 0x7f0f004a;
    /**
     * app_name is 0x7f0f004b. Because 0x4b is 75, that is the number of names ranking before it.
     * It stays at this value only while that count is unchanged.
     */
    public static final int app_name = 0x7f0f004b;
    /**
     * The nine app_passcode_ names take 0x7f0f004c to 0x7f0f0054. authentication_ (2) comes before
     * configure_ (5), which comes before message_preview_ (2). Inside configure_, choose_new_pass
     * ranks before choose_pass because 'n' is below 'p'.
     */
    public static final int app_passcode_authentication_title = 0x7f0f004c;
    public static final int app_passcode_authentication_wrong_pass = 0x7f0f004d;
    public static final int app_passcode_configure_choose_new_pass = 0x7f0f004e;
    public static final int app_passcode_configure_choose_pass = 0x7f0f004f;
    public static final int app_passcode_configure_confirm_pass = 0x7f0f0050;
    public static final int app_passcode_configure_confirm_wrong_pass = 0x7f0f0051;
    public static final int app_passcode_configure_title = 0x7f0f0052;
    public static final int app_passcode_message_preview_dialog_text = 0x7f0f0053;
    public static final int app_passcode_message_preview_dialog_title = 0x7f0f0054;
    /**
     * The seven app_upgrade_ names span 0x7f0f0055 to 0x7f0f005b. The mandatory and optional pairs
     * each put message ahead of notification, and the short title and upgrade names come last.
     */
    public static final int app_upgrade_dismiss = 0x7f0f0055;
    public static final int app_upgrade_mandatory_message = 0x7f0f0056;
    public static final int app_upgrade_mandatory_notification = 0x7f0f0057;
    public static final int app_upgrade_optional_message = 0x7f0f0058;
    public static final int app_upgrade_optional_notification = 0x7f0f0059;
    public static final int app_upgrade_title = 0x7f0f005a;
    public static final int app_upgrade_upgrade = 0x7f0f005b;
    /**
     * appbar_scrolling_view_behavior, at 0x5c, comes after every app_ name because "app_" outranks
     * "appb": underscore is below every lowercase letter.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f0f005c;
    public static final int ask_to_enable_home = 0x7f0f005d;
    public static final int ask_to_enable_home_subtitle = 0x7f0f005e;
    /**
     * audio at 0x7f0f005f comes right before the eight audio_ names (0x60 to 0x67). A name always
     * ranks ahead of any longer name it is a prefix of, so the bare word takes the smallest value
     * of its family.
     */
    public static final int audio = 0x7f0f005f;
    public static final int audio_play_error_occur = 0x7f0f0060;
    public static final int audio_player_play = 0x7f0f0061;
    public static final int audio_player_title = 0x7f0f0062;
    public static final int audio_record_error_occur = 0x7f0f0063;
    public static final int audio_recorder_center_title = 0x7f0f0064;
    public static final int audio_recorder_error_starting_record = 0x7f0f0065;
    public static final int audio_recorder_play = 0x7f0f0066;
    public static final int audio_recorder_title = 0x7f0f0067;
    public static final int avatar = 0x7f0f0068;
    /**
     * The four background_data_permission_needed_ names use 0x69 to 0x6c in the order message,
     * popup_message, popup_title, title. The popup pair sits between the plain pair.
     */
    public static final int background_data_permission_needed_message = 0x7f0f0069;
    public static final int background_data_permission_needed_popup_message = 0x7f0f006a;
    public static final int background_data_permission_needed_popup_title = 0x7f0f006b;
    public static final int background_data_permission_needed_title = 0x7f0f006c;
    /**
     * battery_optimisation_ holds four values, 0x6d to 0x70. The settings_dialog_message name
     * lands last because "settings" ranks after "dialog".
     */
    public static final int battery_optimisation_dialog_message = 0x7f0f006d;
    public static final int battery_optimisation_dialog_positive = 0x7f0f006e;
    public static final int battery_optimisation_dialog_title = 0x7f0f006f;
    public static final int battery_optimisation_settings_dialog_message = 0x7f0f0070;
    /**
     * blacklist_ (five names, 0x71 to 0x75) comes before block_ (two, 0x76 and 0x77), since "blac"
     * ranks below "bloc". block_and_unblock_services is 0x76.
     */
    public static final int blacklist_block = 0x7f0f0071;
    public static final int blacklist_blocked_section_title = 0x7f0f0072;
    public static final int blacklist_no_spam_messages = 0x7f0f0073;
    public static final int blacklist_unblock = 0x7f0f0074;
    public static final int blacklist_unblocked_section_title = 0x7f0f0075;
    public static final int block_and_unblock_services = 0x7f0f0076;
    public static final int block_not_allowed_call = 0x7f0f0077;
    public static final int bodyparts = 0x7f0f0078;
    /**
     * The six bot_ names (0x79 to 0x7e) precede the eight bots_ names (0x7f to 0x86), since "bot_"
     * ranks below "bots". bottom_sheet_behavior follows at 0x87 because 's' is below 't'.
     */
    public static final int bot_enter_valid_message = 0x7f0f0079;
    public static final int bot_quick_reply_send_location = 0x7f0f007a;
    public static final int bot_start_action = 0x7f0f007b;
    public static final int bot_stop_failed = 0x7f0f007c;
    public static final int bot_subscribing_action = 0x7f0f007d;
    public static final int bot_subscription_failed = 0x7f0f007e;
    public static final int bots_and_brands_categories = 0x7f0f007f;
    public static final int bots_and_brands_my_bots = 0x7f0f0080;
    public static final int bots_and_brands_segmented_title = 0x7f0f0081;
    public static final int bots_and_brands_store = 0x7f0f0082;
    public static final int bots_cannot_connect = 0x7f0f0083;
    public static final int bots_device_info_shared = 0x7f0f0084;
    public static final int bots_no_bots = 0x7f0f0085;
    public static final int bots_title = 0x7f0f0086;
    public static final int bottom_sheet_behavior = 0x7f0f0087;
    public static final int broadcast_chat_info_entry_title = 0x7f0f0088;
    /**
     * brush_pen and brush_rubber (0x89, 0x8a) come before brushes (0x8b): after "brush", '_' ranks
     * below 'e'.
     */
    public static final int brush_pen = 0x7f0f0089;
    public static final int brush_rubber = 0x7f0f008a;
    public static final int brushes = 0x7f0f008b;
    /**
     * The two calendar_event_ names are 0x8c and 0x8d; create_an_event ranks ahead of
     * show_in_calendar.
     */
    public static final int calendar_event_create_an_event = 0x7f0f008c;
    public static final int calendar_event_show_in_calendar = 0x7f0f008d;
    /**
     * The call_ prefix starts here at 0x7f0f008e and runs to 0x7f0f011b, 142 constants in all. The
     * calls_ names come only after this whole block.
     */
    public static final int call_answer_call = 0x7f0f008e;
    public static final int call_answer_call_as_audio = 0x7f0f008f;
    /**
     * call_button_end is 0x90 and call_button_end_video is 0x91. The longer name follows at once
     * because it extends the shorter one.
     */
    public static final int call_button_end = 0x7f0f0090;
    public static final int call_button_end_video = 0x7f0f0091;
    public static final int call_call = 0x7f0f0092;
    public static final int call_call_log_is_empty = 0x7f0f0093;
    public static final int call_call_log_rolllout_calling_disabled = 0x7f0f0094;
    public static final int call_calling = 0x7f0f0095;
    public static final int call_camera_operation_fail = 0x7f0f0096;
    /**
     * call_composer at 0x97 is followed by four call_composer_ names up to 0x9b; the bare name
     * again takes the lowest value.
     */
    public static final int call_composer = 0x7f0f0097;
    public static final int call_composer_add_photo = 0x7f0f0098;
    public static final int call_composer_image_unable_to_decode = 0x7f0f0099;
    public static final int call_composer_textview_placeholder = 0x7f0f009a;
    public static final int call_composer_title = 0x7f0f009b;
    public static final int call_conference_empty_subject = 0x7f0f009c;
    public static final int call_conference_empty_subject_message = 0x7f0f009d;
    public static final int call_confirm_cs_fallback = 0x7f0f009e;
    /**
     * The eight call_default_app_ names fill 0x9f to 0xa6.
     * call_default_native_dialer_warning_message follows at 0xa7 because "app" ranks below
     * "native".
     */
    public static final int call_default_app_ask = 0x7f0f009f;
    public static final int call_default_app_change_smart_calling_setting = 0x7f0f00a0;
    public static final int call_default_app_dialer_warning_message = 0x7f0f00a1;
    public static final int call_default_app_native = 0x7f0f00a2;
    public static final int call_default_app_rcs = 0x7f0f00a3;
    public static final int call_default_app_title = 0x7f0f00a4;
    public static final int call_default_app_use = 0x7f0f00a5;
    public static final int call_default_app_use_hint = 0x7f0f00a6;
    public static final int call_default_native_dialer_warning_message = 0x7f0f00a7;
    public static final int call_delete_conversation_warning_text = 0x7f0f00a8;
    public static final int call_delete_conversation_warning_title = 0x7f0f00a9;
    public static final int call_dialer_low_bandwidth = 0x7f0f00aa;
    public static final int call_dialer_not_registered = 0x7f0f00ab;
    public static final int call_dialling = 0x7f0f00ac;
    public static final int call_dialog_title_long_action = 0x7f0f00ad;
    public static final int call_downgrade_to_voice_cancelled = 0x7f0f00ae;
    public static final int call_downgrade_to_voice_failed = 0x7f0f00af;
    public static final int call_edit_number_before_call = 0x7f0f00b0;
    public static final int call_ended = 0x7f0f00b1;
    public static final int call_error_speaker_bluetooth = 0x7f0f00b2;
    public static final int call_established = 0x7f0f00b3;
    /**
     * call_head_active (0xb4) and call_head_message (0xb5) sit between call_established and
     * call_in_progress_ because "hea" ranks below "in_".
     */
    public static final int call_head_active = 0x7f0f00b4;
    public static final int call_head_message = 0x7f0f00b5;
    public static final int call_in_progress_use_another_account = 0x7f0f00b6;
    public static final int call_in_progress_use_native = 0x7f0f00b7;
    /**
     * call_incoming_call (0xb8) is followed by six variants up to 0xbe: audio_full, video,
     * video_full, video_string, voice, voice_full. Because the order is alphabetical, video_string
     * comes between the video and voice names, and the two media kinds are not set up as matching
     * offsets.
     */
    public static final int call_incoming_call = 0x7f0f00b8;
    public static final int call_incoming_call_audio_full = 0x7f0f00b9;
    public static final int call_incoming_call_video = 0x7f0f00ba;
    public static final int call_incoming_call_video_full = 0x7f0f00bb;
    public static final int call_incoming_call_video_string = 0x7f0f00bc;
    public static final int call_incoming_call_voice = 0x7f0f00bd;
    public static final int call_incoming_call_voice_full = 0x7f0f00be;
    public static final int call_information = 0x7f0f00bf;
    /**
     * The call_key_ block holds 24 constants, 0x7f0f00c0 to 0x7f0f00d7. Each key name is followed
     * at +1 by its _text name. Keys are ordered by the spelled word: eight, five, four, hash,
     * nine, one, seven, six, star, three, two, zero. The value of a digit key therefore cannot be
     * computed as a base plus the digit.
     */
    public static final int call_key_eight = 0x7f0f00c0;
    public static final int call_key_eight_text = 0x7f0f00c1;
    public static final int call_key_five = 0x7f0f00c2;
    public static final int call_key_five_text = 0x7f0f00c3;
    public static final int call_key_four = 0x7f0f00c4;
    public static final int call_key_four_text = 0x7f0f00c5;
    public static final int call_key_hash = 0x7f0f00c6;
    public static final int call_key_hash_text = 0x7f0f00c7;
    public static final int call_key_nine = 0x7f0f00c8;
    public static final int call_key_nine_text = 0x7f0f00c9;
    /**
     * call_key_one is 0x7f0f00ca and call_key_two is 0x7f0f00d4, a gap of 10, while call_key_zero
     * (0xd6) comes after both. This shows the keypad order is lost. Since the block starts on the
     * even value 0xc0 and every key has exactly one _text partner, each key name here has an even
     * low byte and its _text name the next odd one.
     */
    public static final int call_key_one = 0x7f0f00ca;
    public static final int call_key_one_text = 0x7f0f00cb;
    public static final int call_key_seven = 0x7f0f00cc;
    public static final int call_key_seven_text = 0x7f0f00cd;
    public static final int call_key_six = 0x7f0f00ce;
    public static final int call_key_six_text = 0x7f0f00cf;
    public static final int call_key_star = 0x7f0f00d0;
    public static final int call_key_star_text = 0x7f0f00d1;
    public static final int call_key_three = 0x7f0f00d2;
    public static final int call_key_three_text = 0x7f0f00d3;
    public static final int call_key_two = 0x7f0f00d4;
    public static final int call_key_two_text = 0x7f0f00d5;
    /**
     * call_key_zero and call_key_zero_text close the block at 0xd6 and 0xd7, because "zero" ranks
     * after every other key word.
     */
    public static final int call_key_zero = 0x7f0f00d6;
    public static final int call_key_zero_text = 0x7f0f00d7;
    /**
     * call_line_busy (0xd8), call_location_share (0xd9) and the two call_log_rollout_ names (0xda,
     * 0xdb) are ordered by the third letter: "lin" ranks below "loc", which ranks below "log".
     */
    public static final int call_line_busy = 0x7f0f00d8;
    public static final int call_location_share = 0x7f0f00d9;
    public static final int call_log_rollout_rich_call_volte = 0x7f0f00da;
    public static final int call_log_rollout_rich_call_volte_single_service = 0x7f0f00db;
    public static final int call_merge = 0x7f0f00dc;
    public static final int call_merge_title = 0x7f0f00dd;
    /**
     * The eight call_missed_ names take 0xde to 0xe5: four call_missed_call_ video and voice
     * names, then four call_missed_number names. call_missing_connectivity follows at 0xe6 because
     * "misse" ranks below "missi".
     */
    public static final int call_missed_call_video = 0x7f0f00de;
    public static final int call_missed_call_video_full = 0x7f0f00df;
    public static final int call_missed_call_voice = 0x7f0f00e0;
    public static final int call_missed_call_voice_full = 0x7f0f00e1;
    public static final int call_missed_number = 0x7f0f00e2;
    public static final int call_missed_number_summary = 0x7f0f00e3;
    public static final int call_missed_number_summary_single_contact = 0x7f0f00e4;
    public static final int call_missed_number_summary_single_contact_plural = 0x7f0f00e5;
    public static final int call_missing_connectivity = 0x7f0f00e6;
    /**
     * call_network_connection_lost (0xe7) is followed by its _text name (0xe8) and by
     * _text_no_native_call (0xe9). Each name is a prefix of the next, so they are adjacent.
     */
    public static final int call_network_connection_lost = 0x7f0f00e7;
    public static final int call_network_connection_lost_text = 0x7f0f00e8;
    public static final int call_network_connection_lost_text_no_native_call = 0x7f0f00e9;
    public static final int call_not_answering = 0x7f0f00ea;
    public static final int call_not_answering_dismiss = 0x7f0f00eb;
    public static final int call_not_answering_title = 0x7f0f00ec;
    public static final int call_not_established_simple = 0x7f0f00ed;
    public static final int call_number_not_valid = 0x7f0f00ee;
    public static final int call_on_call_with_contact = 0x7f0f00ef;
    public static final int call_on_hold = 0x7f0f00f0;
    public static final int call_ongoing = 0x7f0f00f1;
    public static final int call_ongoing_call = 0x7f0f00f2;
    /**
     * call_outgoing_call (0xf3) heads four variants up to 0xf7: video, video_full, voice,
     * voice_full. Unlike the incoming set, there is no audio_full or video_string name, so values
     * from the two sets cannot be matched by a fixed offset.
     */
    public static final int call_outgoing_call = 0x7f0f00f3;
    public static final int call_outgoing_call_video = 0x7f0f00f4;
    public static final int call_outgoing_call_video_full = 0x7f0f00f5;
    public static final int call_outgoing_call_voice = 0x7f0f00f6;
    public static final int call_outgoing_call_voice_full = 0x7f0f00f7;
    public static final int call_picked_by_other = 0x7f0f00f8;
    public static final int call_post_call_dialog_message = 0x7f0f00f9;
    public static final int call_post_call_dialog_send = 0x7f0f00fa;
    public static final int call_reject_custom = 0x7f0f00fb;
    public static final int call_reject_message = 0x7f0f00fc;
    public static final int call_rejected_by_other = 0x7f0f00fd;
    public static final int call_remote_hold = 0x7f0f00fe;
    /**
     * call_ringing_with_waiting_reason is 0x7f0f00ff, the last value whose low 16 bits fit in one
     * byte. The next name, call_separator_ended, gets 0x7f0f0100: the low byte wraps to 0x00 and
     * the byte above it becomes 0x01, with the high 16 bits unchanged.
     */
    public static final int call_ringing_with_waiting_reason = 0x7f0f00ff;
    public static final int call_separator_ended = 0x7f0f0100;
    public static final int call_separator_video_call = 0x7f0f0101;
    public static final int call_separator_voice_call = 0x7f0f0102;
    public static final int call_switch = 0x7f0f0103;
    public static final int call_transfer_title = 0x7f0f0104;
    public static final int call_transferred = 0x7f0f0105;
    public static final int call_transferred_message = 0x7f0f0106;
    public static final int call_transferring = 0x7f0f0107;
    /**
     * The six call_unable_ names use 0x108 to 0x10d. call_unable_to_transfer ranks between
     * call_unable_swap and call_unable_unhold because 't' is below 'u'.
     */
    public static final int call_unable_answer = 0x7f0f0108;
    public static final int call_unable_hold = 0x7f0f0109;
    public static final int call_unable_reject = 0x7f0f010a;
    public static final int call_unable_swap = 0x7f0f010b;
    public static final int call_unable_to_transfer = 0x7f0f010c;
    public static final int call_unable_unhold = 0x7f0f010d;
    public static final int call_unavailable_camera = 0x7f0f010e;
    /**
     * call_upgrade_to_video_ holds two values (0x10f, 0x110). It is followed by six call_video_
     * names (0x111 to 0x116) and five call_voice_ names (0x117 to 0x11b).
     * call_voice_separator_started closes the 142-name call_ block.
     */
    public static final int call_upgrade_to_video_cancelled = 0x7f0f010f;
    public static final int call_upgrade_to_video_failed = 0x7f0f0110;
    public static final int call_video_picked_by_other = 0x7f0f0111;
    public static final int call_video_rejected_by_other = 0x7f0f0112;
    public static final int call_video_separator_started = 0x7f0f0113;
    public static final int call_video_share_failed = 0x7f0f0114;
    public static final int call_video_share_incoming_terminated = 0x7f0f0115;
    public static final int call_video_share_outgoing_terminated = 0x7f0f0116;
    public static final int call_voice_call_log_rolllout_calling_disabled = 0x7f0f0117;
    public static final int call_voice_call_log_rolllout_calling_disabled_single_service = 0x7f0f0118;
    public static final int call_voice_picked_by_other = 0x7f0f0119;
    public static final int call_voice_rejected_by_other = 0x7f0f011a;
    public static final int call_voice_separator_started = 0x7f0f011b;
    /**
     * The sixteen calls_ names run 0x7f0f011c to 0x7f0f012b. They all come after the call_ block
     * because, after "call", the underscore ranks below 's'.
     */
    public static final int calls_dialog_delete_confirmation = 0x7f0f011c;
    public static final int calls_onhold_container_info = 0x7f0f011d;
    public static final int calls_status_call_declined = 0x7f0f011e;
    public static final int calls_status_connection_lost = 0x7f0f011f;
    public static final int calls_status_unable_to_make_call = 0x7f0f0120;
    /**
     * The ten calls_supp_services_ names cover 0x121 to 0x12a: seven error_ names, then
     * no_reply_time_dialog_place_holder, then target_dialog_message. Inside error_,
     * default_message ranks first and title last.
     */
    public static final int calls_supp_services_error_default_message = 0x7f0f0121;
    public static final int calls_supp_services_error_invalid_no_reply_time_message = 0x7f0f0122;
    public static final int calls_supp_services_error_invalid_target_message = 0x7f0f0123;
    public static final int calls_supp_services_error_no_connectivity_message = 0x7f0f0124;
    public static final int calls_supp_services_error_not_available_message = 0x7f0f0125;
    public static final int calls_supp_services_error_request_failed_message = 0x7f0f0126;
    public static final int calls_supp_services_error_timeout_message = 0x7f0f0127;
    public static final int calls_supp_services_error_title = 0x7f0f0128;
    public static final int calls_supp_services_no_reply_time_dialog_place_holder = 0x7f0f0129;
    public static final int calls_supp_services_target_dialog_message = 0x7f0f012a;
    public static final int calls_terminating_restriction_enabled = 0x7f0f012b;
    /**
     * camera sits at 0x12c and is followed by thirty camera_ names reaching 0x14a. The two
     * camera_default_filter_title_ names (none, pixellate) take 0x12d and 0x12e.
     */
    public static final int camera = 0x7f0f012c;
    public static final int camera_default_filter_title_none = 0x7f0f012d;
    public static final int camera_default_filter_title_pixellate = 0x7f0f012e;
    public static final int camera_done = 0x7f0f012f;
    /**
     * The fifteen camera_effect_ names hold 0x130 to 0x13e, from distortion to vignette in
     * alphabetical order. Any code that steps through effects by adding to a base must stay within
     * that range, or it lands on camera_not_available_while_in_videocall_warning at 0x13f.
     */
    public static final int camera_effect_distortion = 0x7f0f0130;
    public static final int camera_effect_emboss = 0x7f0f0131;
    public static final int camera_effect_false_color = 0x7f0f0132;
    public static final int camera_effect_grayscale = 0x7f0f0133;
    public static final int camera_effect_hatch = 0x7f0f0134;
    public static final int camera_effect_hue = 0x7f0f0135;
    public static final int camera_effect_invert = 0x7f0f0136;
    public static final int camera_effect_kuwahara = 0x7f0f0137;
    public static final int camera_effect_monochrome = 0x7f0f0138;
    public static final int camera_effect_posterize = 0x7f0f0139;
    public static final int camera_effect_refraction = 0x7f0f013a;
    public static final int camera_effect_sepia = 0x7f0f013b;
    public static final int camera_effect_swirl = 0x7f0f013c;
    public static final int camera_effect_toon = 0x7f0f013d;
    public static final int camera_effect_vignette = 0x7f0f013e;
    public static final int camera_not_available_while_in_videocall_warning = 0x7f0f013f;
    public static final int camera_play_video_failed = 0x7f0f0140;
    public static final int camera_record_failed = 0x7f0f0141;
    public static final int camera_save_photo_failed = 0x7f0f0142;
    public static final int camera_sketch_share_camera = 0x7f0f0143;
    public static final int camera_sketch_share_gallery = 0x7f0f0144;
    public static final int camera_sketch_share_solid_color = 0x7f0f0145;
    public static final int camera_title = 0x7f0f0146;
    public static final int camera_video_quality = 0x7f0f0147;
    /**
     * camera_video_quality (0x147) is followed by high (0x148), low (0x149) and medium (0x14a).
     * Being alphabetical, medium gets the largest value, so comparing these ints says nothing
     * about quality level.
     */
    public static final int camera_video_quality_high = 0x7f0f0148;
    public static final int camera_video_quality_low = 0x7f0f0149;
    public static final int camera_video_quality_medium = 0x7f0f014a;
    /**
     * can_resend (0x14b) ranks ahead of cancel (0x14c) because after "can" the underscore is below
     * 'c'.
     */
    public static final int can_resend = 0x7f0f014b;
    public static final int cancel = 0x7f0f014c;
    /**
     * The cd_ prefix covers 37 constants, 0x7f0f014d to 0x7f0f0171. The eleven cd_calls_ names
     * among them take 0x154 to 0x15e.
     */
    public static final int cd_action_icon = 0x7f0f014d;
    public static final int cd_actionbar_action = 0x7f0f014e;
    public static final int cd_app_guide_indicator = 0x7f0f014f;
    public static final int cd_application_logo = 0x7f0f0150;
    public static final int cd_background = 0x7f0f0151;
    public static final int cd_blocked_status = 0x7f0f0152;
    public static final int cd_brush = 0x7f0f0153;
    public static final int cd_calls_action = 0x7f0f0154;
    public static final int cd_calls_answercall = 0x7f0f0155;
    public static final int cd_calls_button_voice = 0x7f0f0156;
    public static final int cd_calls_contact_photo = 0x7f0f0157;
    public static final int cd_calls_content_share_cancel = 0x7f0f0158;
    public static final int cd_calls_content_share_thumbnail = 0x7f0f0159;
    public static final int cd_calls_erase_number = 0x7f0f015a;
    public static final int cd_calls_new_message = 0x7f0f015b;
    public static final int cd_calls_onhold_switch = 0x7f0f015c;
    /**
     * cd_calls_rejectcall (0x15d) and cd_calls_rejectcall_message (0x15e) are adjacent, the
     * shorter name first.
     */
    public static final int cd_calls_rejectcall = 0x7f0f015d;
    public static final int cd_calls_rejectcall_message = 0x7f0f015e;
    public static final int cd_close_search_form = 0x7f0f015f;
    public static final int cd_contact_image = 0x7f0f0160;
    public static final int cd_delete_messages = 0x7f0f0161;
    public static final int cd_emoticons = 0x7f0f0162;
    public static final int cd_expand_question = 0x7f0f0163;
    public static final int cd_favorite = 0x7f0f0164;
    public static final int cd_featured_package = 0x7f0f0165;
    public static final int cd_item_selected = 0x7f0f0166;
    public static final int cd_layout_divider = 0x7f0f0167;
    public static final int cd_preview = 0x7f0f0168;
    public static final int cd_purchase_forward = 0x7f0f0169;
    public static final int cd_purchase_preview = 0x7f0f016a;
    public static final int cd_rcse_status = 0x7f0f016b;
    public static final int cd_recent_sticker = 0x7f0f016c;
    public static final int cd_remove = 0x7f0f016d;
    public static final int cd_session_state = 0x7f0f016e;
    public static final int cd_tab_icon = 0x7f0f016f;
    public static final int cd_toolbar_logo_view = 0x7f0f0170;
    public static final int cd_toolbox_item = 0x7f0f0171;
    /**
     * chabot_dialog_send_message, kept as spelled, is 0x172. It ranks before the
     * character_counter_ pair (0x173, 0x174) and before every chat_ name, since "chab" is below
     * "char" and "chat". It is far from the chatbot_ names, which start at 0x1f8.
     */
    public static final int chabot_dialog_send_message = 0x7f0f0172;
    public static final int character_counter_content_description = 0x7f0f0173;
    public static final int character_counter_pattern = 0x7f0f0174;
    /**
     * The chat_ prefix spans 131 constants, 0x7f0f0175 to 0x7f0f01f7. It ends before chatbot_
     * because, after "chat", the underscore ranks below 'b'.
     */
    public static final int chat_are_typing = 0x7f0f0175;
    public static final int chat_background_not_loaded = 0x7f0f0176;
    public static final int chat_call_separator_incoming_calls = 0x7f0f0177;
    public static final int chat_call_separator_missed_calls = 0x7f0f0178;
    public static final int chat_call_separator_outgoing_calls = 0x7f0f0179;
    public static final int chat_composer_max_number_of_group_chat_participants_reached = 0x7f0f017a;
    public static final int chat_delete_message_warning = 0x7f0f017b;
    public static final int chat_deselect_all = 0x7f0f017c;
    public static final int chat_details_set_notifications = 0x7f0f017d;
    /**
     * The 25 chat_dialog_ names fill 0x17e to 0x196. chat_dialog_resend (0x18d) is followed by
     * five longer resend_ names up to resend_as_sms_mifi at 0x192.
     */
    public static final int chat_dialog_broadcast_with_blocked_contacts_message = 0x7f0f017e;
    public static final int chat_dialog_clear_all_title = 0x7f0f017f;
    public static final int chat_dialog_copy_number = 0x7f0f0180;
    public static final int chat_dialog_copy_text = 0x7f0f0181;
    public static final int chat_dialog_details = 0x7f0f0182;
    public static final int chat_dialog_file_transfer_auto_accept_message = 0x7f0f0183;
    public static final int chat_dialog_file_transfer_auto_accept_title = 0x7f0f0184;
    public static final int chat_dialog_forward = 0x7f0f0185;
    public static final int chat_dialog_group_chat_with_blocked_contacts_message = 0x7f0f0186;
    public static final int chat_dialog_message_failed = 0x7f0f0187;
    public static final int chat_dialog_message_failed_generic = 0x7f0f0188;
    public static final int chat_dialog_message_undelivered_generic = 0x7f0f0189;
    public static final int chat_dialog_not_ask_again = 0x7f0f018a;
    public static final int chat_dialog_notifications = 0x7f0f018b;
    public static final int chat_dialog_notifications_none = 0x7f0f018c;
    public static final int chat_dialog_resend = 0x7f0f018d;
    public static final int chat_dialog_resend_action = 0x7f0f018e;
    public static final int chat_dialog_resend_as_mms = 0x7f0f018f;
    public static final int chat_dialog_resend_as_sim_slot = 0x7f0f0190;
    public static final int chat_dialog_resend_as_sms = 0x7f0f0191;
    public static final int chat_dialog_resend_as_sms_mifi = 0x7f0f0192;
    public static final int chat_dialog_resume = 0x7f0f0193;
    public static final int chat_dialog_save_dropbox = 0x7f0f0194;
    public static final int chat_dialog_share = 0x7f0f0195;
    public static final int chat_dialog_title_undelivered = 0x7f0f0196;
    public static final int chat_emoticons_keyboard = 0x7f0f0197;
    public static final int chat_emoticons_keyboard_recents = 0x7f0f0198;
    public static final int chat_file_not_supported_message = 0x7f0f0199;
    public static final int chat_file_not_supported_title = 0x7f0f019a;
    /**
     * The eleven chat_file_transfer_ names run 0x19b to 0x1a5, from accept to warning_title.
     */
    public static final int chat_file_transfer_accept = 0x7f0f019b;
    public static final int chat_file_transfer_decline = 0x7f0f019c;
    public static final int chat_file_transfer_download = 0x7f0f019d;
    public static final int chat_file_transfer_empty_file = 0x7f0f019e;
    public static final int chat_file_transfer_incorrect_type = 0x7f0f019f;
    public static final int chat_file_transfer_max_num_files = 0x7f0f01a0;
    public static final int chat_file_transfer_max_size_limit_multiple_generic = 0x7f0f01a1;
    public static final int chat_file_transfer_processing_file = 0x7f0f01a2;
    public static final int chat_file_transfer_send_max_size_alert = 0x7f0f01a3;
    public static final int chat_file_transfer_send_size_alert = 0x7f0f01a4;
    public static final int chat_file_transfer_warning_title = 0x7f0f01a5;
    public static final int chat_group_enter_chat_subject_hint = 0x7f0f01a6;
    public static final int chat_group_mute_day = 0x7f0f01a7;
    public static final int chat_input_gc_offline_placeholder = 0x7f0f01a8;
    public static final int chat_invalid_image = 0x7f0f01a9;
    public static final int chat_is_typing = 0x7f0f01aa;
    /**
     * The four chat_list_dialog_ names (0x1ab to 0x1ae) come before
     * chat_list_group_chat_default_title (0x1af), since 'd' ranks below 'g'.
     */
    public static final int chat_list_dialog_delete = 0x7f0f01ab;
    public static final int chat_list_dialog_leave = 0x7f0f01ac;
    public static final int chat_list_dialog_mark_as_read = 0x7f0f01ad;
    public static final int chat_list_dialog_open = 0x7f0f01ae;
    public static final int chat_list_group_chat_default_title = 0x7f0f01af;
    public static final int chat_max_msg_length_reached = 0x7f0f01b0;
    /**
     * The twelve chat_message_ names take 0x1b1 to 0x1bc. chat_message_sent (0x1b8) directly
     * precedes chat_message_sent_status (0x1b9).
     */
    public static final int chat_message_at = 0x7f0f01b1;
    public static final int chat_message_audio_file_size = 0x7f0f01b2;
    public static final int chat_message_delivered_status = 0x7f0f01b3;
    public static final int chat_message_failed_status = 0x7f0f01b4;
    public static final int chat_message_on = 0x7f0f01b5;
    public static final int chat_message_read_status = 0x7f0f01b6;
    public static final int chat_message_seen_status = 0x7f0f01b7;
    public static final int chat_message_sent = 0x7f0f01b8;
    public static final int chat_message_sent_status = 0x7f0f01b9;
    public static final int chat_message_textfield_placeholder = 0x7f0f01ba;
    public static final int chat_message_undelivered_status = 0x7f0f01bb;
    public static final int chat_message_yesterday = 0x7f0f01bc;
    public static final int chat_mms_max_size_alert = 0x7f0f01bd;
    /**
     * The twelve chat_more_option_ names span 0x1be to 0x1c9. delete_message (0x1c2) and
     * delete_messages (0x1c3) are neighbours because one is a prefix of the other.
     */
    public static final int chat_more_option_add_contact = 0x7f0f01be;
    public static final int chat_more_option_add_favourites = 0x7f0f01bf;
    public static final int chat_more_option_add_participant = 0x7f0f01c0;
    public static final int chat_more_option_change_background = 0x7f0f01c1;
    public static final int chat_more_option_delete_message = 0x7f0f01c2;
    public static final int chat_more_option_delete_messages = 0x7f0f01c3;
    public static final int chat_more_option_go_to_contact = 0x7f0f01c4;
    public static final int chat_more_option_mute_group_chat = 0x7f0f01c5;
    public static final int chat_more_option_mute_single_chat = 0x7f0f01c6;
    public static final int chat_more_option_remove_favourites = 0x7f0f01c7;
    public static final int chat_more_option_start_call_from_chat = 0x7f0f01c8;
    public static final int chat_more_option_unmute_group_chat = 0x7f0f01c9;
    public static final int chat_msg_whitespace_error = 0x7f0f01ca;
    public static final int chat_multiple_typing = 0x7f0f01cb;
    public static final int chat_mute_off = 0x7f0f01cc;
    public static final int chat_muted_indefinitely = 0x7f0f01cd;
    public static final int chat_new_call = 0x7f0f01ce;
    public static final int chat_new_message = 0x7f0f01cf;
    public static final int chat_new_message_composer_select_a_contact = 0x7f0f01d0;
    public static final int chat_new_message_text = 0x7f0f01d1;
    public static final int chat_open_file_error = 0x7f0f01d2;
    public static final int chat_overflow_participants = 0x7f0f01d3;
    public static final int chat_overflow_video_call = 0x7f0f01d4;
    public static final int chat_resize_file_dialog_title_simple = 0x7f0f01d5;
    public static final int chat_resize_image_dialog_title_simple = 0x7f0f01d6;
    public static final int chat_resize_video_dialog_title_simple = 0x7f0f01d7;
    public static final int chat_select_all = 0x7f0f01d8;
    public static final int chat_send_message = 0x7f0f01d9;
    public static final int chat_send_message_button = 0x7f0f01da;
    public static final int chat_send_message_unavailable = 0x7f0f01db;
    /**
     * The seventeen chat_share_ names cover 0x1dc to 0x1ec. chat_share_audio (0x1dc) opens the
     * set, followed by its three longer audio_ names.
     */
    public static final int chat_share_audio = 0x7f0f01dc;
    public static final int chat_share_audio_file = 0x7f0f01dd;
    public static final int chat_share_audio_pick_sound = 0x7f0f01de;
    public static final int chat_share_audio_record = 0x7f0f01df;
    public static final int chat_share_by_mms = 0x7f0f01e0;
    public static final int chat_share_dropbox = 0x7f0f01e1;
    public static final int chat_share_file = 0x7f0f01e2;
    public static final int chat_share_gallery = 0x7f0f01e3;
    public static final int chat_share_image_file = 0x7f0f01e4;
    public static final int chat_share_location = 0x7f0f01e5;
    public static final int chat_share_photo = 0x7f0f01e6;
    public static final int chat_share_sketch = 0x7f0f01e7;
    public static final int chat_share_sticker = 0x7f0f01e8;
    public static final int chat_share_unmount_error = 0x7f0f01e9;
    public static final int chat_share_vcard = 0x7f0f01ea;
    public static final int chat_share_video = 0x7f0f01eb;
    public static final int chat_share_video_file = 0x7f0f01ec;
    public static final int chat_start_new_group_chat = 0x7f0f01ed;
    public static final int chat_status_last_active = 0x7f0f01ee;
    public static final int chat_status_sms = 0x7f0f01ef;
    public static final int chat_status_sms_only = 0x7f0f01f0;
    public static final int chat_sticker_view_pack = 0x7f0f01f1;
    public static final int chat_switch_to_chat = 0x7f0f01f2;
    public static final int chat_switch_to_sms = 0x7f0f01f3;
    public static final int chat_tech_mms = 0x7f0f01f4;
    /**
     * chat_timestamp_today (0x1f5) and chat_timestamp_yesterday (0x1f6) are separate constants
     * from chat_message_yesterday (0x1bc); the three hold distinct values.
     */
    public static final int chat_timestamp_today = 0x7f0f01f5;
    public static final int chat_timestamp_yesterday = 0x7f0f01f6;
    /**
     * chat_unread_separator, 0x1f7, is the last chat_ name; 0x1f7 minus 0x175 is 130, which
     * confirms 131 names in that prefix.
     */
    public static final int chat_unread_separator = 0x7f0f01f7;
    /**
     * The fifteen chatbot_ names run 0x1f8 to 0x206. The two action_alias_function_ names put
     * "off" ahead of "on", since 'f' ranks below 'n'.
     */
    public static final int chatbot_action_alias_function_off = 0x7f0f01f8;
    public static final int chatbot_action_alias_function_on = 0x7f0f01f9;
    public static final int chatbot_allow_acces_device_model_dialog_message = 0x7f0f01fa;
    public static final int chatbot_allow_acces_device_model_dialog_title = 0x7f0f01fb;
    public static final int chatbot_anonymous_mode = 0x7f0f01fc;
    public static final int chatbot_chat_input_not_available_message = 0x7f0f01fd;
    public static final int chatbot_identity_needs_to_be_shared = 0x7f0f01fe;
    public static final int chatbot_link_messages_dialog_message = 0x7f0f01ff;
    public static final int chatbot_link_messages_dialog_title = 0x7f0f0200;
    public static final int chatbot_not_available_message = 0x7f0f0201;
    public static final int chatbot_not_available_title = 0x7f0f0202;
    public static final int chatbot_read_and_accept = 0x7f0f0203;
    public static final int chatbot_reply_more = 0x7f0f0204;
    public static final int chatbot_terms_and_conditions = 0x7f0f0205;
    public static final int chatbot_terms_and_conditions_title = 0x7f0f0206;
    /**
     * The four chatlist_ names (0x207 to 0x20a) come after chatbot_ because 'l' is above 'b'.
     */
    public static final int chatlist_no_messages = 0x7f0f0207;
    public static final int chatlist_no_results_found = 0x7f0f0208;
    public static final int chatlist_search_category_chats = 0x7f0f0209;
    public static final int chatlist_search_category_messages = 0x7f0f020a;
    /**
     * choose_application (0x20b), choose_sim (0x20c) and clear (0x20d) sit between the chat names
     * and the next prefix run.
     */
    public static final int choose_application = 0x7f0f020b;
    public static final int choose_sim = 0x7f0f020c;
    public static final int clear = 0x7f0f020d;
    /**
     * Eight constants sharing one prefix start here and run 0x20e to 0x215. Their values are set
     * only by their sorted position, like every other field.
     */
    public static final int clevertap_report_giphy_gif = 0x7f0f020e;
    public static final int clevertap_report_hard_sim_configuration = 0x7f0f020f;
    public static final int clevertap_report_mifi_configuration = 0x7f0f0210;
    public static final int clevertap_report_non_volte_device = 0x7f0f0211;
    public static final int clevertap_report_phone_storage_gif = 0x7f0f0212;
    public static final int clevertap_report_test_configuration = 0x7f0f0213;
    public static final int clevertap_report_vilte_device = 0x7f0f0214;
    public static final int clevertap_report_volte_device = 0x7f0f0215;
    public static final int clothing = 0x7f0f0216;
    public static final int comics = 0x7f0f0217;
    /**
     * Eighteen names starting with common_ take 0x218 to 0x229. common_open_on_phone and the two
     * common_signin_ names are the last three.
     */
    public static final int common_google_play_services_enable_button = 0x7f0f0218;
    public static final int common_google_play_services_enable_text = 0x7f0f0219;
    public static final int common_google_play_services_enable_title = 0x7f0f021a;
    public static final int common_google_play_services_install_button = 0x7f0f021b;
    public static final int common_google_play_services_install_text = 0x7f0f021c;
    public static final int common_google_play_services_install_title = 0x7f0f021d;
    public static final int common_google_play_services_notification_channel_name = 0x7f0f021e;
    public static final int common_google_play_services_notification_ticker = 0x7f0f021f;
    public static final int common_google_play_services_unknown_issue = 0x7f0f0220;
    public static final int common_google_play_services_unsupported_text = 0x7f0f0221;
    public static final int common_google_play_services_update_button = 0x7f0f0222;
    public static final int common_google_play_services_update_text = 0x7f0f0223;
    public static final int common_google_play_services_update_title = 0x7f0f0224;
    public static final int common_google_play_services_updating_text = 0x7f0f0225;
    public static final int common_google_play_services_wear_update_text = 0x7f0f0226;
    public static final int common_open_on_phone = 0x7f0f0227;
    public static final int common_signin_button_text = 0x7f0f0228;
    public static final int common_signin_button_text_long = 0x7f0f0229;
    public static final int communicator_select_country = 0x7f0f022a;
    /**
     * The five composer_ names hold 0x22b to 0x22f. composer_own_number_warning comes right before
     * its _title variant.
     */
    public static final int composer_broadcast_sms = 0x7f0f022b;
    public static final int composer_group_chat = 0x7f0f022c;
    public static final int composer_group_chat_only_rcs_contacts = 0x7f0f022d;
    public static final int composer_own_number_warning = 0x7f0f022e;
    public static final int composer_own_number_warning_title = 0x7f0f022f;
    /**
     * The 24 conference_ names span 0x230 to 0x247. The ten conference_call_ names come first, and
     * conference_unable_ (attach, create, hold, unhold) closes the group.
     */
    public static final int conference_call = 0x7f0f0230;
    public static final int conference_call_group_call = 0x7f0f0231;
    public static final int conference_call_group_call_video = 0x7f0f0232;
    public static final int conference_call_incoming = 0x7f0f0233;
    public static final int conference_call_incoming_video = 0x7f0f0234;
    public static final int conference_call_participants = 0x7f0f0235;
    public static final int conference_call_unable_answer = 0x7f0f0236;
    public static final int conference_call_unable_reject = 0x7f0f0237;
    public static final int conference_call_video = 0x7f0f0238;
    public static final int conference_end = 0x7f0f0239;
    public static final int conference_end_video = 0x7f0f023a;
    public static final int conference_incoming_voice_full = 0x7f0f023b;
    public static final int conference_maximum_video_participants_reached = 0x7f0f023c;
    public static final int conference_no_participants_info_available = 0x7f0f023d;
    public static final int conference_ongoing = 0x7f0f023e;
    public static final int conference_outgoing_video_full = 0x7f0f023f;
    public static final int conference_outgoing_voice = 0x7f0f0240;
    public static final int conference_outgoing_voice_full = 0x7f0f0241;
    public static final int conference_participant_disconnected = 0x7f0f0242;
    public static final int conference_participant_invited = 0x7f0f0243;
    public static final int conference_unable_attach = 0x7f0f0244;
    public static final int conference_unable_create = 0x7f0f0245;
    public static final int conference_unable_hold = 0x7f0f0246;
    public static final int conference_unable_unhold = 0x7f0f0247;
    /**
     * configure (0x248), connect_mifi_provisioning_option (0x249) and connecting (0x24a) are
     * ordered by the character after "connect": '_' ranks below 'i'.
     */
    public static final int configure = 0x7f0f0248;
    public static final int connect_mifi_provisioning_option = 0x7f0f0249;
    public static final int connecting = 0x7f0f024a;
    /**
     * The four contact_ names (0x24b to 0x24e) come before the 37 contacts_ names (0x24f to
     * 0x273). contact_profile_send_firstUpperCase contains capitals, and in ASCII any uppercase
     * letter ranks below every lowercase one.
     */
    public static final int contact_change_alert_sound = 0x7f0f024b;
    public static final int contact_change_call_ringtone = 0x7f0f024c;
    public static final int contact_profile_delete = 0x7f0f024d;
    public static final int contact_profile_send_firstUpperCase = 0x7f0f024e;
    /**
     * contacts_1_contact_selected takes 0x24f, the first contacts_ value, because the digit '1'
     * ranks below all letters. contacts_n_contacts_selected sits much later, at 0x266.
     */
    public static final int contacts_1_contact_selected = 0x7f0f024f;
    public static final int contacts_action_cannot_be_started = 0x7f0f0250;
    public static final int contacts_block = 0x7f0f0251;
    public static final int contacts_contact_no_longer_exists = 0x7f0f0252;
    public static final int contacts_delete = 0x7f0f0253;
    public static final int contacts_dialog_blocked = 0x7f0f0254;
    public static final int contacts_dialog_delete_confirmation = 0x7f0f0255;
    public static final int contacts_dialog_unblock = 0x7f0f0256;
    public static final int contacts_edit = 0x7f0f0257;
    public static final int contacts_invalid_phone_number_action_cannot_be_started = 0x7f0f0258;
    public static final int contacts_invite_email = 0x7f0f0259;
    public static final int contacts_invite_sms = 0x7f0f025a;
    public static final int contacts_invite_sms_warning = 0x7f0f025b;
    public static final int contacts_invite_twitter = 0x7f0f025c;
    public static final int contacts_list_add_contact = 0x7f0f025d;
    public static final int contacts_list_add_to_favourites = 0x7f0f025e;
    public static final int contacts_list_edit_contact = 0x7f0f025f;
    public static final int contacts_list_search_or_enter_plural = 0x7f0f0260;
    /**
     * The four contacts_looking_for_joyn_contacts_ names use 0x261 to 0x264, with the three
     * progress_ names ahead of zero_progress.
     */
    public static final int contacts_looking_for_joyn_contacts_progress_pp = 0x7f0f0261;
    public static final int contacts_looking_for_joyn_contacts_progress_sp = 0x7f0f0262;
    public static final int contacts_looking_for_joyn_contacts_progress_ss = 0x7f0f0263;
    public static final int contacts_looking_for_joyn_contacts_zero_progress = 0x7f0f0264;
    public static final int contacts_max_number_reached = 0x7f0f0265;
    public static final int contacts_n_contacts_selected = 0x7f0f0266;
    /**
     * contacts_numbers_n (0x267) and contacts_numbers_n_of_m (0x268), then contacts_participants_n
     * (0x269) and _n_of_m (0x26a), follow one pattern: each _n_of_m name is one above its _n name.
     */
    public static final int contacts_numbers_n = 0x7f0f0267;
    public static final int contacts_numbers_n_of_m = 0x7f0f0268;
    public static final int contacts_participants_n = 0x7f0f0269;
    public static final int contacts_participants_n_of_m = 0x7f0f026a;
    public static final int contacts_picker_only_rcs_contacts = 0x7f0f026b;
    public static final int contacts_send_email = 0x7f0f026c;
    public static final int contacts_share = 0x7f0f026d;
    public static final int contacts_share_message = 0x7f0f026e;
    public static final int contacts_share_message_plural = 0x7f0f026f;
    public static final int contacts_share_progress_message = 0x7f0f0270;
    public static final int contacts_sim_contact_not_deleted = 0x7f0f0271;
    public static final int contacts_you_have_no_contacts = 0x7f0f0272;
    public static final int contacts_you_have_no_joyn_contacts = 0x7f0f0273;
    /**
     * The nine content_share_ names take 0x274 to 0x27c. content_share_sketch (0x27b) is directly
     * followed by content_share_sketch_and_map (0x27c).
     */
    public static final int content_share_canceled = 0x7f0f0274;
    public static final int content_share_incoming_image_share = 0x7f0f0275;
    public static final int content_share_incoming_video_share = 0x7f0f0276;
    public static final int content_share_is_not_available = 0x7f0f0277;
    public static final int content_share_map = 0x7f0f0278;
    public static final int content_share_outgoing_video_share = 0x7f0f0279;
    public static final int content_share_rejected = 0x7f0f027a;
    public static final int content_share_sketch = 0x7f0f027b;
    public static final int content_share_sketch_and_map = 0x7f0f027c;
    public static final int convergedinbox_filter_title_xms = 0x7f0f027d;
    public static final int copy_link = 0x7f0f027e;
    public static final int cs_call = 0x7f0f027f;
    public static final int default_web_client_id = 0x7f0f0280;
    /**
     * delete (0x281) precedes delete_converstations (0x282), kept as spelled. The four device_
     * names that follow use 0x283 to 0x286.
     */
    public static final int delete = 0x7f0f0281;
    public static final int delete_converstations = 0x7f0f0282;
    public static final int device_mac_address = 0x7f0f0283;
    public static final int device_type_full_volte = 0x7f0f0284;
    public static final int device_type_lte_do = 0x7f0f0285;
    public static final int device_type_partial_volte = 0x7f0f0286;
    /**
     * dialer_ (seven names, 0x287 to 0x28d) and dialler_ (six names, 0x28e to 0x293) are two
     * separate runs. "diale" ranks below "diall", which ranks below "dialo", so the dialog_ block
     * follows only after both.
     */
    public static final int dialer_contact_list_header_contact_list_header_title = 0x7f0f0287;
    public static final int dialer_contact_list_header_most_used_contacts_header_title = 0x7f0f0288;
    public static final int dialer_dialog_call_error_tablet = 0x7f0f0289;
    public static final int dialer_dialog_call_insufficient_network_roaming = 0x7f0f028a;
    public static final int dialer_dialog_call_insuficient_network = 0x7f0f028b;
    public static final int dialer_dialog_call_invalid_mifi = 0x7f0f028c;
    public static final int dialer_dialog_call_invalid_sim = 0x7f0f028d;
    public static final int dialler_dialog_call_mifi_no_connectivity = 0x7f0f028e;
    public static final int dialler_dialog_call_mifi_no_connectivity_use_native_other = 0x7f0f028f;
    public static final int dialler_dialog_call_no_connectivity = 0x7f0f0290;
    public static final int dialler_dialog_call_wifi_no_connectivity = 0x7f0f0291;
    public static final int dialler_dialog_call_wrong_mifi_no_connectivity = 0x7f0f0292;
    public static final int dialler_dialog_call_wrong_mifi_use_native_other = 0x7f0f0293;
    /**
     * The dialog_ prefix is the second largest group: 144 constants from 0x7f0f0294 to 0x7f0f0323.
     */
    public static final int dialog_accept = 0x7f0f0294;
    public static final int dialog_accept_and_share = 0x7f0f0295;
    public static final int dialog_activate = 0x7f0f0296;
    public static final int dialog_allow = 0x7f0f0297;
    public static final int dialog_app_info_button = 0x7f0f0298;
    public static final int dialog_back = 0x7f0f0299;
    public static final int dialog_block_native = 0x7f0f029a;
    public static final int dialog_blocked_participant_title = 0x7f0f029b;
    public static final int dialog_blocked_service_multiple_body = 0x7f0f029c;
    public static final int dialog_blocked_service_title = 0x7f0f029d;
    public static final int dialog_bot_not_found_description = 0x7f0f029e;
    public static final int dialog_bot_not_found_title = 0x7f0f029f;
    public static final int dialog_button_turn_on = 0x7f0f02a0;
    public static final int dialog_call_use_another_account_message = 0x7f0f02a1;
    public static final int dialog_cancel = 0x7f0f02a2;
    public static final int dialog_cant_use_camera_during_call_text = 0x7f0f02a3;
    public static final int dialog_cant_use_camera_title = 0x7f0f02a4;
    public static final int dialog_change = 0x7f0f02a5;
    public static final int dialog_chat_background_select_image = 0x7f0f02a6;
    public static final int dialog_chat_default_background = 0x7f0f02a7;
    public static final int dialog_chat_mute_group_chat_indefinitely = 0x7f0f02a8;
    public static final int dialog_chat_mute_group_chat_off = 0x7f0f02a9;
    public static final int dialog_chat_mute_group_chat_one_hour = 0x7f0f02aa;
    public static final int dialog_chat_set_background_for = 0x7f0f02ab;
    public static final int dialog_chat_this_conversation_only = 0x7f0f02ac;
    public static final int dialog_close = 0x7f0f02ad;
    public static final int dialog_configuration_message = 0x7f0f02ae;
    public static final int dialog_configuration_update_required = 0x7f0f02af;
    /**
     * The eleven dialog_contact_share_ names fill 0x2b0 to 0x2ba. The discovery_ names come before
     * the stb_ names, and the latter end with stb_title.
     */
    public static final int dialog_contact_share_discovery_error_message = 0x7f0f02b0;
    public static final int dialog_contact_share_discovery_error_title = 0x7f0f02b1;
    public static final int dialog_contact_share_discovery_item_connecting = 0x7f0f02b2;
    public static final int dialog_contact_share_discovery_item_searching = 0x7f0f02b3;
    public static final int dialog_contact_share_discovery_title = 0x7f0f02b4;
    public static final int dialog_contact_share_stb_error_message = 0x7f0f02b5;
    public static final int dialog_contact_share_stb_error_title = 0x7f0f02b6;
    public static final int dialog_contact_share_stb_message = 0x7f0f02b7;
    public static final int dialog_contact_share_stb_not_connected_message = 0x7f0f02b8;
    public static final int dialog_contact_share_stb_not_connected_title = 0x7f0f02b9;
    public static final int dialog_contact_share_stb_title = 0x7f0f02ba;
    public static final int dialog_continue = 0x7f0f02bb;
    public static final int dialog_delete = 0x7f0f02bc;
    public static final int dialog_delete_contact_title = 0x7f0f02bd;
    public static final int dialog_deleting_chat_entries = 0x7f0f02be;
    public static final int dialog_deny = 0x7f0f02bf;
    public static final int dialog_details_call_date_time = 0x7f0f02c0;
    public static final int dialog_details_call_duration = 0x7f0f02c1;
    public static final int dialog_disable = 0x7f0f02c2;
    public static final int dialog_disable_data_saver = 0x7f0f02c3;
    public static final int dialog_discard_button = 0x7f0f02c4;
    public static final int dialog_dismiss = 0x7f0f02c5;
    public static final int dialog_download_image = 0x7f0f02c6;
    public static final int dialog_downloading_file_title = 0x7f0f02c7;
    public static final int dialog_downloading_image = 0x7f0f02c8;
    public static final int dialog_edit = 0x7f0f02c9;
    public static final int dialog_error = 0x7f0f02ca;
    public static final int dialog_exit = 0x7f0f02cb;
    public static final int dialog_fallback_native = 0x7f0f02cc;
    public static final int dialog_file_deleted_message = 0x7f0f02cd;
    public static final int dialog_file_deleted_title = 0x7f0f02ce;
    public static final int dialog_filetransfer_low_storage_space_description = 0x7f0f02cf;
    public static final int dialog_filetransfer_low_storage_space_title = 0x7f0f02d0;
    public static final int dialog_image_share_title = 0x7f0f02d1;
    public static final int dialog_info = 0x7f0f02d2;
    public static final int dialog_info_file_name = 0x7f0f02d3;
    public static final int dialog_info_file_size = 0x7f0f02d4;
    public static final int dialog_invalid_recipient_single = 0x7f0f02d5;
    public static final int dialog_keep_existing = 0x7f0f02d6;
    public static final int dialog_leave = 0x7f0f02d7;
    public static final int dialog_location_favorite_placeholder = 0x7f0f02d8;
    public static final int dialog_low_battery_message = 0x7f0f02d9;
    public static final int dialog_max_number_pinned_conversations = 0x7f0f02da;
    /**
     * The six dialog_message_ names hold 0x2db to 0x2e0. The two call_unable_service_disabled
     * names are adjacent, the shorter first.
     */
    public static final int dialog_message_activate_new_number = 0x7f0f02db;
    public static final int dialog_message_call_unable_service_disabled = 0x7f0f02dc;
    public static final int dialog_message_call_unable_service_disabled_sugest_native_call = 0x7f0f02dd;
    public static final int dialog_message_call_unable_unregistered = 0x7f0f02de;
    public static final int dialog_message_new_sim_card = 0x7f0f02df;
    public static final int dialog_message_not_sent = 0x7f0f02e0;
    public static final int dialog_mount = 0x7f0f02e1;
    public static final int dialog_msisdn_warn = 0x7f0f02e2;
    public static final int dialog_msisdn_warn_invalid = 0x7f0f02e3;
    public static final int dialog_multiple_clients = 0x7f0f02e4;
    /**
     * dialog_new_connectivity_ covers six values, 0x2e5 to 0x2ea, from available_title to
     * wait_progress_title.
     */
    public static final int dialog_new_connectivity_available_title = 0x7f0f02e5;
    public static final int dialog_new_connectivity_cancel_button = 0x7f0f02e6;
    public static final int dialog_new_connectivity_connect_button = 0x7f0f02e7;
    public static final int dialog_new_connectivity_hide_checkbox = 0x7f0f02e8;
    public static final int dialog_new_connectivity_message = 0x7f0f02e9;
    public static final int dialog_new_connectivity_wait_progress_title = 0x7f0f02ea;
    /**
     * dialog_no (0x2eb), dialog_not_now (0x2ec), dialog_not_show_again (0x2ed) and dialog_ok
     * (0x2ee) show the prefix rule twice: "no" ranks before "not", and "not_n" ranks before
     * "not_s".
     */
    public static final int dialog_no = 0x7f0f02eb;
    public static final int dialog_not_now = 0x7f0f02ec;
    public static final int dialog_not_show_again = 0x7f0f02ed;
    public static final int dialog_ok = 0x7f0f02ee;
    public static final int dialog_otp_accept_terms_error = 0x7f0f02ef;
    public static final int dialog_otp_message = 0x7f0f02f0;
    public static final int dialog_otp_title = 0x7f0f02f1;
    public static final int dialog_otp_warn = 0x7f0f02f2;
    public static final int dialog_pick_another = 0x7f0f02f3;
    public static final int dialog_powered_by = 0x7f0f02f4;
    /**
     * dialog_provisioning (0x2f5) is followed by six dialog_provisioning_ names to 0x2fb.
     * dialog_registering (0x2fc) is followed by its three body variants to 0x2ff.
     */
    public static final int dialog_provisioning = 0x7f0f02f5;
    public static final int dialog_provisioning_sim_card_message = 0x7f0f02f6;
    public static final int dialog_provisioning_sim_card_title = 0x7f0f02f7;
    public static final int dialog_provisioning_text = 0x7f0f02f8;
    public static final int dialog_provisioning_title = 0x7f0f02f9;
    public static final int dialog_provisioning_unable_register_text = 0x7f0f02fa;
    public static final int dialog_provisioning_unable_register_title = 0x7f0f02fb;
    public static final int dialog_registering = 0x7f0f02fc;
    public static final int dialog_registering_body = 0x7f0f02fd;
    public static final int dialog_registering_body_hardsim = 0x7f0f02fe;
    public static final int dialog_registering_body_mifi = 0x7f0f02ff;
    public static final int dialog_reject = 0x7f0f0300;
    public static final int dialog_remove = 0x7f0f0301;
    public static final int dialog_remove_participant_cancel = 0x7f0f0302;
    public static final int dialog_remove_participant_confirm = 0x7f0f0303;
    public static final int dialog_remove_participant_description = 0x7f0f0304;
    public static final int dialog_remove_participant_title = 0x7f0f0305;
    public static final int dialog_request_cellular_network_message = 0x7f0f0306;
    public static final int dialog_request_cellular_network_title = 0x7f0f0307;
    public static final int dialog_restart = 0x7f0f0308;
    public static final int dialog_retry = 0x7f0f0309;
    public static final int dialog_retry_download_image = 0x7f0f030a;
    public static final int dialog_save = 0x7f0f030b;
    public static final int dialog_sdcard_warning_message = 0x7f0f030c;
    public static final int dialog_sdcard_warning_title = 0x7f0f030d;
    public static final int dialog_search_results = 0x7f0f030e;
    public static final int dialog_select = 0x7f0f030f;
    public static final int dialog_send = 0x7f0f0310;
    public static final int dialog_settings = 0x7f0f0311;
    public static final int dialog_sms_inputmode_auto = 0x7f0f0312;
    public static final int dialog_sms_inputmode_gsm = 0x7f0f0313;
    public static final int dialog_start = 0x7f0f0314;
    public static final int dialog_suggest_native_message = 0x7f0f0315;
    /**
     * The seven dialog_title_ names occupy 0x316 to 0x31c, followed by dialog_try_again at 0x31d,
     * since "tit" ranks below "try".
     */
    public static final int dialog_title_body_pcap = 0x7f0f0316;
    public static final int dialog_title_delete_pcap = 0x7f0f0317;
    public static final int dialog_title_low_battery = 0x7f0f0318;
    public static final int dialog_title_new_sim_card = 0x7f0f0319;
    public static final int dialog_title_video_call = 0x7f0f031a;
    public static final int dialog_title_voice_call = 0x7f0f031b;
    public static final int dialog_title_warning = 0x7f0f031c;
    public static final int dialog_try_again = 0x7f0f031d;
    public static final int dialog_unauthorize_error = 0x7f0f031e;
    public static final int dialog_unauthorize_message = 0x7f0f031f;
    public static final int dialog_unauthorize_title = 0x7f0f0320;
    public static final int dialog_unsupported_chars_message = 0x7f0f0321;
    public static final int dialog_waiting_aproval = 0x7f0f0322;
    /**
     * dialog_yes, 0x323, closes the dialog_ block; 0x323 minus 0x294 is 143, giving 144 names.
     */
    public static final int dialog_yes = 0x7f0f0323;
    public static final int display_undelivered_messages_notification = 0x7f0f0324;
    public static final int done = 0x7f0f0325;
    public static final int dont_allow = 0x7f0f0326;
    public static final int download_later = 0x7f0f0327;
    /**
     * The four edit_contact_ names use 0x328 to 0x32b.
     */
    public static final int edit_contact_edit_email = 0x7f0f0328;
    public static final int edit_contact_edit_photo_1 = 0x7f0f0329;
    public static final int edit_contact_organization = 0x7f0f032a;
    public static final int edit_contact_type_of_phone_mobile = 0x7f0f032b;
    public static final int empty_string = 0x7f0f032c;
    public static final int empty_vcard = 0x7f0f032d;
    /**
     * The three enable_mobile_data_in_selected_sim_ names hold 0x32e to 0x330: message,
     * no_connection, title.
     */
    public static final int enable_mobile_data_in_selected_sim_message = 0x7f0f032e;
    public static final int enable_mobile_data_in_selected_sim_no_connection = 0x7f0f032f;
    public static final int enable_mobile_data_in_selected_sim_title = 0x7f0f0330;
    public static final int enable_service = 0x7f0f0331;
    public static final int enrich_image_preview = 0x7f0f0332;
    public static final int enumeration_last_token = 0x7f0f0333;
    /**
     * The twelve error_code_ names take 0x334 to 0x33f. Nine more error_ names follow up to 0x348,
     * because "error_c" ranks below "error_d" through "error_t".
     */
    public static final int error_code_contact_vendor = 0x7f0f0334;
    public static final int error_code_disabled_permanently = 0x7f0f0335;
    public static final int error_code_disabled_temporarily = 0x7f0f0336;
    public static final int error_code_error = 0x7f0f0337;
    public static final int error_code_initialization = 0x7f0f0338;
    public static final int error_code_initialization_title = 0x7f0f0339;
    public static final int error_code_no_connection = 0x7f0f033a;
    public static final int error_code_not_authorized = 0x7f0f033b;
    public static final int error_code_not_initialized = 0x7f0f033c;
    public static final int error_code_registration = 0x7f0f033d;
    public static final int error_code_registration_location_disable_message = 0x7f0f033e;
    public static final int error_code_registration_location_disable_title = 0x7f0f033f;
    public static final int error_default_sms_app_mifi = 0x7f0f0340;
    public static final int error_default_sms_app_mobile = 0x7f0f0341;
    public static final int error_deviceid_message = 0x7f0f0342;
    public static final int error_loading_group_chat_picture = 0x7f0f0343;
    public static final int error_message_remove_user = 0x7f0f0344;
    public static final int error_permission_denied = 0x7f0f0345;
    public static final int error_remove_participant = 0x7f0f0346;
    public static final int error_title_disabled_permanently = 0x7f0f0347;
    public static final int error_title_disabled_temporarily = 0x7f0f0348;
    /**
     * ex_provisioning_ (0x349, 0x34a), ext_otp_ and ext_phone_connected (0x34b to 0x34d),
     * extension_account (0x34e) and external_share_unavailable (0x34f) are ordered by the
     * characters after "ex": '_' ranks below 't', and "exte" then splits on 'n' before 'r'.
     */
    public static final int ex_provisioning_error_message = 0x7f0f0349;
    public static final int ex_provisioning_error_title = 0x7f0f034a;
    public static final int ext_otp_description = 0x7f0f034b;
    public static final int ext_otp_title = 0x7f0f034c;
    public static final int ext_phone_connected = 0x7f0f034d;
    public static final int extension_account = 0x7f0f034e;
    public static final int external_share_unavailable = 0x7f0f034f;
    /**
     * The two fab_transformation_ names are 0x350 and 0x351, scrim before sheet.
     */
    public static final int fab_transformation_scrim_behavior = 0x7f0f0350;
    public static final int fab_transformation_sheet_behavior = 0x7f0f0351;
    public static final int favourite_stickers_picker_max_reached_warning = 0x7f0f0352;
    public static final int fcm_fallback_notification_channel_label = 0x7f0f0353;
    /**
     * The feature_ prefix spans 57 constants, 0x7f0f0354 to 0x7f0f038c. Names with _details rank
     * before their matching _summary names because 'd' is below 's'.
     */
    public static final int feature_audio_received_network_description = 0x7f0f0354;
    public static final int feature_audio_sent_network_description = 0x7f0f0355;
    public static final int feature_chat_details = 0x7f0f0356;
    public static final int feature_chat_summary = 0x7f0f0357;
    public static final int feature_cscall_details = 0x7f0f0358;
    public static final int feature_cscall_summary = 0x7f0f0359;
    public static final int feature_email_details = 0x7f0f035a;
    public static final int feature_email_summary = 0x7f0f035b;
    /**
     * The eight feature_filetransfer_ names take 0x35c to 0x363. The two _v2 names sit among them
     * purely by spelling.
     */
    public static final int feature_filetransfer_details = 0x7f0f035c;
    public static final int feature_filetransfer_mms_received_network_description = 0x7f0f035d;
    public static final int feature_filetransfer_mms_sent_network_description = 0x7f0f035e;
    public static final int feature_filetransfer_received_network_description_v2 = 0x7f0f035f;
    public static final int feature_filetransfer_sent_network_description_v2 = 0x7f0f0360;
    public static final int feature_filetransfer_sticker_received_network_description = 0x7f0f0361;
    public static final int feature_filetransfer_sticker_sent_network_description = 0x7f0f0362;
    public static final int feature_filetransfer_summary = 0x7f0f0363;
    public static final int feature_gif_received_network_description = 0x7f0f0364;
    public static final int feature_gif_sent_network_description = 0x7f0f0365;
    public static final int feature_image_received_network_description = 0x7f0f0366;
    public static final int feature_image_sent_network_description = 0x7f0f0367;
    public static final int feature_imageshare_details = 0x7f0f0368;
    public static final int feature_imageshare_summary = 0x7f0f0369;
    public static final int feature_ipvideocall_details = 0x7f0f036a;
    public static final int feature_ipvideocall_summary = 0x7f0f036b;
    public static final int feature_ipvoicecall_details = 0x7f0f036c;
    public static final int feature_ipvoicecall_summary = 0x7f0f036d;
    public static final int feature_locationshare_details = 0x7f0f036e;
    public static final int feature_locationshare_received_network_description = 0x7f0f036f;
    public static final int feature_locationshare_sent_network_description = 0x7f0f0370;
    public static final int feature_locationshare_summary = 0x7f0f0371;
    /**
     * Sixteen feature_no names run 0x372 to 0x381 as eight details/summary pairs. The run starts
     * on the even value 0x372, so within it each _details name has an even low byte and its
     * _summary name the next odd one.
     */
    public static final int feature_nochat_details = 0x7f0f0372;
    public static final int feature_nochat_summary = 0x7f0f0373;
    public static final int feature_nofiletransfer_details = 0x7f0f0374;
    public static final int feature_nofiletransfer_summary = 0x7f0f0375;
    public static final int feature_noimageshare_details = 0x7f0f0376;
    public static final int feature_noimageshare_summary = 0x7f0f0377;
    public static final int feature_noipvideocall_details = 0x7f0f0378;
    public static final int feature_noipvideocall_summary = 0x7f0f0379;
    public static final int feature_noipvoicecall_details = 0x7f0f037a;
    public static final int feature_noipvoicecall_summary = 0x7f0f037b;
    public static final int feature_nolocationshare_details = 0x7f0f037c;
    public static final int feature_nolocationshare_summary = 0x7f0f037d;
    public static final int feature_noshare_details = 0x7f0f037e;
    public static final int feature_noshare_summary = 0x7f0f037f;
    public static final int feature_novideoshare_details = 0x7f0f0380;
    public static final int feature_novideoshare_summary = 0x7f0f0381;
    public static final int feature_share_details = 0x7f0f0382;
    public static final int feature_share_summary = 0x7f0f0383;
    public static final int feature_sharevcard_summary = 0x7f0f0384;
    public static final int feature_sms_details = 0x7f0f0385;
    public static final int feature_sms_summary = 0x7f0f0386;
    public static final int feature_vcard_received_network_description_v2 = 0x7f0f0387;
    public static final int feature_vcard_sent_network_description_v2 = 0x7f0f0388;
    public static final int feature_video_received_network_description = 0x7f0f0389;
    public static final int feature_video_sent_network_description = 0x7f0f038a;
    public static final int feature_videoshare_details = 0x7f0f038b;
    public static final int feature_videoshare_summary = 0x7f0f038c;
    /**
     * fetching_capabilities (0x38d), file (0x38e) and file_download_failed (0x38f) come before the
     * file_picker_ names; the bare word file again takes the lowest value of its family.
     */
    public static final int fetching_capabilities = 0x7f0f038d;
    public static final int file = 0x7f0f038e;
    public static final int file_download_failed = 0x7f0f038f;
    /**
     * The four file_picker_ names hold 0x390 to 0x393. They are followed by file_size_byte (0x394)
     * and file_size_bytes (0x395), then by three file_transfer_ names up to 0x398.
     */
    public static final int file_picker_audio = 0x7f0f0390;
    public static final int file_picker_file = 0x7f0f0391;
    public static final int file_picker_image = 0x7f0f0392;
    public static final int file_picker_video = 0x7f0f0393;
    public static final int file_size_byte = 0x7f0f0394;
    public static final int file_size_bytes = 0x7f0f0395;
    public static final int file_transfer_send_partial_max_size_alert = 0x7f0f0396;
    public static final int file_transfer_send_partial_max_size_alert_multi_tech = 0x7f0f0397;
    public static final int file_transfer_size_exceeded = 0x7f0f0398;
    public static final int filtered_nab_title = 0x7f0f0399;
    /**
     * The eight fingerprint_authentication_ names fill 0x39a to 0x3a1. The four help_ names sit
     * between generic_error and touch_sensor_to_unlock.
     */
    public static final int fingerprint_authentication_error_too_many_attempts = 0x7f0f039a;
    public static final int fingerprint_authentication_failed = 0x7f0f039b;
    public static final int fingerprint_authentication_generic_error = 0x7f0f039c;
    public static final int fingerprint_authentication_help_cover_the_entire_sensor = 0x7f0f039d;
    public static final int fingerprint_authentication_help_sensor_is_dirty = 0x7f0f039e;
    public static final int fingerprint_authentication_help_too_fast = 0x7f0f039f;
    public static final int fingerprint_authentication_help_too_slow = 0x7f0f03a0;
    public static final int fingerprint_authentication_touch_sensor_to_unlock = 0x7f0f03a1;
    public static final int firebase_database_url = 0x7f0f03a2;
    /**
     * font_size_large (0x3a3), medium (0x3a4) and small (0x3a5) are alphabetical, which is the
     * reverse of size order. Comparing the ints does not order the sizes.
     */
    public static final int font_size_large = 0x7f0f03a3;
    public static final int font_size_medium = 0x7f0f03a4;
    public static final int font_size_small = 0x7f0f03a5;
    public static final int food = 0x7f0f03a6;
    /**
     * The six ft_state_ names take 0x3a7 to 0x3ac. Each incoming name precedes its outgoing name,
     * and the cancelled_ pairs precede the rejected_ pair.
     */
    public static final int ft_state_cancelled_locally_incoming = 0x7f0f03a7;
    public static final int ft_state_cancelled_locally_outgoing = 0x7f0f03a8;
    public static final int ft_state_cancelled_remotely_incoming = 0x7f0f03a9;
    public static final int ft_state_cancelled_remotely_outgoing = 0x7f0f03aa;
    public static final int ft_state_rejected_incoming = 0x7f0f03ab;
    public static final int ft_state_rejected_outgoing = 0x7f0f03ac;
    /**
     * gallery (0x3ad) precedes gallery_photo_of_total (0x3ae).
     */
    public static final int gallery = 0x7f0f03ad;
    public static final int gallery_photo_of_total = 0x7f0f03ae;
    public static final int gcm_defaultSenderId = 0x7f0f03af;
    public static final int generic_action_error_message = 0x7f0f03b0;
    public static final int get_more_stickers = 0x7f0f03b1;
    public static final int gif_search_hint = 0x7f0f03b2;
    public static final int google_api_key = 0x7f0f03b3;
    public static final int google_app_id = 0x7f0f03b4;
    public static final int google_crash_reporting_api_key = 0x7f0f03b5;
    public static final int google_custom_search = 0x7f0f03b6;
    public static final int google_storage_bucket = 0x7f0f03b7;
    /**
     * grant_permissions is 0x3b8, just before the group_chat_ block.
     */
    public static final int grant_permissions = 0x7f0f03b8;
    /**
     * The 28 group_chat_ names span 0x3b9 to 0x3d4. The two groupchat_ names (0x3d5, 0x3d6) follow
     * only after all of them, since "group_" ranks below "groupc".
     */
    public static final int group_chat_add_participant_failed = 0x7f0f03b9;
    public static final int group_chat_contacts_picker_title = 0x7f0f03ba;
    public static final int group_chat_details = 0x7f0f03bb;
    public static final int group_chat_empty_subject = 0x7f0f03bc;
    public static final int group_chat_empty_subject_message = 0x7f0f03bd;
    public static final int group_chat_group_closed = 0x7f0f03be;
    public static final int group_chat_leave_group = 0x7f0f03bf;
    public static final int group_chat_load_failed = 0x7f0f03c0;
    public static final int group_chat_max_participants_warning = 0x7f0f03c1;
    public static final int group_chat_max_subject_length_reached = 0x7f0f03c2;
    public static final int group_chat_me = 0x7f0f03c3;
    public static final int group_chat_mute_until = 0x7f0f03c4;
    /**
     * The four group_chat_notification_ names are joined, left, reinvited_back and started, at
     * 0x3c5 to 0x3c8.
     */
    public static final int group_chat_notification_joined = 0x7f0f03c5;
    public static final int group_chat_notification_left = 0x7f0f03c6;
    public static final int group_chat_notification_reinvited_back = 0x7f0f03c7;
    public static final int group_chat_notification_started = 0x7f0f03c8;
    public static final int group_chat_participants = 0x7f0f03c9;
    /**
     * group_chat_participants (0x3c9), group_chat_participants_number (0x3ca) and _number_singular
     * (0x3cb) stack by prefix, each one above the last.
     */
    public static final int group_chat_participants_number = 0x7f0f03ca;
    public static final int group_chat_participants_number_singular = 0x7f0f03cb;
    public static final int group_chat_saved_contact_reply_message = 0x7f0f03cc;
    public static final int group_chat_show_us_on_map = 0x7f0f03cd;
    public static final int group_chat_show_us_on_map_no_locations = 0x7f0f03ce;
    public static final int group_chat_subject = 0x7f0f03cf;
    public static final int group_chat_successfully_started = 0x7f0f03d0;
    public static final int group_chat_unsaved_contact_call = 0x7f0f03d1;
    public static final int group_chat_unsaved_contact_message = 0x7f0f03d2;
    public static final int group_chat_view_no_participants = 0x7f0f03d3;
    public static final int group_chat_view_participants = 0x7f0f03d4;
    public static final int groupchat_details_button_unmute = 0x7f0f03d5;
    public static final int groupchat_participant_me = 0x7f0f03d6;
    /**
     * The two gw_ names (0x3d7, 0x3d8) come before hard_sim at 0x3d9, which heads three hard_sim_
     * names up to 0x3dc.
     */
    public static final int gw_home_call = 0x7f0f03d7;
    public static final int gw_video_call = 0x7f0f03d8;
    public static final int hard_sim = 0x7f0f03d9;
    public static final int hard_sim_connect = 0x7f0f03da;
    public static final int hard_sim_subtitle_5 = 0x7f0f03db;
    public static final int hard_sim_subtitle_request_jio_sim = 0x7f0f03dc;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f03dd;
    public static final int hint_search = 0x7f0f03de;
    /**
     * Three home_network_ names (0x3df to 0x3e1) precede home_phone (0x3e2) and its three subtitle
     * names (to 0x3e5), since "home_n" ranks below "home_p".
     */
    public static final int home_network_blocked = 0x7f0f03df;
    public static final int home_network_blocked_not_available = 0x7f0f03e0;
    public static final int home_network_configured = 0x7f0f03e1;
    public static final int home_phone = 0x7f0f03e2;
    public static final int home_phone_subtitle_5 = 0x7f0f03e3;
    public static final int home_phone_subtitle_5_disable = 0x7f0f03e4;
    public static final int home_phone_subtitle_error_no_gw_response = 0x7f0f03e5;
    /**
     * image (0x3e6), image_picker_none (0x3e7), image_share_invite_received (0x3e8) and
     * imageshare_unable_to_decode (0x3e9) show '_' ranking below 's' once more.
     */
    public static final int image = 0x7f0f03e6;
    public static final int image_picker_none = 0x7f0f03e7;
    public static final int image_share_invite_received = 0x7f0f03e8;
    public static final int imageshare_unable_to_decode = 0x7f0f03e9;
    public static final int inapp_purchase_wit_publisher = 0x7f0f03ea;
    /**
     * The four internet_telephony_ names use 0x3eb to 0x3ee: two activated_ names, then two
     * call_warning_ names.
     */
    public static final int internet_telephony_activated_message = 0x7f0f03eb;
    public static final int internet_telephony_activated_title = 0x7f0f03ec;
    public static final int internet_telephony_call_warning_message = 0x7f0f03ed;
    public static final int internet_telephony_call_warning_title = 0x7f0f03ee;
    public static final int invalid_user_message = 0x7f0f03ef;
    public static final int jio_sim_account = 0x7f0f03f0;
    public static final int kitkat_sms_dialog_message = 0x7f0f03f1;
    public static final int kitkat_sms_only_dialog_message = 0x7f0f03f2;
    public static final int label_received_current_location = 0x7f0f03f3;
    /**
     * The five last_used_ names take 0x3f4 to 0x3f8. The two last_seen labels come before the
     * three state_ names.
     */
    public static final int last_used_last_seen_label = 0x7f0f03f4;
    public static final int last_used_last_seen_offline_label = 0x7f0f03f5;
    public static final int last_used_state_active_now = 0x7f0f03f6;
    public static final int last_used_state_offline = 0x7f0f03f7;
    public static final int last_used_state_ready_to_chat = 0x7f0f03f8;
    public static final int leave_group_confirm = 0x7f0f03f9;
    public static final int limited_connection_use_another_account = 0x7f0f03fa;
    public static final int limited_connection_use_native = 0x7f0f03fb;
    /**
     * loading (0x3fc) precedes loading_contacts (0x3fd).
     */
    public static final int loading = 0x7f0f03fc;
    public static final int loading_contacts = 0x7f0f03fd;
    public static final int localnotification_default_title_message_format = 0x7f0f03fe;
    /**
     * The 28 location_ names fill 0x3ff to 0x41a. location_current_location (0x402) comes right
     * before location_current_location_title (0x403).
     */
    public static final int location_acquiring_address = 0x7f0f03ff;
    public static final int location_acquiring_location = 0x7f0f0400;
    public static final int location_add_to_favorites = 0x7f0f0401;
    public static final int location_current_location = 0x7f0f0402;
    public static final int location_current_location_title = 0x7f0f0403;
    public static final int location_custom = 0x7f0f0404;
    public static final int location_default_title = 0x7f0f0405;
    public static final int location_dialog_improve_locations_accuracy = 0x7f0f0406;
    public static final int location_dialog_improve_locations_accuracy_text = 0x7f0f0407;
    public static final int location_dialog_no_locations_found = 0x7f0f0408;
    public static final int location_dialog_no_locations_found_text = 0x7f0f0409;
    public static final int location_favorite_action = 0x7f0f040a;
    public static final int location_favorite_action_delete = 0x7f0f040b;
    public static final int location_favorites_locations = 0x7f0f040c;
    public static final int location_generic_name = 0x7f0f040d;
    public static final int location_hybrid = 0x7f0f040e;
    public static final int location_layers = 0x7f0f040f;
    public static final int location_map = 0x7f0f0410;
    public static final int location_me = 0x7f0f0411;
    public static final int location_moving_marker = 0x7f0f0412;
    public static final int location_my_location = 0x7f0f0413;
    public static final int location_navigate_to = 0x7f0f0414;
    public static final int location_no_map = 0x7f0f0415;
    public static final int location_rename = 0x7f0f0416;
    public static final int location_satellite = 0x7f0f0417;
    public static final int location_share = 0x7f0f0418;
    public static final int location_show_on_map = 0x7f0f0419;
    public static final int location_unable_acquire_address = 0x7f0f041a;
    /**
     * The seven login_ names span 0x41b to 0x421, from error_sim_card to
     * trial_id_otp_invalid_or_missing.
     */
    public static final int login_error_sim_card = 0x7f0f041b;
    public static final int login_pass_hint = 0x7f0f041c;
    public static final int login_phone_hint = 0x7f0f041d;
    public static final int login_pin = 0x7f0f041e;
    public static final int login_remember_me = 0x7f0f041f;
    public static final int login_signin = 0x7f0f0420;
    public static final int login_trial_id_otp_invalid_or_missing = 0x7f0f0421;
    public static final int make_call_use_available_account = 0x7f0f0422;
    /**
     * The four manage_bot_stop_bot_dialog_ names are cancel, message, stop, title, at 0x423 to
     * 0x426. This is the order of their last words, not of any dialog layout.
     */
    public static final int manage_bot_stop_bot_dialog_cancel = 0x7f0f0423;
    public static final int manage_bot_stop_bot_dialog_message = 0x7f0f0424;
    public static final int manage_bot_stop_bot_dialog_stop = 0x7f0f0425;
    public static final int manage_bot_stop_bot_dialog_title = 0x7f0f0426;
    public static final int map_edited_message = 0x7f0f0427;
    public static final int merge_calls_different_accounts = 0x7f0f0428;
    public static final int merging_calls = 0x7f0f0429;
    /**
     * mifi (0x42a) heads four mifi_ names to 0x42e.
     */
    public static final int mifi = 0x7f0f042a;
    public static final int mifi_connect = 0x7f0f042b;
    public static final int mifi_continue_usage = 0x7f0f042c;
    public static final int mifi_subtitle_5 = 0x7f0f042d;
    public static final int mifi_subtitle_5_disable = 0x7f0f042e;
    public static final int mobile = 0x7f0f042f;
    public static final int more_about = 0x7f0f0430;
    public static final int more_help = 0x7f0f0431;
    public static final int mtrl_chip_close_icon_content_description = 0x7f0f0432;
    public static final int mute_chat_for = 0x7f0f0433;
    /**
     * The six mute_granularity_ names use 0x434 to 0x439. For each of day, hour and minute, _one
     * comes first on an even value and _other on the next odd one; for example hour_one is 0x436
     * and hour_other is 0x437.
     */
    public static final int mute_granularity_day_one = 0x7f0f0434;
    public static final int mute_granularity_day_other = 0x7f0f0435;
    public static final int mute_granularity_hour_one = 0x7f0f0436;
    public static final int mute_granularity_hour_other = 0x7f0f0437;
    public static final int mute_granularity_minute_one = 0x7f0f0438;
    public static final int mute_granularity_minute_other = 0x7f0f0439;
    /**
     * The eleven my_profile_ names take 0x43a to 0x444. myprofile (0x445), myprofile_me and
     * myprofile_photo_take_photo follow, because "my_" ranks below "myp".
     */
    public static final int my_profile_available = 0x7f0f043a;
    public static final int my_profile_busy = 0x7f0f043b;
    public static final int my_profile_display_name = 0x7f0f043c;
    public static final int my_profile_location = 0x7f0f043d;
    public static final int my_profile_location_choose_city_on_map = 0x7f0f043e;
    public static final int my_profile_location_current_city = 0x7f0f043f;
    public static final int my_profile_location_hint = 0x7f0f0440;
    public static final int my_profile_location_none = 0x7f0f0441;
    public static final int my_profile_other_information = 0x7f0f0442;
    public static final int my_profile_other_information_subtitle = 0x7f0f0443;
    public static final int my_profile_status = 0x7f0f0444;
    public static final int myprofile = 0x7f0f0445;
    public static final int myprofile_me = 0x7f0f0446;
    public static final int myprofile_photo_take_photo = 0x7f0f0447;
    /**
     * n_invite_emails (0x448) ranks ahead of nature (0x449) since, after 'n', the underscore is
     * below 'a'.
     */
    public static final int n_invite_emails = 0x7f0f0448;
    public static final int nature = 0x7f0f0449;
    public static final int navigate_through_app = 0x7f0f044a;
    public static final int network_name_fallback = 0x7f0f044b;
    /**
     * The fifteen new_ names run 0x44c to 0x45a. In each incoming/outgoing and map/sketch pair,
     * the _message name comes before its _title name.
     */
    public static final int new_group_chat_mandatory_subject_hint = 0x7f0f044c;
    public static final int new_group_chat_subject_hint = 0x7f0f044d;
    public static final int new_incoming_video_request_message = 0x7f0f044e;
    public static final int new_incoming_video_request_title = 0x7f0f044f;
    public static final int new_outgoing_video_request_message = 0x7f0f0450;
    public static final int new_outgoing_video_request_title = 0x7f0f0451;
    public static final int new_post_call_title = 0x7f0f0452;
    public static final int new_rcs_contact = 0x7f0f0453;
    public static final int new_rcs_contacts = 0x7f0f0454;
    public static final int new_shared_map_message = 0x7f0f0455;
    public static final int new_shared_map_title = 0x7f0f0456;
    public static final int new_shared_sketch_message = 0x7f0f0457;
    public static final int new_shared_sketch_title = 0x7f0f0458;
    public static final int new_sim_configured = 0x7f0f0459;
    public static final int new_video_request_title = 0x7f0f045a;
    /**
     * The nine no_ names (0x45b to 0x463) come before not_now (0x464), because "no_" ranks below
     * "not".
     */
    public static final int no_bots = 0x7f0f045b;
    public static final int no_capabilities = 0x7f0f045c;
    public static final int no_connection = 0x7f0f045d;
    public static final int no_connection_message = 0x7f0f045e;
    public static final int no_messages_to_delete_toast = 0x7f0f045f;
    public static final int no_recent_media = 0x7f0f0460;
    public static final int no_results = 0x7f0f0461;
    public static final int no_results_found = 0x7f0f0462;
    public static final int no_shared_locations_found = 0x7f0f0463;
    public static final int not_now = 0x7f0f0464;
    /**
     * The notification_ prefix covers 43 constants, 0x465 to 0x48f. The first sixteen are
     * notification_channel_ names (0x465 to 0x474).
     */
    public static final int notification_channel_bots_description = 0x7f0f0465;
    public static final int notification_channel_bots_name = 0x7f0f0466;
    public static final int notification_channel_calls_description = 0x7f0f0467;
    public static final int notification_channel_calls_incoming_description = 0x7f0f0468;
    public static final int notification_channel_calls_incoming_name = 0x7f0f0469;
    public static final int notification_channel_calls_name = 0x7f0f046a;
    public static final int notification_channel_custom_messages_description = 0x7f0f046b;
    public static final int notification_channel_general_description = 0x7f0f046c;
    public static final int notification_channel_general_name = 0x7f0f046d;
    public static final int notification_channel_hidden_register_description = 0x7f0f046e;
    public static final int notification_channel_hidden_register_name = 0x7f0f046f;
    public static final int notification_channel_messages_description = 0x7f0f0470;
    public static final int notification_channel_messages_name = 0x7f0f0471;
    public static final int notification_channel_notification = 0x7f0f0472;
    public static final int notification_channel_register_description = 0x7f0f0473;
    public static final int notification_channel_register_name = 0x7f0f0474;
    public static final int notification_chat_no_preview_text = 0x7f0f0475;
    public static final int notification_conversation = 0x7f0f0476;
    public static final int notification_conversations = 0x7f0f0477;
    public static final int notification_ft_media_gif = 0x7f0f0478;
    public static final int notification_ft_media_sticker_v2 = 0x7f0f0479;
    public static final int notification_ft_media_voice_message = 0x7f0f047a;
    public static final int notification_groupchat_invite = 0x7f0f047b;
    public static final int notification_groupchat_message_v2 = 0x7f0f047c;
    public static final int notification_message_from = 0x7f0f047d;
    public static final int notification_message_from_single = 0x7f0f047e;
    public static final int notification_new_configuration_available = 0x7f0f047f;
    public static final int notification_not_configured = 0x7f0f0480;
    public static final int notification_quick_reply_message_format = 0x7f0f0481;
    /**
     * The five notification_registered_ names hold 0x482 to 0x486. Each _single_service name
     * directly follows its shorter form.
     */
    public static final int notification_registered_invalid_cellular = 0x7f0f0482;
    public static final int notification_registered_invalid_cellular_single_service = 0x7f0f0483;
    public static final int notification_registered_invalid_sim = 0x7f0f0484;
    public static final int notification_registered_invalid_sim_single_service = 0x7f0f0485;
    public static final int notification_registered_untag = 0x7f0f0486;
    public static final int notification_reply_action = 0x7f0f0487;
    public static final int notification_text_joyn_location = 0x7f0f0488;
    public static final int notification_ticker_joyn_chat_new_message = 0x7f0f0489;
    public static final int notification_ticker_joyn_file_transfer = 0x7f0f048a;
    public static final int notification_ticker_joyn_register = 0x7f0f048b;
    public static final int notification_ticker_joyn_sticker_transfer = 0x7f0f048c;
    public static final int notification_ticker_joyn_vcard_transfer = 0x7f0f048d;
    public static final int notification_title_joyn_chat_messages = 0x7f0f048e;
    public static final int notification_untitled_groupchat_invite = 0x7f0f048f;
    /**
     * notifications_new_message (0x490) comes after all 43 notification_ names because, after
     * "notification", the underscore ranks below 's'.
     */
    public static final int notifications_new_message = 0x7f0f0490;
    /**
     * of (0x491), ok (0x492), one_time_password (0x493) and the three oobe_wizard_ names (0x494 to
     * 0x496) split on their second and third letters: 'f' below 'k' below 'n' below 'o'.
     */
    public static final int of = 0x7f0f0491;
    public static final int ok = 0x7f0f0492;
    public static final int one_time_password = 0x7f0f0493;
    public static final int oobe_wizard_continue = 0x7f0f0494;
    public static final int oobe_wizard_skip = 0x7f0f0495;
    public static final int oobe_wizard_start_now = 0x7f0f0496;
    public static final int opacity = 0x7f0f0497;
    public static final int open_file_error = 0x7f0f0498;
    public static final int open_url_error = 0x7f0f0499;
    public static final int options_settings = 0x7f0f049a;
    public static final int or_caps = 0x7f0f049b;
    public static final int other_device_configured = 0x7f0f049c;
    public static final int password_toggle_content_description = 0x7f0f049d;
    /**
     * The four path_password_ names use 0x49e to 0x4a1. path_password_eye precedes its two _mask_
     * variants, and strike_through comes last.
     */
    public static final int path_password_eye = 0x7f0f049e;
    public static final int path_password_eye_mask_strike_through = 0x7f0f049f;
    public static final int path_password_eye_mask_visible = 0x7f0f04a0;
    public static final int path_password_strike_through = 0x7f0f04a1;
    public static final int percentage_mask = 0x7f0f04a2;
    /**
     * permission_draw_needed_message and permission_needed_title (0x4a3, 0x4a4) precede the twelve
     * permissions_ names (0x4a5 to 0x4b0).
     */
    public static final int permission_draw_needed_message = 0x7f0f04a3;
    public static final int permission_needed_title = 0x7f0f04a4;
    public static final int permissions_denied = 0x7f0f04a5;
    public static final int permissions_denied_multiple = 0x7f0f04a6;
    public static final int permissions_enabled = 0x7f0f04a7;
    public static final int permissions_enabled_multiple = 0x7f0f04a8;
    public static final int permissions_location_needed_dialog_message = 0x7f0f04a9;
    public static final int permissions_mic_needed_dialog_message = 0x7f0f04aa;
    public static final int permissions_mic_needed_grant_message = 0x7f0f04ab;
    public static final int permissions_needed_button_grant = 0x7f0f04ac;
    public static final int permissions_needed_grant_exit = 0x7f0f04ad;
    public static final int permissions_needed_grant_next = 0x7f0f04ae;
    public static final int permissions_needed_grant_title = 0x7f0f04af;
    public static final int permissions_write_settings_info = 0x7f0f04b0;
    /**
     * The three phone_tap_options_actionsheet_ names are call, new and update, at 0x4b1 to 0x4b3.
     */
    public static final int phone_tap_options_actionsheet_call = 0x7f0f04b1;
    public static final int phone_tap_options_actionsheet_new = 0x7f0f04b2;
    public static final int phone_tap_options_actionsheet_update = 0x7f0f04b3;
    public static final int pick_color = 0x7f0f04b4;
    /**
     * place_autocomplete_ (two names, 0x4b5 and 0x4b6) comes before the eight places_ names (0x4b7
     * to 0x4be), since "place_" ranks below "places".
     */
    public static final int place_autocomplete_clear_button = 0x7f0f04b5;
    public static final int place_autocomplete_search_hint = 0x7f0f04b6;
    public static final int places_autocomplete_clear_button = 0x7f0f04b7;
    public static final int places_autocomplete_label = 0x7f0f04b8;
    public static final int places_autocomplete_no_results_for_query = 0x7f0f04b9;
    public static final int places_autocomplete_search_hint = 0x7f0f04ba;
    public static final int places_cancel = 0x7f0f04bb;
    public static final int places_powered_by_google = 0x7f0f04bc;
    public static final int places_search_error = 0x7f0f04bd;
    public static final int places_try_again = 0x7f0f04be;
    public static final int please_insert_search_term = 0x7f0f04bf;
    /**
     * post_call (0x4c0) heads two post_call_ names (0x4c1, 0x4c2); the presence_ pair follows at
     * 0x4c3 and 0x4c4.
     */
    public static final int post_call = 0x7f0f04c0;
    public static final int post_call_audio_disabled = 0x7f0f04c1;
    public static final int post_call_audio_record_error = 0x7f0f04c2;
    public static final int presence_my_profile_discard_changes_message = 0x7f0f04c3;
    public static final int presence_my_profile_discard_changes_title = 0x7f0f04c4;
    /**
     * primary_device_mode_auto, off and on take 0x4c5 to 0x4c7, so the value order does not follow
     * any on/off/auto cycle.
     */
    public static final int primary_device_mode_auto = 0x7f0f04c5;
    public static final int primary_device_mode_off = 0x7f0f04c6;
    public static final int primary_device_mode_on = 0x7f0f04c7;
    public static final int processing_image = 0x7f0f04c8;
    public static final int project_id = 0x7f0f04c9;
    public static final int pronoun_second_person_singular_and_plural = 0x7f0f04ca;
    /**
     * provision_app (0x4cb) ranks before the nine provisioning_ names (0x4cc to 0x4d4) because '_'
     * is below 'i'.
     */
    public static final int provision_app = 0x7f0f04cb;
    public static final int provisioning_dialog_otp_title = 0x7f0f04cc;
    public static final int provisioning_joyn_button_phone = 0x7f0f04cd;
    public static final int provisioning_joyn_password_text = 0x7f0f04ce;
    public static final int provisioning_joyn_phone_text = 0x7f0f04cf;
    public static final int provisioning_password_hint = 0x7f0f04d0;
    public static final int provisioning_phone_header = 0x7f0f04d1;
    public static final int provisioning_phone_hint = 0x7f0f04d2;
    public static final int provisioning_select_sim_card = 0x7f0f04d3;
    public static final int provisioning_terms_and_conditions = 0x7f0f04d4;
    /**
     * The fifteen quick_share_ names fill 0x4d5 to 0x4e3. The twelve alert_label_ names come
     * first, and bottom_label, current_location and record_timer names follow.
     */
    public static final int quick_share_alert_label_drag_to_select_sticker = 0x7f0f04d5;
    public static final int quick_share_alert_label_release_to_cancel_audio = 0x7f0f04d6;
    public static final int quick_share_alert_label_release_to_cancel_photo = 0x7f0f04d7;
    public static final int quick_share_alert_label_release_to_send_location = 0x7f0f04d8;
    public static final int quick_share_alert_label_release_to_send_photo = 0x7f0f04d9;
    public static final int quick_share_alert_label_release_to_send_sticker = 0x7f0f04da;
    public static final int quick_share_alert_label_tap_info_audio = 0x7f0f04db;
    public static final int quick_share_alert_label_tap_info_location = 0x7f0f04dc;
    public static final int quick_share_alert_label_tap_info_photo = 0x7f0f04dd;
    public static final int quick_share_alert_label_tap_info_sticker = 0x7f0f04de;
    public static final int quick_share_alert_label_tap_info_sticker_no_stickers = 0x7f0f04df;
    public static final int quick_share_alert_label_tap_info_video = 0x7f0f04e0;
    public static final int quick_share_bottom_label_video = 0x7f0f04e1;
    public static final int quick_share_current_location_label_acquiring_location = 0x7f0f04e2;
    public static final int quick_share_record_timer_info = 0x7f0f04e3;
    /**
     * The two rcs_service_while_roaming_confirmation_dialog_ names are text (0x4e4) and title
     * (0x4e5).
     */
    public static final int rcs_service_while_roaming_confirmation_dialog_text = 0x7f0f04e4;
    public static final int rcs_service_while_roaming_confirmation_dialog_title = 0x7f0f04e5;
    public static final int ready_to_compose = 0x7f0f04e6;
    public static final int ready_to_compose_sim = 0x7f0f04e7;
    /**
     * The fourteen recent_ names span 0x4e8 to 0x4f5. The recent_delete_ and
     * recent_media_exchanged names each form a contiguous sub-run.
     */
    public static final int recent_delete_conversation_warning_title = 0x7f0f04e8;
    public static final int recent_delete_conversations_warning_text = 0x7f0f04e9;
    public static final int recent_delete_messages_warning_text = 0x7f0f04ea;
    public static final int recent_delete_messages_warning_title = 0x7f0f04eb;
    public static final int recent_delete_warning_call_clear_log_title = 0x7f0f04ec;
    public static final int recent_loading = 0x7f0f04ed;
    public static final int recent_mark_all_as_read = 0x7f0f04ee;
    public static final int recent_media_exchanged = 0x7f0f04ef;
    public static final int recent_media_exchanged_delete_single_warning_text = 0x7f0f04f0;
    public static final int recent_media_exchanged_delete_single_warning_title = 0x7f0f04f1;
    public static final int recent_media_exchanged_delete_warning_title = 0x7f0f04f2;
    public static final int recent_no_activities = 0x7f0f04f3;
    public static final int recent_start_group_chat = 0x7f0f04f4;
    public static final int recent_start_sms_broadcast = 0x7f0f04f5;
    public static final int reconfigure_extension = 0x7f0f04f6;
    public static final int release_slider_button_text = 0x7f0f04f7;
    /**
     * remote_faqs_ (two names) precedes remove_user_ (three names, 0x4fa to 0x4fc), since "remot"
     * ranks below "remov".
     */
    public static final int remote_faqs_load_fail_connection_error = 0x7f0f04f8;
    public static final int remote_faqs_load_fail_server_error = 0x7f0f04f9;
    public static final int remove_user_confirmation_message = 0x7f0f04fa;
    public static final int remove_user_confirmation_title = 0x7f0f04fb;
    public static final int remove_user_progress_message = 0x7f0f04fc;
    /**
     * report_contact (0x4fd) heads thirteen longer names up to report_contact_title at 0x50a. Each
     * _uri name sits directly after its shorter form.
     */
    public static final int report_contact = 0x7f0f04fd;
    public static final int report_contact_comment_placeholder = 0x7f0f04fe;
    public static final int report_contact_dialog_block = 0x7f0f04ff;
    public static final int report_contact_dialog_block_uri = 0x7f0f0500;
    public static final int report_contact_dialog_dismiss = 0x7f0f0501;
    public static final int report_contact_dialog_dismiss_uri = 0x7f0f0502;
    public static final int report_contact_dialog_error = 0x7f0f0503;
    public static final int report_contact_dialog_reporting = 0x7f0f0504;
    public static final int report_contact_option_abusive = 0x7f0f0505;
    public static final int report_contact_option_innapropriate = 0x7f0f0506;
    public static final int report_contact_option_other = 0x7f0f0507;
    public static final int report_contact_option_spam = 0x7f0f0508;
    public static final int report_contact_reporting_reason_title = 0x7f0f0509;
    public static final int report_contact_title = 0x7f0f050a;
    public static final int reprovision_user_confirmation_message = 0x7f0f050b;
    public static final int reprovision_user_confirmation_title = 0x7f0f050c;
    public static final int request_otp_change_number_link = 0x7f0f050d;
    public static final int request_otp_change_number_text = 0x7f0f050e;
    public static final int resend_message_smsoip = 0x7f0f050f;
    public static final int resend_otp = 0x7f0f0510;
    /**
     * The eleven rollout_ names take 0x511 to 0x51b. Each _single_service and _hardsim variant
     * follows its base name at +1.
     */
    public static final int rollout_active_jhv_call_fixed = 0x7f0f0511;
    public static final int rollout_configure_mifi = 0x7f0f0512;
    public static final int rollout_connected = 0x7f0f0513;
    public static final int rollout_connecting = 0x7f0f0514;
    public static final int rollout_disconnected = 0x7f0f0515;
    public static final int rollout_disconnected_single_service = 0x7f0f0516;
    public static final int rollout_no_gw_internet_connectivity = 0x7f0f0517;
    public static final int rollout_not_configured = 0x7f0f0518;
    public static final int rollout_not_configured_hardsim = 0x7f0f0519;
    public static final int rollout_rcs_disabled = 0x7f0f051a;
    public static final int rollout_rcs_disabled_single_service = 0x7f0f051b;
    public static final int s1 = 0x7f0f051c;
    public static final int s2 = 0x7f0f051d;
    public static final int s3 = 0x7f0f051e;
    public static final int s4 = 0x7f0f051f;
    public static final int s5 = 0x7f0f0520;
    public static final int s6 = 0x7f0f0521;
    public static final int s7 = 0x7f0f0522;
    /**
     * search is 0x523 and search_menu_title 0x524. The names just before them have shorter text,
     * which puts them ahead in sort order.
     */
    public static final int search = 0x7f0f0523;
    public static final int search_menu_title = 0x7f0f0524;
    public static final int selected_favourite_stickers_n_of_m = 0x7f0f0525;
    public static final int selected_items = 0x7f0f0526;
    public static final int selected_quick_shares_n_of_m = 0x7f0f0527;
    /**
     * The three selfie_sticker_ names (0x528 to 0x52a) precede selfie_stickers (0x52b).
     */
    public static final int selfie_sticker_face_detected = 0x7f0f0528;
    public static final int selfie_sticker_face_not_detected = 0x7f0f0529;
    public static final int selfie_sticker_initial_tooltip = 0x7f0f052a;
    public static final int selfie_stickers = 0x7f0f052b;
    public static final int send_feedback_char_counter = 0x7f0f052c;
    public static final int send_mms_hard_sim = 0x7f0f052d;
    public static final int send_sms_sim_not_available = 0x7f0f052e;
    public static final int service_notification_message = 0x7f0f052f;
    public static final int service_notification_title = 0x7f0f0530;
    /**
     * The thirteen service_state_ names hold 0x531 to 0x53d. service_state_online (0x532) is
     * followed by eleven longer online_ names.
     */
    public static final int service_state_offline = 0x7f0f0531;
    public static final int service_state_online = 0x7f0f0532;
    public static final int service_state_online_chat = 0x7f0f0533;
    public static final int service_state_online_chat_home = 0x7f0f0534;
    public static final int service_state_online_home = 0x7f0f0535;
    public static final int service_state_online_home_only = 0x7f0f0536;
    public static final int service_state_online_mobile = 0x7f0f0537;
    public static final int service_state_online_sms_and_chat = 0x7f0f0538;
    public static final int service_state_online_sms_and_chat_home = 0x7f0f0539;
    public static final int service_state_online_sms_and_chat_video = 0x7f0f053a;
    public static final int service_state_online_sms_and_chat_video_home = 0x7f0f053b;
    public static final int service_state_online_tv_pending = 0x7f0f053c;
    public static final int service_state_online_tv_pending_home = 0x7f0f053d;
    /**
     * The setting_ prefix is the largest group: 211 constants, 0x7f0f053e to 0x7f0f0610. The
     * settings_ names begin only after it ends.
     */
    public static final int setting_about_app_copyright = 0x7f0f053e;
    public static final int setting_about_version = 0x7f0f053f;
    /**
     * The nine setting_apn_configuration_ names fill 0x540 to 0x548. Inside each mms pair, the
     * plain name precedes its _hint form.
     */
    public static final int setting_apn_configuration_checkbox = 0x7f0f0540;
    public static final int setting_apn_configuration_hint = 0x7f0f0541;
    public static final int setting_apn_configuration_mms_port = 0x7f0f0542;
    public static final int setting_apn_configuration_mms_port_hint = 0x7f0f0543;
    public static final int setting_apn_configuration_mms_proxy = 0x7f0f0544;
    public static final int setting_apn_configuration_mms_proxy_hint = 0x7f0f0545;
    public static final int setting_apn_configuration_mmsc = 0x7f0f0546;
    public static final int setting_apn_configuration_mmsc_hint = 0x7f0f0547;
    public static final int setting_apn_configuration_title = 0x7f0f0548;
    public static final int setting_appearance_notifications_title = 0x7f0f0549;
    public static final int setting_application_language_device_language = 0x7f0f054a;
    public static final int setting_application_language_text = 0x7f0f054b;
    public static final int setting_application_language_title = 0x7f0f054c;
    public static final int setting_as_xms_hint = 0x7f0f054d;
    public static final int setting_as_xms_title = 0x7f0f054e;
    public static final int setting_auto_download_over_mobile_roaming_title = 0x7f0f054f;
    public static final int setting_auto_download_over_mobile_title = 0x7f0f0550;
    public static final int setting_auto_download_over_wifi_title = 0x7f0f0551;
    public static final int setting_auto_save_media_in_gallery_title = 0x7f0f0552;
    public static final int setting_blocklist_hint = 0x7f0f0553;
    public static final int setting_blocklist_title = 0x7f0f0554;
    public static final int setting_call_id_restriction_title = 0x7f0f0555;
    public static final int setting_call_intercept_hint = 0x7f0f0556;
    public static final int setting_call_log_messages_title = 0x7f0f0557;
    public static final int setting_callee_id = 0x7f0f0558;
    public static final int setting_caller_id = 0x7f0f0559;
    /**
     * The six setting_calls_ names span 0x55a to 0x55f: image_sharpen, then the video_quality
     * names.
     */
    public static final int setting_calls_image_sharpen = 0x7f0f055a;
    public static final int setting_calls_video_quality_cellular_hint = 0x7f0f055b;
    public static final int setting_calls_video_quality_cellular_title = 0x7f0f055c;
    public static final int setting_calls_video_quality_title = 0x7f0f055d;
    public static final int setting_calls_video_quality_wideband_hint = 0x7f0f055e;
    public static final int setting_calls_video_quality_wideband_title = 0x7f0f055f;
    public static final int setting_change_configuration_register_title = 0x7f0f0560;
    /**
     * The nine setting_chatbot_ names take 0x561 to 0x569. The share_my_ and refresh_my_ names put
     * _subtitle before _title.
     */
    public static final int setting_chatbot_anonymous_mode_title = 0x7f0f0561;
    public static final int setting_chatbot_notification_ringtone_title = 0x7f0f0562;
    public static final int setting_chatbot_refresh_my_identity_subtitle = 0x7f0f0563;
    public static final int setting_chatbot_refresh_my_identity_title = 0x7f0f0564;
    public static final int setting_chatbot_send_read_notification = 0x7f0f0565;
    public static final int setting_chatbot_share_my_identity_subtitle = 0x7f0f0566;
    public static final int setting_chatbot_share_my_identity_title = 0x7f0f0567;
    public static final int setting_chatbot_share_my_location_subtitle = 0x7f0f0568;
    public static final int setting_chatbot_share_my_location_title = 0x7f0f0569;
    public static final int setting_contact_list_sort_hint = 0x7f0f056a;
    public static final int setting_contact_list_sort_title = 0x7f0f056b;
    public static final int setting_contact_list_view_hint = 0x7f0f056c;
    public static final int setting_contact_list_view_title = 0x7f0f056d;
    public static final int setting_cs_post_call_hint = 0x7f0f056e;
    public static final int setting_cs_post_call_title = 0x7f0f056f;
    public static final int setting_default_call_image_hint = 0x7f0f0570;
    public static final int setting_default_call_image_title = 0x7f0f0571;
    public static final int setting_default_call_not_supported = 0x7f0f0572;
    public static final int setting_default_chat_background = 0x7f0f0573;
    public static final int setting_default_chat_background_hint = 0x7f0f0574;
    public static final int setting_device_type = 0x7f0f0575;
    public static final int setting_dialer_touch_sounds = 0x7f0f0576;
    public static final int setting_display_fullscreen_stickers_message = 0x7f0f0577;
    public static final int setting_display_fullscreen_stickers_title = 0x7f0f0578;
    public static final int setting_display_preview_text_in_notification_title = 0x7f0f0579;
    public static final int setting_email_logs_title = 0x7f0f057a;
    /**
     * The 35 setting_external_ names run 0x57b to 0x59d. setting_external_cpu_abi (0x587) comes
     * directly before setting_external_cpu_abi2 (0x588), since a name ranks ahead of its
     * extensions.
     */
    public static final int setting_external_android_version = 0x7f0f057b;
    public static final int setting_external_apply = 0x7f0f057c;
    public static final int setting_external_board = 0x7f0f057d;
    public static final int setting_external_bootloader = 0x7f0f057e;
    public static final int setting_external_brand = 0x7f0f057f;
    public static final int setting_external_cancel = 0x7f0f0580;
    public static final int setting_external_compressing_error_logs = 0x7f0f0581;
    public static final int setting_external_compressing_error_no_sdcard = 0x7f0f0582;
    public static final int setting_external_compressing_logs = 0x7f0f0583;
    public static final int setting_external_config_success = 0x7f0f0584;
    public static final int setting_external_configuration_primary = 0x7f0f0585;
    public static final int setting_external_configuration_secundary = 0x7f0f0586;
    public static final int setting_external_cpu_abi = 0x7f0f0587;
    public static final int setting_external_cpu_abi2 = 0x7f0f0588;
    public static final int setting_external_device = 0x7f0f0589;
    public static final int setting_external_display = 0x7f0f058a;
    public static final int setting_external_display_density = 0x7f0f058b;
    public static final int setting_external_display_height = 0x7f0f058c;
    public static final int setting_external_display_width = 0x7f0f058d;
    public static final int setting_external_extract_application_info = 0x7f0f058e;
    public static final int setting_external_extract_dump_file = 0x7f0f058f;
    public static final int setting_external_extracting_application_info = 0x7f0f0590;
    public static final int setting_external_hardware = 0x7f0f0591;
    /**
     * setting_external_hint_integer (0x592) and setting_external_hint_string (0x593) are
     * neighbours ordered by 'i' before 's'.
     */
    public static final int setting_external_hint_integer = 0x7f0f0592;
    public static final int setting_external_hint_string = 0x7f0f0593;
    public static final int setting_external_id = 0x7f0f0594;
    public static final int setting_external_imei = 0x7f0f0595;
    public static final int setting_external_info_extracted = 0x7f0f0596;
    public static final int setting_external_manufacter = 0x7f0f0597;
    public static final int setting_external_model = 0x7f0f0598;
    public static final int setting_external_serial = 0x7f0f0599;
    public static final int setting_external_services = 0x7f0f059a;
    public static final int setting_external_start_pcap_traces = 0x7f0f059b;
    public static final int setting_external_stop_pcap_traces = 0x7f0f059c;
    public static final int setting_external_title = 0x7f0f059d;
    public static final int setting_faqs_title = 0x7f0f059e;
    public static final int setting_filtered_nab_primary_hint = 0x7f0f059f;
    public static final int setting_filtered_nab_primary_title = 0x7f0f05a0;
    public static final int setting_font_size = 0x7f0f05a1;
    public static final int setting_font_size_hint = 0x7f0f05a2;
    public static final int setting_ft_accept_description = 0x7f0f05a3;
    public static final int setting_general_alias_default = 0x7f0f05a4;
    public static final int setting_general_alias_hint = 0x7f0f05a5;
    public static final int setting_general_roaming_text = 0x7f0f05a6;
    public static final int setting_general_roaming_title = 0x7f0f05a7;
    public static final int setting_general_roaming_warn = 0x7f0f05a8;
    public static final int setting_general_settings = 0x7f0f05a9;
    public static final int setting_global_alert_sound_title = 0x7f0f05aa;
    public static final int setting_global_ringtone_sound_title = 0x7f0f05ab;
    public static final int setting_header_chatbot = 0x7f0f05ac;
    public static final int setting_header_privacy = 0x7f0f05ad;
    public static final int setting_home_network_current = 0x7f0f05ae;
    public static final int setting_home_network_tap_unauthorize = 0x7f0f05af;
    public static final int setting_home_network_tap_unblock = 0x7f0f05b0;
    public static final int setting_home_phone_header = 0x7f0f05b1;
    public static final int setting_integrated_messaging_title = 0x7f0f05b2;
    public static final int setting_internet_telephony_emulation_mode = 0x7f0f05b3;
    public static final int setting_last_active = 0x7f0f05b4;
    public static final int setting_last_active_hint = 0x7f0f05b5;
    public static final int setting_legal_notices_title = 0x7f0f05b6;
    public static final int setting_manage_home_networks_title = 0x7f0f05b7;
    /**
     * The eight setting_mms_ names hold 0x5b8 to 0x5bf as four hint/title pairs. Each _hint is on
     * an even value and its _title on the next odd one.
     */
    public static final int setting_mms_auto_retrieve_hint = 0x7f0f05b8;
    public static final int setting_mms_auto_retrieve_title = 0x7f0f05b9;
    public static final int setting_mms_delivery_report_req_hint = 0x7f0f05ba;
    public static final int setting_mms_delivery_report_req_title = 0x7f0f05bb;
    public static final int setting_mms_read_report_req_hint = 0x7f0f05bc;
    public static final int setting_mms_read_report_req_title = 0x7f0f05bd;
    public static final int setting_mms_read_report_res_hint = 0x7f0f05be;
    public static final int setting_mms_read_report_res_title = 0x7f0f05bf;
    public static final int setting_mute_group_chats_notifications_title = 0x7f0f05c0;
    public static final int setting_my_number_secundary_title = 0x7f0f05c1;
    public static final int setting_my_number_title = 0x7f0f05c2;
    public static final int setting_my_number_title_with_mifi = 0x7f0f05c3;
    public static final int setting_new_message_notification_title = 0x7f0f05c4;
    /**
     * The 21 setting_notification_ names span 0x5c5 to 0x5d9. The three ringtone_title names are
     * consecutive, the shortest first.
     */
    public static final int setting_notification_display_background_hint = 0x7f0f05c5;
    public static final int setting_notification_display_background_title = 0x7f0f05c6;
    public static final int setting_notification_display_chat_hint = 0x7f0f05c7;
    public static final int setting_notification_display_chat_title = 0x7f0f05c8;
    public static final int setting_notification_display_foreground_hint = 0x7f0f05c9;
    public static final int setting_notification_display_foreground_title = 0x7f0f05ca;
    public static final int setting_notification_display_group_chat_hint = 0x7f0f05cb;
    public static final int setting_notification_display_group_chat_title = 0x7f0f05cc;
    public static final int setting_notification_display_ringtone_title = 0x7f0f05cd;
    public static final int setting_notification_display_ringtone_title_pick_file = 0x7f0f05ce;
    public static final int setting_notification_display_ringtone_title_set_default = 0x7f0f05cf;
    public static final int setting_notification_display_sound_title = 0x7f0f05d0;
    public static final int setting_notification_display_vibration_hint = 0x7f0f05d1;
    public static final int setting_notification_display_vibration_title = 0x7f0f05d2;
    public static final int setting_notification_displayed_notification_chat_hint = 0x7f0f05d3;
    public static final int setting_notification_displayed_notification_chat_title = 0x7f0f05d4;
    public static final int setting_notification_play_incoming_message_sound_hint = 0x7f0f05d5;
    public static final int setting_notification_play_incoming_message_sound_title = 0x7f0f05d6;
    public static final int setting_notification_play_notification_sound_hint = 0x7f0f05d7;
    public static final int setting_notification_play_notification_sound_title = 0x7f0f05d8;
    public static final int setting_notification_pulse_light_title = 0x7f0f05d9;
    public static final int setting_personalization_title = 0x7f0f05da;
    public static final int setting_primary_device = 0x7f0f05db;
    /**
     * The seven setting_quick_share_ names take 0x5dc to 0x5e2. setting_quick_share_photo (0x5df)
     * precedes its back_camera and front_camera forms.
     */
    public static final int setting_quick_share_audio = 0x7f0f05dc;
    public static final int setting_quick_share_current_location = 0x7f0f05dd;
    public static final int setting_quick_share_favourite_stickers = 0x7f0f05de;
    public static final int setting_quick_share_photo = 0x7f0f05df;
    public static final int setting_quick_share_photo_back_camera = 0x7f0f05e0;
    public static final int setting_quick_share_photo_front_camera = 0x7f0f05e1;
    public static final int setting_quick_share_video = 0x7f0f05e2;
    public static final int setting_raw_contacts_mode_hint = 0x7f0f05e3;
    public static final int setting_raw_contacts_mode_title = 0x7f0f05e4;
    /**
     * The six setting_rcse_ names fill 0x5e5 to 0x5ea: disabled_text, enabled_text, ext_hint,
     * ext_title, hint, title.
     */
    public static final int setting_rcse_disabled_text = 0x7f0f05e5;
    public static final int setting_rcse_enabled_text = 0x7f0f05e6;
    public static final int setting_rcse_ext_hint = 0x7f0f05e7;
    public static final int setting_rcse_ext_title = 0x7f0f05e8;
    public static final int setting_rcse_hint = 0x7f0f05e9;
    public static final int setting_rcse_title = 0x7f0f05ea;
    public static final int setting_remote_faqs_title = 0x7f0f05eb;
    public static final int setting_remove_mobile_user_title = 0x7f0f05ec;
    public static final int setting_rescan_addressbook_scanning = 0x7f0f05ed;
    public static final int setting_reset_initial_app_guide_message = 0x7f0f05ee;
    public static final int setting_reset_initial_app_guide_title = 0x7f0f05ef;
    public static final int setting_resize_hint = 0x7f0f05f0;
    public static final int setting_resize_title = 0x7f0f05f1;
    public static final int setting_resize_video_hint = 0x7f0f05f2;
    public static final int setting_restart_app_guide = 0x7f0f05f3;
    public static final int setting_rich_smart_call_title = 0x7f0f05f4;
    public static final int setting_roaming_emulation = 0x7f0f05f5;
    public static final int setting_roaming_mms_auto_retrieve_hint = 0x7f0f05f6;
    public static final int setting_roaming_mms_auto_retrieve_title = 0x7f0f05f7;
    public static final int setting_select_favourite_stickers = 0x7f0f05f8;
    public static final int setting_select_quick_share_photo_camera = 0x7f0f05f9;
    public static final int setting_select_quick_shares = 0x7f0f05fa;
    public static final int setting_send_typing_notification = 0x7f0f05fb;
    public static final int setting_service_calls_messaging = 0x7f0f05fc;
    public static final int setting_service_header = 0x7f0f05fd;
    public static final int setting_service_messaging = 0x7f0f05fe;
    public static final int setting_share_title = 0x7f0f05ff;
    public static final int setting_show_welcome_wizard = 0x7f0f0600;
    public static final int setting_sms_delivery_report_req_hint = 0x7f0f0601;
    public static final int setting_sms_delivery_report_req_title = 0x7f0f0602;
    public static final int setting_sms_inputmode_hint = 0x7f0f0603;
    public static final int setting_sms_inputmode_title = 0x7f0f0604;
    public static final int setting_spam_inbox_hint = 0x7f0f0605;
    /**
     * setting_spam_inbox_title (0x606) precedes setting_spaminbox_title (0x607), since '_' ranks
     * below 'i'; the two remain separate constants.
     */
    public static final int setting_spam_inbox_title = 0x7f0f0606;
    public static final int setting_spaminbox_title = 0x7f0f0607;
    public static final int setting_start_pooling = 0x7f0f0608;
    public static final int setting_start_pooling_hint = 0x7f0f0609;
    public static final int setting_terms_of_service_title = 0x7f0f060a;
    public static final int setting_usage_report_hint = 0x7f0f060b;
    public static final int setting_usage_report_title = 0x7f0f060c;
    public static final int setting_use_available_account_subtitle = 0x7f0f060d;
    public static final int setting_use_available_account_title = 0x7f0f060e;
    public static final int setting_use_available_account_warning = 0x7f0f060f;
    public static final int setting_video_resize_title = 0x7f0f0610;
    /**
     * The 44 settings_ names run 0x611 to 0x63c. Within them, the settings_call_barring_ and
     * settings_call_forwarding_ runs are contiguous.
     */
    public static final int settings_about_message_body_generic = 0x7f0f0611;
    public static final int settings_alias_prefix = 0x7f0f0612;
    public static final int settings_app_passcode_change_title = 0x7f0f0613;
    public static final int settings_app_passcode_toggle_description = 0x7f0f0614;
    public static final int settings_app_passcode_toggle_disable_title = 0x7f0f0615;
    public static final int settings_app_passcode_toggle_enable_title = 0x7f0f0616;
    public static final int settings_bots_and_brands_store = 0x7f0f0617;
    /**
     * The ten settings_call_barring_ names hold 0x618 to 0x621. outgoing_internationalEXHC_title
     * (0x61d) ranks before outgoing_international_title (0x61e) because uppercase 'E' (0x45) is
     * below '_' (0x5F).
     */
    public static final int settings_call_barring_enabled_title = 0x7f0f0618;
    public static final int settings_call_barring_incoming_enabled_hint = 0x7f0f0619;
    public static final int settings_call_barring_incoming_roaming_title = 0x7f0f061a;
    public static final int settings_call_barring_incoming_title = 0x7f0f061b;
    public static final int settings_call_barring_outgoing_enabled_hint = 0x7f0f061c;
    public static final int settings_call_barring_outgoing_internationalEXHC_title = 0x7f0f061d;
    public static final int settings_call_barring_outgoing_international_title = 0x7f0f061e;
    public static final int settings_call_barring_outgoing_title = 0x7f0f061f;
    public static final int settings_call_barring_title = 0x7f0f0620;
    public static final int settings_call_barring_unconditional_title = 0x7f0f0621;
    /**
     * The 21 settings_call_forwarding_ names span 0x622 to 0x636. settings_call_forwarding_to
     * (0x632) sits between target_title and unconditional_message by spelling.
     */
    public static final int settings_call_forwarding_busy_message = 0x7f0f0622;
    public static final int settings_call_forwarding_busy_title = 0x7f0f0623;
    public static final int settings_call_forwarding_disabled = 0x7f0f0624;
    public static final int settings_call_forwarding_enabled_hint = 0x7f0f0625;
    public static final int settings_call_forwarding_enabled_title = 0x7f0f0626;
    public static final int settings_call_forwarding_no_answer_message = 0x7f0f0627;
    public static final int settings_call_forwarding_no_answer_title = 0x7f0f0628;
    public static final int settings_call_forwarding_no_reply_time_hint = 0x7f0f0629;
    public static final int settings_call_forwarding_no_reply_time_title = 0x7f0f062a;
    public static final int settings_call_forwarding_not_reachable_message = 0x7f0f062b;
    public static final int settings_call_forwarding_not_reachable_title = 0x7f0f062c;
    public static final int settings_call_forwarding_not_registered_title = 0x7f0f062d;
    public static final int settings_call_forwarding_status_title = 0x7f0f062e;
    public static final int settings_call_forwarding_target_hint = 0x7f0f062f;
    public static final int settings_call_forwarding_target_title = 0x7f0f0630;
    public static final int settings_call_forwarding_title = 0x7f0f0631;
    public static final int settings_call_forwarding_to = 0x7f0f0632;
    public static final int settings_call_forwarding_unconditional_message = 0x7f0f0633;
    public static final int settings_call_forwarding_unconditional_title = 0x7f0f0634;
    public static final int settings_call_forwarding_video_title = 0x7f0f0635;
    public static final int settings_call_forwarding_voice_title = 0x7f0f0636;
    public static final int settings_call_showid_title = 0x7f0f0637;
    public static final int settings_call_waiting_title = 0x7f0f0638;
    public static final int settings_dismiss = 0x7f0f0639;
    public static final int settings_home_network_no_items = 0x7f0f063a;
    public static final int settings_registered_invalid_sim = 0x7f0f063b;
    public static final int settings_sticker_store = 0x7f0f063c;
    /**
     * The three settting_volte_coexistence names, kept as spelled, take 0x63d to 0x63f. They come
     * after every settings_ name because "setti" ranks below "settt".
     */
    public static final int settting_volte_coexistence = 0x7f0f063d;
    public static final int settting_volte_coexistence_disabled = 0x7f0f063e;
    public static final int settting_volte_coexistence_enabled = 0x7f0f063f;
    /**
     * share_sketch_background (0x640) precedes the six share_vcard_ names (0x641 to 0x646). The
     * shared_ names follow, since "share_" ranks below "shared".
     */
    public static final int share_sketch_background = 0x7f0f0640;
    public static final int share_vcard_cancel = 0x7f0f0641;
    public static final int share_vcard_name = 0x7f0f0642;
    public static final int share_vcard_organization = 0x7f0f0643;
    public static final int share_vcard_photo = 0x7f0f0644;
    public static final int share_vcard_select_at_least_one_item = 0x7f0f0645;
    public static final int share_vcard_share = 0x7f0f0646;
    /**
     * The five shared_action_ names use 0x647 to 0x64b. shared_map (0x64d) and shared_sketch
     * (0x650) are each followed by their _already_ongoing_title form.
     */
    public static final int shared_action_background = 0x7f0f0647;
    public static final int shared_action_color = 0x7f0f0648;
    public static final int shared_action_draw = 0x7f0f0649;
    public static final int shared_action_undo = 0x7f0f064a;
    public static final int shared_action_us = 0x7f0f064b;
    public static final int shared_end_session = 0x7f0f064c;
    public static final int shared_map = 0x7f0f064d;
    public static final int shared_map_already_ongoing_title = 0x7f0f064e;
    public static final int shared_modules_canceled = 0x7f0f064f;
    public static final int shared_sketch = 0x7f0f0650;
    public static final int shared_sketch_already_ongoing_title = 0x7f0f0651;
    /**
     * The three shortcut_new_ names are call, chat and group_chat, at 0x652 to 0x654.
     */
    public static final int shortcut_new_call = 0x7f0f0652;
    public static final int shortcut_new_chat = 0x7f0f0653;
    public static final int shortcut_new_group_chat = 0x7f0f0654;
    public static final int sim_call_slot_change_message = 0x7f0f0655;
    public static final int sim_call_slot_change_title = 0x7f0f0656;
    public static final int sim_mifi = 0x7f0f0657;
    public static final int sim_picker = 0x7f0f0658;
    public static final int size = 0x7f0f0659;
    /**
     * sketch (0x65a) heads four sketch_ names up to 0x65e.
     */
    public static final int sketch = 0x7f0f065a;
    public static final int sketch_balloon_text_too_long = 0x7f0f065b;
    public static final int sketch_remove_all_lines = 0x7f0f065c;
    public static final int sketch_save_photo_error = 0x7f0f065d;
    public static final int sketch_want_to_remove = 0x7f0f065e;
    public static final int skip_photo_upload = 0x7f0f065f;
    public static final int skip_photo_upload_message = 0x7f0f0660;
    public static final int smart_calling_title = 0x7f0f0661;
    public static final int sms_message_textfield_placeholder = 0x7f0f0662;
    /**
     * The six social_invite_ names span 0x663 to 0x668. social_invite_contact (0x663) precedes its
     * four longer forms.
     */
    public static final int social_invite_contact = 0x7f0f0663;
    public static final int social_invite_contact_email = 0x7f0f0664;
    public static final int social_invite_contact_email_subject = 0x7f0f0665;
    public static final int social_invite_contact_sms = 0x7f0f0666;
    public static final int social_invite_contact_twitter = 0x7f0f0667;
    public static final int social_invite_friends = 0x7f0f0668;
    public static final int splash_app_status = 0x7f0f0669;
    public static final int sports = 0x7f0f066a;
    public static final int start_a_message = 0x7f0f066b;
    public static final int status_bar_notification_info_overflow = 0x7f0f066c;
    /**
     * sticker (0x66d) precedes three sticker_type_ names (to 0x670), then stickers (0x671) and its
     * two longer names (to 0x673).
     */
    public static final int sticker = 0x7f0f066d;
    public static final int sticker_type_animated = 0x7f0f066e;
    public static final int sticker_type_selfie_sticker = 0x7f0f066f;
    public static final int sticker_type_static_sticker = 0x7f0f0670;
    public static final int stickers = 0x7f0f0671;
    public static final int stickers_get_more = 0x7f0f0672;
    public static final int stickers_no_stickers = 0x7f0f0673;
    public static final int storage_manager_video_error = 0x7f0f0674;
    /**
     * The 24 store_ names cover 0x675 to 0x68c. The six store_action_ names (buy to update) fill
     * the first six values.
     */
    public static final int store_action_buy = 0x7f0f0675;
    public static final int store_action_cancel = 0x7f0f0676;
    public static final int store_action_free = 0x7f0f0677;
    public static final int store_action_stop = 0x7f0f0678;
    public static final int store_action_uninstall = 0x7f0f0679;
    public static final int store_action_update = 0x7f0f067a;
    public static final int store_all_categories = 0x7f0f067b;
    public static final int store_cannot_connect = 0x7f0f067c;
    public static final int store_drag_item_info = 0x7f0f067d;
    public static final int store_featured = 0x7f0f067e;
    public static final int store_install_error = 0x7f0f067f;
    public static final int store_items_new = 0x7f0f0680;
    public static final int store_items_new_label = 0x7f0f0681;
    public static final int store_items_recommended = 0x7f0f0682;
    public static final int store_items_top = 0x7f0f0683;
    public static final int store_my_purchases = 0x7f0f0684;
    public static final int store_my_stickers_edit = 0x7f0f0685;
    public static final int store_no_packages = 0x7f0f0686;
    public static final int store_operation_desc_install = 0x7f0f0687;
    public static final int store_package_details_title = 0x7f0f0688;
    public static final int store_package_not_available_download = 0x7f0f0689;
    public static final int store_see_all = 0x7f0f068a;
    public static final int store_title = 0x7f0f068b;
    public static final int store_vendor_prefix = 0x7f0f068c;
    public static final int style_no_recent_stickers = 0x7f0f068d;
    public static final int switch_hardsim_to_hardsim_connectivity = 0x7f0f068e;
    public static final int switch_tech = 0x7f0f068f;
    public static final int switch_to_hardsim_connectivity = 0x7f0f0690;
    public static final int switch_to_mifi_connectivity = 0x7f0f0691;
    public static final int system_app_first_time_provisioning_text = 0x7f0f0692;
    public static final int system_app_first_time_provisioning_title = 0x7f0f0693;
    /**
     * The four tab_ names hold 0x694 to 0x697 in the order calls, chat, contacts, share, which is
     * alphabetical.
     */
    public static final int tab_calls = 0x7f0f0694;
    public static final int tab_chat = 0x7f0f0695;
    public static final int tab_contacts = 0x7f0f0696;
    public static final int tab_share = 0x7f0f0697;
    public static final int tag_number = 0x7f0f0698;
    public static final int terms_and_conditions_welcome_text = 0x7f0f0699;
    public static final int theme_wit_white = 0x7f0f069a;
    public static final int toast_camera_stopped_recording_saved_into_gallery = 0x7f0f069b;
    public static final int top_videos = 0x7f0f069c;
    public static final int unable_to_enrich = 0x7f0f069d;
    public static final int unable_to_establish_share_session = 0x7f0f069e;
    public static final int unable_to_share_with_contact = 0x7f0f069f;
    public static final int undelivered_messages_notification = 0x7f0f06a0;
    public static final int unknown_user_label = 0x7f0f06a1;
    public static final int unmute_all_conversations_confirmation_dialog = 0x7f0f06a2;
    public static final int urgent_call = 0x7f0f06a3;
    public static final int urgent_video_call = 0x7f0f06a4;
    public static final int user_currently_unregistered = 0x7f0f06a5;
    /**
     * The five user_profile_ names take 0x6a6 to 0x6aa. The two _warning names come after
     * alias_placeholder and before skip_hint and warning_title.
     */
    public static final int user_profile_alias_placeholder = 0x7f0f06a6;
    public static final int user_profile_noalias_warning = 0x7f0f06a7;
    public static final int user_profile_nopicture_warning = 0x7f0f06a8;
    public static final int user_profile_skip_hint = 0x7f0f06a9;
    public static final int user_profile_warning_title = 0x7f0f06aa;
    public static final int vcard = 0x7f0f06ab;
    public static final int vcard_default_contact_name = 0x7f0f06ac;
    public static final int video = 0x7f0f06ad;
    public static final int voice_message_description = 0x7f0f06ae;
    public static final int voip_dialog_maxsimultaneous_reached = 0x7f0f06af;
    /**
     * The four waiting_shared_ names use 0x6b0 to 0x6b3: a map message/title pair, then a sketch
     * pair.
     */
    public static final int waiting_shared_map_message = 0x7f0f06b0;
    public static final int waiting_shared_map_title = 0x7f0f06b1;
    public static final int waiting_shared_sketch_message = 0x7f0f06b2;
    public static final int waiting_shared_sketch_title = 0x7f0f06b3;
    public static final int warning = 0x7f0f06b4;
    public static final int web_search_google_images = 0x7f0f06b5;
    /**
     * The eight whats_new_three_zero_ names span 0x6b6 to 0x6bd as four text/title pairs. Each
     * _text is on an even value and its _title one above.
     */
    public static final int whats_new_three_zero_call_composer_text = 0x7f0f06b6;
    public static final int whats_new_three_zero_call_composer_title = 0x7f0f06b7;
    public static final int whats_new_three_zero_quick_share_text = 0x7f0f06b8;
    public static final int whats_new_three_zero_quick_share_title = 0x7f0f06b9;
    public static final int whats_new_three_zero_selfie_stickers_text = 0x7f0f06ba;
    public static final int whats_new_three_zero_selfie_stickers_title = 0x7f0f06bb;
    public static final int whats_new_three_zero_show_us_on_map_text = 0x7f0f06bc;
    public static final int whats_new_three_zero_show_us_on_map_title = 0x7f0f06bd;
    /**
     * The four wifi_connected_hard_sim_ names hold 0x6be to 0x6c1. no_volte ranks before volte
     * because 'n' is below 'v'.
     */
    public static final int wifi_connected_hard_sim_no_volte = 0x7f0f06be;
    public static final int wifi_connected_hard_sim_no_volte_single_service = 0x7f0f06bf;
    public static final int wifi_connected_hard_sim_volte = 0x7f0f06c0;
    public static final int wifi_connected_hard_sim_volte_single_service = 0x7f0f06c1;
    public static final int wifi_disable_opt1 = 0x7f0f06c2;
    /**
     * wizard_details_1page through 6page take 0x6c3 to 0x6c8, and wizard_title_1page through 6page
     * take 0x6c9 to 0x6ce. A page's title is therefore its details value plus 6; for example page
     * 1 is 0x6c3 and 0x6c9. This holds only while the page digits stay single.
     */
    public static final int wizard_details_1page = 0x7f0f06c3;
    public static final int wizard_details_2page = 0x7f0f06c4;
    public static final int wizard_details_3page = 0x7f0f06c5;
    public static final int wizard_details_4page = 0x7f0f06c6;
    public static final int wizard_details_5page = 0x7f0f06c7;
    public static final int wizard_details_6page = 0x7f0f06c8;
    public static final int wizard_title_1page = 0x7f0f06c9;
    public static final int wizard_title_2page = 0x7f0f06ca;
    public static final int wizard_title_3page = 0x7f0f06cb;
    public static final int wizard_title_4page = 0x7f0f06cc;
    public static final int wizard_title_5page = 0x7f0f06cd;
    public static final int wizard_title_6page = 0x7f0f06ce;
    /**
     * wrong_otp (0x6cf) and wrong_wifi_title (0x6d0) come just before the last constant.
     */
    public static final int wrong_otp = 0x7f0f06cf;
    public static final int wrong_wifi_title = 0x7f0f06d0;
    /**
     * Last and largest value, 0x7f0f06d1, which is 2131691217 in decimal. Since 0x6d1 is 1745, the
     * fields number 1746 with no gaps. A new name would receive 0x7f0f06d2 only if it sorted after
     * this one. Otherwise it would take an earlier slot and raise every value from that point on.
     */
    public static final int youtube = 0x7f0f06d1;
}
