/*
 * Declares a table of named int constants and nothing else: there are no methods, no mutable state
 * and no required call order, so other code only reads the fields by name. Each field is public,
 * static and final and is set from an int literal, which makes it a compile-time constant. javac
 * copies such a constant into every class that reads it, so a changed number here only reaches
 * those classes after they are recompiled. The values rise by one in declaration order, from
 * 2131296256 at ALT to 2131297677 at wv_recorder. The names are laid out in character-code order,
 * with capitals first.
 */
package unnamed;

/**
 * Holds view ids.
 */
public final class ViewIds {
    /**
     * ALT holds the lowest value in the table, 2131296256. It heads the list because the capitals
     * A to Z (codes 65 to 90) sort before every lower-case letter. The six all-capital names ALT,
     * CTRL, FUNCTION, META, SHIFT and SYM take 2131296256 through 2131296261 in that order.
     * Reading ALT from another class does not run this class's static initialization, because a
     * constant variable is resolved when the reader is compiled.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    public static final int FUNCTION = 2131296258;
    public static final int META = 2131296259;
    public static final int SHIFT = 2131296260;
    public static final int SYM = 2131296261;
    /**
     * ab_actionbar_bottom is 2131296262, the first lower-case name, directly after SYM at
     * 2131296261. Its offset of 6 from ALT matches its place as the seventh declaration, and that
     * match between offset and position holds as the list goes on.
     */
    public static final int ab_actionbar_bottom = 2131296262;
    public static final int ab_custom_actions = 2131296263;
    /**
     * accessibility_action_clickable_span, 2131296264, shares only the text accessibility_ with
     * the numbered names that follow. The a of action sorts before the c of custom, so it comes
     * first and is not part of the numbered run that starts on the next line.
     */
    public static final int accessibility_action_clickable_span = 2131296264;
    /**
     * accessibility_custom_action_0 through accessibility_custom_action_31 are 32 names holding
     * 2131296265 through 2131296296, but the numeric suffix is not an offset. The names are sorted
     * as text, so _0 (2131296265) is followed by _1 (2131296266), then _10 to _19 (2131296267 to
     * 2131296276), and only then by _2. Code that needs the constant for index n cannot compute it
     * as accessibility_custom_action_0 plus n and has to name the field.
     */
    public static final int accessibility_custom_action_0 = 2131296265;
    public static final int accessibility_custom_action_1 = 2131296266;
    public static final int accessibility_custom_action_10 = 2131296267;
    public static final int accessibility_custom_action_11 = 2131296268;
    public static final int accessibility_custom_action_12 = 2131296269;
    public static final int accessibility_custom_action_13 = 2131296270;
    public static final int accessibility_custom_action_14 = 2131296271;
    public static final int accessibility_custom_action_15 = 2131296272;
    public static final int accessibility_custom_action_16 = 2131296273;
    public static final int accessibility_custom_action_17 = 2131296274;
    public static final int accessibility_custom_action_18 = 2131296275;
    public static final int accessibility_custom_action_19 = 2131296276;
    /**
     * accessibility_custom_action_2 is 2131296277, eleven above _1, because the ten names _10 to
     * _19 sort between them. Adding 2 to _0 would instead give 2131296267, which is
     * accessibility_custom_action_10.
     */
    public static final int accessibility_custom_action_2 = 2131296277;
    public static final int accessibility_custom_action_20 = 2131296278;
    public static final int accessibility_custom_action_21 = 2131296279;
    public static final int accessibility_custom_action_22 = 2131296280;
    public static final int accessibility_custom_action_23 = 2131296281;
    public static final int accessibility_custom_action_24 = 2131296282;
    public static final int accessibility_custom_action_25 = 2131296283;
    public static final int accessibility_custom_action_26 = 2131296284;
    public static final int accessibility_custom_action_27 = 2131296285;
    public static final int accessibility_custom_action_28 = 2131296286;
    public static final int accessibility_custom_action_29 = 2131296287;
    /**
     * accessibility_custom_action_3 is 2131296288, right after _29 at 2131296287, for the same
     * text ordering. _30 and _31 then take 2131296289 and 2131296290 before _4 appears.
     */
    public static final int accessibility_custom_action_3 = 2131296288;
    public static final int accessibility_custom_action_30 = 2131296289;
    public static final int accessibility_custom_action_31 = 2131296290;
    /**
     * accessibility_custom_action_4 through _9 hold 2131296291 through 2131296296. This is the
     * only stretch of the 32-name run where a step of one in the suffix is also a step of one in
     * the value, and _9 at 2131296296 closes the run.
     */
    public static final int accessibility_custom_action_4 = 2131296291;
    public static final int accessibility_custom_action_5 = 2131296292;
    public static final int accessibility_custom_action_6 = 2131296293;
    public static final int accessibility_custom_action_7 = 2131296294;
    public static final int accessibility_custom_action_8 = 2131296295;
    public static final int accessibility_custom_action_9 = 2131296296;
    /**
     * action0 comes before every action_ name because the digit 0 (code 48) sorts below the
     * underscore (code 95). It takes 2131296297, one above accessibility_custom_action_9, and is a
     * separate constant from each action_ field.
     */
    public static final int action0 = 2131296297;
    public static final int action_add_contact = 2131296298;
    public static final int action_add_participant = 2131296299;
    public static final int action_add_to_existing_contact = 2131296300;
    public static final int action_add_to_favorites = 2131296301;
    public static final int action_alert_sound = 2131296302;
    /**
     * action_bar, 2131296303, is followed by seven names that extend it,
     * action_bar_activity_content through action_bar_title, at 2131296304 to 2131296309. In
     * character-code order a name sorts before the longer names that begin with it, so the plain
     * prefix comes first.
     */
    public static final int action_bar = 2131296303;
    public static final int action_bar_activity_content = 2131296304;
    public static final int action_bar_container = 2131296305;
    public static final int action_bar_root = 2131296306;
    public static final int action_bar_spinner = 2131296307;
    public static final int action_bar_subtitle = 2131296308;
    public static final int action_bar_title = 2131296309;
    public static final int action_block_contact = 2131296310;
    public static final int action_block_service = 2131296311;
    public static final int action_bots_picker = 2131296312;
    /**
     * Each of these fields can serve as a case label in a switch on an int, because each is a
     * constant expression. Two labels that name different fields of this table hold different
     * numbers, so they do not clash as duplicate labels.
     */
    public static final int action_call = 2131296313;
    public static final int action_change_background = 2131296314;
    public static final int action_chat = 2131296315;
    public static final int action_conference_details = 2131296316;
    public static final int action_container = 2131296317;
    public static final int action_context_bar = 2131296318;
    public static final int action_copy_contact = 2131296319;
    public static final int action_copy_link = 2131296320;
    public static final int action_copy_text = 2131296321;
    public static final int action_decline = 2131296322;
    /**
     * action_delete, action_delete_call_log, action_delete_conversations_mode and
     * action_delete_mode are four distinct values, 2131296323 to 2131296326. A comparison or case
     * label for one of them matches none of the others, even though the names share a prefix.
     */
    public static final int action_delete = 2131296323;
    public static final int action_delete_call_log = 2131296324;
    public static final int action_delete_conversations_mode = 2131296325;
    public static final int action_delete_mode = 2131296326;
    public static final int action_details = 2131296327;
    /**
     * action_divider is 2131296328, and the other divider names in the table are separate values
     * kept apart by spelling. action_menu_divider is 2131296345, divider is 2131296525,
     * group_divider is 2131296637 and v_divider is 2131297637.
     */
    public static final int action_divider = 2131296328;
    public static final int action_done = 2131296329;
    public static final int action_dropbox = 2131296330;
    public static final int action_edit = 2131296331;
    public static final int action_edit_contact = 2131296332;
    public static final int action_edit_number = 2131296333;
    public static final int action_favorite = 2131296334;
    public static final int action_forward = 2131296335;
    public static final int action_get_more = 2131296336;
    public static final int action_go_to_contact = 2131296337;
    public static final int action_google_images = 2131296338;
    public static final int action_group_call = 2131296339;
    public static final int action_group_chat_saved_contact_reply = 2131296340;
    public static final int action_image = 2131296341;
    public static final int action_leave_group_chat = 2131296342;
    public static final int action_mark_as_read = 2131296343;
    public static final int action_media_exchanged = 2131296344;
    public static final int action_menu_divider = 2131296345;
    public static final int action_menu_presenter = 2131296346;
    public static final int action_mode_bar = 2131296347;
    /**
     * action_mode_bar_stub, 2131296348, sits one above action_mode_bar at 2131296347, because a
     * name extended by _stub sorts right after the name it extends. The same adjacent pairing
     * recurs for design_menu_item_action_area and for several ll_ names further down.
     */
    public static final int action_mode_bar_stub = 2131296348;
    public static final int action_mode_close_button = 2131296349;
    public static final int action_navigate_to = 2131296350;
    public static final int action_open_enrich_preview = 2131296351;
    public static final int action_open_settings = 2131296352;
    public static final int action_pin_chat = 2131296353;
    public static final int action_record_video = 2131296354;
    public static final int action_report = 2131296355;
    /**
     * action_resend, action_resend_as_mms and action_resend_as_sms take 2131296356, 2131296357 and
     * 2131296358. The mms name comes before the sms name only because m precedes s.
     */
    public static final int action_resend = 2131296356;
    public static final int action_resend_as_mms = 2131296357;
    public static final int action_resend_as_sms = 2131296358;
    public static final int action_ringtone = 2131296359;
    public static final int action_save_dropbox = 2131296360;
    public static final int action_search = 2131296361;
    public static final int action_select_all = 2131296362;
    /**
     * action_share and its ten longer forms, action_share_audio through action_share_video, fill
     * 2131296363 to 2131296373. Their order follows the spelling of the last word alone, so a
     * value here says nothing about grouping beyond the letters.
     */
    public static final int action_share = 2131296363;
    public static final int action_share_audio = 2131296364;
    public static final int action_share_file = 2131296365;
    public static final int action_share_gallery = 2131296366;
    public static final int action_share_image = 2131296367;
    public static final int action_share_location = 2131296368;
    public static final int action_share_photo = 2131296369;
    public static final int action_share_sketch = 2131296370;
    public static final int action_share_sticker = 2131296371;
    public static final int action_share_vcard = 2131296372;
    public static final int action_share_video = 2131296373;
    public static final int action_show_us_on_map = 2131296374;
    public static final int action_star_contact = 2131296375;
    public static final int action_switch_tech = 2131296376;
    public static final int action_text = 2131296377;
    public static final int action_unpin_chat = 2131296378;
    public static final int action_view_chat_details = 2131296379;
    public static final int action_view_group_chat_details = 2131296380;
    public static final int action_view_pack = 2131296381;
    public static final int action_view_participants = 2131296382;
    public static final int action_youtube = 2131296383;
    /**
     * actions, 2131296384, follows action_youtube at 2131296383 instead of coming before the
     * action_ names. The letter s (115) sorts after the underscore (95), so the action_ family and
     * actions never interleave.
     */
    public static final int actions = 2131296384;
    public static final int activity_chooser_view_content = 2131296385;
    public static final int add = 2131296386;
    public static final int adjust_height = 2131296387;
    public static final int adjust_width = 2131296388;
    public static final int adview = 2131296389;
    public static final int alertTitle = 2131296390;
    public static final int all = 2131296391;
    public static final int always = 2131296392;
    /**
     * amu_text, 2131296393, closes the first stretch of 138 declarations written without blank
     * lines, which started at ALT with 2131296256. The blank lines that separate the declarations
     * from here on mean nothing to the compiler, and the values keep rising by one across the
     * change.
     */
    public static final int amu_text = 2131296393;

