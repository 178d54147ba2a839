package unnamed;

/**
 * Holds one int constant per drawable name, 368 of them, from 0x7f080006 up to 0x7f080175. Each
 * value is exactly one more than the value on the line before it, with no gaps and no repeats.
 * Keep every value unique, because two names sharing one int could not be told apart by any lookup
 * or comparison on the value.
 */
public final class DrawableIds {
	/**
	 * Entries run in strict character order of their names, and the values follow that order. This
	 * name sorts first because '_' (0x5F) comes before 'c' (0x63), so "ab_" sorts ahead of every
	 * "abc_" name.
	 */
	public static final int ab_ic_contact_share_stb=                     0x7f080006;
	public static final int abc_ab_share_pack_mtrl_alpha=                0x7f080007;
	public static final int abc_action_bar_item_background_material=     0x7f080008;
	public static final int abc_btn_borderless_material=                 0x7f080009;
	public static final int abc_btn_check_material=                      0x7f08000a;
	public static final int abc_btn_check_to_on_mtrl_000=                0x7f08000b;
	public static final int abc_btn_check_to_on_mtrl_015=                0x7f08000c;
	public static final int abc_btn_colored_material=                    0x7f08000d;
	public static final int abc_btn_default_mtrl_shape=                  0x7f08000e;
	public static final int abc_btn_radio_material=                      0x7f08000f;
	public static final int abc_btn_radio_to_on_mtrl_000=                0x7f080010;
	public static final int abc_btn_radio_to_on_mtrl_015=                0x7f080011;
	/**
	 * Numeric suffixes compare as text, not as numbers. That is why the 00001 and 00012 frames sit
	 * next to each other here and the 000 and 015 frames sit together above.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001=             0x7f080012;
	public static final int abc_btn_switch_to_on_mtrl_00012=             0x7f080013;
	public static final int abc_cab_background_internal_bg=              0x7f080014;
	public static final int abc_cab_background_top_material=             0x7f080015;
	public static final int abc_cab_background_top_mtrl_alpha=           0x7f080016;
	public static final int abc_control_background_material=             0x7f080017;
	public static final int abc_dialog_material_background=              0x7f080018;
	public static final int abc_edit_text_material=                      0x7f080019;
	public static final int abc_ic_ab_back_material=                     0x7f08001a;
	public static final int abc_ic_arrow_drop_right_black_24dp=          0x7f08001b;
	public static final int abc_ic_clear_material=                       0x7f08001c;
	public static final int abc_ic_commit_search_api_mtrl_alpha=         0x7f08001d;
	public static final int abc_ic_go_search_api_material=               0x7f08001e;
	public static final int abc_ic_menu_copy_mtrl_am_alpha=              0x7f08001f;
	public static final int abc_ic_menu_cut_mtrl_alpha=                  0x7f080020;
	public static final int abc_ic_menu_overflow_material=               0x7f080021;
	public static final int abc_ic_menu_paste_mtrl_am_alpha=             0x7f080022;
	public static final int abc_ic_menu_selectall_mtrl_alpha=            0x7f080023;
	public static final int abc_ic_menu_share_mtrl_alpha=                0x7f080024;
	public static final int abc_ic_search_api_material=                  0x7f080025;
	public static final int abc_ic_star_black_16dp=                      0x7f080026;
	public static final int abc_ic_star_black_36dp=                      0x7f080027;
	public static final int abc_ic_star_black_48dp=                      0x7f080028;
	public static final int abc_ic_star_half_black_16dp=                 0x7f080029;
	public static final int abc_ic_star_half_black_36dp=                 0x7f08002a;
	public static final int abc_ic_star_half_black_48dp=                 0x7f08002b;
	public static final int abc_ic_voice_search_api_material=            0x7f08002c;
	public static final int abc_item_background_holo_dark=               0x7f08002d;
	public static final int abc_item_background_holo_light=              0x7f08002e;
	public static final int abc_list_divider_material=                   0x7f08002f;
	public static final int abc_list_divider_mtrl_alpha=                 0x7f080030;
	public static final int abc_list_focused_holo=                       0x7f080031;
	public static final int abc_list_longpressed_holo=                   0x7f080032;
	public static final int abc_list_pressed_holo_dark=                  0x7f080033;
	public static final int abc_list_pressed_holo_light=                 0x7f080034;
	/**
	 * These longer names are not padded like the others, but spacing has no effect on the value.
	 * Only the name's position in the order does.
	 */
	public static final int abc_list_selector_background_transition_holo_dark= 0x7f080035;
	public static final int abc_list_selector_background_transition_holo_light= 0x7f080036;
	public static final int abc_list_selector_disabled_holo_dark=        0x7f080037;
	/**
	 * A name that is a prefix of another sorts first, and "disabled" sorts before the plain
	 * "abc_list_selector_holo_dark" because 'd' comes before 'h'.
	 */
	public static final int abc_list_selector_disabled_holo_light=        0x7f080038;
	public static final int abc_list_selector_holo_dark=                 0x7f080039;
	public static final int abc_list_selector_holo_light=                0x7f08003a;
	public static final int abc_menu_hardkey_panel_mtrl_mult=            0x7f08003b;
	public static final int abc_popup_background_mtrl_mult=              0x7f08003c;
	public static final int abc_ratingbar_indicator_material=            0x7f08003d;
	public static final int abc_ratingbar_material=                      0x7f08003e;
	public static final int abc_ratingbar_small_material=                0x7f08003f;
	public static final int abc_scrubber_control_off_mtrl_alpha=         0x7f080040;
	public static final int abc_scrubber_control_to_pressed_mtrl_000=    0x7f080041;
	public static final int abc_scrubber_control_to_pressed_mtrl_005=    0x7f080042;
	public static final int abc_scrubber_primary_mtrl_alpha=             0x7f080043;
	public static final int abc_scrubber_track_mtrl_alpha=               0x7f080044;
	public static final int abc_seekbar_thumb_material=                  0x7f080045;
	public static final int abc_seekbar_tick_mark_material=              0x7f080046;
	public static final int abc_seekbar_track_material=                  0x7f080047;
	public static final int abc_spinner_mtrl_am_alpha=                   0x7f080048;
	public static final int abc_spinner_textfield_background_material=   0x7f080049;
	public static final int abc_switch_thumb_material=                   0x7f08004a;
	public static final int abc_switch_track_mtrl_alpha=                 0x7f08004b;
	public static final int abc_tab_indicator_material=                  0x7f08004c;
	public static final int abc_tab_indicator_mtrl_alpha=                0x7f08004d;
	public static final int abc_text_cursor_material=                    0x7f08004e;
	public static final int abc_text_select_handle_left_mtrl_dark=       0x7f08004f;
	public static final int abc_text_select_handle_left_mtrl_light=      0x7f080050;
	public static final int abc_text_select_handle_middle_mtrl_dark=     0x7f080051;
	public static final int abc_text_select_handle_middle_mtrl_light=    0x7f080052;
	public static final int abc_text_select_handle_right_mtrl_dark=      0x7f080053;
	public static final int abc_text_select_handle_right_mtrl_light=     0x7f080054;
	public static final int abc_textfield_activated_mtrl_alpha=          0x7f080055;
	public static final int abc_textfield_default_mtrl_alpha=            0x7f080056;
	public static final int abc_textfield_search_activated_mtrl_alpha=   0x7f080057;
	public static final int abc_textfield_search_default_mtrl_alpha=     0x7f080058;
	public static final int abc_textfield_search_material=               0x7f080059;
	/**
	 * Names ending in _test are kept in order like every other entry. Removing one would still
	 * renumber everything that sorts after it.
	 */
	public static final int abc_vector_test=                             0x7f08005a;
	public static final int amu_bubble_mask=                             0x7f08005b;
	public static final int amu_bubble_shadow=                           0x7f08005c;
	public static final int avd_hide_password=                           0x7f08005d;
	public static final int avd_show_password=                           0x7f08005e;
	public static final int balloon_rect=                                0x7f08005f;
	public static final int balloon_round=                               0x7f080060;
	public static final int balloon_round_shake=                         0x7f080061;
	public static final int balloon_round_whisper=                       0x7f080062;
	public static final int balloon_text_empty=                          0x7f080063;
	public static final int balloon_thought=                             0x7f080064;
	/**
	 * Digits in names are compared one character at a time. So brush10 through brush15 fall
	 * between brush1 and brush2: brush1 is 0x7f080065, brush10 is 0x7f080066, and brush2 is
	 * 0x7f08006c. Code that wants brushN should not compute brush1 + (N - 1). For N = 2 that gives
	 * 0x7f080066, which is brush10.
	 */
	public static final int brush1=                                      0x7f080065;
	public static final int brush10=                                     0x7f080066;
	public static final int brush11=                                     0x7f080067;
	public static final int brush12=                                     0x7f080068;
	public static final int brush13=                                     0x7f080069;
	public static final int brush14=                                     0x7f08006a;
	public static final int brush15=                                     0x7f08006b;
	public static final int brush2=                                      0x7f08006c;
	public static final int brush3=                                      0x7f08006d;
	public static final int brush4=                                      0x7f08006e;
	public static final int brush5=                                      0x7f08006f;
	public static final int brush6=                                      0x7f080070;
	public static final int brush7=                                      0x7f080071;
	public static final int brush8=                                      0x7f080072;
	/**
	 * brush9 is the last brush at 0x7f080073. The fifteen brush values fill the single run
	 * 0x7f080065 to 0x7f080073, but in text order, not in numeric order of their suffixes.
	 */
	public static final int brush9=                                      0x7f080073;
	public static final int camera_autofocus=                            0x7f080074;
	public static final int camera_autofocus_insuccess=                  0x7f080075;
	public static final int camera_autofocus_success=                    0x7f080076;
	public static final int camera_effect_amatorka=                      0x7f080077;
	public static final int camera_effect_bw=                            0x7f080078;
	public static final int camera_effect_contrast=                      0x7f080079;
	public static final int camera_effect_distortion=                    0x7f08007a;
	public static final int camera_effect_emboss=                        0x7f08007b;
	public static final int camera_effect_false_color=                   0x7f08007c;
	public static final int camera_effect_gamma=                         0x7f08007d;
	public static final int camera_effect_hatch=                         0x7f08007e;
	public static final int camera_effect_hue=                           0x7f08007f;
	public static final int camera_effect_invert=                        0x7f080080;
	public static final int camera_effect_kuwahara=                      0x7f080081;
	public static final int camera_effect_monochrome=                    0x7f080082;
	public static final int camera_effect_normal=                        0x7f080083;
	public static final int camera_effect_pixels=                        0x7f080084;
	public static final int camera_effect_posterize=                     0x7f080085;
	/**
	 * camera_effect_refaction and camera_effect_refraction are separate constants with separate
	 * values, 0x7f080086 and 0x7f080087. Removing either one shifts every later constant.
	 */
	public static final int camera_effect_refaction=                     0x7f080086;
	public static final int camera_effect_refraction=                    0x7f080087;
	public static final int camera_effect_sepia=                         0x7f080088;
	public static final int camera_effect_shadow=                        0x7f080089;
	public static final int camera_effect_sharpeness=                    0x7f08008a;
	public static final int camera_effect_sobel=                         0x7f08008b;
	public static final int camera_effect_swirl=                         0x7f08008c;
	public static final int camera_effect_toon=                          0x7f08008d;
	public static final int camera_effect_vignette=                      0x7f08008e;
	public static final int common_full_open_on_phone=                   0x7f08008f;
	/**
	 * A shorter name comes before any name it prefixes. So the bare _dark entry precedes
	 * _dark_focused, _dark_normal and _dark_normal_background, and these four take four
	 * consecutive values, 0x7f080090 to 0x7f080093.
	 */
	public static final int common_google_signin_btn_icon_dark=          0x7f080090;
	public static final int common_google_signin_btn_icon_dark_focused=    0x7f080091;
	public static final int common_google_signin_btn_icon_dark_normal=    0x7f080092;
	public static final int common_google_signin_btn_icon_dark_normal_background= 0x7f080093;
	public static final int common_google_signin_btn_icon_disabled=      0x7f080094;
	public static final int common_google_signin_btn_icon_light=         0x7f080095;
	public static final int common_google_signin_btn_icon_light_focused=    0x7f080096;
	public static final int common_google_signin_btn_icon_light_normal=    0x7f080097;
	public static final int common_google_signin_btn_icon_light_normal_background= 0x7f080098;
	public static final int common_google_signin_btn_text_dark=          0x7f080099;
	public static final int common_google_signin_btn_text_dark_focused=    0x7f08009a;
	public static final int common_google_signin_btn_text_dark_normal=    0x7f08009b;
	public static final int common_google_signin_btn_text_dark_normal_background= 0x7f08009c;
	public static final int common_google_signin_btn_text_disabled=      0x7f08009d;
	public static final int common_google_signin_btn_text_light=         0x7f08009e;
	public static final int common_google_signin_btn_text_light_focused=    0x7f08009f;
	public static final int common_google_signin_btn_text_light_normal=    0x7f0800a0;
	public static final int common_google_signin_btn_text_light_normal_background= 0x7f0800a1;
	public static final int contact_profile_details_divider=             0x7f0800a2;
	public static final int contact_sync_discovery_tv=                   0x7f0800a3;
	public static final int design_bottom_navigation_item_background=    0x7f0800a4;
	public static final int design_fab_background=                       0x7f0800a5;
	public static final int design_ic_visibility=                        0x7f0800a6;
	public static final int design_ic_visibility_off=                    0x7f0800a7;
	public static final int design_password_eye=                         0x7f0800a8;
	public static final int design_snackbar_background=                  0x7f0800a9;
	/**
	 * The emo_im_ group sorts before the emoji_ group because '_' (0x5F) is lower than 'j' (0x6A)
	 * at the fourth character.
	 */
	public static final int emo_im_aeroplane=                            0x7f0800aa;
	public static final int emo_im_angel=                                0x7f0800ab;
	public static final int emo_im_angry=                                0x7f0800ac;
	public static final int emo_im_applause=                             0x7f0800ad;
	public static final int emo_im_beer=                                 0x7f0800ae;
	public static final int emo_im_big_grin=                             0x7f0800af;
	public static final int emo_im_big_hug=                              0x7f0800b0;
	public static final int emo_im_birthday_cake=                        0x7f0800b1;
	public static final int emo_im_broken_heart=                         0x7f0800b2;
	public static final int emo_im_clock=                                0x7f0800b3;
	public static final int emo_im_coffee=                               0x7f0800b4;
	public static final int emo_im_confused=                             0x7f0800b5;
	public static final int emo_im_cool=                                 0x7f0800b6;
	public static final int emo_im_crying=                               0x7f0800b7;
	public static final int emo_im_devil=                                0x7f0800b8;
	public static final int emo_im_disappointed=                         0x7f0800b9;
	public static final int emo_im_drink=                                0x7f0800ba;
	public static final int emo_im_email=                                0x7f0800bb;
	public static final int emo_im_embarassed=                           0x7f0800bc;
	public static final int emo_im_film=                                 0x7f0800bd;
	public static final int emo_im_flower=                               0x7f0800be;
	public static final int emo_im_foot_in_mouth=                        0x7f0800bf;
	public static final int emo_im_gift=                                 0x7f0800c0;
	public static final int emo_im_happy=                                0x7f0800c1;
	public static final int emo_im_heart=                                0x7f0800c2;
	public static final int emo_im_idea=                                 0x7f0800c3;
	public static final int emo_im_kiss=                                 0x7f0800c4;
	public static final int emo_im_laughing=                             0x7f0800c5;
	public static final int emo_im_lips_sealed=                          0x7f0800c6;
	public static final int emo_im_money=                                0x7f0800c7;
	public static final int emo_im_music_note=                           0x7f0800c8;
	public static final int emo_im_nerd=                                 0x7f0800c9;
	public static final int emo_im_party=                                0x7f0800ca;
	public static final int emo_im_penguin=                              0x7f0800cb;
	public static final int emo_im_phone=                                0x7f0800cc;
	public static final int emo_im_pig=                                  0x7f0800cd;
	public static final int emo_im_pirate=                               0x7f0800ce;
	public static final int emo_im_pizza=                                0x7f0800cf;
	public static final int emo_im_rain_cloud=                           0x7f0800d0;
	public static final int emo_im_raised_eybrow=                        0x7f0800d1;
	public static final int emo_im_rock_on=                              0x7f0800d2;
	public static final int emo_im_rolling_eyes=                         0x7f0800d3;
	public static final int emo_im_sad=                                  0x7f0800d4;
	public static final int emo_im_sheep=                                0x7f0800d5;
	public static final int emo_im_sick=                                 0x7f0800d6;
	public static final int emo_im_silly=                                0x7f0800d7;
	public static final int emo_im_sleepy=                               0x7f0800d8;
	public static final int emo_im_star=                                 0x7f0800d9;
	public static final int emo_im_sun=                                  0x7f0800da;
	public static final int emo_im_surprised=                            0x7f0800db;
	public static final int emo_im_thinking=                             0x7f0800dc;
	public static final int emo_im_umbrella=                             0x7f0800dd;
	public static final int emo_im_wave=                                 0x7f0800de;
	public static final int emo_im_wink=                                 0x7f0800df;
	public static final int emo_im_worried=                              0x7f0800e0;
	/**
	 * Emoji names compare character by character on their lowercase hex suffix. Digits come before
	 * letters, so emoji_0039_20e3 at 0x7f0800eb is followed by emoji_00a9 at 0x7f0800ec.
	 */
	public static final int emoji_0023_20e3=                             0x7f0800e1;
	public static final int emoji_0030_20e3=                             0x7f0800e2;
	public static final int emoji_0031_20e3=                             0x7f0800e3;
	public static final int emoji_0032_20e3=                             0x7f0800e4;
	public static final int emoji_0033_20e3=                             0x7f0800e5;
	public static final int emoji_0034_20e3=                             0x7f0800e6;
	public static final int emoji_0035_20e3=                             0x7f0800e7;
	public static final int emoji_0036_20e3=                             0x7f0800e8;
	public static final int emoji_0037_20e3=                             0x7f0800e9;
	public static final int emoji_0038_20e3=                             0x7f0800ea;
	public static final int emoji_0039_20e3=                             0x7f0800eb;
	/**
	 * Letter digits in the suffixes must stay lowercase. An uppercase 'A' (0x41) sorts before
	 * every lowercase letter and also before '_', so it would land in a different spot and shift
	 * the values after it.
	 */
	public static final int emoji_00a9=                                  0x7f0800ec;
	public static final int emoji_00ae=                                  0x7f0800ed;
	public static final int emoji_1f004=                                 0x7f0800ee;
	public static final int emoji_1f0cf=                                 0x7f0800ef;
	public static final int emoji_1f170=                                 0x7f0800f0;
	public static final int emoji_1f171=                                 0x7f0800f1;
	public static final int emoji_1f17e=                                 0x7f0800f2;
	public static final int emoji_1f17f=                                 0x7f0800f3;
	public static final int emoji_1f18e=                                 0x7f0800f4;
	public static final int emoji_1f191=                                 0x7f0800f5;
	public static final int emoji_1f192=                                 0x7f0800f6;
	public static final int emoji_1f193=                                 0x7f0800f7;
	public static final int emoji_1f194=                                 0x7f0800f8;
	public static final int emoji_1f195=                                 0x7f0800f9;
	public static final int emoji_1f196=                                 0x7f0800fa;
	public static final int emoji_1f197=                                 0x7f0800fb;
	public static final int emoji_1f198=                                 0x7f0800fc;
	public static final int emoji_1f199=                                 0x7f0800fd;
	public static final int emoji_1f19a=                                 0x7f0800fe;
	/**
	 * This is the last value whose low byte is below 0x100. The next constant, emoji_1f1e7,
	 * carries into the next byte and gets 0x7f080100, which is still exactly one higher.
	 */
	public static final int emoji_1f1e6=                                 0x7f0800ff;
	public static final int emoji_1f1e7=                                 0x7f080100;
	public static final int emoji_1f1e8=                                 0x7f080101;
	/**
	 * A two-part name sorts right after its one-part prefix and before the next one-part name.
	 * Here emoji_1f1e8 is 0x7f080101, emoji_1f1e8_1f1e6 is 0x7f080102, emoji_1f1e8_1f1f3 is
	 * 0x7f080103, and emoji_1f1e9 is 0x7f080104. Adding another two-part name under 1f1e8 would
	 * renumber 1f1e9 and everything after it.
	 */
	public static final int emoji_1f1e8_1f1e6=                           0x7f080102;
	public static final int emoji_1f1e8_1f1f3=                           0x7f080103;
	public static final int emoji_1f1e9=                                 0x7f080104;
	public static final int emoji_1f1e9_1f1ea=                           0x7f080105;
	public static final int emoji_1f1ea=                                 0x7f080106;
	public static final int emoji_1f1ea_1f1f8=                           0x7f080107;
	public static final int emoji_1f1eb=                                 0x7f080108;
	public static final int emoji_1f1eb_1f1ee=                           0x7f080109;
	public static final int emoji_1f1eb_1f1f7=                           0x7f08010a;
	public static final int emoji_1f1ec=                                 0x7f08010b;
	public static final int emoji_1f1ec_1f1e7=                           0x7f08010c;
	public static final int emoji_1f1ed=                                 0x7f08010d;
	public static final int emoji_1f1ee=                                 0x7f08010e;
	public static final int emoji_1f1ee_1f1ea=                           0x7f08010f;
	public static final int emoji_1f1ee_1f1f9=                           0x7f080110;
	public static final int emoji_1f1ef=                                 0x7f080111;
	public static final int emoji_1f1ef_1f1f5=                           0x7f080112;
	public static final int emoji_1f1f0=                                 0x7f080113;
	public static final int emoji_1f1f0_1f1f7=                           0x7f080114;
	public static final int emoji_1f1f1=                                 0x7f080115;
	public static final int emoji_1f1f2=                                 0x7f080116;
	public static final int emoji_1f1f3=                                 0x7f080117;
	public static final int emoji_1f1f4=                                 0x7f080118;
	public static final int emoji_1f1f5=                                 0x7f080119;
	public static final int emoji_1f1f6=                                 0x7f08011a;
	public static final int emoji_1f1f7=                                 0x7f08011b;
	public static final int emoji_1f1f7_1f1fa=                           0x7f08011c;
	public static final int emoji_1f1f8=                                 0x7f08011d;
	public static final int emoji_1f1f9=                                 0x7f08011e;
	public static final int emoji_1f1fa=                                 0x7f08011f;
	public static final int emoji_1f1fa_1f1f8=                           0x7f080120;
	public static final int emoji_1f1fb=                                 0x7f080121;
	public static final int emoji_1f1fc=                                 0x7f080122;
	public static final int emoji_1f1fd=                                 0x7f080123;
	public static final int emoji_1f1fe=                                 0x7f080124;
	public static final int emoji_1f1ff=                                 0x7f080125;
	/**
	 * A suffix that is higher in hex can still sort by text alone. emoji_1f1ff at 0x7f080125 is
	 * directly followed by emoji_1f201 at 0x7f080126, because '1' < '2' at the fourth hex digit.
	 */
	public static final int emoji_1f201=                                 0x7f080126;
	public static final int emoji_1f202=                                 0x7f080127;
	public static final int emoji_1f21a=                                 0x7f080128;
	public static final int emoji_1f22f=                                 0x7f080129;
	public static final int emoji_1f232=                                 0x7f08012a;
	public static final int emoji_1f233=                                 0x7f08012b;
	public static final int emoji_1f234=                                 0x7f08012c;
	public static final int emoji_1f235=                                 0x7f08012d;
	public static final int emoji_1f236=                                 0x7f08012e;
	public static final int emoji_1f237=                                 0x7f08012f;
	public static final int emoji_1f238=                                 0x7f080130;
	public static final int emoji_1f239=                                 0x7f080131;
	public static final int emoji_1f23a=                                 0x7f080132;
	public static final int emoji_1f250=                                 0x7f080133;
	public static final int emoji_1f251=                                 0x7f080134;
	public static final int emoji_1f300=                                 0x7f080135;
	public static final int emoji_1f301=                                 0x7f080136;
	public static final int emoji_1f302=                                 0x7f080137;
	public static final int emoji_1f303=                                 0x7f080138;
	public static final int emoji_1f304=                                 0x7f080139;
	public static final int emoji_1f305=                                 0x7f08013a;
	public static final int emoji_1f306=                                 0x7f08013b;
	public static final int emoji_1f307=                                 0x7f08013c;
	public static final int emoji_1f308=                                 0x7f08013d;
	public static final int emoji_1f309=                                 0x7f08013e;
	public static final int emoji_1f30a=                                 0x7f08013f;
	public static final int emoji_1f30b=                                 0x7f080140;
	public static final int emoji_1f30c=                                 0x7f080141;
	public static final int emoji_1f30d=                                 0x7f080142;
	public static final int emoji_1f30e=                                 0x7f080143;
	public static final int emoji_1f30f=                                 0x7f080144;
	public static final int emoji_1f310=                                 0x7f080145;
	public static final int emoji_1f311=                                 0x7f080146;
	public static final int emoji_1f312=                                 0x7f080147;
	public static final int emoji_1f313=                                 0x7f080148;
	public static final int emoji_1f314=                                 0x7f080149;
	public static final int emoji_1f315=                                 0x7f08014a;
	public static final int emoji_1f316=                                 0x7f08014b;
	public static final int emoji_1f317=                                 0x7f08014c;
	public static final int emoji_1f318=                                 0x7f08014d;
	public static final int emoji_1f319=                                 0x7f08014e;
	public static final int emoji_1f31a=                                 0x7f08014f;
	public static final int emoji_1f31b=                                 0x7f080150;
	public static final int emoji_1f31c=                                 0x7f080151;
	public static final int emoji_1f31d=                                 0x7f080152;
	public static final int emoji_1f31e=                                 0x7f080153;
	public static final int emoji_1f31f=                                 0x7f080154;
	/**
	 * Gaps in the hex suffixes do not leave gaps in the values. After emoji_1f320 at 0x7f080155,
	 * the next name is emoji_1f330 at 0x7f080156. Values track list position, not the number
	 * inside the name.
	 */
	public static final int emoji_1f320=                                 0x7f080155;
	public static final int emoji_1f330=                                 0x7f080156;
	public static final int emoji_1f331=                                 0x7f080157;
	public static final int emoji_1f332=                                 0x7f080158;
	public static final int emoji_1f333=                                 0x7f080159;
	public static final int emoji_1f334=                                 0x7f08015a;
	public static final int emoji_1f335=                                 0x7f08015b;
	public static final int emoji_1f336=                                 0x7f08015c;
	public static final int emoji_1f337=                                 0x7f08015d;
	public static final int emoji_1f338=                                 0x7f08015e;
	public static final int emoji_1f339=                                 0x7f08015f;
	public static final int emoji_1f33a=                                 0x7f080160;
	public static final int emoji_1f33b=                                 0x7f080161;
	public static final int emoji_1f33c=                                 0x7f080162;
	public static final int emoji_1f33d=                                 0x7f080163;
	public static final int emoji_1f33e=                                 0x7f080164;
	public static final int emoji_1f33f=                                 0x7f080165;
	public static final int emoji_1f340=                                 0x7f080166;
	public static final int emoji_1f341=                                 0x7f080167;
	public static final int emoji_1f342=                                 0x7f080168;
	public static final int emoji_1f343=                                 0x7f080169;
	public static final int emoji_1f344=                                 0x7f08016a;
	public static final int emoji_1f345=                                 0x7f08016b;
	public static final int emoji_1f346=                                 0x7f08016c;
	public static final int emoji_1f347=                                 0x7f08016d;
	public static final int emoji_1f348=                                 0x7f08016e;
	public static final int emoji_1f349=                                 0x7f08016f;
	public static final int emoji_1f34a=                                 0x7f080170;
	public static final int emoji_1f34b=                                 0x7f080171;
	public static final int emoji_1f34c=                                 0x7f080172;
	public static final int emoji_1f34d=                                 0x7f080173;
	public static final int emoji_1f34e=                                 0x7f080174;
	/**
	 * This is the highest value in the class, 0x7f080175. Anything that checks whether an int
	 * falls inside this set by range, 0x7f080006 to 0x7f080175 inclusive, must change whenever a
	 * constant is added or removed at either end.
	 */
	public static final int emoji_1f34f=                                 0x7f080175;
}
