package unnamed;

/**
 * Every field here is a public static final int set from a literal, so javac copies its value into
 * each class that reads it. A class compiled against an older value keeps that value until it is
 * recompiled. Changing a number here without rebuilding its readers leaves them holding the old
 * one. Because these are compile-time constants, they may also appear as case labels in a switch.
 * The list is ordered by name, and each value is one more than the line before, so no two fields
 * share a value.
 */
public final class DrawableIds {
    /**
     * First and lowest value in the class. The run starts at 2131232443 and ends at 2131232715 on
     * the last field, a span of 272, which gives 273 distinct IDs.
     */
    public final static int joyn_wit_white_cs_image_normal = 2131232443;
    public final static int joyn_wit_white_cs_image_pressed = 2131232444;
    public final static int joyn_wit_white_cs_location_disabled = 2131232445;
    public final static int joyn_wit_white_cs_location_pressed = 2131232446;
    public final static int joyn_wit_white_cs_location_share = 2131232447;
    public final static int joyn_wit_white_cs_open_disabled = 2131232448;
    public final static int joyn_wit_white_cs_open_normal = 2131232449;
    public final static int joyn_wit_white_cs_open_pressed = 2131232450;
    public final static int joyn_wit_white_cs_video_disabled = 2131232451;
    public final static int joyn_wit_white_cs_video_normal = 2131232452;
    public final static int joyn_wit_white_cs_video_pressed = 2131232453;
    public final static int joyn_wit_white_dialer_add_contact = 2131232454;
    public final static int joyn_wit_white_dialer_add_contact_disabled = 2131232455;
    public final static int joyn_wit_white_dialer_more = 2131232456;
    public final static int joyn_wit_white_dialer_more_disabled = 2131232457;
    public final static int joyn_wit_white_dialer_new_message = 2131232458;
    public final static int joyn_wit_white_dialer_new_message_disabled = 2131232459;
    public final static int joyn_wit_white_dialer_video_call = 2131232460;
    /**
     * This name and the one on the next line differ by one letter but hold different values,
     * 2131232461 and 2131232462. One cannot stand in for the other, and both must be kept if
     * anything reads either.
     */
    public final static int joyn_wit_white_dialer_video_call_disabld = 2131232461;
    public final static int joyn_wit_white_dialer_video_call_disabled = 2131232462;
    public final static int joyn_wit_white_dialer_video_call_home_pressed = 2131232463;
    public final static int joyn_wit_white_dialer_video_call_normal = 2131232464;
    public final static int joyn_wit_white_dialer_video_call_pressed = 2131232465;
    public final static int joyn_wit_white_dialog_bg_shadow = 2131232466;
    public final static int joyn_wit_white_dialog_bg_shadow_bottom = 2131232467;
    public final static int joyn_wit_white_dialog_bg_shadow_top = 2131232468;
    public final static int joyn_wit_white_dialog_sketch = 2131232469;
    public final static int joyn_wit_white_dropbox = 2131232470;
    /**
     * The six categories _01 to _06 are 2131232471 to 2131232476, so category n equals 2131232470
     * + n for n from 1 to 6. The value 2131232470 is joyn_wit_white_dropbox, so an index of 0
     * built this way yields the dropbox ID. An index of 7 yields
     * joyn_wit_white_emoticon_grid_selector (2131232477).
     */
    public final static int joyn_wit_white_emoji_category_01 = 2131232471;
    public final static int joyn_wit_white_emoji_category_02 = 2131232472;
    public final static int joyn_wit_white_emoji_category_03 = 2131232473;
    public final static int joyn_wit_white_emoji_category_04 = 2131232474;
    public final static int joyn_wit_white_emoji_category_05 = 2131232475;
    public final static int joyn_wit_white_emoji_category_06 = 2131232476;
    public final static int joyn_wit_white_emoticon_grid_selector = 2131232477;
    public final static int joyn_wit_white_emoticon_keyboard = 2131232478;
    public final static int joyn_wit_white_emoticon_selector = 2131232479;
    public final static int joyn_wit_white_emoticon_separator = 2131232480;
    public final static int joyn_wit_white_emoticon_separator_top = 2131232481;
    public final static int joyn_wit_white_fab_call = 2131232482;
    public final static int joyn_wit_white_fab_call_disabled = 2131232483;
    public final static int joyn_wit_white_fab_chatbot_picker = 2131232484;
    public final static int joyn_wit_white_fab_dialer = 2131232485;
    public final static int joyn_wit_white_fab_edit_photo = 2131232486;
    public final static int joyn_wit_white_fab_home_call = 2131232487;
    public final static int joyn_wit_white_fab_home_call_disabled = 2131232488;
    public final static int joyn_wit_white_fab_new = 2131232489;
    public final static int joyn_wit_white_fab_new_contact = 2131232490;
    public final static int joyn_wit_white_fab_new_favorite = 2131232491;
    public final static int joyn_wit_white_fab_new_group_chat = 2131232492;
    public final static int joyn_wit_white_fab_new_message = 2131232493;
    public final static int joyn_wit_white_feedback_survey_app_icon = 2131232494;
    public final static int joyn_wit_white_general_blue_button = 2131232495;
    public final static int joyn_wit_white_general_media_grid_item_selected_foreground = 2131232496;
    public final static int joyn_wit_white_generic_background_white_selector = 2131232497;
    public final static int joyn_wit_white_generic_checkbox = 2131232498;
    public final static int joyn_wit_white_generic_grey_locker = 2131232499;
    public final static int joyn_wit_white_generic_grey_selector = 2131232500;
    public final static int joyn_wit_white_generic_selector = 2131232501;
    public final static int joyn_wit_white_generic_white_selector = 2131232502;
    public final static int joyn_wit_white_gif_grid_selector = 2131232503;
    public final static int joyn_wit_white_grey_locker_close = 2131232504;
    public final static int joyn_wit_white_grey_locker_open = 2131232505;
    public final static int joyn_wit_white_home_network_selector = 2131232506;
    public final static int joyn_wit_white_ic_ab_action_overflow = 2131232507;
    public final static int joyn_wit_white_ic_about_settings = 2131232508;
    public final static int joyn_wit_white_ic_accept_transfer = 2131232509;
    public final static int joyn_wit_white_ic_add_contact = 2131232510;
    public final static int joyn_wit_white_ic_add_favorites = 2131232511;
    public final static int joyn_wit_white_ic_am_pending = 2131232512;
    public final static int joyn_wit_white_ic_arrow_blue_left = 2131232513;
    public final static int joyn_wit_white_ic_arrowlocation = 2131232514;
    public final static int joyn_wit_white_ic_audio_play = 2131232515;
    public final static int joyn_wit_white_ic_audio_play_disabled = 2131232516;
    public final static int joyn_wit_white_ic_audio_retake = 2131232517;
    public final static int joyn_wit_white_ic_audio_retake_disabled = 2131232518;
    public final static int joyn_wit_white_ic_block_unblock = 2131232519;
    public final static int joyn_wit_white_ic_call = 2131232520;
    public final static int joyn_wit_white_ic_call_active = 2131232521;
    public final static int joyn_wit_white_ic_call_composer_tutorial_guide = 2131232522;
    public final static int joyn_wit_white_ic_call_in_chat = 2131232523;
    public final static int joyn_wit_white_ic_call_inactive = 2131232524;
    public final static int joyn_wit_white_ic_call_inactive_chat = 2131232525;
    public final static int joyn_wit_white_ic_call_merge = 2131232526;
    public final static int joyn_wit_white_ic_call_merge_disabled = 2131232527;
    public final static int joyn_wit_white_ic_call_merge_pressed = 2131232528;
    public final static int joyn_wit_white_ic_call_more = 2131232529;
    public final static int joyn_wit_white_ic_call_more_disabled = 2131232530;
    public final static int joyn_wit_white_ic_call_more_pressed = 2131232531;
    public final static int joyn_wit_white_ic_call_pressed = 2131232532;
    public final static int joyn_wit_white_ic_call_switch = 2131232533;
    public final static int joyn_wit_white_ic_call_switch_disabled = 2131232534;
    public final static int joyn_wit_white_ic_call_switch_pressed = 2131232535;
    public final static int joyn_wit_white_ic_call_switch_spinner = 2131232536;
    public final static int joyn_wit_white_ic_call_transfer = 2131232537;
    public final static int joyn_wit_white_ic_call_transfer_disabled = 2131232538;
    public final static int joyn_wit_white_ic_call_transfer_pressed = 2131232539;
    public final static int joyn_wit_white_ic_camera_done = 2131232540;
    public final static int joyn_wit_white_ic_camera_play = 2131232541;
    public final static int joyn_wit_white_ic_camera_record = 2131232542;
    public final static int joyn_wit_white_ic_camera_record_stop = 2131232543;
    public final static int joyn_wit_white_ic_camera_red_circle = 2131232544;
    public final static int joyn_wit_white_ic_camera_retake = 2131232545;
    public final static int joyn_wit_white_ic_camera_rotate = 2131232546;
    public final static int joyn_wit_white_ic_camera_settings = 2131232547;
    public final static int joyn_wit_white_ic_camera_takephoto = 2131232548;
    public final static int joyn_wit_white_ic_cancel = 2131232549;
    public final static int joyn_wit_white_ic_capability = 2131232550;
    public final static int joyn_wit_white_ic_capability_disabled = 2131232551;
    public final static int joyn_wit_white_ic_capability_favorites = 2131232552;
    public final static int joyn_wit_white_ic_capability_with_bg = 2131232553;
    public final static int joyn_wit_white_ic_capturevideo = 2131232554;
    public final static int joyn_wit_white_ic_capturevideo_disabled = 2131232555;
    public final static int joyn_wit_white_ic_chat = 2131232556;
    public final static int joyn_wit_white_ic_chat_active = 2131232557;
    public final static int joyn_wit_white_ic_chat_balloon_bot_right = 2131232558;
    public final static int joyn_wit_white_ic_chat_balloon_bot_right_border = 2131232559;
    public final static int joyn_wit_white_ic_chat_balloon_ft_left_selected = 2131232560;
    public final static int joyn_wit_white_ic_chat_balloon_ft_right_selected = 2131232561;
    public final static int joyn_wit_white_ic_chat_balloon_left = 2131232562;
    public final static int joyn_wit_white_ic_chat_balloon_left_selected = 2131232563;
    public final static int joyn_wit_white_ic_chat_balloon_left_selector = 2131232564;
    public final static int joyn_wit_white_ic_chat_balloon_no_corner_ft_left_selected = 2131232565;
    public final static int joyn_wit_white_ic_chat_balloon_no_corner_ft_right_selected = 2131232566;
    public final static int joyn_wit_white_ic_chat_balloon_no_corner_left = 2131232567;
    public final static int joyn_wit_white_ic_chat_balloon_no_corner_left_selected = 2131232568;
    public final static int joyn_wit_white_ic_chat_balloon_no_corner_right = 2131232569;
    public final static int joyn_wit_white_ic_chat_balloon_no_corner_right_selected = 2131232570;
    public final static int joyn_wit_white_ic_chat_balloon_nocorners_left_selector = 2131232571;
    public final static int joyn_wit_white_ic_chat_balloon_nocorners_right_selector = 2131232572;
    public final static int joyn_wit_white_ic_chat_balloon_right = 2131232573;
    public final static int joyn_wit_white_ic_chat_balloon_right_selected = 2131232574;
    public final static int joyn_wit_white_ic_chat_balloon_right_selector = 2131232575;
    public final static int joyn_wit_white_ic_chat_inactive = 2131232576;
    public final static int joyn_wit_white_ic_chat_pressed = 2131232577;
    public final static int joyn_wit_white_ic_chatbubble_youtube = 2131232578;
    public final static int joyn_wit_white_ic_composer_cancel = 2131232579;
    public final static int joyn_wit_white_ic_contact_details_call_action = 2131232580;
    public final static int joyn_wit_white_ic_contact_details_home_call_action = 2131232581;
    public final static int joyn_wit_white_ic_contact_details_home_video_call_action = 2131232582;
    public final static int joyn_wit_white_ic_contact_details_video_call_action = 2131232583;
    public final static int joyn_wit_white_ic_contact_favorite = 2131232584;
    public final static int joyn_wit_white_ic_contact_favorite_off = 2131232585;
    public final static int joyn_wit_white_ic_contact_favorite_on = 2131232586;
    public final static int joyn_wit_white_ic_cs_hide = 2131232587;
    public final static int joyn_wit_white_ic_cs_show = 2131232588;
    public final static int joyn_wit_white_ic_delete_conversation = 2131232589;
    public final static int joyn_wit_white_ic_delivery_state_delivered = 2131232590;
    public final static int joyn_wit_white_ic_delivery_state_failed = 2131232591;
    public final static int joyn_wit_white_ic_delivery_state_seen = 2131232592;
    public final static int joyn_wit_white_ic_delivery_state_sent = 2131232593;
    public final static int joyn_wit_white_ic_details_collapse = 2131232594;
    public final static int joyn_wit_white_ic_details_email_black = 2131232595;
    public final static int joyn_wit_white_ic_details_expand = 2131232596;
    public final static int joyn_wit_white_ic_details_home_video_call = 2131232597;
    public final static int joyn_wit_white_ic_details_home_video_call_disabled = 2131232598;
    public final static int joyn_wit_white_ic_details_home_voice_call = 2131232599;
    public final static int joyn_wit_white_ic_details_home_voice_call_disabled = 2131232600;
    public final static int joyn_wit_white_ic_details_location = 2131232601;
    public final static int joyn_wit_white_ic_details_media = 2131232602;
    public final static int joyn_wit_white_ic_details_sms_black = 2131232603;
    public final static int joyn_wit_white_ic_details_video_call = 2131232604;
    public final static int joyn_wit_white_ic_details_video_call_disabled = 2131232605;
    public final static int joyn_wit_white_ic_dialer_add_contact = 2131232606;
    public final static int joyn_wit_white_ic_dialer_delete = 2131232607;
    public final static int joyn_wit_white_ic_dialer_delete_disabled = 2131232608;
    public final static int joyn_wit_white_ic_dialer_delete_normal = 2131232609;
    public final static int joyn_wit_white_ic_dialer_fab_call = 2131232610;
    public final static int joyn_wit_white_ic_dialer_fab_call_home = 2131232611;
    public final static int joyn_wit_white_ic_dialer_key = 2131232612;
    public final static int joyn_wit_white_ic_dialer_more = 2131232613;
    public final static int joyn_wit_white_ic_dialer_new_message = 2131232614;
    public final static int joyn_wit_white_ic_dialer_slide = 2131232615;
    public final static int joyn_wit_white_ic_dialer_slide_land = 2131232616;
    public final static int joyn_wit_white_ic_dialer_video_call = 2131232617;
    public final static int joyn_wit_white_ic_dialer_video_call_home_phone = 2131232618;
    public final static int joyn_wit_white_ic_dialog_sketch = 2131232619;
    public final static int joyn_wit_white_ic_dialog_sketch_disabled = 2131232620;
    public final static int joyn_wit_white_ic_dropbox = 2131232621;
    public final static int joyn_wit_white_ic_dropbox_disabled = 2131232622;
    public final static int joyn_wit_white_ic_emoticon_balloon_left_selector = 2131232623;
    public final static int joyn_wit_white_ic_emoticon_balloon_right_selector = 2131232624;
    public final static int joyn_wit_white_ic_facebook_settings = 2131232625;
    public final static int joyn_wit_white_ic_ft_in_chat = 2131232626;
    public final static int joyn_wit_white_ic_gc_add_participant = 2131232627;
    public final static int joyn_wit_white_ic_home_call = 2131232628;
    public final static int joyn_wit_white_ic_home_call_active = 2131232629;
    public final static int joyn_wit_white_ic_home_call_inactive = 2131232630;
    public final static int joyn_wit_white_ic_home_call_pressed = 2131232631;
    public final static int joyn_wit_white_ic_home_video = 2131232632;
    public final static int joyn_wit_white_ic_home_videocall_active = 2131232633;
    public final static int joyn_wit_white_ic_home_videocall_inactive = 2131232634;
    public final static int joyn_wit_white_ic_home_videocall_pressed = 2131232635;
    public final static int joyn_wit_white_ic_im_delivered = 2131232636;
    public final static int joyn_wit_white_ic_im_draft = 2131232637;
    public final static int joyn_wit_white_ic_im_failed = 2131232638;
    public final static int joyn_wit_white_ic_im_favicon = 2131232639;
    /**
     * The unsuffixed loading ID is 2131232640, one below frame _00, so it is a separate value and
     * not the first frame.
     */
    public final static int joyn_wit_white_ic_im_loading = 2131232640;
    /**
     * The 24 frames _00 to _23 run from 2131232641 to 2131232664, so frame n equals loading_00 +
     * n. For example, 2131232641 + 7 = 2131232648, the value of _07. That arithmetic holds only
     * while the frames stay consecutive and in this order; inserting a constant between them would
     * shift every later frame by one.
     */
    public final static int joyn_wit_white_ic_im_loading_00 = 2131232641;
    public final static int joyn_wit_white_ic_im_loading_01 = 2131232642;
    public final static int joyn_wit_white_ic_im_loading_02 = 2131232643;
    public final static int joyn_wit_white_ic_im_loading_03 = 2131232644;
    public final static int joyn_wit_white_ic_im_loading_04 = 2131232645;
    public final static int joyn_wit_white_ic_im_loading_05 = 2131232646;
    public final static int joyn_wit_white_ic_im_loading_06 = 2131232647;
    public final static int joyn_wit_white_ic_im_loading_07 = 2131232648;
    public final static int joyn_wit_white_ic_im_loading_08 = 2131232649;
    public final static int joyn_wit_white_ic_im_loading_09 = 2131232650;
    public final static int joyn_wit_white_ic_im_loading_10 = 2131232651;
    public final static int joyn_wit_white_ic_im_loading_11 = 2131232652;
    public final static int joyn_wit_white_ic_im_loading_12 = 2131232653;
    public final static int joyn_wit_white_ic_im_loading_13 = 2131232654;
    public final static int joyn_wit_white_ic_im_loading_14 = 2131232655;
    public final static int joyn_wit_white_ic_im_loading_15 = 2131232656;
    public final static int joyn_wit_white_ic_im_loading_16 = 2131232657;
    public final static int joyn_wit_white_ic_im_loading_17 = 2131232658;
    public final static int joyn_wit_white_ic_im_loading_18 = 2131232659;
    public final static int joyn_wit_white_ic_im_loading_19 = 2131232660;
    public final static int joyn_wit_white_ic_im_loading_20 = 2131232661;
    public final static int joyn_wit_white_ic_im_loading_21 = 2131232662;
    public final static int joyn_wit_white_ic_im_loading_22 = 2131232663;
    public final static int joyn_wit_white_ic_im_loading_23 = 2131232664;
    public final static int joyn_wit_white_ic_im_mifi = 2131232665;
    public final static int joyn_wit_white_ic_im_partially_delivered = 2131232666;
    /**
     * The 14 frames _00 to _13 run from 2131232667 to 2131232680, so frame n equals pending_00 +
     * n; for example, 2131232667 + 13 = 2131232680 for _13. An index of 14 lands on ic_im_seen
     * (2131232681), not on another pending frame, so any index must stay within 0 to 13.
     */
    public final static int joyn_wit_white_ic_im_pending_00 = 2131232667;
    public final static int joyn_wit_white_ic_im_pending_01 = 2131232668;
    public final static int joyn_wit_white_ic_im_pending_02 = 2131232669;
    public final static int joyn_wit_white_ic_im_pending_03 = 2131232670;
    public final static int joyn_wit_white_ic_im_pending_04 = 2131232671;
    public final static int joyn_wit_white_ic_im_pending_05 = 2131232672;
    public final static int joyn_wit_white_ic_im_pending_06 = 2131232673;
    public final static int joyn_wit_white_ic_im_pending_07 = 2131232674;
    public final static int joyn_wit_white_ic_im_pending_08 = 2131232675;
    public final static int joyn_wit_white_ic_im_pending_09 = 2131232676;
    public final static int joyn_wit_white_ic_im_pending_10 = 2131232677;
    public final static int joyn_wit_white_ic_im_pending_11 = 2131232678;
    public final static int joyn_wit_white_ic_im_pending_12 = 2131232679;
    public final static int joyn_wit_white_ic_im_pending_13 = 2131232680;
    public final static int joyn_wit_white_ic_im_seen = 2131232681;
    public final static int joyn_wit_white_ic_im_sent = 2131232682;
    public final static int joyn_wit_white_ic_im_sim = 2131232683;
    /**
     * sim_1 and sim_2 are consecutive, 2131232684 and 2131232685. The unsuffixed ic_im_sim at
     * 2131232683 sits directly before them and is its own ID, so sim + 1 happens to equal sim_1
     * only because of that adjacency.
     */
    public final static int joyn_wit_white_ic_im_sim_1 = 2131232684;
    public final static int joyn_wit_white_ic_im_sim_2 = 2131232685;
    public final static int joyn_wit_white_ic_im_timeout = 2131232686;
    public final static int joyn_wit_white_ic_keyboard = 2131232687;
    public final static int joyn_wit_white_ic_launcher = 2131232688;
    public final static int joyn_wit_white_ic_location_slide = 2131232689;
    public final static int joyn_wit_white_ic_location_white = 2131232690;
    public final static int joyn_wit_white_ic_location_white_disabled = 2131232691;
    public final static int joyn_wit_white_ic_logout = 2131232692;
    public final static int joyn_wit_white_ic_media_selected = 2131232693;
    public final static int joyn_wit_white_ic_menu_add = 2131232694;
    public final static int joyn_wit_white_ic_menu_edit_contact = 2131232695;
    public final static int joyn_wit_white_ic_menu_more = 2131232696;
    public final static int joyn_wit_white_ic_menu_more_black = 2131232697;
    public final static int joyn_wit_white_ic_menu_more_black_disabled = 2131232698;
    public final static int joyn_wit_white_ic_menu_more_disabled = 2131232699;
    public final static int joyn_wit_white_ic_menu_overflow = 2131232700;
    public final static int joyn_wit_white_ic_menu_overflow_white = 2131232701;
    public final static int joyn_wit_white_ic_messages_blocked = 2131232702;
    public final static int joyn_wit_white_ic_messages_muted = 2131232703;
    public final static int joyn_wit_white_ic_messages_muted_white = 2131232704;
    public final static int joyn_wit_white_ic_notification = 2131232705;
    public final static int joyn_wit_white_ic_notification_call = 2131232706;
    public final static int joyn_wit_white_ic_notification_call_large = 2131232707;
    public final static int joyn_wit_white_ic_notification_call_ongoing = 2131232708;
    public final static int joyn_wit_white_ic_notification_call_small = 2131232709;
    public final static int joyn_wit_white_ic_notification_message = 2131232710;
    public final static int joyn_wit_white_ic_notification_message_large = 2131232711;
    public final static int joyn_wit_white_ic_notification_message_small = 2131232712;
    public final static int joyn_wit_white_ic_notification_missed_call = 2131232713;
    public final static int joyn_wit_white_ic_notification_missed_call_large = 2131232714;
    /**
     * Highest value in the class. All values here are positive and far below Integer.MAX_VALUE
     * (2147483647), so adding a small frame or category offset to any of them cannot overflow an
     * int.
     */
    public final static int joyn_wit_white_ic_notification_missed_call_small = 2131232715;
}