    public static final int animation = 2131296394;

    /**
     * appbar, 2131296395, and appbar_layout, 2131296396, are separate constants, so code that
     * tests for one does not match the other.
     */
    public static final int appbar = 2131296395;

    public static final int appbar_layout = 2131296396;

    public static final int async = 2131296397;

    public static final int auto = 2131296398;

    public static final int avatar_builder_integrity_check = 2131296399;

    public static final int barrier = 2131296400;

    public static final int beginning = 2131296401;

    public static final int blocking = 2131296402;

    /**
     * bold and boldItalic take 2131296403 and 2131296404. bot_persistent_menu_container follows at
     * 2131296405 because the l of bold sorts before the t of bot.
     */
    public static final int bold = 2131296403;

    public static final int boldItalic = 2131296404;

    public static final int bot_persistent_menu_container = 2131296405;

    public static final int bot_persistent_menu_list = 2131296406;

    public static final int bot_persistent_menu_pop = 2131296407;

    public static final int bot_terms = 2131296408;

    /**
     * bottom, bottomLeft, bottomRight, bottom_sheet_container and bottomsheet run from 2131296409
     * to 2131296413 in that order. After the shared text bottom, the capitals L (76) and R (82)
     * sort before the underscore (95), which sorts before the lower-case s (115). Spelling alone
     * decides which of these similar names owns a value.
     */
    public static final int bottom = 2131296409;

    public static final int bottomLeft = 2131296410;

    public static final int bottomRight = 2131296411;

    public static final int bottom_sheet_container = 2131296412;

    public static final int bottomsheet = 2131296413;

    public static final int browser_actions_header_text = 2131296414;

    public static final int browser_actions_menu_item_icon = 2131296415;

    public static final int browser_actions_menu_item_text = 2131296416;

    public static final int browser_actions_menu_items = 2131296417;

    public static final int browser_actions_menu_view = 2131296418;

    /**
     * The bt_ names, bt_apply through bt_terms, hold 2131296419 to 2131296430. The btn_ names
     * start after them with btn_chat_emoticons_button at 2131296431, because the underscore after
     * bt sorts before the n of btn, so the two families do not mix.
     */
    public static final int bt_apply = 2131296419;

    public static final int bt_cancel = 2131296420;

    public static final int bt_file_transfer_accept = 2131296421;

    public static final int bt_file_transfer_cancel = 2131296422;

    public static final int bt_file_transfer_resume = 2131296423;

    public static final int bt_invite = 2131296424;

    public static final int bt_login = 2131296425;

    public static final int bt_open_mms = 2131296426;

    public static final int bt_persistent_menu_only_container = 2131296427;

    public static final int bt_subscribe = 2131296428;

    public static final int bt_subscribe_container = 2131296429;

    public static final int bt_terms = 2131296430;

    public static final int btn_chat_emoticons_button = 2131296431;

    public static final int btn_chat_persistent_menu_button = 2131296432;

    public static final int btn_chat_persistent_menu_only_button = 2131296433;

    public static final int btn_chat_quick_share_first_action = 2131296434;

    /**
     * btn_chat_quick_share_first_action_cancel is wrapped onto a second line, but it is still one
     * int constant, 2131296435, one above btn_chat_quick_share_first_action. The same wrapping
     * appears for the second and third cancel names below and does not change their values.
     */
    public static final int btn_chat_quick_share_first_action_cancel =
            2131296435;

    public static final int btn_chat_quick_share_second_action = 2131296436;

    public static final int btn_chat_quick_share_second_action_cancel =
            2131296437;

    public static final int btn_chat_quick_share_third_action = 2131296438;

    public static final int btn_chat_quick_share_third_action_cancel =
            2131296439;

    /**
     * btn_chat_share_button, 2131296440, follows the quick_share names because the s of share
     * sorts after the q of quick. The btn_ family then runs on to btn_start_now at 2131296447.
     */
    public static final int btn_chat_share_button = 2131296440;

    public static final int btn_emoticons_button = 2131296441;

    public static final int btn_exit = 2131296442;

    public static final int btn_go_to = 2131296443;

    public static final int btn_proceed = 2131296444;

    public static final int btn_resend_otp = 2131296445;

    public static final int btn_skip = 2131296446;

    public static final int btn_start_now = 2131296447;

    /**
     * buttonPanel, 2131296448, comes after every btn_ name. Comparing btn with but, t (116) sorts
     * before u (117).
     */
    public static final int buttonPanel = 2131296448;

    public static final int call_actions_container = 2131296449;

    public static final int call_control_container = 2131296450;

    public static final int call_head_container = 2131296451;

    public static final int call_options_layout = 2131296452;

    public static final int camera_autofocus = 2131296453;

    public static final int camera_face_silhouette = 2131296454;

    public static final int camera_image_preview = 2131296455;

    public static final int camera_preview = 2131296456;

    public static final int camera_splash = 2131296457;

    public static final int cancel_action = 2131296458;

    public static final int category_item_container = 2131296459;

    public static final int category_item_count = 2131296460;

    public static final int category_item_image = 2131296461;

    public static final int category_item_title = 2131296462;

    /**
     * cb_check, cb_remember_me, cb_select, cb_selection, cb_terms and cb_toggle take 2131296463 to
     * 2131296468. cb_select and cb_selection are adjacent but still distinct, one apart.
     */
    public static final int cb_check = 2131296463;

    public static final int cb_remember_me = 2131296464;

    public static final int cb_select = 2131296465;

    public static final int cb_selection = 2131296466;

    public static final int cb_terms = 2131296467;

    public static final int cb_toggle = 2131296468;

    /**
     * center, center_horizontal, center_vertical and centered take 2131296469 to 2131296472.
     * centered comes last because its second e sorts after the underscore, so it lands after the
     * underscored forms of center.
     */
    public static final int center = 2131296469;

    public static final int center_horizontal = 2131296470;

    public static final int center_vertical = 2131296471;

    public static final int centered = 2131296472;

    public static final int chains = 2131296473;

    public static final int chat_webview = 2131296474;

    public static final int chatbot_actions = 2131296475;

    public static final int chatbot_header_view = 2131296476;

    public static final int checkbox = 2131296477;

    public static final int chronometer = 2131296478;

    public static final int clip_horizontal = 2131296479;

    public static final int clip_vertical = 2131296480;

    /**
     * collapseActionView, 2131296481, precedes collapsing_toolbar, 2131296482, because the e of
     * collapse sorts before the i of collapsing. collapsing_toolbar and collapsing_toolbar_layout
     * are then one apart.
     */
    public static final int collapseActionView = 2131296481;

    public static final int collapsing_toolbar = 2131296482;

    public static final int collapsing_toolbar_layout = 2131296483;

    public static final int color = 2131296484;

    public static final int color_picker_container = 2131296485;

    public static final int color_picker_list = 2131296486;

    public static final int composer_chip_input = 2131296487;

    public static final int contact_photo_attach_listener = 2131296488;

    public static final int contact_profile_grid_action_image = 2131296489;

    public static final int contact_profile_grid_action_name = 2131296490;

    public static final int contact_profile_grid_actions = 2131296491;

    public static final int contact_profile_grid_notification = 2131296492;

    public static final int contact_recipients = 2131296493;

    /**
     * container, 2131296494, is separate from the many longer names ending in container, such as
     * fl_container at 2131296589, ll_container at 2131296953 and rl_container at 2131297182. Each
     * of those sits inside its own prefix group, far from this one.
     */
    public static final int container = 2131296494;

    public static final int content = 2131296495;

    public static final int contentPanel = 2131296496;

    public static final int contents = 2131296497;

    /**
     * coordinator, 2131296498, and coordinator_layout, 2131296499, are adjacent but distinct, so a
     * check against one never accepts the other.
     */
    public static final int coordinator = 2131296498;

    public static final int coordinator_layout = 2131296499;

    public static final int cpi_featured = 2131296500;

    public static final int cpi_pages = 2131296501;

    public static final int cs_container = 2131296502;

    public static final int currentNetwork = 2131296503;

    public static final int custom = 2131296504;

    public static final int customPanel = 2131296505;

    public static final int cv_content_container = 2131296506;

    public static final int cv_info_toast_container = 2131296507;

    public static final int dark = 2131296508;

    public static final int decor_content_parent = 2131296509;

    public static final int default_activity_button = 2131296510;

    public static final int delete = 2131296511;

    public static final int description = 2131296512;

    public static final int description_container = 2131296513;

    /**
     * design_bottom_sheet through design_navigation_view hold 2131296514 to 2131296518.
     * design_menu_item_action_area_stub at 2131296516 sits directly after the name it extends.
     */
    public static final int design_bottom_sheet = 2131296514;

    public static final int design_menu_item_action_area = 2131296515;

    public static final int design_menu_item_action_area_stub = 2131296516;

    public static final int design_menu_item_text = 2131296517;

    public static final int design_navigation_view = 2131296518;

    public static final int dimensions = 2131296519;

    public static final int direct = 2131296520;

    public static final int disableHome = 2131296521;

    public static final int display_container = 2131296522;

    public static final int display_image = 2131296523;

    public static final int display_text = 2131296524;

    public static final int divider = 2131296525;

    public static final int downloadMedia = 2131296526;

    public static final int draganddrop_grid_wobble_tag = 2131296527;

    public static final int dv_enriched_container = 2131296528;

    public static final int ed_group_chat_subject = 2131296529;

    public static final int ed_group_chat_subject_container = 2131296530;

    public static final int ed_report_text = 2131296531;

    public static final int edit_query = 2131296532;

    public static final int eg_emoticons_grid = 2131296533;

    public static final int email = 2131296534;

    public static final int emoticons_tab_layout = 2131296535;

    public static final int emoticons_table_cell = 2131296536;

    public static final int emoticons_view_pager = 2131296537;

    public static final int empty_view = 2131296538;

    /**
     * end is 2131296539 and end_padder is 2131296540, while start is 2131297308. Paired words such
     * as end and start, or left at 2131296917 and right at 2131297153, sit far apart because only
     * spelling sets position.
     */
    public static final int end = 2131296539;

    public static final int end_padder = 2131296540;

    public static final int enriched_call_data_id = 2131296541;

    public static final int enterAlways = 2131296542;

    public static final int enterAlwaysCollapsed = 2131296543;

    /**
     * The et_ names, et_call_composer through et_topic, hold 17 values from 2131296544 to
     * 2131296560. Pairs such as et_input_number and et_input_number_container are adjacent because
     * the _container form extends the shorter name.
     */
    public static final int et_call_composer = 2131296544;

    public static final int et_chat_input_message = 2131296545;

    public static final int et_company = 2131296546;

    public static final int et_display_name = 2131296547;

    public static final int et_gif_search_input = 2131296548;

    public static final int et_input_number = 2131296549;

    public static final int et_input_number_container = 2131296550;

    public static final int et_input_text = 2131296551;

    public static final int et_input_text_container = 2131296552;

    public static final int et_login_password = 2131296553;

