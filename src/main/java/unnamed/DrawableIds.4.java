package unnamed;

// Drawable resource identifier constants for the Joyn "whats new" and "white" themed images.
public final class DrawableIds {
    /**
     * Each value in this class is exactly one greater than the value on the line above, and the
     * lines are sorted by name. The first constant therefore fixes all the others: the nth
     * constant from here holds 2131231891 + n - 1. For example, joyn_whats_new_04 is the fourth
     * and holds 2131231894.
     */
    public static final int joyn_whats_new_01 = 2131231891;
    public static final int joyn_whats_new_02 = 2131231892;
    public static final int joyn_whats_new_03 = 2131231893;
    public static final int joyn_whats_new_04 = 2131231894;
    /**
     * Each field is a static final int set from a literal, so Java treats it as a constant
     * variable and copies its value into every class compiled against it. Changing a number here
     * has no effect on those classes until they are recompiled. If two fields shared a number,
     * code comparing against them could not tell them apart. The joyn_white_ block sorts after
     * joyn_whats_ ("whi" follows "wha"), so it continues the sequence: 2131231894 is followed by
     * 2131231895.
     */
    public static final int joyn_white_ab_ic_cancel = 2131231895;
    public static final int joyn_white_background = 2131231896;
    public static final int joyn_white_black_locker_close = 2131231897;
    public static final int joyn_white_black_locker_open = 2131231898;
    /**
     * Families are laid out by alphabetical name, not by screen or feature. This spinner entry
     * comes before the answer_video_call and answer_voice_call families because "spinner" sorts
     * before "video" and "voice".
     */
    public static final int joyn_white_btn_answer_spinner = 2131231899;
    /**
     * Within a family the state suffixes sort as disable or disabled, then normal, then pressed,
     * so they take ascending values in that order. Here answer_video_call is 2131231900,
     * 2131231901 and 2131231902. This family uses the spelling "disable", while audiooff below
     * uses "disabled". A reference must use the exact name shown, or it does not compile.
     */
    public static final int joyn_white_btn_answer_video_call_disable = 2131231900;
    public static final int joyn_white_btn_answer_video_call_normal = 2131231901;
    public static final int joyn_white_btn_answer_video_call_pressed = 2131231902;
    public static final int joyn_white_btn_answer_voice_call_disable = 2131231903;
    public static final int joyn_white_btn_answer_voice_call_normal = 2131231904;
    public static final int joyn_white_btn_answer_voice_call_pressed = 2131231905;
    public static final int joyn_white_btn_audiooff_disabled = 2131231906;
    public static final int joyn_white_btn_audiooff_normal = 2131231907;
    public static final int joyn_white_btn_audiooff_outgoing_call_disabled = 2131231908;
    public static final int joyn_white_btn_audiooff_outgoing_call_normal = 2131231909;
    public static final int joyn_white_btn_audiooff_outgoing_call_pressed = 2131231910;
    public static final int joyn_white_btn_audiooff_outgoing_video_call_disabled = 2131231911;
    public static final int joyn_white_btn_audiooff_outgoing_video_call_normal = 2131231912;
    public static final int joyn_white_btn_audiooff_outgoing_video_call_pressed = 2131231913;
    public static final int joyn_white_btn_audiooff_pressed = 2131231914;
    public static final int joyn_white_btn_audiooff_video_call_disabled = 2131231915;
    public static final int joyn_white_btn_audiooff_video_call_normal = 2131231916;
    public static final int joyn_white_btn_audiooff_video_call_pressed = 2131231917;
    public static final int joyn_white_btn_audioon_disabled = 2131231918;
    public static final int joyn_white_btn_audioon_normal = 2131231919;
    public static final int joyn_white_btn_audioon_outgoing_call_disabled = 2131231920;
    public static final int joyn_white_btn_audioon_outgoing_call_normal = 2131231921;
    public static final int joyn_white_btn_audioon_outgoing_call_pressed = 2131231922;
    public static final int joyn_white_btn_audioon_outgoing_video_call_disabled = 2131231923;
    public static final int joyn_white_btn_audioon_outgoing_video_call_normal = 2131231924;
    public static final int joyn_white_btn_audioon_outgoing_video_call_pressed = 2131231925;
    public static final int joyn_white_btn_audioon_pressed = 2131231926;
    public static final int joyn_white_btn_audioon_video_call_disabled = 2131231927;
    public static final int joyn_white_btn_audioon_video_call_normal = 2131231928;
    public static final int joyn_white_btn_audioon_video_call_pressed = 2131231929;
    public static final int joyn_white_btn_content_share_chat_disabled = 2131231930;
    public static final int joyn_white_btn_content_share_chat_normal = 2131231931;
    public static final int joyn_white_btn_content_share_chat_pressed = 2131231932;
    public static final int joyn_white_btn_content_share_sketch_disabled = 2131231933;
    public static final int joyn_white_btn_content_share_sketch_normal = 2131231934;
    public static final int joyn_white_btn_content_share_sketch_pressed = 2131231935;
    /**
     * Because of the alphabetical layout, content_share_spinner (2131231936) sits between the
     * sketch family and the video family. Consecutive values are not always the same kind of
     * image.
     */
    public static final int joyn_white_btn_content_share_spinner = 2131231936;
    public static final int joyn_white_btn_content_share_video_disabled = 2131231937;
    public static final int joyn_white_btn_content_share_video_normal = 2131231938;
    public static final int joyn_white_btn_content_share_video_pressed = 2131231939;
    public static final int joyn_white_btn_decline_all_disable = 2131231940;
    public static final int joyn_white_btn_decline_all_normal = 2131231941;
    public static final int joyn_white_btn_decline_all_pressed = 2131231942;
    public static final int joyn_white_btn_decline_disable = 2131231943;
    public static final int joyn_white_btn_decline_normal = 2131231944;
    public static final int joyn_white_btn_decline_pressed = 2131231945;
    public static final int joyn_white_btn_decline_with_message_disable = 2131231946;
    public static final int joyn_white_btn_decline_with_message_normal = 2131231947;
    public static final int joyn_white_btn_decline_with_message_pressed = 2131231948;
    public static final int joyn_white_btn_dialer_close_disabled = 2131231949;
    public static final int joyn_white_btn_dialer_close_normal = 2131231950;
    public static final int joyn_white_btn_dialer_close_pressed = 2131231951;
    public static final int joyn_white_btn_dialer_disabled = 2131231952;
    public static final int joyn_white_btn_dialer_normal = 2131231953;
    public static final int joyn_white_btn_dialer_outgoing_call_disabled = 2131231954;
    public static final int joyn_white_btn_dialer_outgoing_call_normal = 2131231955;
    public static final int joyn_white_btn_dialer_outgoing_call_pressed = 2131231956;
    public static final int joyn_white_btn_dialer_pressed = 2131231957;
    /**
     * Not every family has all three states. end_call_conference has a bare entry followed by
     * normal and pressed, with no disabled. The resume and videoon families further down have only
     * normal and pressed.
     */
    public static final int joyn_white_btn_end_call_conference = 2131231958;
    public static final int joyn_white_btn_end_call_conference_normal = 2131231959;
    public static final int joyn_white_btn_end_call_conference_pressed = 2131231960;
    public static final int joyn_white_btn_end_call_disabled = 2131231961;
    public static final int joyn_white_btn_end_call_normal = 2131231962;
    public static final int joyn_white_btn_end_call_pressed = 2131231963;
    public static final int joyn_white_btn_endcontentshare_disabled = 2131231964;
    public static final int joyn_white_btn_endcontentshare_normal = 2131231965;
    public static final int joyn_white_btn_endcontentshare_pressed = 2131231966;
    public static final int joyn_white_btn_microfoneoff_disabled = 2131231967;
    public static final int joyn_white_btn_microfoneoff_normal = 2131231968;
    public static final int joyn_white_btn_microfoneoff_pressed = 2131231969;
    public static final int joyn_white_btn_microfoneon_disabled = 2131231970;
    public static final int joyn_white_btn_microfoneon_normal = 2131231971;
    public static final int joyn_white_btn_microfoneon_pressed = 2131231972;
    public static final int joyn_white_btn_native_call_disabled = 2131231973;
    public static final int joyn_white_btn_native_call_normal = 2131231974;
    public static final int joyn_white_btn_native_call_pressed = 2131231975;
    public static final int joyn_white_btn_pause_disabled = 2131231976;
    public static final int joyn_white_btn_pause_normal = 2131231977;
    public static final int joyn_white_btn_pause_pressed = 2131231978;
    public static final int joyn_white_btn_rcs_video_call_disabled = 2131231979;
    public static final int joyn_white_btn_rcs_video_call_normal = 2131231980;
    public static final int joyn_white_btn_rcs_video_call_pressed = 2131231981;
    public static final int joyn_white_btn_rcs_voice_call_disabled = 2131231982;
    public static final int joyn_white_btn_rcs_voice_call_normal = 2131231983;
    public static final int joyn_white_btn_rcs_voice_call_pressed = 2131231984;
    public static final int joyn_white_btn_resume_normal = 2131231985;
    public static final int joyn_white_btn_resume_pressed = 2131231986;
    public static final int joyn_white_btn_rotate_normal = 2131231987;
    public static final int joyn_white_btn_rotate_pressed = 2131231988;
    public static final int joyn_white_btn_rotate_videocall = 2131231989;
    public static final int joyn_white_btn_rotate_videocall_disabled = 2131231990;
    public static final int joyn_white_btn_rotate_videocall_pressed = 2131231991;
    public static final int joyn_white_btn_rotate_videoshare = 2131231992;
    public static final int joyn_white_btn_rotate_videoshare_pressed = 2131231993;
    /**
     * This is a third, separate spinner, distinct from answer_spinner (2131231899) and
     * content_share_spinner (2131231936). Each has its own value and cannot stand in for the
     * others.
     */
    public static final int joyn_white_btn_spinner = 2131231994;
    public static final int joyn_white_btn_videocall_on_disabled = 2131231995;
    public static final int joyn_white_btn_videocall_on_normal = 2131231996;
    public static final int joyn_white_btn_videocall_on_pressed = 2131231997;
    public static final int joyn_white_btn_videoon_normal = 2131231998;
    public static final int joyn_white_btn_videoon_pressed = 2131231999;
    /**
     * The numbering crosses from 2131231999 to 2131232000 here. The step stays one, and no entry
     * is skipped.
     */
    public static final int joyn_white_btn_voip_breakout_disabled = 2131232000;
    public static final int joyn_white_btn_voip_breakout_normal = 2131232001;
    public static final int joyn_white_btn_voip_breakout_pressed = 2131232002;
    public static final int joyn_white_button_map_current_location = 2131232003;
    public static final int joyn_white_button_map_favorites = 2131232004;
    public static final int joyn_white_button_map_layers = 2131232005;
    public static final int joyn_white_button_map_navigate = 2131232006;
    public static final int joyn_white_calls_timer = 2131232007;
    public static final int joyn_white_calls_topbar = 2131232008;
    /**
     * The answer and callcomposer icons sort by call type as gsm, video, voice, giving 2131232009
     * to 2131232011 and 2131232012 to 2131232014. The voice_call_breakout variant comes after
     * voice_call because it extends that name.
     */
    public static final int joyn_white_ic_answer_gsm_call = 2131232009;
    public static final int joyn_white_ic_answer_video_call = 2131232010;
    public static final int joyn_white_ic_answer_voice_call = 2131232011;
    public static final int joyn_white_ic_callcomposer_gsm_call = 2131232012;
    public static final int joyn_white_ic_callcomposer_video_call = 2131232013;
    public static final int joyn_white_ic_callcomposer_voice_call = 2131232014;
    public static final int joyn_white_ic_callcomposer_voice_call_breakout = 2131232015;
    public static final int joyn_white_ic_calls_share_image = 2131232016;
    public static final int joyn_white_ic_camera_selfie_mask_bg = 2131232017;
    public static final int joyn_white_ic_camera_selfie_mask_failed = 2131232018;
    public static final int joyn_white_ic_camera_selfie_mask_recognized = 2131232019;
    public static final int joyn_white_ic_camera_selfie_tooltip_failed = 2131232020;
    public static final int joyn_white_ic_camera_selfie_tooltip_recognized = 2131232021;
    public static final int joyn_white_ic_contacts_arrow = 2131232022;
    public static final int joyn_white_ic_content_share_chat = 2131232023;
    public static final int joyn_white_ic_content_share_sketch = 2131232024;
    public static final int joyn_white_ic_content_share_video = 2131232025;
    public static final int joyn_white_ic_decline_all = 2131232026;
    public static final int joyn_white_ic_decline_call = 2131232027;
    public static final int joyn_white_ic_decline_call_with_message = 2131232028;
    public static final int joyn_white_ic_end_call = 2131232029;
    public static final int joyn_white_ic_end_share = 2131232030;
    public static final int joyn_white_ic_enrich_call_image_preview = 2131232031;
    public static final int joyn_white_ic_enrich_call_location_navigate_to = 2131232032;
    public static final int joyn_white_ic_hide = 2131232033;
    public static final int joyn_white_ic_holder = 2131232034;
    public static final int joyn_white_ic_im_incomingcall = 2131232035;
    public static final int joyn_white_ic_im_outgoingcall = 2131232036;
    public static final int joyn_white_ic_ingoing_keypad = 2131232037;
    public static final int joyn_white_ic_keypad = 2131232038;
    public static final int joyn_white_ic_mute = 2131232039;
    public static final int joyn_white_ic_on_hold_switch = 2131232040;
    public static final int joyn_white_ic_on_hold_transfer_call = 2131232041;
    public static final int joyn_white_ic_onhold_bg = 2131232042;
    public static final int joyn_white_ic_pagination_active = 2131232043;
    public static final int joyn_white_ic_pagination_normal = 2131232044;
    public static final int joyn_white_ic_rotate = 2131232045;
    public static final int joyn_white_ic_rotate_videocall = 2131232046;
    public static final int joyn_white_ic_rotate_videoshare = 2131232047;
    public static final int joyn_white_ic_settings_faq_arrow_normal = 2131232048;
    public static final int joyn_white_ic_settings_faq_arrow_pressed = 2131232049;
    public static final int joyn_white_ic_speaker = 2131232050;
    public static final int joyn_white_ic_speaker_ongoing_video_call = 2131232051;
    public static final int joyn_white_ic_speaker_outgoing_video_call = 2131232052;
    public static final int joyn_white_ic_speaker_outgoing_voice_call = 2131232053;
    public static final int joyn_white_ic_video = 2131232054;
    public static final int joyn_white_ic_video_avatar = 2131232055;
    public static final int joyn_white_ic_video_dowgrade_disabled = 2131232056;
    public static final int joyn_white_ic_video_dowgrade_normal = 2131232057;
    public static final int joyn_white_ic_video_dowgrade_pressed = 2131232058;
    public static final int joyn_white_ic_video_hide_disabled = 2131232059;
    public static final int joyn_white_ic_video_hide_normal = 2131232060;
    public static final int joyn_white_ic_video_hide_pressed = 2131232061;
    public static final int joyn_white_ic_video_show_disabled = 2131232062;
    public static final int joyn_white_ic_video_show_normal = 2131232063;
    public static final int joyn_white_ic_video_show_pressed = 2131232064;
    public static final int joyn_white_ic_video_upgrade = 2131232065;
    /**
     * The names of these constants are used exactly as written, including videoide here, dowgrade
     * above and microfone earlier. Any reference elsewhere must match them character for
     * character.
     */
    public static final int joyn_white_ic_videoide_disabled = 2131232066;
    public static final int joyn_white_ic_videoide_normal = 2131232067;
    public static final int joyn_white_ic_videoide_pressed = 2131232068;
    public static final int joyn_white_icn_end_share = 2131232069;
    public static final int joyn_white_icn_end_share_pressed = 2131232070;
    public static final int joyn_white_inputfield = 2131232071;
    public static final int joyn_white_location_ab_current_normal = 2131232072;
    public static final int joyn_white_location_ab_current_pressed = 2131232073;
    public static final int joyn_white_location_ab_favorite_off_normal = 2131232074;
    public static final int joyn_white_location_ab_favorite_off_pressed = 2131232075;
    public static final int joyn_white_location_ab_favorite_on_selected_normal = 2131232076;
    public static final int joyn_white_location_ab_favorite_on_selected_pressed = 2131232077;
    public static final int joyn_white_location_ab_layers_normal = 2131232078;
    public static final int joyn_white_location_ab_layers_pressed = 2131232079;
    public static final int joyn_white_location_ab_navigate_disabled = 2131232080;
    public static final int joyn_white_location_ab_navigate_normal = 2131232081;
    public static final int joyn_white_location_ab_navigate_pressed = 2131232082;
    public static final int joyn_white_location_ic_arrow = 2131232083;
    public static final int joyn_white_location_ic_current = 2131232084;
    public static final int joyn_white_location_ic_favorite = 2131232085;
    public static final int joyn_white_location_ic_pin_current = 2131232086;
    public static final int joyn_white_location_ic_pin_dropped = 2131232087;
    public static final int joyn_white_location_ic_pin_favorite = 2131232088;
    public static final int joyn_white_location_ic_pin_nearby = 2131232089;
    public static final int joyn_white_location_popup = 2131232090;
    public static final int joyn_white_media_exchanged_item_selected = 2131232091;
    public static final int joyn_white_oobe_bullets = 2131232092;
    public static final int joyn_white_profile_alias_bg = 2131232093;
    public static final int joyn_white_radiobutton_off = 2131232094;
    public static final int joyn_white_spinner_background = 2131232095;
    public static final int joyn_white_tab_status_offline_normal = 2131232096;
    public static final int joyn_white_tab_status_offline_pressed = 2131232097;
    public static final int joyn_white_tab_status_online_normal = 2131232098;
    public static final int joyn_white_tab_status_online_pressed = 2131232099;
    public static final int joyn_white_title_tabs_selected = 2131232100;
    public static final int joyn_white_title_tabs_selector = 2131232101;
    /**
     * The joyn_wit_white_ prefix sorts after joyn_white_ because "wit" follows "whi". This block
     * therefore continues straight on from joyn_white_title_tabs_selector (2131232101) with
     * 2131232102, not starting a new range.
     */
    public static final int joyn_wit_white_ab_bg_search = 2131232102;
    public static final int joyn_wit_white_ab_blue_listaction = 2131232103;
    public static final int joyn_wit_white_ab_ic_add_contact = 2131232104;
    public static final int joyn_wit_white_ab_ic_audio_play = 2131232105;
    public static final int joyn_wit_white_ab_ic_audio_retake = 2131232106;
    public static final int joyn_wit_white_ab_ic_cancel = 2131232107;
    public static final int joyn_wit_white_ab_ic_chat = 2131232108;
    public static final int joyn_wit_white_ab_ic_close = 2131232109;
    public static final int joyn_wit_white_ab_ic_close_white = 2131232110;
    public static final int joyn_wit_white_ab_ic_contact_card = 2131232111;
    public static final int joyn_wit_white_ab_ic_copy = 2131232112;
    public static final int joyn_wit_white_ab_ic_decline = 2131232113;
    public static final int joyn_wit_white_ab_ic_delete = 2131232114;
    public static final int joyn_wit_white_ab_ic_deselect_all = 2131232115;
    public static final int joyn_wit_white_ab_ic_details = 2131232116;
    /**
     * The done family lists its bare entry first, then active, then inactive, again in name order,
     * as 2131232117, 2131232118 and 2131232119.
     */
    public static final int joyn_wit_white_ab_ic_done = 2131232117;
    public static final int joyn_wit_white_ab_ic_done_active = 2131232118;
    public static final int joyn_wit_white_ab_ic_done_inactive = 2131232119;
    public static final int joyn_wit_white_ab_ic_dropbox = 2131232120;
    public static final int joyn_wit_white_ab_ic_edit = 2131232121;
    public static final int joyn_wit_white_ab_ic_facebook = 2131232122;
    public static final int joyn_wit_white_ab_ic_forward = 2131232123;
    public static final int joyn_wit_white_ab_ic_keyboard_smile = 2131232124;
    public static final int joyn_wit_white_ab_ic_keyboard_smile_disabled = 2131232125;
    public static final int joyn_wit_white_ab_ic_leave = 2131232126;
    public static final int joyn_wit_white_ab_ic_mark_as_read = 2131232127;
    public static final int joyn_wit_white_ab_ic_navigate_to = 2131232128;
    public static final int joyn_wit_white_ab_ic_pause = 2131232129;
    public static final int joyn_wit_white_ab_ic_pin = 2131232130;
    public static final int joyn_wit_white_ab_ic_resend = 2131232131;
    public static final int joyn_wit_white_ab_ic_resend_as_sms = 2131232132;
    public static final int joyn_wit_white_ab_ic_return = 2131232133;
    public static final int joyn_wit_white_ab_ic_return_no_padding = 2131232134;
    public static final int joyn_wit_white_ab_ic_return_white = 2131232135;
    public static final int joyn_wit_white_ab_ic_search = 2131232136;
    public static final int joyn_wit_white_ab_ic_select_all = 2131232137;
    public static final int joyn_wit_white_ab_ic_share = 2131232138;
    public static final int joyn_wit_white_ab_ic_sketch = 2131232139;
    public static final int joyn_wit_white_ab_ic_sketch_send = 2131232140;
    public static final int joyn_wit_white_ab_ic_store = 2131232141;
    public static final int joyn_wit_white_ab_ic_unpin = 2131232142;
    public static final int joyn_wit_white_ab_listaction = 2131232143;
    public static final int joyn_wit_white_add_field = 2131232144;
    public static final int joyn_wit_white_audio_record = 2131232145;
    public static final int joyn_wit_white_avatar_blocked = 2131232146;
    public static final int joyn_wit_white_avatar_calls = 2131232147;
    public static final int joyn_wit_white_avatar_checkmark = 2131232148;
    public static final int joyn_wit_white_avatar_checkmark_disabled = 2131232149;
    public static final int joyn_wit_white_avatar_contact_details = 2131232150;
    public static final int joyn_wit_white_avatar_contact_list = 2131232151;
    public static final int joyn_wit_white_avatar_edit_contact = 2131232152;
    public static final int joyn_wit_white_avatar_edit_gradient = 2131232153;
    public static final int joyn_wit_white_avatar_edit_groupchat = 2131232154;
    public static final int joyn_wit_white_avatar_muted = 2131232155;
    public static final int joyn_wit_white_avatar_notifications = 2131232156;
    public static final int joyn_wit_white_avatar_notifications_group_chat = 2131232157;
    public static final int joyn_wit_white_bg_camera = 2131232158;
    public static final int joyn_wit_white_bg_gradient = 2131232159;
    public static final int joyn_wit_white_bg_inputfield_focused = 2131232160;
    public static final int joyn_wit_white_bg_inputfield_normal = 2131232161;
    public static final int joyn_wit_white_bg_logo = 2131232162;
    public static final int joyn_wit_white_bg_progress_wheel = 2131232163;
    public static final int joyn_wit_white_bg_progress_wheel_black = 2131232164;
    public static final int joyn_wit_white_bg_progress_wheel_square = 2131232165;
    public static final int joyn_wit_white_bg_separator_bottom = 2131232166;
    public static final int joyn_wit_white_black_cursor = 2131232167;
    public static final int joyn_wit_white_call_actions_audio = 2131232168;
    public static final int joyn_wit_white_call_actions_audio_home = 2131232169;
    public static final int joyn_wit_white_call_actions_richcall = 2131232170;
    public static final int joyn_wit_white_call_actions_video = 2131232171;
    public static final int joyn_wit_white_call_actions_video_home = 2131232172;
    public static final int joyn_wit_white_call_back_selector = 2131232173;
    public static final int joyn_wit_white_call_composer_content_bg = 2131232174;
    public static final int joyn_wit_white_call_composer_content_call_bg = 2131232175;
    /**
     * This is the last entry, 2131232176. From 2131231891 that spans 286 consecutive values, one
     * for each constant in the class, with no gaps and no repeats. A new constant placed after
     * this line in the same pattern would take 2131232177. One inserted anywhere earlier would
     * move every later value up by one.
     */
    public static final int joyn_wit_white_call_composer_delete = 2131232176;
}