    public static final int et_login_username = 2131296554;

    public static final int et_mood = 2131296555;

    public static final int et_number = 2131296556;

    public static final int et_number_container = 2131296557;

    public static final int et_otp = 2131296558;

    public static final int et_otp_container = 2131296559;

    public static final int et_topic = 2131296560;

    public static final int ev_number_details = 2131296561;

    public static final int exitUntilCollapsed = 2131296562;

    public static final int expand_activities_button = 2131296563;

    public static final int expanded_menu = 2131296564;

    public static final int fab_add_photo = 2131296565;

    public static final int fab_container = 2131296566;

    public static final int fab_dialer_keypad = 2131296567;

    public static final int fab_overlay = 2131296568;

    public static final int fast_scroller = 2131296569;

    public static final int fast_scroller_section_title_indicator = 2131296570;

    public static final int fcd_dialog_ll = 2131296571;

    public static final int featured_image = 2131296572;

    public static final int featured_pager = 2131296573;

    /**
     * fill, fill_horizontal, fill_vertical and filled take 2131296574 to 2131296577. filled
     * follows the underscored forms because e sorts after the underscore.
     */
    public static final int fill = 2131296574;

    public static final int fill_horizontal = 2131296575;

    public static final int fill_vertical = 2131296576;

    public static final int filled = 2131296577;

    public static final int fixed = 2131296578;

    /**
     * The fl_ names, fl_actions_flow through fl_vmax_view, form a run of 36 values, 2131296579 to
     * 2131296614. fl_container at 2131296589 is one member of it and differs from container and
     * the other container names.
     */
    public static final int fl_actions_flow = 2131296579;

    public static final int fl_animation_overlay = 2131296580;

    public static final int fl_avatar_container = 2131296581;

    public static final int fl_balloon_wrapper = 2131296582;

    public static final int fl_bot_list = 2131296583;

    public static final int fl_bottom_content = 2131296584;

    public static final int fl_camera_placeholder = 2131296585;

    public static final int fl_conference_participants = 2131296586;

    public static final int fl_contact_page_container = 2131296587;

    public static final int fl_contacts_list_fragment = 2131296588;

    public static final int fl_container = 2131296589;

    public static final int fl_content = 2131296590;

    public static final int fl_content_fragment = 2131296591;

    public static final int fl_content_share = 2131296592;

    public static final int fl_content_share_fragment = 2131296593;

    public static final int fl_content_shared_sketch_and_map = 2131296594;

    public static final int fl_featured = 2131296595;

    public static final int fl_fragment = 2131296596;

    public static final int fl_fragment_root = 2131296597;

    public static final int fl_gl_surface_container_content_share = 2131296598;

    public static final int fl_holder = 2131296599;

    public static final int fl_input_form = 2131296600;

    public static final int fl_left_container = 2131296601;

    public static final int fl_list = 2131296602;

    public static final int fl_location_entry = 2131296603;

    public static final int fl_location_search_results_container = 2131296604;

    public static final int fl_login = 2131296605;

    public static final int fl_media_preview_container = 2131296606;

    public static final int fl_quick_share_holder = 2131296607;

    public static final int fl_recent_layout = 2131296608;

    public static final int fl_recent_media = 2131296609;

    public static final int fl_renderer_surface_container = 2131296610;

    public static final int fl_section_indicator = 2131296611;

    public static final int fl_slider_content_container = 2131296612;

    public static final int fl_topic_input_form = 2131296613;

    public static final int fl_vmax_view = 2131296614;

    public static final int forever = 2131296615;

    public static final int ft_container = 2131296616;

    public static final int ft_fragment_container = 2131296617;

    public static final int ftv_fingerprint_info = 2131296618;

    /**
     * The ten ftv_key_ names are sorted by the spelling of the number word, not by the digit. That
     * order is eight 2131296619, five 2131296620, four 2131296621, nine 2131296622, one
     * 2131296623, seven 2131296624, six 2131296625, three 2131296626, two 2131296627 and zero
     * 2131296628. A digit cannot be turned into one of these constants by arithmetic, so each must
     * be named.
     */
    public static final int ftv_key_eight = 2131296619;

    public static final int ftv_key_five = 2131296620;

    public static final int ftv_key_four = 2131296621;

    public static final int ftv_key_nine = 2131296622;

    public static final int ftv_key_one = 2131296623;

    public static final int ftv_key_seven = 2131296624;

    public static final int ftv_key_six = 2131296625;

    public static final int ftv_key_three = 2131296626;

    public static final int ftv_key_two = 2131296627;

    public static final int ftv_key_zero = 2131296628;

    public static final int ftv_passcode_info = 2131296629;

    public static final int ghost_view = 2131296630;

    public static final int gif_search_view = 2131296631;

    public static final int gif_table_cell = 2131296632;

    public static final int gifs_grid_recycler_view = 2131296633;

    /**
     * gone is 2131296634, invisible is 2131296681 and visible is 2131297662. These three related
     * words are scattered across the table, so no range check over them is possible.
     */
    public static final int gone = 2131296634;

    public static final int gpuimage_preview = 2131296635;

    public static final int grid_dialog = 2131296636;

    public static final int group_divider = 2131296637;

    public static final int groups = 2131296638;

    public static final int grv_stickers_grid = 2131296639;

    public static final int gv_color_list = 2131296640;

    public static final int gv_conference_participants = 2131296641;

    public static final int gv_image_tiles = 2131296642;

    public static final int gv_items = 2131296643;

    /**
     * The hlv_ names hold nine values, 2131296644 to 2131296652. hlv_stikers_list and
     * hlv_stikers_list_objects are spelled as shown, and code must use that spelling to reach
     * them.
     */
    public static final int hlv_backgrounds_list = 2131296644;

    public static final int hlv_balloons_list = 2131296645;

    public static final int hlv_brushes_effects = 2131296646;

    public static final int hlv_contacts = 2131296647;

    public static final int hlv_list_objects = 2131296648;

    public static final int hlv_photo_filters = 2131296649;

    public static final int hlv_recent_stickers = 2131296650;

    public static final int hlv_stikers_list = 2131296651;

    public static final int hlv_stikers_list_objects = 2131296652;

    /**
     * home, homeAsUp and home_phone_checkbox take 2131296653 to 2131296655. The capital A (65) of
     * homeAsUp sorts before the underscore (95).
     */
    public static final int home = 2131296653;

    public static final int homeAsUp = 2131296654;

    public static final int home_phone_checkbox = 2131296655;

    public static final int hybrid = 2131296656;

    public static final int icon = 2131296657;

    public static final int icon_group = 2131296658;

    public static final int icon_only = 2131296659;

    public static final int ifRoom = 2131296660;

    public static final int image = 2131296661;

    /**
     * imageButtonAddSticker through imageButtonType hold 2131296662 to 2131296667, and
     * imageViewBackground through imageViewSkinLayer follow at 2131296668 to 2131296670. They sort
     * this way because the capital B sorts before the capital V.
     */
    public static final int imageButtonAddSticker = 2131296662;

    public static final int imageButtonBackgrounds = 2131296663;

    public static final int imageButtonBrush = 2131296664;

    public static final int imageButtonFilters = 2131296665;

    public static final int imageButtonHideToolBox = 2131296666;

    public static final int imageButtonType = 2131296667;

    public static final int imageViewBackground = 2131296668;

    public static final int imageViewBodyLayer = 2131296669;

    public static final int imageViewSkinLayer = 2131296670;

    /**
     * inc_custom_dialog_button_negative, neutral and positive take 2131296671, 2131296672 and
     * 2131296673, ordered by the letters of the last word alone.
     */
    public static final int inc_custom_dialog_button_negative = 2131296671;

    public static final int inc_custom_dialog_button_neutral = 2131296672;

    public static final int inc_custom_dialog_button_positive = 2131296673;

    public static final int info = 2131296674;

    public static final int info_container = 2131296675;

    public static final int ingoing_call_actions_container = 2131296676;

    public static final int ingoing_call_control_container = 2131296677;

    public static final int inner_dialog_rl = 2131296678;

    public static final int input_wrapper = 2131296679;

    public static final int intercept_input_touch_view = 2131296680;

    public static final int invisible = 2131296681;

    public static final int italic = 2131296682;

    public static final int item_container = 2131296683;

    public static final int item_icon = 2131296684;

    public static final int item_name = 2131296685;

    public static final int item_text = 2131296686;

    public static final int item_touch_helper_previous_elevation = 2131296687;

    /**
     * The iv_ names form the largest prefix run in the table, 225 values from iv_account_type at
     * 2131296688 to iv_youtube_video_preview_overlay at 2131296912. Near-identical names inside
     * it, such as iv_action_audio_call at 2131296689 and iv_action_call_audio at 2131296690, are
     * different constants.
     */
    public static final int iv_account_type = 2131296688;

    public static final int iv_action_audio_call = 2131296689;

    public static final int iv_action_call_audio = 2131296690;

    public static final int iv_action_call_audio_home = 2131296691;

    public static final int iv_action_call_video = 2131296692;

    public static final int iv_action_call_video_home = 2131296693;

    public static final int iv_action_color = 2131296694;

    public static final int iv_action_enriched_call = 2131296695;

    public static final int iv_action_home_call = 2131296696;

    public static final int iv_action_home_video_call = 2131296697;

    public static final int iv_action_image = 2131296698;

    public static final int iv_action_information = 2131296699;

    public static final int iv_action_video_call = 2131296700;

    public static final int iv_actionbar_back = 2131296701;

    public static final int iv_actionbar_title_icon = 2131296702;

    public static final int iv_add_participant_avatar = 2131296703;

    public static final int iv_answer_call_video = 2131296704;

    public static final int iv_answer_call_voice = 2131296705;

    public static final int iv_app_guide_image = 2131296706;

    public static final int iv_app_icon = 2131296707;

    public static final int iv_app_logo = 2131296708;

    public static final int iv_arrow = 2131296709;

    public static final int iv_avatar = 2131296710;

    public static final int iv_avatar_photo = 2131296711;

    public static final int iv_background_check = 2131296712;

    public static final int iv_background_image = 2131296713;

    public static final int iv_banner = 2131296714;

    public static final int iv_bg_logo = 2131296715;

    public static final int iv_bot_image = 2131296716;

    public static final int iv_bot_status = 2131296717;

    public static final int iv_button_current_location = 2131296718;

    public static final int iv_button_favorites = 2131296719;

    public static final int iv_button_icon = 2131296720;

    public static final int iv_button_layers = 2131296721;

    public static final int iv_button_navigate = 2131296722;

    public static final int iv_call_back = 2131296723;

    public static final int iv_call_composer = 2131296724;

    public static final int iv_call_content_share_chat = 2131296725;

    public static final int iv_call_content_share_sketch = 2131296726;

    public static final int iv_call_content_share_video = 2131296727;

    public static final int iv_call_hide_video_call = 2131296728;

    public static final int iv_call_hold = 2131296729;

    public static final int iv_call_log_indicator = 2131296730;

    public static final int iv_call_log_location = 2131296731;

    public static final int iv_call_log_picture = 2131296732;

    public static final int iv_call_log_shared_sketch_map = 2131296733;

    public static final int iv_call_log_sim_slot = 2131296734;

    public static final int iv_call_log_urgent = 2131296735;

    public static final int iv_call_mute = 2131296736;

    public static final int iv_call_open_dialer = 2131296737;

    public static final int iv_call_participant_photo = 2131296738;

    public static final int iv_call_participant_photo_container = 2131296739;

    public static final int iv_call_speaker = 2131296740;

    public static final int iv_call_switch_camera = 2131296741;

    public static final int iv_call_terminate = 2131296742;

    public static final int iv_call_type = 2131296743;

    public static final int iv_call_type_base = 2131296744;

    public static final int iv_call_waiting_spinner_reject = 2131296745;

    public static final int iv_call_waiting_spinner_video = 2131296746;

    public static final int iv_call_waiting_spinner_voice = 2131296747;

    public static final int iv_caller_picture = 2131296748;

    public static final int iv_camera_done = 2131296749;

    public static final int iv_camera_filters = 2131296750;

    public static final int iv_camera_flash = 2131296751;

    public static final int iv_camera_play = 2131296752;

    public static final int iv_camera_retake = 2131296753;

    public static final int iv_camera_rotate = 2131296754;

    public static final int iv_camera_settings = 2131296755;

    public static final int iv_camera_sketch = 2131296756;

    public static final int iv_camera_take_picture = 2131296757;

    public static final int iv_cancel = 2131296758;

    public static final int iv_chat_action = 2131296759;

    public static final int iv_chat_background = 2131296760;

    public static final int iv_chat_participant_photo = 2131296761;

    public static final int iv_chat_send_button = 2131296762;

    public static final int iv_chatbot_aligner = 2131296763;

    public static final int iv_chatbot_icon = 2131296764;

    public static final int iv_chatbot_welcome_image = 2131296765;

    public static final int iv_contact_avatar = 2131296766;

    public static final int iv_contact_blocked_status = 2131296767;

    public static final int iv_contact_fetching_caps = 2131296768;

    public static final int iv_contact_picture = 2131296769;

    public static final int iv_contact_rcse_status = 2131296770;

    public static final int iv_contact_status_icons = 2131296771;

    public static final int iv_cs_hide = 2131296772;

    public static final int iv_cs_show = 2131296773;

    public static final int iv_dialer_button_add_contact = 2131296774;

    public static final int iv_dialer_button_add_contact_enriched = 2131296775;

    public static final int iv_dialer_button_new_message = 2131296776;

    public static final int iv_dialog_thumbnail = 2131296777;

    public static final int iv_display_name = 2131296778;

    public static final int iv_divider = 2131296779;

    public static final int iv_draft_message = 2131296780;

    public static final int iv_email = 2131296781;

    public static final int iv_enrich_image = 2131296782;

    public static final int iv_erase_last = 2131296783;

    public static final int iv_expand_icon = 2131296784;

    public static final int iv_extension_call = 2131296785;

    public static final int iv_favicon = 2131296786;

    public static final int iv_file_transfer_container = 2131296787;

    public static final int iv_file_transfer_preview = 2131296788;

    public static final int iv_file_transfer_preview_overlay = 2131296789;

    public static final int iv_file_transfer_social_share_status_overlay = 2131296790;

    public static final int iv_file_transfer_sticker = 2131296791;

    public static final int iv_fingerprint_image = 2131296792;

    public static final int iv_gif_search_back = 2131296793;

    public static final int iv_gif_search_clear = 2131296794;

    public static final int iv_giphy_logo_overlay = 2131296795;

    public static final int iv_grid_type_action = 2131296796;

    public static final int iv_group_chat_avatar = 2131296797;

    public static final int iv_group_chat_picture = 2131296798;

    public static final int iv_icon = 2131296799;

    public static final int iv_image = 2131296800;

    public static final int iv_image_preview = 2131296801;

    public static final int iv_image_preview_selected = 2131296802;

    public static final int iv_indicator = 2131296803;

    public static final int iv_item = 2131296804;

    /**
     * The twelve iv_key_ names take 2131296805 to 2131296816 in spelling order. iv_key_hash lands
     * at 2131296808 between four and nine, and iv_key_star at 2131296813 between six and three, so
     * the values follow neither keypad layout nor digit order.
     */
    public static final int iv_key_eight = 2131296805;

    public static final int iv_key_five = 2131296806;

    public static final int iv_key_four = 2131296807;

    public static final int iv_key_hash = 2131296808;

    public static final int iv_key_nine = 2131296809;

    public static final int iv_key_one = 2131296810;

    public static final int iv_key_seven = 2131296811;

    public static final int iv_key_six = 2131296812;

    public static final int iv_key_star = 2131296813;

    public static final int iv_key_three = 2131296814;

    public static final int iv_key_two = 2131296815;

    public static final int iv_key_zero = 2131296816;

    public static final int iv_left_icon = 2131296817;

    public static final int iv_listen = 2131296818;

    public static final int iv_load_more = 2131296819;

    public static final int iv_location = 2131296820;

    public static final int iv_location_entry_check = 2131296821;

    public static final int iv_location_entry_details_icon = 2131296822;

    public static final int iv_location_entry_icon = 2131296823;

    public static final int iv_location_pending_bg = 2131296824;

    public static final int iv_main_image = 2131296825;

    public static final int iv_make_breakout_call = 2131296826;

    public static final int iv_make_gsm_call = 2131296827;

    public static final int iv_make_video_call = 2131296828;

    public static final int iv_make_voice_call = 2131296829;

    public static final int iv_map = 2131296830;

    public static final int iv_media = 2131296831;

    public static final int iv_media_place_holder = 2131296832;

    public static final int iv_media_preview_button = 2131296833;

    public static final int iv_media_preview_gif_button = 2131296834;

    public static final int iv_media_thumbnail = 2131296835;

    /**
     * iv_message_one is 2131296836, but iv_message_sim_card_info (2131296837) and
     * iv_message_status (2131296838) sort between it and iv_message_three (2131296839) and
     * iv_message_two (2131296840). The word suffix therefore gives no fixed step between these
     * fields.
     */
    public static final int iv_message_one = 2131296836;

    public static final int iv_message_sim_card_info = 2131296837;

    public static final int iv_message_status = 2131296838;

    public static final int iv_message_three = 2131296839;

    public static final int iv_message_two = 2131296840;

    public static final int iv_microphone = 2131296841;

    public static final int iv_mms_image = 2131296842;

    public static final int iv_mms_video_overlay = 2131296843;

    public static final int iv_mms_video_preview = 2131296844;

    public static final int iv_mood = 2131296845;

    public static final int iv_multi_call_name = 2131296846;

    public static final int iv_multi_call_picture = 2131296847;

    public static final int iv_multi_call_switch = 2131296848;

    public static final int iv_mute_groupchat = 2131296849;

    public static final int iv_my_profile_picture = 2131296850;

    public static final int iv_no_permissions_image = 2131296851;

    public static final int iv_oobe_wizard_backgroundImages = 2131296852;

    public static final int iv_option_icon = 2131296853;

    public static final int iv_organization = 2131296854;

    public static final int iv_other_information = 2131296855;

    public static final int iv_package_preview = 2131296856;

    public static final int iv_participant_avatar = 2131296857;

    public static final int iv_participant_avatar_terminate_call = 2131296858;

    public static final int iv_phone = 2131296859;

    public static final int iv_phone_number = 2131296860;

    public static final int iv_photo = 2131296861;

    public static final int iv_pic = 2131296862;

    public static final int iv_picture = 2131296863;

    public static final int iv_play_pause_audio = 2131296864;

    public static final int iv_post_call_action = 2131296865;

    public static final int iv_post_call_audio_controls = 2131296866;

    public static final int iv_post_call_trash = 2131296867;

    public static final int iv_preview = 2131296868;

    public static final int iv_preview_button = 2131296869;

    public static final int iv_preview_thumbnail = 2131296870;

    public static final int iv_provisioning_logo = 2131296871;

    public static final int iv_quick_share_action = 2131296872;

    public static final int iv_quick_share_secondary_action = 2131296873;

    public static final int iv_quick_share_trash = 2131296874;

    public static final int iv_rcs_indicator = 2131296875;

    public static final int iv_reject_all = 2131296876;

    public static final int iv_reject_call = 2131296877;

    public static final int iv_reject_outgoing_call = 2131296878;

    public static final int iv_reject_with_message = 2131296879;

    /**
     * iv_right_action, iv_right_action_1, _2 and _3 take 2131296880 to 2131296883. Here the suffix
     * does match the offset from iv_right_action, because no other name sorts between them and the
     * suffix stays below 10.
     */
    public static final int iv_right_action = 2131296880;

    public static final int iv_right_action_1 = 2131296881;

    public static final int iv_right_action_2 = 2131296882;

    public static final int iv_right_action_3 = 2131296883;

    public static final int iv_right_icon = 2131296884;

    public static final int iv_select_emoticon_grid = 2131296885;

    public static final int iv_select_gif_grid = 2131296886;

    public static final int iv_select_sticker_grid = 2131296887;

    public static final int iv_session_state = 2131296888;

    public static final int iv_shadow = 2131296889;

    public static final int iv_shared_sketch_map = 2131296890;

    public static final int iv_sim_slot = 2131296891;

    public static final int iv_sketch_trash = 2131296892;

    public static final int iv_small_caller_picture = 2131296893;

    public static final int iv_status = 2131296894;

    public static final int iv_sticker_preview = 2131296895;

    public static final int iv_stickers_package_preview = 2131296896;

    public static final int iv_swipe_up = 2131296897;

    public static final int iv_switch_camera = 2131296898;

    public static final int iv_tab_icon = 2131296899;

    public static final int iv_thumbnail = 2131296900;

    public static final int iv_timer_overlay = 2131296901;

    public static final int iv_toolbox_image = 2131296902;

    public static final int iv_topic_emoticon_button = 2131296903;

    public static final int iv_urgent = 2131296904;

    public static final int iv_urgent_container = 2131296905;

    public static final int iv_vcard_photo = 2131296906;

    public static final int iv_video_call_share = 2131296907;

    public static final int iv_video_preview = 2131296908;

    public static final int iv_whats_new_backgroundImages = 2131296909;

    public static final int iv_youtube_video_pending_bg = 2131296910;

    public static final int iv_youtube_video_preview = 2131296911;

    public static final int iv_youtube_video_preview_overlay = 2131296912;

    /**
     * labeled is 2131296913 and unlabeled is 2131297629, far apart in the table despite the shared
     * stem.
     */
    public static final int labeled = 2131296913;

    public static final int largeLabel = 2131296914;

    public static final int large_holder = 2131296915;

    public static final int large_holder_actions = 2131296916;

    public static final int left = 2131296917;

    public static final int light = 2131296918;

    /**
     * line1 at 2131296919 and line3 at 2131296920 come before linearHorizontal at 2131296921,
     * because digits (48 to 57) sort before letters.
     */
    public static final int line1 = 2131296919;

    public static final int line3 = 2131296920;

    /**
     * linearHorizontal, linearLayout, linearMaxHeightHorizontal, linearMaxHeightVertical and
     * linearVertical run from 2131296921 to 2131296925. Their order is set by the capitals H, L, M
     * and V after the shared text linear.
     */
    public static final int linearHorizontal = 2131296921;

    public static final int linearLayout = 2131296922;

    public static final int linearMaxHeightHorizontal = 2131296923;

    public static final int linearMaxHeightVertical = 2131296924;

    public static final int linearVertical = 2131296925;

    public static final int links_container = 2131296926;

    public static final int list = 2131296927;

    public static final int listMode = 2131296928;

    public static final int list_item = 2131296929;

    /**
     * The ll_ names form a run of 92 values, from ll_actionbar_center_actions at 2131296930 to
     * ll_webview at 2131297021.
     */
    public static final int ll_actionbar_center_actions = 2131296930;

    /**
     * ll_actionbar_center_actions_stub is 2131296931, one above its partner. The left and right
     * pairs repeat the pattern at 2131296932 and 2131296933 and at 2131296934 and 2131296935, so
     * each _stub constant differs from its partner by exactly one.
     */
    public static final int ll_actionbar_center_actions_stub = 2131296931;

    public static final int ll_actionbar_left_actions = 2131296932;

    public static final int ll_actionbar_left_actions_stub = 2131296933;

    public static final int ll_actionbar_right_actions = 2131296934;

    public static final int ll_actionbar_right_actions_stub = 2131296935;

    public static final int ll_actions_container = 2131296936;

    public static final int ll_actions_wrapper = 2131296937;

    public static final int ll_add_participant = 2131296938;

    public static final int ll_app_guide_container = 2131296939;

    public static final int ll_back_action = 2131296940;

    public static final int ll_back_button = 2131296941;

    public static final int ll_bottom_header = 2131296942;

    public static final int ll_button = 2131296943;

    public static final int ll_button_container = 2131296944;

    public static final int ll_call_bottom_bar_all = 2131296945;

    public static final int ll_call_buttons_container = 2131296946;

    public static final int ll_call_buttons_wrapper = 2131296947;

    public static final int ll_call_state = 2131296948;

    public static final int ll_composer_data = 2131296949;

    public static final int ll_conference_participants = 2131296950;

    public static final int ll_contact_actions = 2131296951;

    public static final int ll_contact_profile_details_info_container = 2131296952;

    public static final int ll_container = 2131296953;

    public static final int ll_custom_dialog_buttons_container = 2131296954;

    public static final int ll_custom_dialog_info_container = 2131296955;

    public static final int ll_custom_dialog_info_key = 2131296956;

    public static final int ll_custom_dialog_info_value = 2131296957;

    public static final int ll_custom_dialog_title_wrapper = 2131296958;

    public static final int ll_description_container = 2131296959;

    public static final int ll_details = 2131296960;

    public static final int ll_dialer_buttons = 2131296961;

    public static final int ll_dialer_keys = 2131296962;

    public static final int ll_dialog_container = 2131296963;

    public static final int ll_display_name_container = 2131296964;

    public static final int ll_gif_search_container = 2131296965;

    public static final int ll_holder = 2131296966;

    public static final int ll_incoming_accept = 2131296967;

    public static final int ll_incoming_reject = 2131296968;

    public static final int ll_input_container = 2131296969;

    public static final int ll_key_container = 2131296970;

    public static final int ll_legal_container = 2131296971;

    public static final int ll_location_entry_details = 2131296972;

    public static final int ll_login = 2131296973;

    public static final int ll_main_text_container = 2131296974;

    public static final int ll_manual_login_buttons = 2131296975;

    public static final int ll_manual_login_spinner_container = 2131296976;

    public static final int ll_media_composer = 2131296977;

    public static final int ll_media_wrapper = 2131296978;

    public static final int ll_message_container = 2131296979;

    public static final int ll_message_inflate = 2131296980;

    public static final int ll_message_info_container = 2131296981;

    public static final int ll_message_wrapper = 2131296982;

    public static final int ll_mms_body = 2131296983;

    public static final int ll_mood_container = 2131296984;

    public static final int ll_multimedia_container = 2131296985;

    public static final int ll_notification = 2131296986;

    public static final int ll_notification_container = 2131296987;

    public static final int ll_oobe_wizard_text_container = 2131296988;

    public static final int ll_options = 2131296989;

    public static final int ll_options_wrapper = 2131296990;

    public static final int ll_other_information_container = 2131296991;

    public static final int ll_outgoing_container = 2131296992;

    public static final int ll_palette = 2131296993;

    public static final int ll_passcode_input_indicators_container = 2131296994;

    /**
     * ll_polling_center_progress_container and its _stub take 2131296995 and 2131296996.
     * ll_polling_progress_container and its _stub follow at 2131296997 and 2131296998, because the
     * c of center sorts before the p of progress.
     */
    public static final int ll_polling_center_progress_container = 2131296995;

    public static final int ll_polling_center_progress_container_stub = 2131296996;

    public static final int ll_polling_progress_container = 2131296997;

    public static final int ll_polling_progress_container_stub = 2131296998;

    public static final int ll_position_container = 2131296999;

    public static final int ll_provisioning_options = 2131297000;

    public static final int ll_quick_share_wrapper_actions = 2131297001;

    public static final int ll_recent_stickers_container = 2131297002;

    public static final int ll_record_audio_container = 2131297003;

    public static final int ll_reject_sms_layout = 2131297004;

    public static final int ll_report_text_container = 2131297005;

    public static final int ll_root = 2131297006;

    public static final int ll_row_header_layout = 2131297007;

    public static final int ll_setting_header_container = 2131297008;

    public static final int ll_shared_sketch_map_container = 2131297009;

    public static final int ll_sketch_trash_container = 2131297010;

    public static final int ll_slider_root_container = 2131297011;

    public static final int ll_splash_spinner = 2131297012;

    public static final int ll_text_container = 2131297013;

    public static final int ll_title_container = 2131297014;

    public static final int ll_title_container_back = 2131297015;

    public static final int ll_title_container_wrapper = 2131297016;

    /**
     * ll_title_container_wrapper_stub is 2131297017, one above ll_title_container_wrapper at
     * 2131297016. ll_title_container at 2131297014 and ll_title_container_back at 2131297015
     * precede them.
     */
    public static final int ll_title_container_wrapper_stub = 2131297017;

    public static final int ll_topic_wrapper = 2131297018;

    public static final int ll_vcard_info_wrapper = 2131297019;

    public static final int ll_view = 2131297020;

    public static final int ll_webview = 2131297021;

    public static final int location_picker_slider = 2131297022;

    public static final int loginScrollView = 2131297023;

    public static final int lrv_favourite_stickers_list = 2131297024;

    /**
     * The lv_ names, lv_calls through lv_stickers, hold 15 values from 2131297025 to 2131297039.
     */
    public static final int lv_calls = 2131297025;

    public static final int lv_chat_participants = 2131297026;

    public static final int lv_chats = 2131297027;

    public static final int lv_contacts_list = 2131297028;

    public static final int lv_contacts_search = 2131297029;

    public static final int lv_custom_dialog_options = 2131297030;

    public static final int lv_inappstore_list = 2131297031;

    public static final int lv_list_messages = 2131297032;

    public static final int lv_location_search_result = 2131297033;

    public static final int lv_manual_services_base_list = 2131297034;

    public static final int lv_menu_items_list = 2131297035;

    public static final int lv_options = 2131297036;

    public static final int lv_search_results = 2131297037;

    public static final int lv_settings = 2131297038;

    public static final int lv_stickers = 2131297039;

    public static final int main_content = 2131297040;

    public static final int map = 2131297041;

    public static final int masked = 2131297042;

    /**
     * match_parent is 2131297043 and wrap_content is 2131297676. They are independent constants in
     * this table and are not tied to any other int outside it.
     */
    public static final int match_parent = 2131297043;

    public static final int media_actions = 2131297044;

    public static final int medium = 2131297045;

    public static final int message = 2131297046;

    public static final int message_composer_container = 2131297047;

    public static final int message_entry_ft_id = 2131297048;

    public static final int mf_email = 2131297049;

    public static final int mf_phone = 2131297050;

    public static final int middle = 2131297051;

    public static final int mini = 2131297052;

    public static final int mtrl_child_content_container = 2131297053;

    public static final int mtrl_internal_children_alpha_tag = 2131297054;

    public static final int multiply = 2131297055;

    public static final int my_stickers_item_container = 2131297056;

    public static final int my_stickers_item_image = 2131297057;

    public static final int my_stickers_item_status = 2131297058;

    public static final int my_stickers_item_subtitle = 2131297059;

    public static final int my_stickers_item_title = 2131297060;

    public static final int navigation_header_container = 2131297061;

    /**
     * never is 2131297062, always is 2131296392 and forever is 2131296615, so these three words
     * are not grouped by value.
     */
    public static final int never = 2131297062;

    public static final int no_contacts_container = 2131297063;

    public static final int none = 2131297064;

    public static final int normal = 2131297065;

    public static final int notification_background = 2131297066;

    public static final int notification_main_column = 2131297067;

    public static final int notification_main_column_container = 2131297068;

    public static final int nsv_main_content = 2131297069;

    public static final int ongoing_call_control_container = 2131297070;

    public static final int ongoing_call_top_gradient = 2131297071;

    public static final int outline = 2131297072;

    public static final int package_divider = 2131297073;

    public static final int packed = 2131297074;

    public static final int pager_external_settings_header = 2131297075;

    public static final int parallax = 2131297076;

    public static final int parent = 2131297077;

    public static final int parentPanel = 2131297078;

    public static final int parent_matrix = 2131297079;

    /**
     * The pb_ names hold seven values, 2131297080 to 2131297086. pb_audio_player_progressbar and
     * pb_audio_player_progressbar_container sit one apart at the start.
     */
    public static final int pb_audio_player_progressbar = 2131297080;

    public static final int pb_audio_player_progressbar_container = 2131297081;

    public static final int pb_ft_progressbar = 2131297082;

    public static final int pb_loading = 2131297083;

    public static final int pb_location_loading = 2131297084;

    public static final int pb_spinner = 2131297085;

    public static final int pb_status_loading = 2131297086;

    public static final int percent = 2131297087;

    public static final int phone = 2131297088;

    public static final int picker_list_container = 2131297089;

    public static final int pin = 2131297090;

    /**
     * place_autocomplete_ names hold eight values, 2131297091 to 2131297098, and are a different
     * family from the places_autocomplete_ names further down. The placeholder names sit between
     * the two families because h sorts after the underscore but before s.
     */
    public static final int place_autocomplete_clear_button = 2131297091;

    public static final int place_autocomplete_powered_by_google = 2131297092;

    /**
     * This wrapped declaration is one constant, 2131297093, and
     * place_autocomplete_prediction_secondary_text is the next one at 2131297094.
     */
    public static final int place_autocomplete_prediction_primary_text =
            2131297093;

    public static final int place_autocomplete_prediction_secondary_text =
            2131297094;

    public static final int place_autocomplete_progress = 2131297095;

    public static final int place_autocomplete_search_button = 2131297096;

    public static final int place_autocomplete_search_input = 2131297097;

    public static final int place_autocomplete_separator = 2131297098;

    public static final int placeholderDefault = 2131297099;

    public static final int placeholderImage = 2131297100;

    public static final int placeholderLetters = 2131297101;

    /**
     * places_autocomplete_action_bar through places_autocomplete_try_again_progress hold 25
     * values, 2131297102 to 2131297126. Names found in both families, such as ..._clear_button at
     * 2131297091 and 2131297104, resolve to different numbers.
     */
    public static final int places_autocomplete_action_bar = 2131297102;

    public static final int places_autocomplete_back_button = 2131297103;

    public static final int places_autocomplete_clear_button = 2131297104;

    public static final int places_autocomplete_content = 2131297105;

    public static final int places_autocomplete_edit_text = 2131297106;

    public static final int places_autocomplete_error = 2131297107;

    public static final int places_autocomplete_error_message = 2131297108;

    public static final int places_autocomplete_error_progress = 2131297109;

    public static final int places_autocomplete_list = 2131297110;

    public static final int places_autocomplete_overlay_content = 2131297111;

    public static final int places_autocomplete_overlay_root = 2131297112;

    public static final int places_autocomplete_powered_by_google = 2131297113;

    public static final int places_autocomplete_powered_by_google_separator =
            2131297114;

    public static final int places_autocomplete_prediction_primary_text =
            2131297115;

    public static final int places_autocomplete_prediction_secondary_text =
            2131297116;

    public static final int places_autocomplete_progress = 2131297117;

    public static final int places_autocomplete_sad_cloud = 2131297118;

    public static final int places_autocomplete_search_bar = 2131297119;

    public static final int places_autocomplete_search_bar_container =
            2131297120;

    public static final int places_autocomplete_search_bar_separator =
            2131297121;

    public static final int places_autocomplete_search_button = 2131297122;

    public static final int places_autocomplete_search_input = 2131297123;

    public static final int places_autocomplete_separator = 2131297124;

    public static final int places_autocomplete_try_again = 2131297125;

    public static final int places_autocomplete_try_again_progress = 2131297126;

    /**
     * progressBar is 2131297127 and progress_bar is 2131297128, two adjacent constants that differ
     * only by case and underscore. A mix-up between them compiles without error and yields the
     * neighbouring value.
     */
    public static final int progressBar = 2131297127;

    public static final int progress_bar = 2131297128;

    public static final int progress_circular = 2131297129;

    public static final int progress_horizontal = 2131297130;

    /**
     * The pw_ names hold seven values, 2131297131 to 2131297137. pw_polling_progress and
     * pw_polling_progress_center are adjacent at 2131297134 and 2131297135.
     */
    public static final int pw_capabilities = 2131297131;

    public static final int pw_location_upload = 2131297132;

    public static final int pw_photo_upload = 2131297133;

    public static final int pw_polling_progress = 2131297134;

    public static final int pw_polling_progress_center = 2131297135;

    public static final int pw_progress = 2131297136;

    public static final int pw_rec_progress = 2131297137;

    /**
     * The three wrapped qsi_ declarations take 2131297138, 2131297139 and 2131297140 for bottom,
     * middle and top. The letters b, m and t fix that order.
     */
    public static final int qsi_quick_share_bottom_favourite_sticker_action =
            2131297138;

    public static final int qsi_quick_share_middle_favourite_sticker_action =
            2131297139;

    public static final int qsi_quick_share_top_favourite_sticker_action =
            2131297140;

    public static final int radio = 2131297141;

    /**
     * rb_abusive, rb_inappropriate, rb_other and rb_spam take 2131297142 to 2131297145 in
     * alphabetical order.
     */
    public static final int rb_abusive = 2131297142;

    public static final int rb_inappropriate = 2131297143;

    public static final int rb_other = 2131297144;

    public static final int rb_spam = 2131297145;

    public static final int rc_gridView = 2131297146;

    public static final int regular = 2131297147;

    public static final int reject_messages_slider = 2131297148;

    public static final int relativeLayout = 2131297149;

    public static final int replies = 2131297150;

    public static final int reveal_container = 2131297151;

    public static final int rg_report_contact = 2131297152;

    public static final int right = 2131297153;

    public static final int right_icon = 2131297154;

    public static final int right_side = 2131297155;

    /**
     * The rl_ names form a run of 69 values, from rl_answer_call_video_container at 2131297156 to
     * rl_youtube_search_result_container at 2131297224.
     */
    public static final int rl_answer_call_video_container = 2131297156;

    public static final int rl_answer_call_voice_container = 2131297157;

    public static final int rl_balloon_wrapper = 2131297158;

    public static final int rl_base_row_container = 2131297159;

    public static final int rl_big = 2131297160;

    public static final int rl_bottom_bar = 2131297161;

    public static final int rl_brushesToolbox = 2131297162;

    public static final int rl_buttons_container = 2131297163;

    public static final int rl_call_composer = 2131297164;

    public static final int rl_call_details = 2131297165;

    public static final int rl_call_dialer_container = 2131297166;

    public static final int rl_call_participant = 2131297167;

    public static final int rl_call_speaker_container = 2131297168;

    public static final int rl_call_title = 2131297169;

    public static final int rl_call_top_bar = 2131297170;

    public static final int rl_camera_buttons_wrapper = 2131297171;

    public static final int rl_camera_done_buttons_wrapper = 2131297172;

    public static final int rl_camera_face_silhouette = 2131297173;

    public static final int rl_chat_create_screen = 2131297174;

    public static final int rl_chat_message_wrapper = 2131297175;

    public static final int rl_chat_participant = 2131297176;

    public static final int rl_composer_messages = 2131297177;

    public static final int rl_contact_list_container = 2131297178;

    public static final int rl_contact_name_container = 2131297179;

    public static final int rl_contact_row_container = 2131297180;

    public static final int rl_contacts_list_container = 2131297181;

    public static final int rl_container = 2131297182;

    public static final int rl_cs_container = 2131297183;

    public static final int rl_dialer_keypad_container = 2131297184;

    public static final int rl_item_preview = 2131297185;

    public static final int rl_left_balloon_wrapper = 2131297186;

    public static final int rl_location_container = 2131297187;

    public static final int rl_location_entry = 2131297188;

    public static final int rl_make_breakout_call_container = 2131297189;

    public static final int rl_make_gsm_call_container = 2131297190;

    public static final int rl_make_video_call_container = 2131297191;

    public static final int rl_make_voice_call_container = 2131297192;

    public static final int rl_manual_login = 2131297193;

    public static final int rl_manual_login_inputs = 2131297194;

    public static final int rl_media_exchange_container = 2131297195;

    public static final int rl_media_item_selected = 2131297196;

    /**
     * rl_message_one, rl_message_three and rl_message_two take 2131297197, 2131297198 and
     * 2131297199, so three sorts before two here by spelling.
     */
    public static final int rl_message_one = 2131297197;

    public static final int rl_message_three = 2131297198;

    public static final int rl_message_two = 2131297199;

    public static final int rl_message_wrapper = 2131297200;

    public static final int rl_mms_audio_container = 2131297201;

    public static final int rl_mms_file_container = 2131297202;

    public static final int rl_mms_vcard_container = 2131297203;

    public static final int rl_mms_video_container = 2131297204;

    public static final int rl_ongoing_call = 2131297205;

    public static final int rl_oobe_wizard_page = 2131297206;

    public static final int rl_phone_number = 2131297207;

    public static final int rl_post_call = 2131297208;

    public static final int rl_prov_option_wrapper = 2131297209;

    public static final int rl_quick_share_wrapper = 2131297210;

    public static final int rl_quickshare_bar = 2131297211;

    public static final int rl_reject_all_container = 2131297212;

    public static final int rl_reject_call_container = 2131297213;

    public static final int rl_reject_outgoing_call_container = 2131297214;

    public static final int rl_reject_with_message_container = 2131297215;

    public static final int rl_results_container = 2131297216;

    public static final int rl_right_balloon_wrapper = 2131297217;

    public static final int rl_sketch_container = 2131297218;

    public static final int rl_slide_over_relative_layout = 2131297219;

    public static final int rl_status_container = 2131297220;

    public static final int rl_tab_content = 2131297221;

    public static final int rl_top_container = 2131297222;

    public static final int rl_whats_new_page = 2131297223;

    public static final int rl_youtube_search_result_container = 2131297224;

    public static final int rollout_button = 2131297225;

    public static final int rollout_text = 2131297226;

    public static final int rolloutbar = 2131297227;

    public static final int row_custom_action = 2131297228;

    /**
     * The rv_ names hold eight values, 2131297229 to 2131297236.
     */
    public static final int rv_bottom_container = 2131297229;

    public static final int rv_chat_details_settings = 2131297230;

    public static final int rv_chat_participants = 2131297231;

    public static final int rv_gif_search_recycler_view = 2131297232;

    public static final int rv_manage_networks = 2131297233;

    public static final int rv_multi_call = 2131297234;

    public static final int rv_remote_faqs = 2131297235;

    public static final int rv_settings = 2131297236;

    /**
     * The four s_ names take 2131297237 to 2131297240 and precede satellite at 2131297241, because
     * the underscore sorts before a.
     */
    public static final int s_chat_send_button_anchor = 2131297237;

    public static final int s_collapsing_toolbar_anchor = 2131297238;

    public static final int s_detail_composer_divider = 2131297239;

    public static final int s_toolbar_anchor = 2131297240;

    public static final int satellite = 2131297241;

    public static final int save_image_matrix = 2131297242;

    public static final int save_non_transition_alpha = 2131297243;

    public static final int save_scale_type = 2131297244;

    public static final int sb_amount = 2131297245;

    public static final int sb_playback = 2131297246;

    public static final int sb_record_size = 2131297247;

    public static final int screen = 2131297248;

    public static final int scroll = 2131297249;

    public static final int scrollIndicatorDown = 2131297250;

    public static final int scrollIndicatorUp = 2131297251;

    /**
     * scrollIndicatorDown and scrollIndicatorUp are 2131297250 and 2131297251. They are followed
     * by scrollView at 2131297252, scroll_content at 2131297253 and scroll_view at 2131297254, so
     * scrollView and scroll_view are two apart and easy to swap by mistake.
     */
    public static final int scrollView = 2131297252;

    public static final int scroll_content = 2131297253;

    public static final int scroll_view = 2131297254;

    public static final int scrollable = 2131297255;

    /**
     * The search_ names, search_badge through search_voice_btn, hold eleven values from 2131297256
     * to 2131297266.
     */
    public static final int search_badge = 2131297256;

    public static final int search_bar = 2131297257;

    public static final int search_button = 2131297258;

    public static final int search_close_btn = 2131297259;

    public static final int search_edit_frame = 2131297260;

    public static final int search_go_btn = 2131297261;

    public static final int search_mag_icon = 2131297262;

    public static final int search_plate = 2131297263;

    public static final int search_src_text = 2131297264;

    public static final int search_store_items_list = 2131297265;

    public static final int search_voice_btn = 2131297266;

    public static final int seekBarOpacityBrush = 2131297267;

    public static final int seekBarStrokeWidthBrush = 2131297268;

    public static final int select_dialog_listview = 2131297269;

    public static final int selected = 2131297270;

    public static final int settings_viewpager = 2131297271;

    public static final int shapeRound = 2131297272;

    public static final int shapeSquare = 2131297273;

    public static final int share_action_wrapper = 2131297274;

    public static final int share_grid_item_icon = 2131297275;

    public static final int share_grid_item_name = 2131297276;

    public static final int shortcut = 2131297277;

    public static final int showCustom = 2131297278;

    public static final int showHome = 2131297279;

    public static final int showTitle = 2131297280;

    public static final int size_determiner = 2131297281;

    /**
     * The six sketch_brushes_ names take 2131297282 to 2131297287, from choose to tools.
     */
    public static final int sketch_brushes_choose = 2131297282;

    public static final int sketch_brushes_clear_all = 2131297283;

    public static final int sketch_brushes_color = 2131297284;

    public static final int sketch_brushes_eraser = 2131297285;

    public static final int sketch_brushes_pen = 2131297286;

    public static final int sketch_brushes_tools = 2131297287;

    public static final int slider_list_view = 2131297288;

    public static final int smallLabel = 2131297289;

    public static final int small_holder = 2131297290;

    public static final int snackbar_action = 2131297291;

    public static final int snackbar_text = 2131297292;

    public static final int snap = 2131297293;

    public static final int snapMargins = 2131297294;

    public static final int snippet = 2131297295;

    public static final int sp_country = 2131297296;

    public static final int sp_manual_login_spinner = 2131297297;

    public static final int sp_type = 2131297298;

    public static final int spacer = 2131297299;

    public static final int split_action_bar = 2131297300;

    public static final int spread = 2131297301;

    public static final int spread_inside = 2131297302;

    public static final int src_atop = 2131297303;

    public static final int src_in = 2131297304;

    public static final int src_over = 2131297305;

    public static final int srl_package_list = 2131297306;

    public static final int standard = 2131297307;

    public static final int start = 2131297308;

    public static final int status_bar_latest_event_content = 2131297309;

    /**
     * stb_add_participants_action through stb_mute_conversation_details_action take 2131297310 to
     * 2131297313. The v_ names with the same endings, such as v_add_participants_action at
     * 2131297632, are separate values.
     */
    public static final int stb_add_participants_action = 2131297310;

    public static final int stb_leave_group_details_action = 2131297311;

    public static final int stb_media_exchange_details_action = 2131297312;

    public static final int stb_mute_conversation_details_action = 2131297313;

    /**
     * sticker_store_ names hold 2131297314 to 2131297321, then sticker_table_cell follows at
     * 2131297322 and the stickers_ names at 2131297323 to 2131297331. The underscore after sticker
     * sorts before the s of stickers.
     */
    public static final int sticker_store_item_list = 2131297314;

    public static final int sticker_store_item_see_all = 2131297315;

    public static final int sticker_store_item_sticker_container = 2131297316;

    public static final int sticker_store_item_sticker_image = 2131297317;

    public static final int sticker_store_item_sticker_status = 2131297318;

    public static final int sticker_store_item_sticker_title = 2131297319;

    public static final int sticker_store_item_title = 2131297320;

    public static final int sticker_store_refresh_container = 2131297321;

    public static final int sticker_table_cell = 2131297322;

    public static final int stickers_grid = 2131297323;

    public static final int stickers_item_container = 2131297324;

    public static final int stickers_item_count = 2131297325;

    public static final int stickers_item_image = 2131297326;

    public static final int stickers_item_status = 2131297327;

    public static final int stickers_item_subtitle = 2131297328;

    public static final int stickers_item_title = 2131297329;

    public static final int stickers_tab_layout = 2131297330;

    public static final int stickers_view_pager = 2131297331;

    public static final int store_cannot_connect = 2131297332;

    public static final int store_error_container = 2131297333;

    public static final int store_error_retry = 2131297334;

    public static final int store_info_label = 2131297335;

    public static final int store_items_list = 2131297336;

    public static final int store_items_load_more_container = 2131297337;

    public static final int store_loading = 2131297338;

    public static final int store_no_items = 2131297339;

    public static final int store_refresh_container = 2131297340;

    public static final int stretch = 2131297341;

    public static final int stub_header = 2131297342;

    public static final int submenuarrow = 2131297343;

    public static final int submit_area = 2131297344;

    public static final int support_fragment = 2131297345;

    /**
     * The sv_ names hold eight values, 2131297346 to 2131297353.
     */
    public static final int sv_actions_container = 2131297346;

    public static final int sv_capture = 2131297347;

    public static final int sv_contact_recipients = 2131297348;

    public static final int sv_info_container = 2131297349;

    public static final int sv_manual_login = 2131297350;

    public static final int sv_placeholder = 2131297351;

    public static final int sv_report_contact = 2131297352;

    public static final int sv_view = 2131297353;

    public static final int tabMode = 2131297354;

    public static final int tabcontent = 2131297355;

    public static final int tablayout = 2131297356;

    /**
     * The tag_ names hold 13 values, 2131297357 to 2131297369, from tag_accessibility_actions to
     * tag_unhandled_key_listeners.
     */
    public static final int tag_accessibility_actions = 2131297357;

    public static final int tag_accessibility_clickable_spans = 2131297358;

    public static final int tag_accessibility_heading = 2131297359;

    public static final int tag_accessibility_pane_title = 2131297360;

    public static final int tag_key_bot_chip = 2131297361;

    public static final int tag_key_list_row_holder = 2131297362;

    public static final int tag_key_list_row_holder_subitems = 2131297363;

    public static final int tag_key_list_row_type = 2131297364;

    public static final int tag_key_sublist_start_index = 2131297365;

    public static final int tag_screen_reader_focusable = 2131297366;

    public static final int tag_transition_group = 2131297367;

    public static final int tag_unhandled_key_event_manager = 2131297368;

    public static final int tag_unhandled_key_listeners = 2131297369;

    public static final int terrain = 2131297370;

    /**
     * text, text2, textSpacerNoButtons, textSpacerNoTitle, textStart, textView, textView3 and
     * text_container run from 2131297371 to 2131297378. The order is digit, then capitals, then
     * underscore after the shared text.
     */
    public static final int text = 2131297371;

    public static final int text2 = 2131297372;

    public static final int textSpacerNoButtons = 2131297373;

    public static final int textSpacerNoTitle = 2131297374;

    public static final int textStart = 2131297375;

    public static final int textView = 2131297376;

    public static final int textView3 = 2131297377;

    public static final int text_container = 2131297378;

    /**
     * text_input_password_toggle, 2131297379, sorts before textinput_counter, 2131297380, because
     * the underscore sorts before i. The two spellings are different constants.
     */
    public static final int text_input_password_toggle = 2131297379;

    public static final int textinput_counter = 2131297380;

    public static final int textinput_error = 2131297381;

    public static final int textinput_helper_text = 2131297382;

    public static final int thin = 2131297383;

    public static final int tile_icon = 2131297384;

    public static final int tile_image = 2131297385;

    public static final int tile_name = 2131297386;

    public static final int time = 2131297387;

    public static final int title = 2131297388;

    public static final int titleDividerNoCustom = 2131297389;

    public static final int title_container = 2131297390;

    public static final int title_template = 2131297391;

    public static final int toolbar = 2131297392;

    public static final int toolbar_spinner = 2131297393;

    public static final int top = 2131297394;

    public static final int topLayout = 2131297395;

    public static final int topLeft = 2131297396;

    public static final int topPanel = 2131297397;

    public static final int topRight = 2131297398;

    public static final int top_bar = 2131297399;

    public static final int touchView = 2131297400;

    public static final int touch_outside = 2131297401;

    public static final int transition_current_scene = 2131297402;

    public static final int transition_layout_save = 2131297403;

    public static final int transition_position = 2131297404;

    public static final int transition_scene_layoutid_cache = 2131297405;

    public static final int transition_transform = 2131297406;

    public static final int ts_section_image = 2131297407;

    public static final int ts_section_text = 2131297408;

    /**
     * The tv_ names form a run of 217 values, from tv_about_copyright at 2131297409 to
     * tv_whats_new_secondary at 2131297625.
     */
    public static final int tv_about_copyright = 2131297409;

    public static final int tv_about_message_body = 2131297410;

    public static final int tv_about_version = 2131297411;

    public static final int tv_action_text = 2131297412;

    public static final int tv_actionbar_back = 2131297413;

    public static final int tv_actionbar_back_subtitle = 2131297414;

    public static final int tv_actionbar_subtitle = 2131297415;

    public static final int tv_actionbar_title = 2131297416;

    public static final int tv_amount = 2131297417;

    public static final int tv_answer = 2131297418;

    public static final int tv_app_guide_label = 2131297419;

    public static final int tv_audio_player_time = 2131297420;

    public static final int tv_back = 2131297421;

    public static final int tv_body = 2131297422;

    public static final int tv_bot_name = 2131297423;

    public static final int tv_button_left = 2131297424;

    public static final int tv_button_name = 2131297425;

    public static final int tv_button_neutral_splitter = 2131297426;

    public static final int tv_button_positive_splitter = 2131297427;

    public static final int tv_button_text = 2131297428;

    public static final int tv_call_composer = 2131297429;

    public static final int tv_call_duration = 2131297430;

    public static final int tv_call_name = 2131297431;

    public static final int tv_call_participant_name = 2131297432;

    public static final int tv_call_signal_strength = 2131297433;

    public static final int tv_call_state = 2131297434;

    public static final int tv_call_status = 2131297435;

    public static final int tv_call_timestamp = 2131297436;

    public static final int tv_caller_phonenumber = 2131297437;

    public static final int tv_camera_face_silhouette_tooltip = 2131297438;

    public static final int tv_char_counter = 2131297439;

    public static final int tv_chat_char_counter = 2131297440;

    public static final int tv_chat_is_typing_text = 2131297441;

    public static final int tv_chat_participant_name = 2131297442;

    public static final int tv_chat_participant_number = 2131297443;

    public static final int tv_chatbot_display_name = 2131297444;

    public static final int tv_chatbot_nickname = 2131297445;

    public static final int tv_chatbot_subscribers = 2131297446;

    public static final int tv_chatbot_welcome_body = 2131297447;

    public static final int tv_composer_text = 2131297448;

    public static final int tv_contact_details = 2131297449;

    public static final int tv_contact_list_favorite = 2131297450;

    public static final int tv_contact_list_letter = 2131297451;

    public static final int tv_contact_name = 2131297452;

    public static final int tv_contact_number = 2131297453;

    public static final int tv_contact_number_title = 2131297454;

    public static final int tv_contact_profile_alias = 2131297455;

    public static final int tv_contact_profile_details_field = 2131297456;

    public static final int tv_contact_profile_details_header = 2131297457;

    /**
     * tv_contact_profile_details_header is 2131297457 and its two extensions _field_data and
     * _field_icons follow at 2131297458 and 2131297459.
     */
    public static final int tv_contact_profile_details_header_field_data = 2131297458;

    public static final int tv_contact_profile_details_header_field_icons = 2131297459;

    public static final int tv_contact_profile_details_icon = 2131297460;

    public static final int tv_contact_profile_details_icon2 = 2131297461;

    public static final int tv_contact_profile_last_active_status = 2131297462;

    public static final int tv_contact_profile_name = 2131297463;

    public static final int tv_contact_profile_organization = 2131297464;

    public static final int tv_contact_type = 2131297465;

    public static final int tv_country_code = 2131297466;

    public static final int tv_current_location = 2131297467;

    public static final int tv_current_network = 2131297468;

    public static final int tv_current_option = 2131297469;

    public static final int tv_current_status = 2131297470;

    public static final int tv_current_text = 2131297471;

    public static final int tv_custom_dialog_message = 2131297472;

    public static final int tv_custom_dialog_title = 2131297473;

    public static final int tv_custom_dialog_title_icon = 2131297474;

    public static final int tv_data = 2131297475;

    public static final int tv_deleting_chats = 2131297476;

    public static final int tv_description = 2131297477;

    public static final int tv_details_action_data = 2131297478;

    public static final int tv_details_action_name = 2131297479;

    public static final int tv_device_mac = 2131297480;

    public static final int tv_dialer_button_call = 2131297481;

    public static final int tv_dialog_main_text = 2131297482;

    public static final int tv_dialog_secondary_text = 2131297483;

    public static final int tv_duration = 2131297484;

    public static final int tv_ec_status = 2131297485;

    public static final int tv_empty = 2131297486;

    public static final int tv_empty_message = 2131297487;

    public static final int tv_empty_values = 2131297488;

    public static final int tv_end_session = 2131297489;

    public static final int tv_error = 2131297490;

    public static final int tv_extra_info = 2131297491;

    public static final int tv_faq_entry_answer = 2131297492;

    public static final int tv_faq_entry_question = 2131297493;

    public static final int tv_faq_url = 2131297494;

    public static final int tv_file_description = 2131297495;

    public static final int tv_file_name = 2131297496;

    public static final int tv_file_transfer_file_size = 2131297497;

    public static final int tv_file_transfer_message = 2131297498;

    public static final int tv_filename = 2131297499;

    public static final int tv_gc_contact_name = 2131297500;

    public static final int tv_group_chat_subject = 2131297501;

    public static final int tv_group_chat_welcome = 2131297502;

    public static final int tv_help = 2131297503;

    public static final int tv_incoming_text = 2131297504;

    public static final int tv_info = 2131297505;

    public static final int tv_ingoing_call_name = 2131297506;

    public static final int tv_ingoing_caller_info = 2131297507;

    public static final int tv_ingoing_caller_phonenumber = 2131297508;

    public static final int tv_item = 2131297509;

    public static final int tv_item_stub = 2131297510;

    public static final int tv_items_count = 2131297511;

    public static final int tv_key_letters = 2131297512;

    public static final int tv_key_number = 2131297513;

    public static final int tv_label = 2131297514;

    public static final int tv_last_message = 2131297515;

    public static final int tv_last_message_time = 2131297516;

    public static final int tv_legal_notices_title = 2131297517;

    public static final int tv_loading_chats = 2131297518;

    public static final int tv_location = 2131297519;

    public static final int tv_location_entry_detail = 2131297520;

    public static final int tv_location_entry_subtitle = 2131297521;

    public static final int tv_location_entry_title = 2131297522;

    public static final int tv_location_info = 2131297523;

    public static final int tv_location_name = 2131297524;

    public static final int tv_map_name = 2131297525;

    public static final int tv_media_bottom_header = 2131297526;

    public static final int tv_message = 2131297527;

    public static final int tv_message_one = 2131297528;

    public static final int tv_message_read_status = 2131297529;

    public static final int tv_message_sent_status = 2131297530;

    public static final int tv_message_sim_card_info = 2131297531;

    public static final int tv_message_status = 2131297532;

    public static final int tv_message_text = 2131297533;

    public static final int tv_message_three = 2131297534;

    public static final int tv_message_time = 2131297535;

    public static final int tv_message_title = 2131297536;

    public static final int tv_message_two = 2131297537;

    public static final int tv_message_warning = 2131297538;

    public static final int tv_missing_connectivity = 2131297539;

    public static final int tv_mms_subject = 2131297540;

    public static final int tv_mms_text = 2131297541;

    public static final int tv_month = 2131297542;

    public static final int tv_name = 2131297543;

    public static final int tv_new_bounds = 2131297544;

    public static final int tv_no_chats = 2131297545;

    public static final int tv_no_contacts_message = 2131297546;

    public static final int tv_no_items = 2131297547;

    public static final int tv_no_location_results = 2131297548;

    public static final int tv_no_participants = 2131297549;

    public static final int tv_no_recent_stickers = 2131297550;

    public static final int tv_no_search_results = 2131297551;

    public static final int tv_no_stickers = 2131297552;

    public static final int tv_notification = 2131297553;

    public static final int tv_oobe_wizard = 2131297554;

    public static final int tv_oobe_wizard_secondary = 2131297555;

    public static final int tv_other_information = 2131297556;

    public static final int tv_other_information_subtitle = 2131297557;

    public static final int tv_otp_hint = 2131297558;

    public static final int tv_package_title = 2131297559;

    public static final int tv_participant_name = 2131297560;

    public static final int tv_participant_state = 2131297561;

    public static final int tv_participants_and_last_active_status = 2131297562;

    public static final int tv_participants_number = 2131297563;

    public static final int tv_phone = 2131297564;

    public static final int tv_polling_progress_text = 2131297565;

    public static final int tv_post_call_message = 2131297566;

    public static final int tv_powered_by = 2131297567;

    public static final int tv_preview_item_date = 2131297568;

    public static final int tv_preview_item_title = 2131297569;

    public static final int tv_price = 2131297570;

    public static final int tv_privacy_policy_text = 2131297571;

    public static final int tv_privacy_policy_title = 2131297572;

    public static final int tv_proceed = 2131297573;

    public static final int tv_progress = 2131297574;

    public static final int tv_question = 2131297575;

    public static final int tv_record_timer = 2131297576;

    public static final int tv_reg_state = 2131297577;

    public static final int tv_registering = 2131297578;

    public static final int tv_registering_message = 2131297579;

    public static final int tv_reject_message_custom = 2131297580;

    /**
     * tv_reject_message_custom, four, one, three and two take 2131297580 to 2131297584 in spelling
     * order. custom comes first and two last, so the word suffix does not map to a value by
     * counting.
     */
    public static final int tv_reject_message_four = 2131297581;

    public static final int tv_reject_message_one = 2131297582;

    public static final int tv_reject_message_three = 2131297583;

    public static final int tv_reject_message_two = 2131297584;

    public static final int tv_release_for_action = 2131297585;

    public static final int tv_report_contact_header = 2131297586;

    public static final int tv_report_contact_name = 2131297587;

    public static final int tv_report_contact_reason = 2131297588;

    public static final int tv_report_contact_subname = 2131297589;

    public static final int tv_results_title = 2131297590;

    public static final int tv_results_title_divider = 2131297591;

    public static final int tv_selected_stickers_counter = 2131297592;

    public static final int tv_separator_message = 2131297593;

    public static final int tv_slider_picker_title = 2131297594;

    public static final int tv_ssid = 2131297595;

    public static final int tv_status = 2131297596;

    public static final int tv_stickers_package_name = 2131297597;

    public static final int tv_subject = 2131297598;

    public static final int tv_subtitle = 2131297599;

    public static final int tv_tab_name = 2131297600;

    public static final int tv_tab_notification = 2131297601;

    public static final int tv_tab_splitter = 2131297602;

    public static final int tv_tap_action = 2131297603;

    public static final int tv_terms_and_conditions_text = 2131297604;

    public static final int tv_terms_and_conditions_title = 2131297605;

    public static final int tv_terms_title = 2131297606;

    public static final int tv_text = 2131297607;

    public static final int tv_timer = 2131297608;

    public static final int tv_timestamp = 2131297609;

    public static final int tv_title = 2131297610;

    public static final int tv_toolbox_text = 2131297611;

    public static final int tv_topic = 2131297612;

    public static final int tv_topic_counter = 2131297613;

    public static final int tv_type = 2131297614;

    /**
     * tv_unread_messages_separator_message, 2131297615, is a different constant from
     * tv_separator_message at 2131297593 despite the shared ending.
     */
    public static final int tv_unread_messages_separator_message = 2131297615;

    public static final int tv_urgent = 2131297616;

    public static final int tv_urgent_call = 2131297617;

    public static final int tv_vcard_contact_name = 2131297618;

    public static final int tv_vcard_email = 2131297619;

    public static final int tv_vcard_phone_number = 2131297620;

    public static final int tv_vendor = 2131297621;

    public static final int tv_video_title = 2131297622;

    public static final int tv_website_name = 2131297623;

    public static final int tv_whats_new = 2131297624;

    public static final int tv_whats_new_secondary = 2131297625;

    public static final int unauthorize_setting = 2131297626;

    public static final int underline = 2131297627;

    public static final int uniform = 2131297628;

    public static final int unlabeled = 2131297629;

    public static final int up = 2131297630;

    public static final int useLogo = 2131297631;

    /**
     * The v_ names hold 24 values, from v_add_participants_action at 2131297632 to
     * v_status_container at 2131297655.
     */
    public static final int v_add_participants_action = 2131297632;

    public static final int v_custom_dialog_info_separator = 2131297633;

    public static final int v_custom_dialog_separator = 2131297634;

    public static final int v_custom_dialog_separator_buttons = 2131297635;

    public static final int v_custom_view_placeholder = 2131297636;

    public static final int v_divider = 2131297637;

    public static final int v_fast_scroll_bar = 2131297638;

    public static final int v_file_transfer_overlay = 2131297639;

    public static final int v_leave_group_details_action = 2131297640;

    public static final int v_location_container = 2131297641;

    public static final int v_media_exchange_details_action = 2131297642;

    public static final int v_message_one = 2131297643;

    public static final int v_message_two = 2131297644;

    public static final int v_mute_conversation_details_action = 2131297645;

    public static final int v_selected = 2131297646;

    public static final int v_selected_message = 2131297647;

    public static final int v_selected_message_behind = 2131297648;

    public static final int v_separator = 2131297649;

    /**
     * v_separator, v_separator1, v_separator2 and v_separator3 take 2131297649 to 2131297652. Here
     * the digit does equal the offset from v_separator, because the digits sort right after the
     * bare name.
     */
    public static final int v_separator1 = 2131297650;

    public static final int v_separator2 = 2131297651;

    public static final int v_separator3 = 2131297652;

    public static final int v_shadow = 2131297653;

    public static final int v_slide_over = 2131297654;

    public static final int v_status_container = 2131297655;

    /**
     * vi_highres_photo_overlay, 2131297656, follows all v_ names because the underscore (95) sorts
     * before i (105).
     */
    public static final int vi_highres_photo_overlay = 2131297656;

    public static final int view = 2131297657;

    public static final int view_offset_helper = 2131297658;

    public static final int view_separator_bottom = 2131297659;

    public static final int view_separator_middle = 2131297660;

    public static final int view_separator_top = 2131297661;

    public static final int visible = 2131297662;

    /**
     * The vp_ names hold six values, 2131297663 to 2131297668.
     */
    public static final int vp_featured = 2131297663;

    public static final int vp_google_images_content = 2131297664;

    public static final int vp_media_preview = 2131297665;

    public static final int vp_oobe_wizard_content = 2131297666;

    public static final int vp_pager = 2131297667;

    public static final int vp_whats_new_content = 2131297668;

    public static final int vs_multi_call = 2131297669;

    public static final int vs_passcode_info_switcher = 2131297670;

    public static final int webview = 2131297671;

    public static final int wide = 2131297672;

    public static final int window = 2131297673;

    public static final int withText = 2131297674;

    public static final int wrap = 2131297675;

    /**
     * wrap is 2131297675 and wrap_content is 2131297676, adjacent and distinct.
     */
    public static final int wrap_content = 2131297676;

    /**
     * wv_recorder holds the highest value, 2131297677, which ends a table of 1422 constants that
     * started at 2131296256. All values stay positive and below Integer.MAX_VALUE, 2147483647,
     * with a margin of 16185970.
     */
    public static final int wv_recorder = 2131297677;

}
