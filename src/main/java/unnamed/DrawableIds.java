/*
 * Declares one compile-time int constant per drawable name, for code that needs an int identifier
 * for an image. The class has no state and no methods. Each field is a static final int set from a
 * literal, so the Java compiler copies the number into any class that reads it; changing a value
 * here does not reach already compiled readers until they are rebuilt. Names are listed in
 * character-code order. Values start at 0x7f080006 and rise by one from each field to the next,
 * ending at 0x7f080a00. Partway down, the literals switch between hexadecimal and decimal
 * spellings, but both spellings continue the same one-step sequence.
 */
package unnamed;

/**
 * Every member is static, so callers read a value through the class name, as in
 * DrawableIds.brush1, and no instance is needed. Because each field is a constant variable, it can
 * serve as a switch case label. Two fields with the same value could not both label cases in one
 * switch, which is one reason the values here stay distinct.
 */
public final class DrawableIds {
	/**
	 * First and lowest value: 0x7f080006 is 2131230726 in decimal, since 0x7f080000 is 2131230720
	 * and the low part adds 6. No field here takes a low part of 0 through 5. This name sorts
	 * ahead of the abc_ block because '_' (0x5F) is lower than 'c' (0x63), so "ab_" comes before
	 * "abc".
	 */
	public static final int ab_ic_contact_share_stb=                     0x7f080006;
	/**
	 * The abc_ block runs from here to abc_vector_test, covering low parts 0x07 through 0x5a. That
	 * is 84 consecutive values, one per name, in name order.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha=                0x7f080007;
	public static final int abc_action_bar_item_background_material=     0x7f080008;
	public static final int abc_btn_borderless_material=                 0x7f080009;
	/**
	 * abc_btn_check_material sorts before abc_btn_check_to_on_mtrl_000 because 'm' is lower than
	 * 't'. The material and to_on names therefore take 0x0a, 0x0b and 0x0c in that order.
	 */
	public static final int abc_btn_check_material=                      0x7f08000a;
	/**
	 * The numeric tail in the name is part of the name only. abc_btn_check_to_on_mtrl_000 and _015
	 * hold 0x7f08000b and 0x7f08000c, which are adjacent values with no link to the numbers 000 or
	 * 015.
	 */
	public static final int abc_btn_check_to_on_mtrl_000=                0x7f08000b;
	public static final int abc_btn_check_to_on_mtrl_015=                0x7f08000c;
	public static final int abc_btn_colored_material=                    0x7f08000d;
	public static final int abc_btn_default_mtrl_shape=                  0x7f08000e;
	/**
	 * The radio names repeat the check pattern three steps later: the material name, then to_on
	 * _000 and _015, at 0x0f, 0x10 and 0x11.
	 */
	public static final int abc_btn_radio_material=                      0x7f08000f;
	public static final int abc_btn_radio_to_on_mtrl_000=                0x7f080010;
	public static final int abc_btn_radio_to_on_mtrl_015=                0x7f080011;
	/**
	 * Two switch frames with five-digit suffixes take 0x12 and 0x13. Their suffixes have equal
	 * length, so string order and numeric order agree.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001=             0x7f080012;
	public static final int abc_btn_switch_to_on_mtrl_00012=             0x7f080013;
	/**
	 * The three abc_cab_background names take 0x14 to 0x16. "internal_bg" sorts before
	 * "top_material", and "top_material" before "top_mtrl_alpha", because "ma" is lower than "mt".
	 */
	public static final int abc_cab_background_internal_bg=              0x7f080014;
	public static final int abc_cab_background_top_material=             0x7f080015;
	public static final int abc_cab_background_top_mtrl_alpha=           0x7f080016;
	public static final int abc_control_background_material=             0x7f080017;
	public static final int abc_dialog_material_background=              0x7f080018;
	public static final int abc_edit_text_material=                      0x7f080019;
	/**
	 * The abc_ic_ icon names start here at 0x1a and run through abc_ic_voice_search_api_material
	 * at 0x2c. Size tags such as 24dp or 16dp are only part of each name.
	 */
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
	/**
	 * The whole-star sizes 16dp, 36dp and 48dp come out in numeric order because each size has two
	 * digits. All three whole-star names, 0x26 to 0x28, come before the three star_half names,
	 * 0x29 to 0x2b, because "black" is lower than "half".
	 */
	public static final int abc_ic_star_black_16dp=                      0x7f080026;
	public static final int abc_ic_star_black_36dp=                      0x7f080027;
	public static final int abc_ic_star_black_48dp=                      0x7f080028;
	public static final int abc_ic_star_half_black_16dp=                 0x7f080029;
	public static final int abc_ic_star_half_black_36dp=                 0x7f08002a;
	public static final int abc_ic_star_half_black_48dp=                 0x7f08002b;
	public static final int abc_ic_voice_search_api_material=            0x7f08002c;
	/**
	 * In each holo pair the dark name comes first, since "dark" is lower than "light". Here that
	 * puts abc_item_background_holo_dark at 0x2d and the light one at 0x2e.
	 */
	public static final int abc_item_background_holo_dark=               0x7f08002d;
	public static final int abc_item_background_holo_light=              0x7f08002e;
	public static final int abc_list_divider_material=                   0x7f08002f;
	public static final int abc_list_divider_mtrl_alpha=                 0x7f080030;
	public static final int abc_list_focused_holo=                       0x7f080031;
	public static final int abc_list_longpressed_holo=                   0x7f080032;
	public static final int abc_list_pressed_holo_dark=                  0x7f080033;
	public static final int abc_list_pressed_holo_light=                 0x7f080034;
	/**
	 * The whitespace between the name and the '=' sign is ignored by the compiler. This name is
	 * longer than the padding column, so the value shifts right, but that has no effect on the
	 * constant.
	 */
	public static final int abc_list_selector_background_transition_holo_dark= 0x7f080035;
	public static final int abc_list_selector_background_transition_holo_light= 0x7f080036;
	public static final int abc_list_selector_disabled_holo_dark=        0x7f080037;
	/**
	 * The extra space in the padding is only layout. This constant is still 0x7f080038, one above
	 * its dark partner.
	 */
	public static final int abc_list_selector_disabled_holo_light=        0x7f080038;
	public static final int abc_list_selector_holo_dark=                 0x7f080039;
	public static final int abc_list_selector_holo_light=                0x7f08003a;
	/**
	 * abc_menu_hardkey_panel_mtrl_mult at 0x3b and abc_popup_background_mtrl_mult at 0x3c sit
	 * between the list selectors and the rating bars in plain name order.
	 */
	public static final int abc_menu_hardkey_panel_mtrl_mult=            0x7f08003b;
	public static final int abc_popup_background_mtrl_mult=              0x7f08003c;
	/**
	 * The three ratingbar names take 0x3d, 0x3e and 0x3f. "indicator" sorts before "material",
	 * which sorts before "small".
	 */
	public static final int abc_ratingbar_indicator_material=            0x7f08003d;
	public static final int abc_ratingbar_material=                      0x7f08003e;
	public static final int abc_ratingbar_small_material=                0x7f08003f;
	/**
	 * The scrubber names take 0x40 through 0x44. The two to_pressed frames (_000 and _005) come
	 * between control_off and primary because "control_t" is higher than "control_o".
	 */
	public static final int abc_scrubber_control_off_mtrl_alpha=         0x7f080040;
	public static final int abc_scrubber_control_to_pressed_mtrl_000=    0x7f080041;
	public static final int abc_scrubber_control_to_pressed_mtrl_005=    0x7f080042;
	public static final int abc_scrubber_primary_mtrl_alpha=             0x7f080043;
	public static final int abc_scrubber_track_mtrl_alpha=               0x7f080044;
	/**
	 * The seekbar thumb, tick mark and track names take 0x45, 0x46 and 0x47, in alphabetical order
	 * of their third word.
	 */
	public static final int abc_seekbar_thumb_material=                  0x7f080045;
	public static final int abc_seekbar_tick_mark_material=              0x7f080046;
	public static final int abc_seekbar_track_material=                  0x7f080047;
	public static final int abc_spinner_mtrl_am_alpha=                   0x7f080048;
	public static final int abc_spinner_textfield_background_material=   0x7f080049;
	/**
	 * abc_switch_thumb_material at 0x4a and abc_switch_track_mtrl_alpha at 0x4b follow the spinner
	 * pair, which is at 0x48 and 0x49.
	 */
	public static final int abc_switch_thumb_material=                   0x7f08004a;
	public static final int abc_switch_track_mtrl_alpha=                 0x7f08004b;
	public static final int abc_tab_indicator_material=                  0x7f08004c;
	public static final int abc_tab_indicator_mtrl_alpha=                0x7f08004d;
	public static final int abc_text_cursor_material=                    0x7f08004e;
	/**
	 * The six text select handle names take 0x4f through 0x54. They are ordered left, middle,
	 * right, and within each side dark comes before light.
	 */
	public static final int abc_text_select_handle_left_mtrl_dark=       0x7f08004f;
	public static final int abc_text_select_handle_left_mtrl_light=      0x7f080050;
	public static final int abc_text_select_handle_middle_mtrl_dark=     0x7f080051;
	public static final int abc_text_select_handle_middle_mtrl_light=    0x7f080052;
	public static final int abc_text_select_handle_right_mtrl_dark=      0x7f080053;
	public static final int abc_text_select_handle_right_mtrl_light=     0x7f080054;
	/**
	 * abc_textfield_activated and _default take 0x55 and 0x56. The search_ names then take 0x57 to
	 * 0x59, because "search" is higher than "default".
	 */
	public static final int abc_textfield_activated_mtrl_alpha=          0x7f080055;
	public static final int abc_textfield_default_mtrl_alpha=            0x7f080056;
	public static final int abc_textfield_search_activated_mtrl_alpha=   0x7f080057;
	public static final int abc_textfield_search_default_mtrl_alpha=     0x7f080058;
	public static final int abc_textfield_search_material=               0x7f080059;
	/**
	 * Last abc_ name, at low part 0x5a (decimal 2131230810). The next field starts the amu_ names
	 * at 0x5b.
	 */
	public static final int abc_vector_test=                             0x7f08005a;
	/**
	 * The two amu_bubble names take 0x5b and 0x5c. "mask" sorts before "shadow".
	 */
	public static final int amu_bubble_mask=                             0x7f08005b;
	public static final int amu_bubble_shadow=                           0x7f08005c;
	/**
	 * The avd_ pair takes 0x5d and 0x5e. "hide" sorts before "show".
	 */
	public static final int avd_hide_password=                           0x7f08005d;
	public static final int avd_show_password=                           0x7f08005e;
	/**
	 * Six balloon_ names take 0x5f through 0x64. balloon_rect precedes the three balloon_round
	 * names, and balloon_round itself precedes its _shake and _whisper forms because a shorter
	 * prefix sorts first.
	 */
	public static final int balloon_rect=                                0x7f08005f;
	public static final int balloon_round=                               0x7f080060;
	public static final int balloon_round_shake=                         0x7f080061;
	public static final int balloon_round_whisper=                       0x7f080062;
	public static final int balloon_text_empty=                          0x7f080063;
	public static final int balloon_thought=                             0x7f080064;
	/**
	 * Order is by characters, not by number. brush1 is 0x65, then brush10 to brush15 take 0x66 to
	 * 0x6b, and brush2 only comes after them at 0x6c. So brush9 is the last of the fifteen, at
	 * 0x73. Code that indexes brushes must not assume brushN equals brush1 plus N minus 1.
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
	public static final int brush9=                                      0x7f080073;
	/**
	 * camera_autofocus is at 0x74. Its _insuccess and _success forms follow at 0x75 and 0x76,
	 * because a name sorts before any longer name that starts with it, and 'i' is lower than 's'.
	 */
	public static final int camera_autofocus=                            0x7f080074;
	public static final int camera_autofocus_insuccess=                  0x7f080075;
	public static final int camera_autofocus_success=                    0x7f080076;
	/**
	 * The camera_effect_ names hold 24 consecutive values, from 0x77 here to
	 * camera_effect_vignette at 0x8e.
	 */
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
	 * camera_effect_refaction at 0x86 and camera_effect_refraction at 0x87 are separate constants.
	 * Passing one does not select the image of the other.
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
	/**
	 * common_full_open_on_phone takes 0x8f (decimal 2131230863). It precedes the common_google
	 * names because 'f' is lower than 'g'.
	 */
	public static final int common_full_open_on_phone=                   0x7f08008f;
	/**
	 * Eighteen sign-in button names take 0x90 to 0xa1. The icon names come first and the text
	 * names after. Within each, the dark forms come first, then a single disabled name, then the
	 * light forms, because "da" is lower than "di" and "di" is lower than "li".
	 */
	public static final int common_google_signin_btn_icon_dark=          0x7f080090;
	public static final int common_google_signin_btn_icon_dark_focused=    0x7f080091;
	public static final int common_google_signin_btn_icon_dark_normal=    0x7f080092;
	public static final int common_google_signin_btn_icon_dark_normal_background= 0x7f080093;
	/**
	 * The icon disabled name lands at 0x94, between the last dark icon form at 0x93 and the first
	 * light icon form at 0x95.
	 */
	public static final int common_google_signin_btn_icon_disabled=      0x7f080094;
	public static final int common_google_signin_btn_icon_light=         0x7f080095;
	public static final int common_google_signin_btn_icon_light_focused=    0x7f080096;
	public static final int common_google_signin_btn_icon_light_normal=    0x7f080097;
	public static final int common_google_signin_btn_icon_light_normal_background= 0x7f080098;
	/**
	 * The text names repeat the icon layout nine values higher: text_dark at 0x99 corresponds to
	 * icon_dark at 0x90, and text_disabled at 0x9d corresponds to icon_disabled at 0x94.
	 */
	public static final int common_google_signin_btn_text_dark=          0x7f080099;
	public static final int common_google_signin_btn_text_dark_focused=    0x7f08009a;
	public static final int common_google_signin_btn_text_dark_normal=    0x7f08009b;
	public static final int common_google_signin_btn_text_dark_normal_background= 0x7f08009c;
	public static final int common_google_signin_btn_text_disabled=      0x7f08009d;
	public static final int common_google_signin_btn_text_light=         0x7f08009e;
	public static final int common_google_signin_btn_text_light_focused=    0x7f08009f;
	public static final int common_google_signin_btn_text_light_normal=    0x7f0800a0;
	public static final int common_google_signin_btn_text_light_normal_background= 0x7f0800a1;
	/**
	 * The two contact_ names take 0xa2 and 0xa3, between the common_ names and the design_ names.
	 */
	public static final int contact_profile_details_divider=             0x7f0800a2;
	public static final int contact_sync_discovery_tv=                   0x7f0800a3;
	/**
	 * Six design_ names take 0xa4 to 0xa9.
	 */
	public static final int design_bottom_navigation_item_background=    0x7f0800a4;
	public static final int design_fab_background=                       0x7f0800a5;
	/**
	 * design_ic_visibility and design_ic_visibility_off are separate values, 0xa6 and 0xa7. The
	 * shorter name sorts first.
	 */
	public static final int design_ic_visibility=                        0x7f0800a6;
	public static final int design_ic_visibility_off=                    0x7f0800a7;
	public static final int design_password_eye=                         0x7f0800a8;
	public static final int design_snackbar_background=                  0x7f0800a9;
	/**
	 * The emo_im_ names hold 55 consecutive values, 0xaa through 0xe0. The whole block comes
	 * before the emoji_ names because "emo_" compares '_' against 'j', and '_' is lower.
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
	 * The emoji_ names with hex suffixes start here at 0xe1 (decimal 2131230945). There are 888 of
	 * them, ending with emoji_3299, and they are sorted by the suffix as text. Values are assigned
	 * by position in that order, not computed from the suffix.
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
	/**
	 * The eleven names ending in _20e3 take 0xe1 through 0xeb, running from emoji_0023_20e3 to
	 * emoji_0039_20e3.
	 */
	public static final int emoji_0039_20e3=                             0x7f0800eb;
	/**
	 * emoji_00a9 follows emoji_0039_20e3 because the third characters compare '3' to 'a', and
	 * digits are lower than letters. That gives it 0xec.
	 */
	public static final int emoji_00a9=                                  0x7f0800ec;
	public static final int emoji_00ae=                                  0x7f0800ed;
	/**
	 * The five-character suffixes starting 1f begin here at 0xee. "1f" compares higher than "00"
	 * at the first character.
	 */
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
	 * emoji_1f1e6 takes 0xff (255). Values carry straight on past a byte boundary, so emoji_1f1e7
	 * is 0x100.
	 */
	public static final int emoji_1f1e6=                                 0x7f0800ff;
	public static final int emoji_1f1e7=                                 0x7f080100;
	/**
	 * A name with a second suffix sorts right after its one-suffix form. So emoji_1f1e8 is 0x101,
	 * emoji_1f1e8_1f1e6 is 0x102 and emoji_1f1e8_1f1f3 is 0x103, and only then does emoji_1f1e9
	 * take 0x104.
	 */
	public static final int emoji_1f1e8=                                 0x7f080101;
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
	 * emoji_1f201 follows emoji_1f1ff. The suffixes differ at their fourth character, '2' against
	 * '1'.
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
	/**
	 * emoji_1f300 at 0x135 follows emoji_1f251 at 0x134. Skipped suffixes leave no gaps in the
	 * values.
	 */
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
	public static final int emoji_1f320=                                 0x7f080155;
	/**
	 * The suffixes jump from 1f320 to 1f330, but the values do not jump: emoji_1f320 is 0x155 and
	 * emoji_1f330 is 0x156.
	 */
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
	 * Last value in hexadecimal for this stretch: 0x7f080175 is 2131230720 plus 373, which is
	 * 2131231093.
	 */
	public static final int emoji_1f34f=                                 0x7f080175;

	/**
	 * Values are now written in decimal. 2131231094 is 0x7f080176, exactly one above emoji_1f34f,
	 * so the sequence continues unbroken.
	 */
	public static final int emoji_1f350 = 2131231094;
	public static final int emoji_1f351 = 2131231095;
	public static final int emoji_1f352 = 2131231096;
	public static final int emoji_1f353 = 2131231097;
	public static final int emoji_1f354 = 2131231098;
	public static final int emoji_1f355 = 2131231099;
	public static final int emoji_1f356 = 2131231100;
	public static final int emoji_1f357 = 2131231101;
	public static final int emoji_1f358 = 2131231102;
	public static final int emoji_1f359 = 2131231103;
	public static final int emoji_1f35a = 2131231104;
	public static final int emoji_1f35b = 2131231105;
	public static final int emoji_1f35c = 2131231106;
	public static final int emoji_1f35d = 2131231107;
	public static final int emoji_1f35e = 2131231108;
	public static final int emoji_1f35f = 2131231109;
	public static final int emoji_1f360 = 2131231110;
	public static final int emoji_1f361 = 2131231111;
	public static final int emoji_1f362 = 2131231112;
	public static final int emoji_1f363 = 2131231113;
	public static final int emoji_1f364 = 2131231114;
	public static final int emoji_1f365 = 2131231115;
	public static final int emoji_1f366 = 2131231116;
	public static final int emoji_1f367 = 2131231117;
	public static final int emoji_1f368 = 2131231118;
	public static final int emoji_1f369 = 2131231119;
	public static final int emoji_1f36a = 2131231120;
	public static final int emoji_1f36b = 2131231121;
	public static final int emoji_1f36c = 2131231122;
	public static final int emoji_1f36d = 2131231123;
	public static final int emoji_1f36e = 2131231124;
	public static final int emoji_1f36f = 2131231125;
	public static final int emoji_1f370 = 2131231126;
	public static final int emoji_1f371 = 2131231127;
	public static final int emoji_1f372 = 2131231128;
	public static final int emoji_1f373 = 2131231129;
	public static final int emoji_1f374 = 2131231130;
	public static final int emoji_1f375 = 2131231131;
	public static final int emoji_1f376 = 2131231132;
	public static final int emoji_1f377 = 2131231133;
	public static final int emoji_1f378 = 2131231134;
	public static final int emoji_1f379 = 2131231135;
	public static final int emoji_1f37a = 2131231136;
	public static final int emoji_1f37b = 2131231137;
	public static final int emoji_1f37c = 2131231138;
	/**
	 * The name moves from 1f37c to 1f380, while the values stay adjacent: 2131231138, then
	 * 2131231139.
	 */
	public static final int emoji_1f380 = 2131231139;
	public static final int emoji_1f381 = 2131231140;
	public static final int emoji_1f382 = 2131231141;
	public static final int emoji_1f383 = 2131231142;
	public static final int emoji_1f384 = 2131231143;
	public static final int emoji_1f385 = 2131231144;
	public static final int emoji_1f386 = 2131231145;
	public static final int emoji_1f387 = 2131231146;
	public static final int emoji_1f388 = 2131231147;
	public static final int emoji_1f389 = 2131231148;
	public static final int emoji_1f38a = 2131231149;
	public static final int emoji_1f38b = 2131231150;
	public static final int emoji_1f38c = 2131231151;
	public static final int emoji_1f38d = 2131231152;
	public static final int emoji_1f38e = 2131231153;
	public static final int emoji_1f38f = 2131231154;
	public static final int emoji_1f390 = 2131231155;
	public static final int emoji_1f391 = 2131231156;
	public static final int emoji_1f392 = 2131231157;
	public static final int emoji_1f393 = 2131231158;
	/**
	 * The name jumps from 1f393 to 1f3a0, while the values go 2131231158, then 2131231159.
	 */
	public static final int emoji_1f3a0 = 2131231159;
	public static final int emoji_1f3a1 = 2131231160;
	public static final int emoji_1f3a2 = 2131231161;
	public static final int emoji_1f3a3 = 2131231162;
	public static final int emoji_1f3a4 = 2131231163;
	public static final int emoji_1f3a5 = 2131231164;
	public static final int emoji_1f3a6 = 2131231165;
	public static final int emoji_1f3a7 = 2131231166;
	public static final int emoji_1f3a8 = 2131231167;
	public static final int emoji_1f3a9 = 2131231168;
	public static final int emoji_1f3aa = 2131231169;
	public static final int emoji_1f3ab = 2131231170;
	public static final int emoji_1f3ac = 2131231171;
	public static final int emoji_1f3ad = 2131231172;
	public static final int emoji_1f3ae = 2131231173;
	public static final int emoji_1f3af = 2131231174;
	public static final int emoji_1f3b0 = 2131231175;
	public static final int emoji_1f3b1 = 2131231176;
	public static final int emoji_1f3b2 = 2131231177;
	public static final int emoji_1f3b3 = 2131231178;
	public static final int emoji_1f3b4 = 2131231179;
	public static final int emoji_1f3b5 = 2131231180;
	public static final int emoji_1f3b6 = 2131231181;
	public static final int emoji_1f3b7 = 2131231182;
	public static final int emoji_1f3b8 = 2131231183;
	public static final int emoji_1f3b9 = 2131231184;
	public static final int emoji_1f3ba = 2131231185;
	public static final int emoji_1f3bb = 2131231186;
	public static final int emoji_1f3bc = 2131231187;
	public static final int emoji_1f3bd = 2131231188;
	public static final int emoji_1f3be = 2131231189;
	public static final int emoji_1f3bf = 2131231190;
	public static final int emoji_1f3c0 = 2131231191;
	public static final int emoji_1f3c1 = 2131231192;
	public static final int emoji_1f3c2 = 2131231193;
	public static final int emoji_1f3c3 = 2131231194;
	public static final int emoji_1f3c4 = 2131231195;
	/**
	 * No emoji_1f3c5 field exists. emoji_1f3c4 is 2131231195 and emoji_1f3c6 takes the next value,
	 * 2131231196.
	 */
	public static final int emoji_1f3c6 = 2131231196;
	public static final int emoji_1f3c7 = 2131231197;
	public static final int emoji_1f3c8 = 2131231198;
	public static final int emoji_1f3c9 = 2131231199;
	public static final int emoji_1f3ca = 2131231200;
	/**
	 * The suffixes leap from 1f3ca to 1f3e0, while the values step from 2131231200 to 2131231201.
	 */
	public static final int emoji_1f3e0 = 2131231201;
	public static final int emoji_1f3e1 = 2131231202;
	public static final int emoji_1f3e2 = 2131231203;
	public static final int emoji_1f3e3 = 2131231204;
	public static final int emoji_1f3e4 = 2131231205;
	public static final int emoji_1f3e5 = 2131231206;
	public static final int emoji_1f3e6 = 2131231207;
	public static final int emoji_1f3e7 = 2131231208;
	public static final int emoji_1f3e8 = 2131231209;
	public static final int emoji_1f3e9 = 2131231210;
	public static final int emoji_1f3ea = 2131231211;
	public static final int emoji_1f3eb = 2131231212;
	public static final int emoji_1f3ec = 2131231213;
	public static final int emoji_1f3ed = 2131231214;
	public static final int emoji_1f3ee = 2131231215;
	public static final int emoji_1f3ef = 2131231216;
	public static final int emoji_1f3f0 = 2131231217;
	/**
	 * emoji_1f400 at 2131231218 directly follows emoji_1f3f0 at 2131231217.
	 */
	public static final int emoji_1f400 = 2131231218;
	public static final int emoji_1f401 = 2131231219;
	public static final int emoji_1f402 = 2131231220;
	public static final int emoji_1f403 = 2131231221;
	public static final int emoji_1f404 = 2131231222;
	public static final int emoji_1f405 = 2131231223;
	public static final int emoji_1f406 = 2131231224;
	public static final int emoji_1f407 = 2131231225;
	public static final int emoji_1f408 = 2131231226;
	public static final int emoji_1f409 = 2131231227;
	public static final int emoji_1f40a = 2131231228;
	public static final int emoji_1f40b = 2131231229;
	public static final int emoji_1f40c = 2131231230;
	public static final int emoji_1f40d = 2131231231;
	public static final int emoji_1f40e = 2131231232;
	public static final int emoji_1f40f = 2131231233;
	public static final int emoji_1f410 = 2131231234;
	public static final int emoji_1f411 = 2131231235;
	public static final int emoji_1f412 = 2131231236;
	public static final int emoji_1f413 = 2131231237;
	public static final int emoji_1f414 = 2131231238;
	public static final int emoji_1f415 = 2131231239;
	public static final int emoji_1f416 = 2131231240;
	public static final int emoji_1f417 = 2131231241;
	public static final int emoji_1f418 = 2131231242;
	public static final int emoji_1f419 = 2131231243;
	public static final int emoji_1f41a = 2131231244;
	public static final int emoji_1f41b = 2131231245;
	public static final int emoji_1f41c = 2131231246;
	public static final int emoji_1f41d = 2131231247;
	public static final int emoji_1f41e = 2131231248;
	public static final int emoji_1f41f = 2131231249;
	public static final int emoji_1f420 = 2131231250;
	public static final int emoji_1f421 = 2131231251;
	public static final int emoji_1f422 = 2131231252;
	public static final int emoji_1f423 = 2131231253;
	public static final int emoji_1f424 = 2131231254;
	public static final int emoji_1f425 = 2131231255;
	public static final int emoji_1f426 = 2131231256;
	public static final int emoji_1f427 = 2131231257;
	public static final int emoji_1f428 = 2131231258;
	public static final int emoji_1f429 = 2131231259;
	public static final int emoji_1f42a = 2131231260;
	public static final int emoji_1f42b = 2131231261;
	public static final int emoji_1f42c = 2131231262;
	public static final int emoji_1f42d = 2131231263;
	public static final int emoji_1f42e = 2131231264;
	public static final int emoji_1f42f = 2131231265;
	public static final int emoji_1f430 = 2131231266;
	public static final int emoji_1f431 = 2131231267;
	public static final int emoji_1f432 = 2131231268;
	public static final int emoji_1f433 = 2131231269;
	public static final int emoji_1f434 = 2131231270;
	public static final int emoji_1f435 = 2131231271;
	public static final int emoji_1f436 = 2131231272;
	public static final int emoji_1f437 = 2131231273;
	public static final int emoji_1f438 = 2131231274;
	public static final int emoji_1f439 = 2131231275;
	public static final int emoji_1f43a = 2131231276;
	public static final int emoji_1f43b = 2131231277;
	public static final int emoji_1f43c = 2131231278;
	public static final int emoji_1f43d = 2131231279;
	public static final int emoji_1f43e = 2131231280;
	/**
	 * emoji_1f440 takes 2131231281, one above emoji_1f43e. No field is named 1f43f.
	 */
	public static final int emoji_1f440 = 2131231281;
	/**
	 * The next value, 2131231282, goes to emoji_1f442. There is no 1f441 name between them.
	 */
	public static final int emoji_1f442 = 2131231282;
	public static final int emoji_1f443 = 2131231283;
	public static final int emoji_1f444 = 2131231284;
	public static final int emoji_1f445 = 2131231285;
	public static final int emoji_1f446 = 2131231286;
	public static final int emoji_1f447 = 2131231287;
	public static final int emoji_1f448 = 2131231288;
	public static final int emoji_1f449 = 2131231289;
	public static final int emoji_1f44a = 2131231290;
	public static final int emoji_1f44b = 2131231291;
	public static final int emoji_1f44c = 2131231292;
	public static final int emoji_1f44d = 2131231293;
	public static final int emoji_1f44e = 2131231294;
	public static final int emoji_1f44f = 2131231295;
	public static final int emoji_1f450 = 2131231296;
	public static final int emoji_1f451 = 2131231297;
	public static final int emoji_1f452 = 2131231298;
	public static final int emoji_1f453 = 2131231299;
	public static final int emoji_1f454 = 2131231300;
	public static final int emoji_1f455 = 2131231301;
	public static final int emoji_1f456 = 2131231302;
	public static final int emoji_1f457 = 2131231303;
	public static final int emoji_1f458 = 2131231304;
	public static final int emoji_1f459 = 2131231305;
	public static final int emoji_1f45a = 2131231306;
	public static final int emoji_1f45b = 2131231307;
	public static final int emoji_1f45c = 2131231308;
	public static final int emoji_1f45d = 2131231309;
	public static final int emoji_1f45e = 2131231310;
	public static final int emoji_1f45f = 2131231311;
	public static final int emoji_1f460 = 2131231312;
	public static final int emoji_1f461 = 2131231313;
	public static final int emoji_1f462 = 2131231314;
	public static final int emoji_1f463 = 2131231315;
	public static final int emoji_1f464 = 2131231316;
	public static final int emoji_1f465 = 2131231317;
	public static final int emoji_1f466 = 2131231318;
	public static final int emoji_1f467 = 2131231319;
	public static final int emoji_1f468 = 2131231320;
	public static final int emoji_1f469 = 2131231321;
	public static final int emoji_1f46a = 2131231322;
	public static final int emoji_1f46b = 2131231323;
	public static final int emoji_1f46c = 2131231324;
	public static final int emoji_1f46d = 2131231325;
	public static final int emoji_1f46e = 2131231326;
	public static final int emoji_1f46f = 2131231327;
	public static final int emoji_1f470 = 2131231328;
	public static final int emoji_1f471 = 2131231329;
	public static final int emoji_1f472 = 2131231330;
	public static final int emoji_1f473 = 2131231331;
	public static final int emoji_1f474 = 2131231332;
	public static final int emoji_1f475 = 2131231333;
	public static final int emoji_1f476 = 2131231334;
	public static final int emoji_1f477 = 2131231335;
	public static final int emoji_1f478 = 2131231336;
	public static final int emoji_1f479 = 2131231337;
	public static final int emoji_1f47a = 2131231338;
	public static final int emoji_1f47b = 2131231339;
	public static final int emoji_1f47c = 2131231340;
	public static final int emoji_1f47d = 2131231341;
	public static final int emoji_1f47e = 2131231342;
	public static final int emoji_1f47f = 2131231343;
	public static final int emoji_1f480 = 2131231344;
	public static final int emoji_1f481 = 2131231345;
	public static final int emoji_1f482 = 2131231346;
	public static final int emoji_1f483 = 2131231347;
	public static final int emoji_1f484 = 2131231348;
	public static final int emoji_1f485 = 2131231349;
	public static final int emoji_1f486 = 2131231350;
	public static final int emoji_1f487 = 2131231351;
	public static final int emoji_1f488 = 2131231352;
	public static final int emoji_1f489 = 2131231353;
	public static final int emoji_1f48a = 2131231354;
	public static final int emoji_1f48b = 2131231355;
	public static final int emoji_1f48c = 2131231356;
	public static final int emoji_1f48d = 2131231357;
	public static final int emoji_1f48e = 2131231358;
	public static final int emoji_1f48f = 2131231359;
	public static final int emoji_1f490 = 2131231360;
	public static final int emoji_1f491 = 2131231361;
	public static final int emoji_1f492 = 2131231362;
	public static final int emoji_1f493 = 2131231363;
	public static final int emoji_1f494 = 2131231364;
	public static final int emoji_1f495 = 2131231365;
	public static final int emoji_1f496 = 2131231366;
	public static final int emoji_1f497 = 2131231367;
	public static final int emoji_1f498 = 2131231368;
	public static final int emoji_1f499 = 2131231369;
	public static final int emoji_1f49a = 2131231370;
	public static final int emoji_1f49b = 2131231371;
	public static final int emoji_1f49c = 2131231372;
	public static final int emoji_1f49d = 2131231373;
	public static final int emoji_1f49e = 2131231374;
	public static final int emoji_1f49f = 2131231375;
	public static final int emoji_1f4a0 = 2131231376;
	public static final int emoji_1f4a1 = 2131231377;
	public static final int emoji_1f4a2 = 2131231378;
	public static final int emoji_1f4a3 = 2131231379;
	public static final int emoji_1f4a4 = 2131231380;
	public static final int emoji_1f4a5 = 2131231381;
	public static final int emoji_1f4a6 = 2131231382;
	public static final int emoji_1f4a7 = 2131231383;
	public static final int emoji_1f4a8 = 2131231384;
	public static final int emoji_1f4a9 = 2131231385;
	public static final int emoji_1f4aa = 2131231386;
	public static final int emoji_1f4ab = 2131231387;
	public static final int emoji_1f4ac = 2131231388;
	public static final int emoji_1f4ad = 2131231389;
	public static final int emoji_1f4ae = 2131231390;
	public static final int emoji_1f4af = 2131231391;
	public static final int emoji_1f4b0 = 2131231392;
	public static final int emoji_1f4b1 = 2131231393;
	public static final int emoji_1f4b2 = 2131231394;
	public static final int emoji_1f4b3 = 2131231395;
	public static final int emoji_1f4b4 = 2131231396;
	public static final int emoji_1f4b5 = 2131231397;
	public static final int emoji_1f4b6 = 2131231398;
	public static final int emoji_1f4b7 = 2131231399;
	public static final int emoji_1f4b8 = 2131231400;
	public static final int emoji_1f4b9 = 2131231401;
	public static final int emoji_1f4ba = 2131231402;
	public static final int emoji_1f4bb = 2131231403;
	public static final int emoji_1f4bc = 2131231404;
	public static final int emoji_1f4bd = 2131231405;
	public static final int emoji_1f4be = 2131231406;
	public static final int emoji_1f4bf = 2131231407;
	public static final int emoji_1f4c0 = 2131231408;
	public static final int emoji_1f4c1 = 2131231409;
	public static final int emoji_1f4c2 = 2131231410;
	public static final int emoji_1f4c3 = 2131231411;
	public static final int emoji_1f4c4 = 2131231412;
	public static final int emoji_1f4c5 = 2131231413;
	public static final int emoji_1f4c6 = 2131231414;
	public static final int emoji_1f4c7 = 2131231415;
	public static final int emoji_1f4c8 = 2131231416;
	public static final int emoji_1f4c9 = 2131231417;
	public static final int emoji_1f4ca = 2131231418;
	public static final int emoji_1f4cb = 2131231419;
	public static final int emoji_1f4cc = 2131231420;
	public static final int emoji_1f4cd = 2131231421;
	public static final int emoji_1f4ce = 2131231422;
	public static final int emoji_1f4cf = 2131231423;
	public static final int emoji_1f4d0 = 2131231424;
	public static final int emoji_1f4d1 = 2131231425;
	public static final int emoji_1f4d2 = 2131231426;
	public static final int emoji_1f4d3 = 2131231427;
	public static final int emoji_1f4d4 = 2131231428;
	public static final int emoji_1f4d5 = 2131231429;
	public static final int emoji_1f4d6 = 2131231430;
	public static final int emoji_1f4d7 = 2131231431;
	public static final int emoji_1f4d8 = 2131231432;
	public static final int emoji_1f4d9 = 2131231433;
	public static final int emoji_1f4da = 2131231434;
	public static final int emoji_1f4db = 2131231435;
	public static final int emoji_1f4dc = 2131231436;
	public static final int emoji_1f4dd = 2131231437;
	public static final int emoji_1f4de = 2131231438;
	public static final int emoji_1f4df = 2131231439;
	public static final int emoji_1f4e0 = 2131231440;
	public static final int emoji_1f4e1 = 2131231441;
	public static final int emoji_1f4e2 = 2131231442;
	public static final int emoji_1f4e3 = 2131231443;
	public static final int emoji_1f4e4 = 2131231444;
	public static final int emoji_1f4e5 = 2131231445;
	public static final int emoji_1f4e6 = 2131231446;
	public static final int emoji_1f4e7 = 2131231447;
	public static final int emoji_1f4e8 = 2131231448;
	public static final int emoji_1f4e9 = 2131231449;
	public static final int emoji_1f4ea = 2131231450;
	public static final int emoji_1f4eb = 2131231451;
	public static final int emoji_1f4ec = 2131231452;
	public static final int emoji_1f4ed = 2131231453;
	public static final int emoji_1f4ee = 2131231454;
	public static final int emoji_1f4ef = 2131231455;
	public static final int emoji_1f4f0 = 2131231456;
	public static final int emoji_1f4f1 = 2131231457;
	public static final int emoji_1f4f2 = 2131231458;
	public static final int emoji_1f4f3 = 2131231459;
	public static final int emoji_1f4f4 = 2131231460;
	public static final int emoji_1f4f5 = 2131231461;
	public static final int emoji_1f4f6 = 2131231462;
	public static final int emoji_1f4f7 = 2131231463;
	/**
	 * Only 1f4f8 is absent in this run. emoji_1f4f7 is 2131231463 and emoji_1f4f9 is 2131231464.
	 */
	public static final int emoji_1f4f9 = 2131231464;
	public static final int emoji_1f4fa = 2131231465;
	public static final int emoji_1f4fb = 2131231466;
	public static final int emoji_1f4fc = 2131231467;
	/**
	 * emoji_1f500 at 2131231468 follows emoji_1f4fc at 2131231467.
	 */
	public static final int emoji_1f500 = 2131231468;
	public static final int emoji_1f501 = 2131231469;
	public static final int emoji_1f502 = 2131231470;
	public static final int emoji_1f503 = 2131231471;
	public static final int emoji_1f504 = 2131231472;
	public static final int emoji_1f505 = 2131231473;
	public static final int emoji_1f506 = 2131231474;
	public static final int emoji_1f507 = 2131231475;
	public static final int emoji_1f508 = 2131231476;
	public static final int emoji_1f509 = 2131231477;
	public static final int emoji_1f50a = 2131231478;
	public static final int emoji_1f50b = 2131231479;
	public static final int emoji_1f50c = 2131231480;
	public static final int emoji_1f50d = 2131231481;
	public static final int emoji_1f50e = 2131231482;
	public static final int emoji_1f50f = 2131231483;
	public static final int emoji_1f510 = 2131231484;
	public static final int emoji_1f511 = 2131231485;
	public static final int emoji_1f512 = 2131231486;
	public static final int emoji_1f513 = 2131231487;
	public static final int emoji_1f514 = 2131231488;
	public static final int emoji_1f515 = 2131231489;
	public static final int emoji_1f516 = 2131231490;
	public static final int emoji_1f517 = 2131231491;
	public static final int emoji_1f518 = 2131231492;
	public static final int emoji_1f519 = 2131231493;

    /**
     * The indentation changes here, which the compiler ignores. 2131231494 is 0x7f080306, one
     * above emoji_1f519.
     */
    public static final int emoji_1f51a = 2131231494;
    public static final int emoji_1f51b = 2131231495;
    public static final int emoji_1f51c = 2131231496;
    public static final int emoji_1f51d = 2131231497;
    public static final int emoji_1f51e = 2131231498;
    public static final int emoji_1f51f = 2131231499;
    public static final int emoji_1f520 = 2131231500;
    public static final int emoji_1f521 = 2131231501;
    public static final int emoji_1f522 = 2131231502;
    public static final int emoji_1f523 = 2131231503;
    public static final int emoji_1f524 = 2131231504;
    public static final int emoji_1f525 = 2131231505;
    public static final int emoji_1f526 = 2131231506;
    public static final int emoji_1f527 = 2131231507;
    public static final int emoji_1f528 = 2131231508;
    public static final int emoji_1f529 = 2131231509;
    public static final int emoji_1f52a = 2131231510;
    public static final int emoji_1f52b = 2131231511;
    public static final int emoji_1f52c = 2131231512;
    public static final int emoji_1f52d = 2131231513;
    public static final int emoji_1f52e = 2131231514;
    public static final int emoji_1f52f = 2131231515;
    public static final int emoji_1f530 = 2131231516;
    public static final int emoji_1f531 = 2131231517;
    public static final int emoji_1f532 = 2131231518;
    public static final int emoji_1f533 = 2131231519;
    public static final int emoji_1f534 = 2131231520;
    public static final int emoji_1f535 = 2131231521;
    public static final int emoji_1f536 = 2131231522;
    public static final int emoji_1f537 = 2131231523;
    public static final int emoji_1f538 = 2131231524;
    public static final int emoji_1f539 = 2131231525;
    public static final int emoji_1f53a = 2131231526;
    public static final int emoji_1f53b = 2131231527;
    public static final int emoji_1f53c = 2131231528;
    public static final int emoji_1f53d = 2131231529;
    /**
     * The suffixes skip 1f53e through 1f54f. emoji_1f53d is 2131231529 and emoji_1f550 is
     * 2131231530.
     */
    public static final int emoji_1f550 = 2131231530;
    public static final int emoji_1f551 = 2131231531;
    public static final int emoji_1f552 = 2131231532;
    public static final int emoji_1f553 = 2131231533;
    public static final int emoji_1f554 = 2131231534;
    public static final int emoji_1f555 = 2131231535;
    public static final int emoji_1f556 = 2131231536;
    public static final int emoji_1f557 = 2131231537;
    public static final int emoji_1f558 = 2131231538;
    public static final int emoji_1f559 = 2131231539;
    public static final int emoji_1f55a = 2131231540;
    public static final int emoji_1f55b = 2131231541;
    public static final int emoji_1f55c = 2131231542;
    public static final int emoji_1f55d = 2131231543;
    public static final int emoji_1f55e = 2131231544;
    public static final int emoji_1f55f = 2131231545;
    public static final int emoji_1f560 = 2131231546;
    public static final int emoji_1f561 = 2131231547;
    public static final int emoji_1f562 = 2131231548;
    public static final int emoji_1f563 = 2131231549;
    public static final int emoji_1f564 = 2131231550;
    public static final int emoji_1f565 = 2131231551;
    public static final int emoji_1f566 = 2131231552;
    public static final int emoji_1f567 = 2131231553;
    /**
     * emoji_1f58f takes 2131231554, one above emoji_1f567, despite the wide gap in the suffixes.
     */
    public static final int emoji_1f58f = 2131231554;
    public static final int emoji_1f590 = 2131231555;
    public static final int emoji_1f591 = 2131231556;
    public static final int emoji_1f592 = 2131231557;
    public static final int emoji_1f593 = 2131231558;
    public static final int emoji_1f594 = 2131231559;
    public static final int emoji_1f595 = 2131231560;
    public static final int emoji_1f596 = 2131231561;
    public static final int emoji_1f597 = 2131231562;
    /**
     * emoji_1f5fb at 2131231563 follows emoji_1f597 at 2131231562.
     */
    public static final int emoji_1f5fb = 2131231563;
    public static final int emoji_1f5fc = 2131231564;
    public static final int emoji_1f5fd = 2131231565;
    public static final int emoji_1f5fe = 2131231566;
    public static final int emoji_1f5ff = 2131231567;
    /**
     * emoji_1f600 at 2131231568 follows emoji_1f5ff, because '6' is higher than '5' at the fourth
     * character.
     */
    public static final int emoji_1f600 = 2131231568;
    public static final int emoji_1f601 = 2131231569;
    public static final int emoji_1f602 = 2131231570;
    public static final int emoji_1f603 = 2131231571;
    public static final int emoji_1f604 = 2131231572;
    public static final int emoji_1f605 = 2131231573;
    public static final int emoji_1f606 = 2131231574;
    public static final int emoji_1f607 = 2131231575;
    public static final int emoji_1f608 = 2131231576;
    public static final int emoji_1f609 = 2131231577;
    public static final int emoji_1f60a = 2131231578;
    public static final int emoji_1f60b = 2131231579;
    public static final int emoji_1f60c = 2131231580;
    public static final int emoji_1f60d = 2131231581;
    public static final int emoji_1f60e = 2131231582;
    public static final int emoji_1f60f = 2131231583;
    public static final int emoji_1f610 = 2131231584;
    public static final int emoji_1f611 = 2131231585;
    public static final int emoji_1f612 = 2131231586;
    public static final int emoji_1f613 = 2131231587;
    public static final int emoji_1f614 = 2131231588;
    public static final int emoji_1f615 = 2131231589;
    public static final int emoji_1f616 = 2131231590;
    public static final int emoji_1f617 = 2131231591;
    public static final int emoji_1f618 = 2131231592;
    public static final int emoji_1f619 = 2131231593;
    public static final int emoji_1f61a = 2131231594;
    public static final int emoji_1f61b = 2131231595;
    public static final int emoji_1f61c = 2131231596;
    public static final int emoji_1f61d = 2131231597;
    public static final int emoji_1f61e = 2131231598;
    public static final int emoji_1f61f = 2131231599;
    public static final int emoji_1f620 = 2131231600;
    public static final int emoji_1f621 = 2131231601;
    public static final int emoji_1f622 = 2131231602;
    public static final int emoji_1f623 = 2131231603;
    public static final int emoji_1f624 = 2131231604;
    public static final int emoji_1f625 = 2131231605;
    public static final int emoji_1f626 = 2131231606;
    public static final int emoji_1f627 = 2131231607;
    public static final int emoji_1f628 = 2131231608;
    public static final int emoji_1f629 = 2131231609;
    public static final int emoji_1f62a = 2131231610;
    public static final int emoji_1f62b = 2131231611;
    public static final int emoji_1f62c = 2131231612;
    public static final int emoji_1f62d = 2131231613;
    public static final int emoji_1f62e = 2131231614;
    public static final int emoji_1f62f = 2131231615;
    public static final int emoji_1f630 = 2131231616;
    public static final int emoji_1f631 = 2131231617;
    public static final int emoji_1f632 = 2131231618;
    public static final int emoji_1f633 = 2131231619;
    public static final int emoji_1f634 = 2131231620;
    public static final int emoji_1f635 = 2131231621;
    public static final int emoji_1f636 = 2131231622;
    public static final int emoji_1f637 = 2131231623;
    public static final int emoji_1f638 = 2131231624;
    public static final int emoji_1f639 = 2131231625;
    public static final int emoji_1f63a = 2131231626;
    public static final int emoji_1f63b = 2131231627;
    public static final int emoji_1f63c = 2131231628;
    public static final int emoji_1f63d = 2131231629;
    public static final int emoji_1f63e = 2131231630;
    public static final int emoji_1f63f = 2131231631;
    public static final int emoji_1f640 = 2131231632;
    /**
     * Suffixes 1f641 to 1f644 have no fields. emoji_1f640 is 2131231632 and emoji_1f645 is
     * 2131231633.
     */
    public static final int emoji_1f645 = 2131231633;
    public static final int emoji_1f646 = 2131231634;
    public static final int emoji_1f647 = 2131231635;
    public static final int emoji_1f648 = 2131231636;
    public static final int emoji_1f649 = 2131231637;
    public static final int emoji_1f64a = 2131231638;
    public static final int emoji_1f64b = 2131231639;
    public static final int emoji_1f64c = 2131231640;
    public static final int emoji_1f64d = 2131231641;
    public static final int emoji_1f64e = 2131231642;
    public static final int emoji_1f64f = 2131231643;
    /**
     * emoji_1f680 at 2131231644 follows emoji_1f64f at 2131231643.
     */
    public static final int emoji_1f680 = 2131231644;
    public static final int emoji_1f681 = 2131231645;
    public static final int emoji_1f682 = 2131231646;
    public static final int emoji_1f683 = 2131231647;
    public static final int emoji_1f684 = 2131231648;
    public static final int emoji_1f685 = 2131231649;
    public static final int emoji_1f686 = 2131231650;
    public static final int emoji_1f687 = 2131231651;
    public static final int emoji_1f688 = 2131231652;
    public static final int emoji_1f689 = 2131231653;
    public static final int emoji_1f68a = 2131231654;
    public static final int emoji_1f68b = 2131231655;
    public static final int emoji_1f68c = 2131231656;
    public static final int emoji_1f68d = 2131231657;
    public static final int emoji_1f68e = 2131231658;
    public static final int emoji_1f68f = 2131231659;
    public static final int emoji_1f690 = 2131231660;
    public static final int emoji_1f691 = 2131231661;
    public static final int emoji_1f692 = 2131231662;
    public static final int emoji_1f693 = 2131231663;
    public static final int emoji_1f694 = 2131231664;
    public static final int emoji_1f695 = 2131231665;
    public static final int emoji_1f696 = 2131231666;
    public static final int emoji_1f697 = 2131231667;
    public static final int emoji_1f698 = 2131231668;
    public static final int emoji_1f699 = 2131231669;
    public static final int emoji_1f69a = 2131231670;
    public static final int emoji_1f69b = 2131231671;
    public static final int emoji_1f69c = 2131231672;
    public static final int emoji_1f69d = 2131231673;
    public static final int emoji_1f69e = 2131231674;
    public static final int emoji_1f69f = 2131231675;
    public static final int emoji_1f6a0 = 2131231676;
    public static final int emoji_1f6a1 = 2131231677;
    public static final int emoji_1f6a2 = 2131231678;
    public static final int emoji_1f6a3 = 2131231679;
    public static final int emoji_1f6a4 = 2131231680;
    public static final int emoji_1f6a5 = 2131231681;
    public static final int emoji_1f6a6 = 2131231682;
    public static final int emoji_1f6a7 = 2131231683;
    public static final int emoji_1f6a8 = 2131231684;
    public static final int emoji_1f6a9 = 2131231685;
    public static final int emoji_1f6aa = 2131231686;
    public static final int emoji_1f6ab = 2131231687;
    public static final int emoji_1f6ac = 2131231688;
    public static final int emoji_1f6ad = 2131231689;
    public static final int emoji_1f6ae = 2131231690;
    public static final int emoji_1f6af = 2131231691;
    public static final int emoji_1f6b0 = 2131231692;
    public static final int emoji_1f6b1 = 2131231693;
    public static final int emoji_1f6b2 = 2131231694;
    public static final int emoji_1f6b3 = 2131231695;
    public static final int emoji_1f6b4 = 2131231696;
    public static final int emoji_1f6b5 = 2131231697;
    public static final int emoji_1f6b6 = 2131231698;
    public static final int emoji_1f6b7 = 2131231699;
    public static final int emoji_1f6b8 = 2131231700;
    public static final int emoji_1f6b9 = 2131231701;
    public static final int emoji_1f6ba = 2131231702;
    public static final int emoji_1f6bb = 2131231703;
    public static final int emoji_1f6bc = 2131231704;
    public static final int emoji_1f6bd = 2131231705;
    public static final int emoji_1f6be = 2131231706;
    public static final int emoji_1f6bf = 2131231707;
    public static final int emoji_1f6c0 = 2131231708;
    public static final int emoji_1f6c1 = 2131231709;
    public static final int emoji_1f6c2 = 2131231710;
    public static final int emoji_1f6c3 = 2131231711;
    public static final int emoji_1f6c4 = 2131231712;
    public static final int emoji_1f6c5 = 2131231713;
    /**
     * emoji_1f6c7, emoji_1f6e7 and emoji_1f6ea take 2131231714, 2131231715 and 2131231716, the
     * last three values for five-character suffixes.
     */
    public static final int emoji_1f6c7 = 2131231714;
    public static final int emoji_1f6e7 = 2131231715;
    public static final int emoji_1f6ea = 2131231716;
    /**
     * Four-character suffixes come after all the five-character ones, because the text comparison
     * sees '2' against '1' first. emoji_203c therefore gets 2131231717.
     */
    public static final int emoji_203c = 2131231717;
    public static final int emoji_2049 = 2131231718;
    /**
     * emoji_20e3 at 2131231719 is a different constant from emoji_0023_20e3 at 0x7f0800e1, even
     * though both names contain 20e3.
     */
    public static final int emoji_20e3 = 2131231719;
    public static final int emoji_2122 = 2131231720;
    public static final int emoji_2139 = 2131231721;
    public static final int emoji_2194 = 2131231722;
    public static final int emoji_2195 = 2131231723;
    public static final int emoji_2196 = 2131231724;
    public static final int emoji_2197 = 2131231725;
    public static final int emoji_2198 = 2131231726;
    public static final int emoji_2199 = 2131231727;
    public static final int emoji_21a9 = 2131231728;
    public static final int emoji_21aa = 2131231729;
    public static final int emoji_231a = 2131231730;
    public static final int emoji_231b = 2131231731;
    public static final int emoji_23e9 = 2131231732;
    public static final int emoji_23ea = 2131231733;
    public static final int emoji_23eb = 2131231734;
    public static final int emoji_23ec = 2131231735;
    public static final int emoji_23f0 = 2131231736;
    public static final int emoji_23f3 = 2131231737;
    public static final int emoji_24c2 = 2131231738;
    public static final int emoji_25aa = 2131231739;
    public static final int emoji_25ab = 2131231740;
    public static final int emoji_25b6 = 2131231741;
    public static final int emoji_25c0 = 2131231742;
    public static final int emoji_25fb = 2131231743;
    public static final int emoji_25fc = 2131231744;
    public static final int emoji_25fd = 2131231745;
    public static final int emoji_25fe = 2131231746;
    /**
     * emoji_2600 at 2131231747 follows emoji_25fe, because '6' is higher than '5' at the second
     * character.
     */
    public static final int emoji_2600 = 2131231747;
    public static final int emoji_2601 = 2131231748;
    public static final int emoji_260e = 2131231749;
    public static final int emoji_2611 = 2131231750;
    public static final int emoji_2614 = 2131231751;
    public static final int emoji_2615 = 2131231752;
    public static final int emoji_261d = 2131231753;
    public static final int emoji_263a = 2131231754;
    public static final int emoji_2648 = 2131231755;
    public static final int emoji_2649 = 2131231756;
    public static final int emoji_264a = 2131231757;
    public static final int emoji_264b = 2131231758;
    public static final int emoji_264c = 2131231759;
    public static final int emoji_264d = 2131231760;
    public static final int emoji_264e = 2131231761;
    public static final int emoji_264f = 2131231762;
    public static final int emoji_2650 = 2131231763;
    public static final int emoji_2651 = 2131231764;
    public static final int emoji_2652 = 2131231765;
    public static final int emoji_2653 = 2131231766;
    public static final int emoji_2660 = 2131231767;
    public static final int emoji_2663 = 2131231768;
    public static final int emoji_2665 = 2131231769;
    public static final int emoji_2666 = 2131231770;
    public static final int emoji_2668 = 2131231771;
    public static final int emoji_267b = 2131231772;
    public static final int emoji_267f = 2131231773;
    public static final int emoji_2693 = 2131231774;
    public static final int emoji_26a0 = 2131231775;
    public static final int emoji_26a1 = 2131231776;
    public static final int emoji_26aa = 2131231777;
    public static final int emoji_26ab = 2131231778;
    public static final int emoji_26bd = 2131231779;
    public static final int emoji_26be = 2131231780;
    public static final int emoji_26c4 = 2131231781;
    public static final int emoji_26c5 = 2131231782;
    public static final int emoji_26ce = 2131231783;
    public static final int emoji_26d4 = 2131231784;
    public static final int emoji_26ea = 2131231785;
    public static final int emoji_26f2 = 2131231786;
    public static final int emoji_26f3 = 2131231787;
    public static final int emoji_26f5 = 2131231788;
    public static final int emoji_26fa = 2131231789;
    public static final int emoji_26fd = 2131231790;
    public static final int emoji_2702 = 2131231791;
    public static final int emoji_2705 = 2131231792;
    public static final int emoji_2708 = 2131231793;
    public static final int emoji_2709 = 2131231794;
    public static final int emoji_270a = 2131231795;
    public static final int emoji_270b = 2131231796;
    public static final int emoji_270c = 2131231797;
    public static final int emoji_270f = 2131231798;
    public static final int emoji_2712 = 2131231799;
    public static final int emoji_2714 = 2131231800;
    public static final int emoji_2716 = 2131231801;
    public static final int emoji_2728 = 2131231802;
    public static final int emoji_2733 = 2131231803;
    public static final int emoji_2734 = 2131231804;
    public static final int emoji_2744 = 2131231805;
    public static final int emoji_2747 = 2131231806;
    public static final int emoji_274c = 2131231807;
    public static final int emoji_274e = 2131231808;
    public static final int emoji_2753 = 2131231809;
    public static final int emoji_2754 = 2131231810;
    public static final int emoji_2755 = 2131231811;
    public static final int emoji_2757 = 2131231812;
    public static final int emoji_2764 = 2131231813;
    public static final int emoji_2795 = 2131231814;
    public static final int emoji_2796 = 2131231815;
    public static final int emoji_2797 = 2131231816;
    public static final int emoji_27a1 = 2131231817;
    public static final int emoji_27b0 = 2131231818;
    public static final int emoji_27bf = 2131231819;
    public static final int emoji_2934 = 2131231820;
    public static final int emoji_2935 = 2131231821;
    public static final int emoji_2b05 = 2131231822;
    public static final int emoji_2b06 = 2131231823;
    public static final int emoji_2b07 = 2131231824;
    public static final int emoji_2b1b = 2131231825;
    public static final int emoji_2b1c = 2131231826;
    public static final int emoji_2b50 = 2131231827;
    public static final int emoji_2b55 = 2131231828;
    /**
     * emoji_3030 at 2131231829 begins the last few hex-suffixed names. emoji_3299 ends them at
     * 2131231832, which is low part 0x458.
     */
    public static final int emoji_3030 = 2131231829;
    public static final int emoji_303d = 2131231830;
    public static final int emoji_3297 = 2131231831;
    public static final int emoji_3299 = 2131231832;
    /**
     * emoji_placeholder sorts after every hex suffix because it starts with a letter. 2131231833
     * is 0x7f080459.
     */
    public static final int emoji_placeholder = 2131231833;
    /**
     * empty_logo_drawable at 2131231834 follows the emoji_ names, because "emp" is higher than
     * "emo".
     */
    public static final int empty_logo_drawable = 2131231834;
    /**
     * The two googleg_ names take 2131231835 and 2131231836. "disabled" sorts before "standard".
     */
    public static final int googleg_disabled_color_18 = 2131231835;
    public static final int googleg_standard_color_18 = 2131231836;
    /**
     * Three ic_mtrl_chip_ names take 2131231837 to 2131231839.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231837;
    public static final int ic_mtrl_chip_checked_circle = 2131231838;
    public static final int ic_mtrl_chip_close_circle = 2131231839;
    /**
     * The five join_wit_white_notification_ names, 2131231840 to 2131231844, come ahead of every
     * joyn_ name because "join" is lower than "joyn".
     */
    public static final int join_wit_white_notification_accept = 2131231840;
    public static final int join_wit_white_notification_answer_video_call = 2131231841;
    public static final int join_wit_white_notification_answer_voice_call = 2131231842;
    public static final int join_wit_white_notification_dismiss = 2131231843;
    public static final int join_wit_white_notification_reply = 2131231844;
    /**
     * The joyn_black_ names hold 29 consecutive values, from 2131231845 here to joyn_black_trash
     * at 2131231873.
     */
    public static final int joyn_black_ab_spam_folder = 2131231845;
    public static final int joyn_black_arrow_start_chat = 2131231846;
    public static final int joyn_black_circle_mask = 2131231847;
    public static final int joyn_black_contact_details_photo = 2131231848;
    public static final int joyn_black_contact_editor_cursor = 2131231849;
    public static final int joyn_black_faq_custom_progressbar = 2131231850;
    public static final int joyn_black_ic_add_group_chat = 2131231851;
    public static final int joyn_black_ic_add_single_chat = 2131231852;
    /**
     * The three call signal names take 2131231853 to 2131231855 in alphabetical order: excellent,
     * good, poor. That is not ranked by signal level.
     */
    public static final int joyn_black_ic_call_signal_excellent = 2131231853;
    public static final int joyn_black_ic_call_signal_good = 2131231854;
    public static final int joyn_black_ic_call_signal_poor = 2131231855;
    public static final int joyn_black_ic_dialog_audio = 2131231856;
    public static final int joyn_black_ic_im_not_available = 2131231857;
    public static final int joyn_black_ic_menu_done_white = 2131231858;
    public static final int joyn_black_ic_menu_logout = 2131231859;
    public static final int joyn_black_ic_menu_send_sms = 2131231860;
    public static final int joyn_black_ic_menu_settings = 2131231861;
    public static final int joyn_black_ic_notification = 2131231862;
    public static final int joyn_black_ic_remove_icon = 2131231863;
    public static final int joyn_black_ic_settings_share = 2131231864;
    public static final int joyn_black_ic_spinner = 2131231865;
    public static final int joyn_black_ic_white_locker = 2131231866;
    public static final int joyn_black_navigation_back = 2131231867;
    public static final int joyn_black_navigation_forward = 2131231868;
    public static final int joyn_black_progress_spinner = 2131231869;
    public static final int joyn_black_receiver_more = 2131231870;
    public static final int joyn_black_sketch_filters = 2131231871;
    public static final int joyn_black_sketch_popup = 2131231872;
    public static final int joyn_black_trash = 2131231873;
    /**
     * joyn_callhead_placeholder at 2131231874 sits between joyn_black_ and joyn_drawer_, because
     * 'c' falls between 'b' and 'd'.
     */
    public static final int joyn_callhead_placeholder = 2131231874;
    /**
     * Eight joyn_drawer_notification_ names take 2131231875 to 2131231882. Each connected name
     * sorts before its _only_home and _plus_home forms.
     */
    public static final int joyn_drawer_notification_connected = 2131231875;
    public static final int joyn_drawer_notification_connected_only_home = 2131231876;
    public static final int joyn_drawer_notification_connected_plus_home = 2131231877;
    public static final int joyn_drawer_notification_no_internet = 2131231878;
    public static final int joyn_drawer_notification_not_connected = 2131231879;
    public static final int joyn_drawer_notification_not_connected_only_home = 2131231880;
    public static final int joyn_drawer_notification_not_connected_plus_home = 2131231881;
    public static final int joyn_drawer_notification_sim_missing = 2131231882;
    /**
     * joyn_faq_arrow_selector is 2131231883. It is separate from the white-theme FAQ arrow names
     * further down.
     */
    public static final int joyn_faq_arrow_selector = 2131231883;
    public static final int joyn_location_pin_avatar = 2131231884;
    public static final int joyn_notification_panel_ic_answer_call = 2131231885;
    public static final int joyn_notification_panel_ic_end_call = 2131231886;
    /**
     * The three joyn_oobe_ names take 2131231887 to 2131231889.
     */
    public static final int joyn_oobe_internet_calling = 2131231887;
    public static final int joyn_oobe_shortcut = 2131231888;
    public static final int joyn_oobe_smart_calling = 2131231889;
    /**
     * joyn_permissions is 2131231890, which is 0x7f080492. The next value, 2131231891, goes to
     * joyn_whats_new_01.
     */
    public static final int joyn_permissions = 2131231890;

  // Drawable resource identifier constants for the Joyn "whats new" and "white" themed images.
    public static final int joyn_whats_new_01 = 2131231891;
    /**
     * The whats_new suffixes are two digits long, so 01 to 04 sort in numeric order and hold
     * 2131231891 to 2131231894.
     */
    public static final int joyn_whats_new_02 = 2131231892;
    public static final int joyn_whats_new_03 = 2131231893;
    public static final int joyn_whats_new_04 = 2131231894;
    /**
     * The joyn_white_ names hold 207 values, from 2131231895 here to
     * joyn_white_title_tabs_selector at 2131232101. They come after joyn_whats_new_ because "wha"
     * is lower than "whi".
     */
    public static final int joyn_white_ab_ic_cancel = 2131231895;
    public static final int joyn_white_background = 2131231896;
    public static final int joyn_white_black_locker_close = 2131231897;
    public static final int joyn_white_black_locker_open = 2131231898;
    /**
     * joyn_white_btn_answer_spinner at 2131231899 precedes the answer_video_call and
     * answer_voice_call state names, because 's' is lower than 'v'.
     */
    public static final int joyn_white_btn_answer_spinner = 2131231899;
    public static final int joyn_white_btn_answer_video_call_disable = 2131231900;
    public static final int joyn_white_btn_answer_video_call_normal = 2131231901;
    public static final int joyn_white_btn_answer_video_call_pressed = 2131231902;
    public static final int joyn_white_btn_answer_voice_call_disable = 2131231903;
    public static final int joyn_white_btn_answer_voice_call_normal = 2131231904;
    public static final int joyn_white_btn_answer_voice_call_pressed = 2131231905;
    /**
     * Per sorting, audiooff's own disabled and normal names come first, then the outgoing_call and
     * outgoing_video_call sets, then audiooff_pressed at 2131231914, then the video_call set. The
     * states of one button are therefore not always adjacent.
     */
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
    /**
     * The audioon names follow the same layout twelve values higher. For example, audioon_disabled
     * at 2131231918 corresponds to audiooff_disabled at 2131231906.
     */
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
    /**
     * Chat, sketch and video content share each have disabled, normal and pressed forms. A single
     * spinner name at 2131231936 sits between sketch and video.
     */
    public static final int joyn_white_btn_content_share_chat_disabled = 2131231930;
    public static final int joyn_white_btn_content_share_chat_normal = 2131231931;
    public static final int joyn_white_btn_content_share_chat_pressed = 2131231932;
    public static final int joyn_white_btn_content_share_sketch_disabled = 2131231933;
    public static final int joyn_white_btn_content_share_sketch_normal = 2131231934;
    public static final int joyn_white_btn_content_share_sketch_pressed = 2131231935;
    public static final int joyn_white_btn_content_share_spinner = 2131231936;
    public static final int joyn_white_btn_content_share_video_disabled = 2131231937;
    public static final int joyn_white_btn_content_share_video_normal = 2131231938;
    public static final int joyn_white_btn_content_share_video_pressed = 2131231939;
    /**
     * decline_all, then plain decline, then decline_with_message, each in disable, normal, pressed
     * order, take 2131231940 to 2131231948.
     */
    public static final int joyn_white_btn_decline_all_disable = 2131231940;
    public static final int joyn_white_btn_decline_all_normal = 2131231941;
    public static final int joyn_white_btn_decline_all_pressed = 2131231942;
    public static final int joyn_white_btn_decline_disable = 2131231943;
    public static final int joyn_white_btn_decline_normal = 2131231944;
    public static final int joyn_white_btn_decline_pressed = 2131231945;
    public static final int joyn_white_btn_decline_with_message_disable = 2131231946;
    public static final int joyn_white_btn_decline_with_message_normal = 2131231947;
    public static final int joyn_white_btn_decline_with_message_pressed = 2131231948;
    /**
     * dialer_close comes before dialer_disabled because "cl" is lower than "di". The outgoing_call
     * names come before dialer_pressed because 'o' is lower than 'p'.
     */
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
     * end_call_conference at 2131231958 has no state suffix and is distinct from its _normal and
     * _pressed forms at 2131231959 and 2131231960.
     */
    public static final int joyn_white_btn_end_call_conference = 2131231958;
    public static final int joyn_white_btn_end_call_conference_normal = 2131231959;
    public static final int joyn_white_btn_end_call_conference_pressed = 2131231960;
    public static final int joyn_white_btn_end_call_disabled = 2131231961;
    public static final int joyn_white_btn_end_call_normal = 2131231962;
    public static final int joyn_white_btn_end_call_pressed = 2131231963;
    /**
     * The endcontentshare names come after every end_call name, because '_' is lower than 'c'.
     */
    public static final int joyn_white_btn_endcontentshare_disabled = 2131231964;
    public static final int joyn_white_btn_endcontentshare_normal = 2131231965;
    public static final int joyn_white_btn_endcontentshare_pressed = 2131231966;
    /**
     * microfoneoff and microfoneon each have three states and take 2131231967 to 2131231972.
     */
    public static final int joyn_white_btn_microfoneoff_disabled = 2131231967;
    public static final int joyn_white_btn_microfoneoff_normal = 2131231968;
    public static final int joyn_white_btn_microfoneoff_pressed = 2131231969;
    public static final int joyn_white_btn_microfoneon_disabled = 2131231970;
    public static final int joyn_white_btn_microfoneon_normal = 2131231971;
    public static final int joyn_white_btn_microfoneon_pressed = 2131231972;
    /**
     * native_call, pause, rcs_video_call and rcs_voice_call each have disabled, normal and pressed
     * names.
     */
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
    /**
     * btn_resume has only normal and pressed names, 2131231985 and 2131231986. No resume disabled
     * constant is declared.
     */
    public static final int joyn_white_btn_resume_normal = 2131231985;
    public static final int joyn_white_btn_resume_pressed = 2131231986;
    /**
     * The rotate names mix state sets: plain rotate has normal and pressed, rotate_videocall has
     * three forms, and rotate_videoshare has two.
     */
    public static final int joyn_white_btn_rotate_normal = 2131231987;
    public static final int joyn_white_btn_rotate_pressed = 2131231988;
    public static final int joyn_white_btn_rotate_videocall = 2131231989;
    public static final int joyn_white_btn_rotate_videocall_disabled = 2131231990;
    public static final int joyn_white_btn_rotate_videocall_pressed = 2131231991;
    public static final int joyn_white_btn_rotate_videoshare = 2131231992;
    public static final int joyn_white_btn_rotate_videoshare_pressed = 2131231993;
    public static final int joyn_white_btn_spinner = 2131231994;
    public static final int joyn_white_btn_videocall_on_disabled = 2131231995;
    public static final int joyn_white_btn_videocall_on_normal = 2131231996;
    public static final int joyn_white_btn_videocall_on_pressed = 2131231997;
    public static final int joyn_white_btn_videoon_normal = 2131231998;
    public static final int joyn_white_btn_videoon_pressed = 2131231999;
    /**
     * voip_breakout takes 2131232000 to 2131232002, the last of the joyn_white_btn_ names.
     */
    public static final int joyn_white_btn_voip_breakout_disabled = 2131232000;
    public static final int joyn_white_btn_voip_breakout_normal = 2131232001;
    public static final int joyn_white_btn_voip_breakout_pressed = 2131232002;
    /**
     * Four button_map_ names take 2131232003 to 2131232006.
     */
    public static final int joyn_white_button_map_current_location = 2131232003;
    public static final int joyn_white_button_map_favorites = 2131232004;
    public static final int joyn_white_button_map_layers = 2131232005;
    public static final int joyn_white_button_map_navigate = 2131232006;
    public static final int joyn_white_calls_timer = 2131232007;
    public static final int joyn_white_calls_topbar = 2131232008;
    /**
     * The answer icons for gsm, video and voice calls take 2131232009 to 2131232011. Matching
     * callcomposer icons take 2131232012 to 2131232015.
     */
    public static final int joyn_white_ic_answer_gsm_call = 2131232009;
    public static final int joyn_white_ic_answer_video_call = 2131232010;
    public static final int joyn_white_ic_answer_voice_call = 2131232011;
    public static final int joyn_white_ic_callcomposer_gsm_call = 2131232012;
    public static final int joyn_white_ic_callcomposer_video_call = 2131232013;
    public static final int joyn_white_ic_callcomposer_voice_call = 2131232014;
    public static final int joyn_white_ic_callcomposer_voice_call_breakout = 2131232015;
    public static final int joyn_white_ic_calls_share_image = 2131232016;
    /**
     * The selfie mask and tooltip names take 2131232017 to 2131232021. The mask forms come first
     * because "m" is lower than "t".
     */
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
    /**
     * joyn_white_ic_pagination_active is 2131232043. The similarly named
     * joyn_wit_white_ic_pagination_active is a separate constant, 2131232719.
     */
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
    /**
     * The video hide and video show icons each take disabled, normal and pressed, 2131232059 to
     * 2131232064.
     */
    public static final int joyn_white_ic_video_hide_disabled = 2131232059;
    public static final int joyn_white_ic_video_hide_normal = 2131232060;
    public static final int joyn_white_ic_video_hide_pressed = 2131232061;
    public static final int joyn_white_ic_video_show_disabled = 2131232062;
    public static final int joyn_white_ic_video_show_normal = 2131232063;
    public static final int joyn_white_ic_video_show_pressed = 2131232064;
    public static final int joyn_white_ic_video_upgrade = 2131232065;
    public static final int joyn_white_ic_videoide_disabled = 2131232066;
    public static final int joyn_white_ic_videoide_normal = 2131232067;
    public static final int joyn_white_ic_videoide_pressed = 2131232068;
    public static final int joyn_white_icn_end_share = 2131232069;
    public static final int joyn_white_icn_end_share_pressed = 2131232070;
    public static final int joyn_white_inputfield = 2131232071;
    /**
     * The location_ab_ action names take 2131232072 to 2131232082. The favorite names split into
     * off and on_selected states.
     */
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
    /**
     * Four location pin names take 2131232086 to 2131232089, ordered current, dropped, favorite,
     * nearby.
     */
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
    /**
     * The tab status offline and online names each have normal and pressed forms, 2131232096 to
     * 2131232099.
     */
    public static final int joyn_white_tab_status_offline_normal = 2131232096;
    public static final int joyn_white_tab_status_offline_pressed = 2131232097;
    public static final int joyn_white_tab_status_online_normal = 2131232098;
    public static final int joyn_white_tab_status_online_pressed = 2131232099;
    public static final int joyn_white_title_tabs_selected = 2131232100;
    public static final int joyn_white_title_tabs_selector = 2131232101;
    /**
     * The joyn_wit_white_ names hold 1044 consecutive values, from 2131232102 here (0x7f080566) to
     * joyn_wit_white_wizard_logo at 0x7f080979. They follow joyn_white_ because "wit" is higher
     * than "whi".
     */
    public static final int joyn_wit_white_ab_bg_search = 2131232102;
    public static final int joyn_wit_white_ab_blue_listaction = 2131232103;
    public static final int joyn_wit_white_ab_ic_add_contact = 2131232104;
    public static final int joyn_wit_white_ab_ic_audio_play = 2131232105;
    public static final int joyn_wit_white_ab_ic_audio_retake = 2131232106;
    /**
     * joyn_wit_white_ab_ic_cancel (2131232107) and joyn_white_ab_ic_cancel (2131231895) are
     * different constants. Passing one does not select the other's image.
     */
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
     * The three done names, plain, _active and _inactive, take 2131232117 to 2131232119.
     */
    public static final int joyn_wit_white_ab_ic_done = 2131232117;
    public static final int joyn_wit_white_ab_ic_done_active = 2131232118;
    public static final int joyn_wit_white_ab_ic_done_inactive = 2131232119;
    public static final int joyn_wit_white_ab_ic_dropbox = 2131232120;
    public static final int joyn_wit_white_ab_ic_edit = 2131232121;
    public static final int joyn_wit_white_ab_ic_facebook = 2131232122;
    public static final int joyn_wit_white_ab_ic_forward = 2131232123;
    public static final int joyn_wit_white_ab_ic_keyboard_smile = 2131232124;
    /**
     * keyboard_smile and keyboard_smile_disabled are adjacent values, 2131232124 and 2131232125.
     */
    public static final int joyn_wit_white_ab_ic_keyboard_smile_disabled = 2131232125;
    public static final int joyn_wit_white_ab_ic_leave = 2131232126;
    public static final int joyn_wit_white_ab_ic_mark_as_read = 2131232127;
    public static final int joyn_wit_white_ab_ic_navigate_to = 2131232128;
    public static final int joyn_wit_white_ab_ic_pause = 2131232129;
    public static final int joyn_wit_white_ab_ic_pin = 2131232130;
    public static final int joyn_wit_white_ab_ic_resend = 2131232131;
    public static final int joyn_wit_white_ab_ic_resend_as_sms = 2131232132;
    /**
     * Three return variants take 2131232133 to 2131232135: plain, no_padding and white.
     */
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
    /**
     * ab_listaction at 2131232143 comes after all the ab_ic_ names, because 'l' is higher than
     * 'i'. The earlier ab_blue_listaction is separate, at 2131232103.
     */
    public static final int joyn_wit_white_ab_listaction = 2131232143;
    public static final int joyn_wit_white_add_field = 2131232144;
    public static final int joyn_wit_white_audio_record = 2131232145;
    /**
     * The avatar_ names take 2131232146 to 2131232157, from blocked to notifications_group_chat.
     */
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
    /**
     * The bg_ names take 2131232158 to 2131232166. The three progress_wheel forms are adjacent.
     */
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
    /**
     * Five call_actions_ names take 2131232168 to 2131232172, each home form directly after its
     * base name.
     */
    public static final int joyn_wit_white_call_actions_audio = 2131232168;
    public static final int joyn_wit_white_call_actions_audio_home = 2131232169;
    public static final int joyn_wit_white_call_actions_richcall = 2131232170;
    public static final int joyn_wit_white_call_actions_video = 2131232171;
    public static final int joyn_wit_white_call_actions_video_home = 2131232172;
    public static final int joyn_wit_white_call_back_selector = 2131232173;
    /**
     * The call_composer_ names start here at 2131232174 and continue past the next comment.
     */
    public static final int joyn_wit_white_call_composer_content_bg = 2131232174;
    public static final int joyn_wit_white_call_composer_content_call_bg = 2131232175;
    public static final int joyn_wit_white_call_composer_delete = 2131232176;

  // Drawable resource ids for the white theme's call, camera, chat and contact icons.
    public static final int joyn_wit_white_call_composer_edittext_bg=2131232177;
    /**
     * This unavailable form is 2131232178, one above the edittext background that precedes it.
     */
    public static final int joyn_wit_white_call_composer_edittext_bg_unavailable=2131232178;
    public static final int joyn_wit_white_call_composer_free_text=2131232179;
    /**
     * The location composer names normal, normal_disable and selected take 2131232180 to
     * 2131232182. The photo names repeat that set at 2131232184 to 2131232186.
     */
    public static final int joyn_wit_white_call_composer_location_normal=2131232180;
    public static final int joyn_wit_white_call_composer_location_normal_disable=2131232181;
    public static final int joyn_wit_white_call_composer_location_selected=2131232182;
    public static final int joyn_wit_white_call_composer_map_location=2131232183;
    public static final int joyn_wit_white_call_composer_photo_normal=2131232184;
    public static final int joyn_wit_white_call_composer_photo_normal_disable=2131232185;
    public static final int joyn_wit_white_call_composer_photo_selected=2131232186;
    public static final int joyn_wit_white_call_composer_placeholder_location=2131232187;
    public static final int joyn_wit_white_call_composer_placeholder_photo=2131232188;
    public static final int joyn_wit_white_call_composer_placeholder_photo_failed=2131232189;
    /**
     * The urgent placeholder names have normal and selected forms, 2131232190 and 2131232191.
     */
    public static final int joyn_wit_white_call_composer_placeholder_urgent_normal=2131232190;
    public static final int joyn_wit_white_call_composer_placeholder_urgent_selected=2131232191;
    public static final int joyn_wit_white_call_composer_predefined_text=2131232192;
    public static final int joyn_wit_white_call_composer_urgent=2131232193;
    public static final int joyn_wit_white_call_composer_urgent_bg=2131232194;
    public static final int joyn_wit_white_call_composer_urgent_in_call_bg=2131232195;
    public static final int joyn_wit_white_call_composer_urgent_tv=2131232196;
    public static final int joyn_wit_white_call_composer_video=2131232197;
    /**
     * The video_call active and inactive names, 2131232198 and 2131232199, are separate from the
     * voice_call pair at 2131232202 and 2131232203.
     */
    public static final int joyn_wit_white_call_composer_video_call_active=2131232198;
    public static final int joyn_wit_white_call_composer_video_call_inactive=2131232199;
    public static final int joyn_wit_white_call_composer_video_icon=2131232200;
    public static final int joyn_wit_white_call_composer_voice=2131232201;
    public static final int joyn_wit_white_call_composer_voice_call_active=2131232202;
    public static final int joyn_wit_white_call_composer_voice_call_inactive=2131232203;
    /**
     * The call_log_ names take 2131232204 to 2131232226. The details and rich_call names each come
     * as base, _item and _pressed.
     */
    public static final int joyn_wit_white_call_log_details=2131232204;
    public static final int joyn_wit_white_call_log_details_item=2131232205;
    public static final int joyn_wit_white_call_log_details_pressed=2131232206;
    public static final int joyn_wit_white_call_log_image=2131232207;
    public static final int joyn_wit_white_call_log_location=2131232208;
    public static final int joyn_wit_white_call_log_rich_call=2131232209;
    public static final int joyn_wit_white_call_log_rich_call_item=2131232210;
    public static final int joyn_wit_white_call_log_rich_call_pressed=2131232211;
    public static final int joyn_wit_white_call_log_sketch=2131232212;
    public static final int joyn_wit_white_call_log_text=2131232213;
    public static final int joyn_wit_white_call_log_urgent=2131232214;
    /**
     * Sorting by text gives video_call, video_call_home, its _item and _pressed forms, and then
     * the plain _item and _pressed forms, at 2131232215 to 2131232220. The voice_call names follow
     * the same layout at 2131232221 to 2131232226.
     */
    public static final int joyn_wit_white_call_log_video_call=2131232215;
    public static final int joyn_wit_white_call_log_video_call_home=2131232216;
    public static final int joyn_wit_white_call_log_video_call_home_item=2131232217;
    public static final int joyn_wit_white_call_log_video_call_home_pressed=2131232218;
    public static final int joyn_wit_white_call_log_video_call_item=2131232219;
    public static final int joyn_wit_white_call_log_video_call_pressed=2131232220;
    public static final int joyn_wit_white_call_log_voice_call=2131232221;
    public static final int joyn_wit_white_call_log_voice_call_home=2131232222;
    public static final int joyn_wit_white_call_log_voice_call_home_item=2131232223;
    public static final int joyn_wit_white_call_log_voice_call_home_pressed=2131232224;
    public static final int joyn_wit_white_call_log_voice_call_item=2131232225;
    public static final int joyn_wit_white_call_log_voice_call_pressed=2131232226;
    /**
     * The calls_ names start here at 2131232227 and run through calls_view_participants_pressed at
     * 2131232343.
     */
    public static final int joyn_wit_white_calls_add_call_active=2131232227;
    public static final int joyn_wit_white_calls_add_call_inactive=2131232228;
    public static final int joyn_wit_white_calls_add_call_pressed=2131232229;
    public static final int joyn_wit_white_calls_add_participants=2131232230;
    public static final int joyn_wit_white_calls_add_participants_active=2131232231;
    public static final int joyn_wit_white_calls_add_participants_inactive=2131232232;
    public static final int joyn_wit_white_calls_add_participants_pressed=2131232233;
    public static final int joyn_wit_white_calls_audio_disabled=2131232234;
    public static final int joyn_wit_white_calls_audio_normal=2131232235;
    public static final int joyn_wit_white_calls_audio_pressed=2131232236;
    /**
     * calls_avatar_conference is 2131232237. The three calls_bg names, plain, land and sketch,
     * follow at 2131232238 to 2131232240.
     */
    public static final int joyn_wit_white_calls_avatar_conference=2131232237;
    public static final int joyn_wit_white_calls_bg=2131232238;
    public static final int joyn_wit_white_calls_bg_land=2131232239;
    public static final int joyn_wit_white_calls_bg_sketch=2131232240;
    public static final int joyn_wit_white_calls_chat=2131232241;
    public static final int joyn_wit_white_calls_chat_active=2131232242;
    public static final int joyn_wit_white_calls_chat_inactive=2131232243;
    public static final int joyn_wit_white_calls_chat_pressed=2131232244;
    public static final int joyn_wit_white_calls_chathead_gradient=2131232245;
    public static final int joyn_wit_white_calls_chathead_hold=2131232246;
    public static final int joyn_wit_white_calls_chathead_video=2131232247;
    public static final int joyn_wit_white_calls_chathead_voice=2131232248;
    public static final int joyn_wit_white_calls_composer_normal=2131232249;
    public static final int joyn_wit_white_calls_composer_pressed=2131232250;
    public static final int joyn_wit_white_calls_dialer_button_bg=2131232251;
    /**
     * The home video and home voice names each have disabled, normal and pressed forms, 2131232252
     * to 2131232257.
     */
    public static final int joyn_wit_white_calls_home_video_disabled=2131232252;
    public static final int joyn_wit_white_calls_home_video_normal=2131232253;
    public static final int joyn_wit_white_calls_home_video_pressed=2131232254;
    public static final int joyn_wit_white_calls_home_voice_disabled=2131232255;
    public static final int joyn_wit_white_calls_home_voice_normal=2131232256;
    public static final int joyn_wit_white_calls_home_voice_pressed=2131232257;
    /**
     * The incoming names take 2131232258 to 2131232264. calls_incoming_call_home directly follows
     * calls_incoming_call.
     */
    public static final int joyn_wit_white_calls_incoming_call=2131232258;
    public static final int joyn_wit_white_calls_incoming_call_home=2131232259;
    public static final int joyn_wit_white_calls_incoming_home_video_call=2131232260;
    public static final int joyn_wit_white_calls_incoming_home_voice_call=2131232261;
    public static final int joyn_wit_white_calls_incoming_urgentcall=2131232262;
    public static final int joyn_wit_white_calls_incoming_videocall=2131232263;
    public static final int joyn_wit_white_calls_incoming_videocall_home=2131232264;
    public static final int joyn_wit_white_calls_location=2131232265;
    public static final int joyn_wit_white_calls_location_favorite_off=2131232266;
    public static final int joyn_wit_white_calls_location_favorite_on=2131232267;
    public static final int joyn_wit_white_calls_location_navigate_normal=2131232268;
    public static final int joyn_wit_white_calls_location_navigate_pressed=2131232269;
    public static final int joyn_wit_white_calls_merge=2131232270;
    public static final int joyn_wit_white_calls_ongoing_home_video_call=2131232271;
    public static final int joyn_wit_white_calls_ongoing_home_voice_call=2131232272;
    public static final int joyn_wit_white_calls_overlay_add_call=2131232273;
    /**
     * Several overlay actions have a base name followed by disabled, normal and pressed. add_call
     * uses 2131232273 to 2131232276, and chat the next four.
     */
    public static final int joyn_wit_white_calls_overlay_add_call_disabled=2131232274;
    public static final int joyn_wit_white_calls_overlay_add_call_normal=2131232275;
    public static final int joyn_wit_white_calls_overlay_add_call_pressed=2131232276;
    public static final int joyn_wit_white_calls_overlay_chat=2131232277;
    public static final int joyn_wit_white_calls_overlay_chat_disabled=2131232278;
    public static final int joyn_wit_white_calls_overlay_chat_normal=2131232279;
    public static final int joyn_wit_white_calls_overlay_chat_pressed=2131232280;
    /**
     * overlay_map has no base name, only three states, 2131232281 to 2131232283. The separate
     * overlay_share_map sits further on, at 2131232289.
     */
    public static final int joyn_wit_white_calls_overlay_map_disabled=2131232281;
    public static final int joyn_wit_white_calls_overlay_map_normal=2131232282;
    public static final int joyn_wit_white_calls_overlay_map_pressed=2131232283;
    public static final int joyn_wit_white_calls_overlay_merge=2131232284;
    public static final int joyn_wit_white_calls_overlay_merge_disabled=2131232285;
    public static final int joyn_wit_white_calls_overlay_merge_normal=2131232286;
    public static final int joyn_wit_white_calls_overlay_merge_pressed=2131232287;
    public static final int joyn_wit_white_calls_overlay_rotate_videocall=2131232288;
    public static final int joyn_wit_white_calls_overlay_share_map=2131232289;
    public static final int joyn_wit_white_calls_overlay_share_sketch=2131232290;
    public static final int joyn_wit_white_calls_overlay_sketch_disabled=2131232291;
    public static final int joyn_wit_white_calls_overlay_sketch_normal=2131232292;
    public static final int joyn_wit_white_calls_overlay_sketch_pressed=2131232293;
    public static final int joyn_wit_white_calls_overlay_switch_camera_disabled=2131232294;
    public static final int joyn_wit_white_calls_overlay_switch_camera_normal=2131232295;
    public static final int joyn_wit_white_calls_overlay_switch_camera_pressed=2131232296;
    public static final int joyn_wit_white_calls_overlay_transfer=2131232297;
    public static final int joyn_wit_white_calls_overlay_transfer_disabled=2131232298;
    public static final int joyn_wit_white_calls_overlay_transfer_normal=2131232299;
    public static final int joyn_wit_white_calls_overlay_transfer_pressed=2131232300;
    public static final int joyn_wit_white_calls_overlay_video=2131232301;
    public static final int joyn_wit_white_calls_overlay_video_disabled=2131232302;
    public static final int joyn_wit_white_calls_overlay_video_normal=2131232303;
    public static final int joyn_wit_white_calls_overlay_video_pressed=2131232304;
    public static final int joyn_wit_white_calls_overlay_view_participants=2131232305;
    public static final int joyn_wit_white_calls_overlay_view_participants_disabled=2131232306;
    public static final int joyn_wit_white_calls_overlay_view_participants_normal=2131232307;
    public static final int joyn_wit_white_calls_overlay_view_participants_pressed=2131232308;
    public static final int joyn_wit_white_calls_preview_image_normal=2131232309;
    public static final int joyn_wit_white_calls_preview_image_pressed=2131232310;
    public static final int joyn_wit_white_calls_richcall_disabled=2131232311;
    public static final int joyn_wit_white_calls_richcall_normal=2131232312;
    public static final int joyn_wit_white_calls_richcall_pressed=2131232313;
    public static final int joyn_wit_white_calls_share_active=2131232314;
    public static final int joyn_wit_white_calls_share_inactive=2131232315;
    public static final int joyn_wit_white_calls_share_pressed=2131232316;
    /**
     * The sketch names pair normal with pressed, such as bg_color at 2131232317 and 2131232318.
     * Only undo adds a disabled form, at 2131232327.
     */
    public static final int joyn_wit_white_calls_sketch_bg_color_normal=2131232317;
    public static final int joyn_wit_white_calls_sketch_bg_color_pressed=2131232318;
    public static final int joyn_wit_white_calls_sketch_bg_draw_color_normal=2131232319;
    public static final int joyn_wit_white_calls_sketch_bg_draw_color_pressed=2131232320;
    public static final int joyn_wit_white_calls_sketch_draw_normal=2131232321;
    public static final int joyn_wit_white_calls_sketch_draw_pressed=2131232322;
    public static final int joyn_wit_white_calls_sketch_eraser_normal=2131232323;
    public static final int joyn_wit_white_calls_sketch_eraser_pressed=2131232324;
    public static final int joyn_wit_white_calls_sketch_me_normal=2131232325;
    public static final int joyn_wit_white_calls_sketch_me_pressed=2131232326;
    public static final int joyn_wit_white_calls_sketch_undo_disabled=2131232327;
    public static final int joyn_wit_white_calls_sketch_undo_normal=2131232328;
    public static final int joyn_wit_white_calls_sketch_undo_pressed=2131232329;
    /**
     * slide, slide_disabled and slider take 2131232330 to 2131232332. "slide_" sorts before
     * "slider" because '_' is lower than 'r'.
     */
    public static final int joyn_wit_white_calls_slide=2131232330;
    public static final int joyn_wit_white_calls_slide_disabled=2131232331;
    public static final int joyn_wit_white_calls_slider=2131232332;
    public static final int joyn_wit_white_calls_swipe_up=2131232333;
    public static final int joyn_wit_white_calls_transfer=2131232334;
    public static final int joyn_wit_white_calls_urgent=2131232335;
    /**
     * calls_video_disable at 2131232336 and calls_video_disabled at 2131232337 are two separate
     * constants.
     */
    public static final int joyn_wit_white_calls_video_disable=2131232336;
    public static final int joyn_wit_white_calls_video_disabled=2131232337;
    public static final int joyn_wit_white_calls_video_normal=2131232338;
    public static final int joyn_wit_white_calls_video_pressed=2131232339;
    public static final int joyn_wit_white_calls_view_participants=2131232340;
    public static final int joyn_wit_white_calls_view_participants_active=2131232341;
    public static final int joyn_wit_white_calls_view_participants_inactive=2131232342;
    public static final int joyn_wit_white_calls_view_participants_pressed=2131232343;
    /**
     * The camera flash names take 2131232344 to 2131232346 in the order auto, off, on.
     */
    public static final int joyn_wit_white_camera_flash_auto=2131232344;
    public static final int joyn_wit_white_camera_flash_off=2131232345;
    public static final int joyn_wit_white_camera_flash_on=2131232346;
    public static final int joyn_wit_white_camera_selector=2131232347;
    public static final int joyn_wit_white_capturevideo=2131232348;
    /**
     * The chat audio names take 2131232349 to 2131232353. Each pause and play name directly
     * precedes its media_preview form.
     */
    public static final int joyn_wit_white_chat_audio=2131232349;
    public static final int joyn_wit_white_chat_audio_pause=2131232350;
    public static final int joyn_wit_white_chat_audio_pause_media_preview=2131232351;
    public static final int joyn_wit_white_chat_audio_play=2131232352;
    public static final int joyn_wit_white_chat_audio_play_media_preview=2131232353;
    /**
     * The chat, invalid and sms composer backgrounds each pair a base with a _selected form,
     * 2131232354 to 2131232359.
     */
    public static final int joyn_wit_white_chat_composer_chat_bg=2131232354;
    public static final int joyn_wit_white_chat_composer_chat_bg_selected=2131232355;
    public static final int joyn_wit_white_chat_composer_invalid_bg=2131232356;
    public static final int joyn_wit_white_chat_composer_invalid_bg_selected=2131232357;
    public static final int joyn_wit_white_chat_composer_sms_bg=2131232358;
    public static final int joyn_wit_white_chat_composer_sms_bg_selected=2131232359;
    public static final int joyn_wit_white_chat_divider_center=2131232360;
    public static final int joyn_wit_white_chat_divider_center_pressed=2131232361;
    public static final int joyn_wit_white_chat_divider_sides=2131232362;
    public static final int joyn_wit_white_chat_divider_unread=2131232363;
    /**
     * Five chat_ft_ names take 2131232364 to 2131232368.
     */
    public static final int joyn_wit_white_chat_ft_bg_spinner=2131232364;
    public static final int joyn_wit_white_chat_ft_cancel=2131232365;
    public static final int joyn_wit_white_chat_ft_download=2131232366;
    public static final int joyn_wit_white_chat_ft_resume=2131232367;
    public static final int joyn_wit_white_chat_ft_success=2131232368;
    public static final int joyn_wit_white_chat_gif_preview=2131232369;
    /**
     * The chat_label_ names take 2131232370 to 2131232374. The label_bot here (2131232371) differs
     * from wit_white_chat_label_bot near the end of the class.
     */
    public static final int joyn_wit_white_chat_label_bg=2131232370;
    public static final int joyn_wit_white_chat_label_bot=2131232371;
    public static final int joyn_wit_white_chat_label_ft_incoming=2131232372;
    public static final int joyn_wit_white_chat_label_ft_outgoing=2131232373;
    public static final int joyn_wit_white_chat_label_location=2131232374;
    public static final int joyn_wit_white_chat_mms_bg=2131232375;
    /**
     * Eleven placeholder kinds each take two adjacent values, the base and its _media_preview
     * form. That covers 2131232376 to 2131232397.
     */
    public static final int joyn_wit_white_chat_placeholder_code=2131232376;
    public static final int joyn_wit_white_chat_placeholder_code_media_preview=2131232377;
    public static final int joyn_wit_white_chat_placeholder_compressed=2131232378;
    public static final int joyn_wit_white_chat_placeholder_compressed_media_preview=2131232379;
    public static final int joyn_wit_white_chat_placeholder_excel=2131232380;
    public static final int joyn_wit_white_chat_placeholder_excel_media_preview=2131232381;
    public static final int joyn_wit_white_chat_placeholder_flash=2131232382;
    public static final int joyn_wit_white_chat_placeholder_flash_media_preview=2131232383;
    public static final int joyn_wit_white_chat_placeholder_pdf=2131232384;
    public static final int joyn_wit_white_chat_placeholder_pdf_media_preview=2131232385;
    public static final int joyn_wit_white_chat_placeholder_powerpoint=2131232386;
    public static final int joyn_wit_white_chat_placeholder_powerpoint_media_preview=2131232387;
    public static final int joyn_wit_white_chat_placeholder_psd=2131232388;
    public static final int joyn_wit_white_chat_placeholder_psd_media_preview=2131232389;
    public static final int joyn_wit_white_chat_placeholder_text=2131232390;
    public static final int joyn_wit_white_chat_placeholder_text_media_preview=2131232391;
    public static final int joyn_wit_white_chat_placeholder_vector=2131232392;
    public static final int joyn_wit_white_chat_placeholder_vector_media_preview=2131232393;
    public static final int joyn_wit_white_chat_placeholder_webcode=2131232394;
    public static final int joyn_wit_white_chat_placeholder_webcode_media_preview=2131232395;
    public static final int joyn_wit_white_chat_placeholder_word=2131232396;
    public static final int joyn_wit_white_chat_placeholder_word_media_preview=2131232397;
    /**
     * The quickshare location, photo, sticker, video and voice names each give a base followed by
     * active, disabled and normal forms. The rotate and search names fall between photo and
     * sticker in text order.
     */
    public static final int joyn_wit_white_chat_quickshare_cancel=2131232398;
    public static final int joyn_wit_white_chat_quickshare_location=2131232399;
    public static final int joyn_wit_white_chat_quickshare_location_active=2131232400;
    public static final int joyn_wit_white_chat_quickshare_location_disabled=2131232401;
    public static final int joyn_wit_white_chat_quickshare_location_normal=2131232402;
    public static final int joyn_wit_white_chat_quickshare_photo=2131232403;
    public static final int joyn_wit_white_chat_quickshare_photo_active=2131232404;
    public static final int joyn_wit_white_chat_quickshare_photo_disabled=2131232405;
    public static final int joyn_wit_white_chat_quickshare_photo_normal=2131232406;
    public static final int joyn_wit_white_chat_quickshare_rotate_normal=2131232407;
    public static final int joyn_wit_white_chat_quickshare_search_back=2131232408;
    public static final int joyn_wit_white_chat_quickshare_search_delete=2131232409;
    public static final int joyn_wit_white_chat_quickshare_sticker=2131232410;
    public static final int joyn_wit_white_chat_quickshare_sticker_active=2131232411;
    public static final int joyn_wit_white_chat_quickshare_sticker_disabled=2131232412;
    public static final int joyn_wit_white_chat_quickshare_sticker_normal=2131232413;
    public static final int joyn_wit_white_chat_quickshare_video=2131232414;
    public static final int joyn_wit_white_chat_quickshare_video_active=2131232415;
    public static final int joyn_wit_white_chat_quickshare_video_disabled=2131232416;
    public static final int joyn_wit_white_chat_quickshare_video_normal=2131232417;
    public static final int joyn_wit_white_chat_quickshare_voice=2131232418;
    public static final int joyn_wit_white_chat_quickshare_voice_active=2131232419;
    public static final int joyn_wit_white_chat_quickshare_voice_disabled=2131232420;
    public static final int joyn_wit_white_chat_quickshare_voice_normal=2131232421;
    /**
     * chat_status_active and _inactive take 2131232422 and 2131232423.
     */
    public static final int joyn_wit_white_chat_status_active=2131232422;
    public static final int joyn_wit_white_chat_status_inactive=2131232423;
    public static final int joyn_wit_white_chat_urgent=2131232424;
    public static final int joyn_wit_white_chat_video_preview=2131232425;
    /**
     * The checkbox names take 2131232426 to 2131232429. checkbox_selected_disabled follows
     * checkbox_selected.
     */
    public static final int joyn_wit_white_checkbox=2131232426;
    public static final int joyn_wit_white_checkbox_disabled=2131232427;
    public static final int joyn_wit_white_checkbox_selected=2131232428;
    public static final int joyn_wit_white_checkbox_selected_disabled=2131232429;
    public static final int joyn_wit_white_checkmark=2131232430;
    /**
     * The contact list and contact lock names take 2131232431 to 2131232436.
     */
    public static final int joyn_wit_white_contact_list_fast_scroller_favorite=2131232431;
    public static final int joyn_wit_white_contact_list_favorite=2131232432;
    public static final int joyn_wit_white_contact_list_header_bg=2131232433;
    public static final int joyn_wit_white_contact_lock_all=2131232434;
    public static final int joyn_wit_white_contact_locker=2131232435;
    public static final int joyn_wit_white_contact_unlock_all=2131232436;
    /**
     * The cs_ names start here at 2131232437. chat has disabled, normal and pressed forms.
     */
    public static final int joyn_wit_white_cs_chat_disabled=2131232437;
    public static final int joyn_wit_white_cs_chat_normal=2131232438;
    public static final int joyn_wit_white_cs_chat_pressed=2131232439;
    public static final int joyn_wit_white_cs_close_normal=2131232440;
    public static final int joyn_wit_white_cs_close_pressed=2131232441;
    /**
     * cs_image_disabled is 2131232442. cs_image_normal takes 2131232443 next.
     */
    public static final int joyn_wit_white_cs_image_disabled=2131232442;

    /**
     * Writing final before static is the same as static final in Java, so these fields are still
     * constant variables that are inlined into readers.
     */
    public final static int joyn_wit_white_cs_image_normal = 2131232443;
    public final static int joyn_wit_white_cs_image_pressed = 2131232444;
    /**
     * cs_location has disabled, pressed and share names, 2131232445 to 2131232447, and no
     * cs_location_normal constant.
     */
    public final static int joyn_wit_white_cs_location_disabled = 2131232445;
    public final static int joyn_wit_white_cs_location_pressed = 2131232446;
    public final static int joyn_wit_white_cs_location_share = 2131232447;
    public final static int joyn_wit_white_cs_open_disabled = 2131232448;
    public final static int joyn_wit_white_cs_open_normal = 2131232449;
    public final static int joyn_wit_white_cs_open_pressed = 2131232450;
    public final static int joyn_wit_white_cs_video_disabled = 2131232451;
    public final static int joyn_wit_white_cs_video_normal = 2131232452;
    public final static int joyn_wit_white_cs_video_pressed = 2131232453;
    /**
     * The dialer_ names run to 2131232465. Most come as a base plus a _disabled form.
     */
    public final static int joyn_wit_white_dialer_add_contact = 2131232454;
    public final static int joyn_wit_white_dialer_add_contact_disabled = 2131232455;
    public final static int joyn_wit_white_dialer_more = 2131232456;
    public final static int joyn_wit_white_dialer_more_disabled = 2131232457;
    public final static int joyn_wit_white_dialer_new_message = 2131232458;
    public final static int joyn_wit_white_dialer_new_message_disabled = 2131232459;
    public final static int joyn_wit_white_dialer_video_call = 2131232460;
    /**
     * dialer_video_call_disabld at 2131232461 and dialer_video_call_disabled at 2131232462 are
     * distinct constants with adjacent values.
     */
    public final static int joyn_wit_white_dialer_video_call_disabld = 2131232461;
    public final static int joyn_wit_white_dialer_video_call_disabled = 2131232462;
    public final static int joyn_wit_white_dialer_video_call_home_pressed = 2131232463;
    public final static int joyn_wit_white_dialer_video_call_normal = 2131232464;
    public final static int joyn_wit_white_dialer_video_call_pressed = 2131232465;
    /**
     * dialog_bg_shadow precedes its _bottom and _top forms, 2131232466 to 2131232468.
     */
    public final static int joyn_wit_white_dialog_bg_shadow = 2131232466;
    public final static int joyn_wit_white_dialog_bg_shadow_bottom = 2131232467;
    public final static int joyn_wit_white_dialog_bg_shadow_top = 2131232468;
    public final static int joyn_wit_white_dialog_sketch = 2131232469;
    public final static int joyn_wit_white_dropbox = 2131232470;
    /**
     * The emoji_category_ names here take 2131232471 to 2131232476. They are separate from the
     * keyboard_emoji_category_ names further down.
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
    /**
     * The fab_ names take 2131232482 to 2131232493. The call and home_call names each add a
     * disabled form.
     */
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
    /**
     * These generic, general and gif names, 2131232494 to 2131232503, sit between fab_ and
     * grey_locker_ in text order.
     */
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
    /**
     * The joyn_wit_white_ic_ names start here at 2131232507 and run past the next break, up to the
     * takephoto names.
     */
    public final static int joyn_wit_white_ic_ab_action_overflow = 2131232507;
    public final static int joyn_wit_white_ic_about_settings = 2131232508;
    public final static int joyn_wit_white_ic_accept_transfer = 2131232509;
    public final static int joyn_wit_white_ic_add_contact = 2131232510;
    public final static int joyn_wit_white_ic_add_favorites = 2131232511;
    public final static int joyn_wit_white_ic_am_pending = 2131232512;
    public final static int joyn_wit_white_ic_arrow_blue_left = 2131232513;
    public final static int joyn_wit_white_ic_arrowlocation = 2131232514;
    /**
     * audio_play and audio_retake each have a _disabled form, 2131232515 to 2131232518.
     */
    public final static int joyn_wit_white_ic_audio_play = 2131232515;
    public final static int joyn_wit_white_ic_audio_play_disabled = 2131232516;
    public final static int joyn_wit_white_ic_audio_retake = 2131232517;
    public final static int joyn_wit_white_ic_audio_retake_disabled = 2131232518;
    public final static int joyn_wit_white_ic_block_unblock = 2131232519;
    /**
     * The ic_call names take 2131232520 to 2131232539. merge, more, switch and transfer each have
     * disabled and pressed forms, and switch also has a spinner at 2131232536.
     */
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
    /**
     * Nine ic_camera_ names take 2131232540 to 2131232548, in plain text order.
     */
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
    /**
     * The chat balloon names take 2131232558 to 2131232575. The no_corner names come before the
     * nocorners selectors, because '_' is lower than 'c'.
     */
    public final static int joyn_wit_white_ic_chat_balloon_bot_right = 2131232558;
    public final static int joyn_wit_white_ic_chat_balloon_bot_right_border = 2131232559;
    public final static int joyn_wit_white_ic_chat_balloon_ft_left_selected = 2131232560;
    public final static int joyn_wit_white_ic_chat_balloon_ft_right_selected = 2131232561;
    public final static int joyn_wit_white_ic_chat_balloon_left = 2131232562;
    public final static int joyn_wit_white_ic_chat_balloon_left_selected = 2131232563;
    public final static int joyn_wit_white_ic_chat_balloon_left_selector = 2131232564;
    /**
     * no_corner_ft_left_selected is 2131232565. It is separate from the plain ft_left_selected at
     * 2131232560.
     */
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
    /**
     * contact_favorite, _off and _on take 2131232584 to 2131232586.
     */
    public final static int joyn_wit_white_ic_contact_favorite = 2131232584;
    public final static int joyn_wit_white_ic_contact_favorite_off = 2131232585;
    public final static int joyn_wit_white_ic_contact_favorite_on = 2131232586;
    public final static int joyn_wit_white_ic_cs_hide = 2131232587;
    public final static int joyn_wit_white_ic_cs_show = 2131232588;
    public final static int joyn_wit_white_ic_delete_conversation = 2131232589;
    /**
     * The four delivery_state names take 2131232590 to 2131232593: delivered, failed, seen, sent.
     */
    public final static int joyn_wit_white_ic_delivery_state_delivered = 2131232590;
    public final static int joyn_wit_white_ic_delivery_state_failed = 2131232591;
    public final static int joyn_wit_white_ic_delivery_state_seen = 2131232592;
    public final static int joyn_wit_white_ic_delivery_state_sent = 2131232593;
    /**
     * The ic_details_ names take 2131232594 to 2131232605. details_collapse and details_expand are
     * not adjacent, because email_black sorts between them.
     */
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
    /**
     * The ic_dialer_ names take 2131232606 to 2131232618. delete has a base form plus disabled and
     * normal forms.
     */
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
    /**
     * The ic_im_ names start at 2131232636 with delivered, draft, failed, favicon and loading.
     */
    public final static int joyn_wit_white_ic_im_delivered = 2131232636;
    public final static int joyn_wit_white_ic_im_draft = 2131232637;
    public final static int joyn_wit_white_ic_im_failed = 2131232638;
    public final static int joyn_wit_white_ic_im_favicon = 2131232639;
    public final static int joyn_wit_white_ic_im_loading = 2131232640;
    /**
     * Twenty-four loading frames, 00 to 23, take 2131232641 to 2131232664. Because each suffix has
     * two digits, text order equals frame order; an unpadded 10 would sort before 2.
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
     * Fourteen pending frames, 00 to 13, take 2131232667 to 2131232680. The two-digit suffixes
     * keep them in numeric order.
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
    /**
     * ic_im_sim, sim_1 and sim_2 take 2131232683 to 2131232685.
     */
    public final static int joyn_wit_white_ic_im_sim = 2131232683;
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
    /**
     * The ic_notification_ names take 2131232705 to 2131232718. The call, message and missed_call
     * names each add _large and _small forms, but call_ongoing lies between call_large and
     * call_small.
     */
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
    public final static int joyn_wit_white_ic_notification_missed_call_small = 2131232715;

    /**
     * The modifiers return to static final and the values continue, 2131232716 following
     * 2131232715.
     */
    public static final int joyn_wit_white_ic_notification_not_connected = 2131232716;
    public static final int joyn_wit_white_ic_notification_ongoing_call = 2131232717;
    public static final int joyn_wit_white_ic_notification_sim_missing = 2131232718;
    public static final int joyn_wit_white_ic_pagination_active = 2131232719;
    public static final int joyn_wit_white_ic_pagination_normal = 2131232720;
    /**
     * The persistent menu names close, open and open_disabled take 2131232721 to 2131232723.
     */
    public static final int joyn_wit_white_ic_persistent_menu_close = 2131232721;
    public static final int joyn_wit_white_ic_persistent_menu_open = 2131232722;
    public static final int joyn_wit_white_ic_persistent_menu_open_disabled = 2131232723;
    public static final int joyn_wit_white_ic_picture_from_gallery = 2131232724;
    public static final int joyn_wit_white_ic_picture_from_gallery_disabled = 2131232725;
    /**
     * The three provisioning names, home, mifi and sim, take 2131232726 to 2131232728.
     */
    public static final int joyn_wit_white_ic_provisioning_home = 2131232726;
    public static final int joyn_wit_white_ic_provisioning_mifi = 2131232727;
    public static final int joyn_wit_white_ic_provisioning_sim = 2131232728;
    public static final int joyn_wit_white_ic_recordaudio = 2131232729;
    public static final int joyn_wit_white_ic_recordaudio_disabled = 2131232730;
    public static final int joyn_wit_white_ic_regularcall_contactdetails = 2131232731;
    public static final int joyn_wit_white_ic_regularcall_contactdetails_disabled = 2131232732;
    public static final int joyn_wit_white_ic_rich_call = 2131232733;
    public static final int joyn_wit_white_ic_rich_call_active = 2131232734;
    public static final int joyn_wit_white_ic_rich_call_inactive = 2131232735;
    public static final int joyn_wit_white_ic_rich_call_pressed = 2131232736;
    public static final int joyn_wit_white_ic_search = 2131232737;
    public static final int joyn_wit_white_ic_search_close = 2131232738;
    public static final int joyn_wit_white_ic_search_close_pressed = 2131232739;
    /**
     * The seven send_chat names take 2131232740 to 2131232746. grey_disable follows grey, and grey
     * comes before normal.
     */
    public static final int joyn_wit_white_ic_send_chat = 2131232740;
    public static final int joyn_wit_white_ic_send_chat_close_normal = 2131232741;
    public static final int joyn_wit_white_ic_send_chat_disable = 2131232742;
    public static final int joyn_wit_white_ic_send_chat_grey = 2131232743;
    public static final int joyn_wit_white_ic_send_chat_grey_disable = 2131232744;
    public static final int joyn_wit_white_ic_send_chat_normal = 2131232745;
    public static final int joyn_wit_white_ic_send_chat_pressed = 2131232746;
    public static final int joyn_wit_white_ic_send_mifi = 2131232747;
    public static final int joyn_wit_white_ic_send_mifi_disable = 2131232748;
    public static final int joyn_wit_white_ic_send_sim_1 = 2131232749;
    public static final int joyn_wit_white_ic_send_sim_2 = 2131232750;
    /**
     * The ic_settings_ names take 2131232751 to 2131232790. calls, media, messages and
     * notifications each come as base, _disabled and _selector.
     */
    public static final int joyn_wit_white_ic_settings_alias = 2131232751;
    public static final int joyn_wit_white_ic_settings_appearance = 2131232752;
    public static final int joyn_wit_white_ic_settings_calls = 2131232753;
    public static final int joyn_wit_white_ic_settings_calls_disabled = 2131232754;
    public static final int joyn_wit_white_ic_settings_calls_selector = 2131232755;
    public static final int joyn_wit_white_ic_settings_faq = 2131232756;
    public static final int joyn_wit_white_ic_settings_general = 2131232757;
    public static final int joyn_wit_white_ic_settings_help = 2131232758;
    public static final int joyn_wit_white_ic_settings_home_phone = 2131232759;
    public static final int joyn_wit_white_ic_settings_logs = 2131232760;
    public static final int joyn_wit_white_ic_settings_media = 2131232761;
    public static final int joyn_wit_white_ic_settings_media_disabled = 2131232762;
    public static final int joyn_wit_white_ic_settings_media_selector = 2131232763;
    public static final int joyn_wit_white_ic_settings_messages = 2131232764;
    public static final int joyn_wit_white_ic_settings_messages_disabled = 2131232765;
    public static final int joyn_wit_white_ic_settings_messages_selector = 2131232766;
    /**
     * The myprofile names take 2131232767 to 2131232776. The two status names come last.
     */
    public static final int joyn_wit_white_ic_settings_myprofile_arrow = 2131232767;
    public static final int joyn_wit_white_ic_settings_myprofile_company = 2131232768;
    public static final int joyn_wit_white_ic_settings_myprofile_email = 2131232769;
    public static final int joyn_wit_white_ic_settings_myprofile_location = 2131232770;
    public static final int joyn_wit_white_ic_settings_myprofile_mood = 2131232771;
    public static final int joyn_wit_white_ic_settings_myprofile_name = 2131232772;
    public static final int joyn_wit_white_ic_settings_myprofile_other = 2131232773;
    public static final int joyn_wit_white_ic_settings_myprofile_phone = 2131232774;
    public static final int joyn_wit_white_ic_settings_myprofile_status_available = 2131232775;
    public static final int joyn_wit_white_ic_settings_myprofile_status_busy = 2131232776;
    public static final int joyn_wit_white_ic_settings_new_number = 2131232777;
    public static final int joyn_wit_white_ic_settings_notifications = 2131232778;
    public static final int joyn_wit_white_ic_settings_notifications_disabled = 2131232779;
    public static final int joyn_wit_white_ic_settings_notifications_selector = 2131232780;
    public static final int joyn_wit_white_ic_settings_number = 2131232781;
    public static final int joyn_wit_white_ic_settings_privacy = 2131232782;
    /**
     * Five quickshare settings names take 2131232783 to 2131232787.
     */
    public static final int joyn_wit_white_ic_settings_quickshare_audio = 2131232783;
    public static final int joyn_wit_white_ic_settings_quickshare_current = 2131232784;
    public static final int joyn_wit_white_ic_settings_quickshare_photo = 2131232785;
    public static final int joyn_wit_white_ic_settings_quickshare_stickers = 2131232786;
    public static final int joyn_wit_white_ic_settings_quickshare_video = 2131232787;
    public static final int joyn_wit_white_ic_settings_scan = 2131232788;
    public static final int joyn_wit_white_ic_settings_store = 2131232789;
    public static final int joyn_wit_white_ic_settings_wizard = 2131232790;
    /**
     * The ic_share names take 2131232791 to 2131232799. google and youtube each add a disabled
     * form.
     */
    public static final int joyn_wit_white_ic_share = 2131232791;
    public static final int joyn_wit_white_ic_share_active = 2131232792;
    public static final int joyn_wit_white_ic_share_google = 2131232793;
    public static final int joyn_wit_white_ic_share_google_disabled = 2131232794;
    public static final int joyn_wit_white_ic_share_inactive = 2131232795;
    public static final int joyn_wit_white_ic_share_inactive_chat = 2131232796;
    public static final int joyn_wit_white_ic_share_pressed = 2131232797;
    public static final int joyn_wit_white_ic_share_youtube = 2131232798;
    public static final int joyn_wit_white_ic_share_youtube_disabled = 2131232799;
    /**
     * sharecontact, sharefile and sharevideo each pair a base with a _disabled form, 2131232800 to
     * 2131232805.
     */
    public static final int joyn_wit_white_ic_sharecontact = 2131232800;
    public static final int joyn_wit_white_ic_sharecontact_disabled = 2131232801;
    public static final int joyn_wit_white_ic_sharefile = 2131232802;
    public static final int joyn_wit_white_ic_sharefile_disabled = 2131232803;
    public static final int joyn_wit_white_ic_sharevideo = 2131232804;
    public static final int joyn_wit_white_ic_sharevideo_disabled = 2131232805;
    public static final int joyn_wit_white_ic_sms_panel = 2131232806;
    public static final int joyn_wit_white_ic_speaker_play = 2131232807;
    public static final int joyn_wit_white_ic_spinner_triangle = 2131232808;
    /**
     * ic_status and its five qualified forms take 2131232809 to 2131232814.
     */
    public static final int joyn_wit_white_ic_status = 2131232809;
    public static final int joyn_wit_white_ic_status_delivered = 2131232810;
    public static final int joyn_wit_white_ic_status_failed = 2131232811;
    public static final int joyn_wit_white_ic_status_favorites_rcs = 2131232812;
    public static final int joyn_wit_white_ic_status_partially_delivered = 2131232813;
    public static final int joyn_wit_white_ic_status_undefined = 2131232814;
    public static final int joyn_wit_white_ic_stickers_popup = 2131232815;
    public static final int joyn_wit_white_ic_stickers_popup_disabled = 2131232816;
    public static final int joyn_wit_white_ic_store_circle = 2131232817;
    public static final int joyn_wit_white_ic_tab_arrow = 2131232818;
    /**
     * The ic_tab_ names start at 2131232818 and continue to ic_tab_vcard at 0x7f0808e5.
     */
    public static final int joyn_wit_white_ic_tab_audio = 2131232819;
    public static final int joyn_wit_white_ic_tab_call_ended = 2131232820;
    public static final int joyn_wit_white_ic_tab_cs_call = 2131232821;
    public static final int joyn_wit_white_ic_tab_cs_call_missed = 2131232822;
    public static final int joyn_wit_white_ic_tab_draft = 2131232823;
    public static final int joyn_wit_white_ic_tab_file = 2131232824;
    /**
     * 155 flag names with two-letter suffixes take 2131232825 to 2131232979, sorted by suffix. A
     * suffix's position in this list, not any meaning of its letters, decides its value.
     */
    public static final int joyn_wit_white_ic_tab_flag_ad = 2131232825;
    public static final int joyn_wit_white_ic_tab_flag_ag = 2131232826;
    public static final int joyn_wit_white_ic_tab_flag_aq = 2131232827;
    public static final int joyn_wit_white_ic_tab_flag_ba = 2131232828;
    public static final int joyn_wit_white_ic_tab_flag_bj = 2131232829;
    public static final int joyn_wit_white_ic_tab_flag_bl = 2131232830;
    public static final int joyn_wit_white_ic_tab_flag_bn = 2131232831;
    public static final int joyn_wit_white_ic_tab_flag_bt = 2131232832;
    public static final int joyn_wit_white_ic_tab_flag_bw = 2131232833;
    public static final int joyn_wit_white_ic_tab_flag_ci = 2131232834;
    public static final int joyn_wit_white_ic_tab_flag_cm = 2131232835;
    public static final int joyn_wit_white_ic_tab_flag_cn = 2131232836;
    public static final int joyn_wit_white_ic_tab_flag_co = 2131232837;
    public static final int joyn_wit_white_ic_tab_flag_cr = 2131232838;
    public static final int joyn_wit_white_ic_tab_flag_cu = 2131232839;
    public static final int joyn_wit_white_ic_tab_flag_cv = 2131232840;
    public static final int joyn_wit_white_ic_tab_flag_cw = 2131232841;
    public static final int joyn_wit_white_ic_tab_flag_cx = 2131232842;
    public static final int joyn_wit_white_ic_tab_flag_cy = 2131232843;
    public static final int joyn_wit_white_ic_tab_flag_cz = 2131232844;
    public static final int joyn_wit_white_ic_tab_flag_de = 2131232845;
    public static final int joyn_wit_white_ic_tab_flag_dj = 2131232846;
    public static final int joyn_wit_white_ic_tab_flag_eg = 2131232847;
    public static final int joyn_wit_white_ic_tab_flag_eu = 2131232848;
    public static final int joyn_wit_white_ic_tab_flag_ge = 2131232849;
    public static final int joyn_wit_white_ic_tab_flag_gs = 2131232850;
    public static final int joyn_wit_white_ic_tab_flag_ht = 2131232851;
    public static final int joyn_wit_white_ic_tab_flag_id = 2131232852;
    public static final int joyn_wit_white_ic_tab_flag_il = 2131232853;
    public static final int joyn_wit_white_ic_tab_flag_iq = 2131232854;
    public static final int joyn_wit_white_ic_tab_flag_je = 2131232855;
    public static final int joyn_wit_white_ic_tab_flag_jo = 2131232856;
    public static final int joyn_wit_white_ic_tab_flag_kg = 2131232857;
    public static final int joyn_wit_white_ic_tab_flag_kh = 2131232858;
    public static final int joyn_wit_white_ic_tab_flag_ki = 2131232859;
    public static final int joyn_wit_white_ic_tab_flag_km = 2131232860;
    public static final int joyn_wit_white_ic_tab_flag_kn = 2131232861;
    public static final int joyn_wit_white_ic_tab_flag_kp = 2131232862;
    public static final int joyn_wit_white_ic_tab_flag_kr = 2131232863;
    public static final int joyn_wit_white_ic_tab_flag_kw = 2131232864;
    public static final int joyn_wit_white_ic_tab_flag_ky = 2131232865;
    public static final int joyn_wit_white_ic_tab_flag_kz = 2131232866;
    public static final int joyn_wit_white_ic_tab_flag_la = 2131232867;
    public static final int joyn_wit_white_ic_tab_flag_lb = 2131232868;
    public static final int joyn_wit_white_ic_tab_flag_lc = 2131232869;
    public static final int joyn_wit_white_ic_tab_flag_li = 2131232870;
    public static final int joyn_wit_white_ic_tab_flag_lk = 2131232871;
    public static final int joyn_wit_white_ic_tab_flag_lr = 2131232872;
    public static final int joyn_wit_white_ic_tab_flag_ls = 2131232873;
    public static final int joyn_wit_white_ic_tab_flag_lt = 2131232874;
    public static final int joyn_wit_white_ic_tab_flag_lu = 2131232875;
    public static final int joyn_wit_white_ic_tab_flag_lv = 2131232876;
    public static final int joyn_wit_white_ic_tab_flag_ly = 2131232877;
    public static final int joyn_wit_white_ic_tab_flag_ma = 2131232878;
    public static final int joyn_wit_white_ic_tab_flag_mc = 2131232879;
    public static final int joyn_wit_white_ic_tab_flag_md = 2131232880;
    public static final int joyn_wit_white_ic_tab_flag_me = 2131232881;
    public static final int joyn_wit_white_ic_tab_flag_mf = 2131232882;
    public static final int joyn_wit_white_ic_tab_flag_mg = 2131232883;
    public static final int joyn_wit_white_ic_tab_flag_mh = 2131232884;
    public static final int joyn_wit_white_ic_tab_flag_mk = 2131232885;
    public static final int joyn_wit_white_ic_tab_flag_ml = 2131232886;
    public static final int joyn_wit_white_ic_tab_flag_mm = 2131232887;
    public static final int joyn_wit_white_ic_tab_flag_mn = 2131232888;
    public static final int joyn_wit_white_ic_tab_flag_mo = 2131232889;
    public static final int joyn_wit_white_ic_tab_flag_mp = 2131232890;
    public static final int joyn_wit_white_ic_tab_flag_mq = 2131232891;
    public static final int joyn_wit_white_ic_tab_flag_mr = 2131232892;
    public static final int joyn_wit_white_ic_tab_flag_ms = 2131232893;
    public static final int joyn_wit_white_ic_tab_flag_mt = 2131232894;
    public static final int joyn_wit_white_ic_tab_flag_mu = 2131232895;
    public static final int joyn_wit_white_ic_tab_flag_mv = 2131232896;
    public static final int joyn_wit_white_ic_tab_flag_mw = 2131232897;
    public static final int joyn_wit_white_ic_tab_flag_mx = 2131232898;
    public static final int joyn_wit_white_ic_tab_flag_my = 2131232899;
    public static final int joyn_wit_white_ic_tab_flag_mz = 2131232900;
    public static final int joyn_wit_white_ic_tab_flag_na = 2131232901;
    public static final int joyn_wit_white_ic_tab_flag_nc = 2131232902;
    public static final int joyn_wit_white_ic_tab_flag_ne = 2131232903;
    public static final int joyn_wit_white_ic_tab_flag_nf = 2131232904;
    public static final int joyn_wit_white_ic_tab_flag_ng = 2131232905;
    public static final int joyn_wit_white_ic_tab_flag_ni = 2131232906;
    public static final int joyn_wit_white_ic_tab_flag_nl = 2131232907;
    public static final int joyn_wit_white_ic_tab_flag_no = 2131232908;
    public static final int joyn_wit_white_ic_tab_flag_np = 2131232909;
    public static final int joyn_wit_white_ic_tab_flag_nr = 2131232910;
    public static final int joyn_wit_white_ic_tab_flag_nu = 2131232911;
    public static final int joyn_wit_white_ic_tab_flag_nz = 2131232912;
    public static final int joyn_wit_white_ic_tab_flag_om = 2131232913;
    public static final int joyn_wit_white_ic_tab_flag_pa = 2131232914;
    public static final int joyn_wit_white_ic_tab_flag_pe = 2131232915;
    public static final int joyn_wit_white_ic_tab_flag_pf = 2131232916;
    public static final int joyn_wit_white_ic_tab_flag_pg = 2131232917;
    public static final int joyn_wit_white_ic_tab_flag_ph = 2131232918;
    public static final int joyn_wit_white_ic_tab_flag_pk = 2131232919;
    public static final int joyn_wit_white_ic_tab_flag_pl = 2131232920;
    public static final int joyn_wit_white_ic_tab_flag_pn = 2131232921;
    public static final int joyn_wit_white_ic_tab_flag_pr = 2131232922;
    public static final int joyn_wit_white_ic_tab_flag_ps = 2131232923;
    public static final int joyn_wit_white_ic_tab_flag_pt = 2131232924;
    public static final int joyn_wit_white_ic_tab_flag_pw = 2131232925;
    public static final int joyn_wit_white_ic_tab_flag_py = 2131232926;
    public static final int joyn_wit_white_ic_tab_flag_qa = 2131232927;
    public static final int joyn_wit_white_ic_tab_flag_ro = 2131232928;
    public static final int joyn_wit_white_ic_tab_flag_rs = 2131232929;
    public static final int joyn_wit_white_ic_tab_flag_ru = 2131232930;
    public static final int joyn_wit_white_ic_tab_flag_rw = 2131232931;
    public static final int joyn_wit_white_ic_tab_flag_sa = 2131232932;
    public static final int joyn_wit_white_ic_tab_flag_sb = 2131232933;
    public static final int joyn_wit_white_ic_tab_flag_sc = 2131232934;
    public static final int joyn_wit_white_ic_tab_flag_sd = 2131232935;
    public static final int joyn_wit_white_ic_tab_flag_se = 2131232936;
    public static final int joyn_wit_white_ic_tab_flag_sg = 2131232937;
    public static final int joyn_wit_white_ic_tab_flag_sh = 2131232938;
    public static final int joyn_wit_white_ic_tab_flag_si = 2131232939;
    public static final int joyn_wit_white_ic_tab_flag_sk = 2131232940;
    public static final int joyn_wit_white_ic_tab_flag_sl = 2131232941;
    public static final int joyn_wit_white_ic_tab_flag_sm = 2131232942;
    public static final int joyn_wit_white_ic_tab_flag_sn = 2131232943;
    public static final int joyn_wit_white_ic_tab_flag_so = 2131232944;
    public static final int joyn_wit_white_ic_tab_flag_sr = 2131232945;
    public static final int joyn_wit_white_ic_tab_flag_ss = 2131232946;
    public static final int joyn_wit_white_ic_tab_flag_st = 2131232947;
    public static final int joyn_wit_white_ic_tab_flag_sv = 2131232948;
    public static final int joyn_wit_white_ic_tab_flag_sy = 2131232949;
    public static final int joyn_wit_white_ic_tab_flag_sz = 2131232950;
    public static final int joyn_wit_white_ic_tab_flag_tc = 2131232951;
    public static final int joyn_wit_white_ic_tab_flag_td = 2131232952;
    public static final int joyn_wit_white_ic_tab_flag_tf = 2131232953;
    public static final int joyn_wit_white_ic_tab_flag_tg = 2131232954;
    public static final int joyn_wit_white_ic_tab_flag_th = 2131232955;
    public static final int joyn_wit_white_ic_tab_flag_tj = 2131232956;
    public static final int joyn_wit_white_ic_tab_flag_tk = 2131232957;
    public static final int joyn_wit_white_ic_tab_flag_tl = 2131232958;
    public static final int joyn_wit_white_ic_tab_flag_tm = 2131232959;
    public static final int joyn_wit_white_ic_tab_flag_tn = 2131232960;
    public static final int joyn_wit_white_ic_tab_flag_to = 2131232961;
    public static final int joyn_wit_white_ic_tab_flag_tr = 2131232962;
    public static final int joyn_wit_white_ic_tab_flag_tt = 2131232963;
    public static final int joyn_wit_white_ic_tab_flag_tv = 2131232964;
    public static final int joyn_wit_white_ic_tab_flag_tw = 2131232965;
    public static final int joyn_wit_white_ic_tab_flag_tz = 2131232966;
    public static final int joyn_wit_white_ic_tab_flag_ua = 2131232967;
    public static final int joyn_wit_white_ic_tab_flag_ug = 2131232968;
    public static final int joyn_wit_white_ic_tab_flag_us = 2131232969;
    public static final int joyn_wit_white_ic_tab_flag_uy = 2131232970;
    public static final int joyn_wit_white_ic_tab_flag_uz = 2131232971;
    public static final int joyn_wit_white_ic_tab_flag_va = 2131232972;
    public static final int joyn_wit_white_ic_tab_flag_vi = 2131232973;
    public static final int joyn_wit_white_ic_tab_flag_vn = 2131232974;
    public static final int joyn_wit_white_ic_tab_flag_ye = 2131232975;
    public static final int joyn_wit_white_ic_tab_flag_yt = 2131232976;
    public static final int joyn_wit_white_ic_tab_flag_za = 2131232977;
    public static final int joyn_wit_white_ic_tab_flag_zm = 2131232978;
    public static final int joyn_wit_white_ic_tab_flag_zw = 2131232979;
    /**
     * tab_home_call at 2131232980 follows the flags because "h" is higher than "f".
     * tab_home_call_missed takes the next value.
     */
    public static final int joyn_wit_white_ic_tab_home_call = 2131232980;
    /**
     * Last decimal literal: 2131232981 is 2131230720 plus 2261, which is 0x7f0808d5.
     */
    public static final int joyn_wit_white_ic_tab_home_call_missed = 2131232981;

    /**
     * Hexadecimal literals resume. 0x7f0808d6 is 2131232982, one above the field before it.
     */
    public static final int joyn_wit_white_ic_tab_incoming_call = 0x7f0808d6;
    public static final int joyn_wit_white_ic_tab_left_group = 0x7f0808d7;
    public static final int joyn_wit_white_ic_tab_location = 0x7f0808d8;
    public static final int joyn_wit_white_ic_tab_message_tab = 0x7f0808d9;
    public static final int joyn_wit_white_ic_tab_mifi = 0x7f0808da;
    public static final int joyn_wit_white_ic_tab_mifi_missed = 0x7f0808db;
    /**
     * Missed forms sit directly after their base where one exists, as with tab_sim_1 at 0x8e0 and
     * tab_sim_1_missed at 0x8e1.
     */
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
    /**
     * ic_takephoto and ic_takephoto_disabled take 0x8e6 and 0x8e7. The separate
     * joyn_wit_white_takephoto is 0x96e.
     */
    public static final int joyn_wit_white_ic_takephoto = 0x7f0808e6;
    public static final int joyn_wit_white_ic_takephoto_disabled = 0x7f0808e7;
    public static final int joyn_wit_white_ic_user_settings = 0x7f0808e8;
    /**
     * The ic_video names take 0x8e9 to 0x8ec. This joyn_wit_white_ic_video is distinct from the
     * joyn_white_ic_video constant.
     */
    public static final int joyn_wit_white_ic_video = 0x7f0808e9;
    public static final int joyn_wit_white_ic_video_active = 0x7f0808ea;
    public static final int joyn_wit_white_ic_video_inactive = 0x7f0808eb;
    public static final int joyn_wit_white_ic_video_pressed = 0x7f0808ec;
    /**
     * The icn brush, clear_all, draw and eraser names each give base, _selected and _selector,
     * twelve values from 0x8ed to 0x8f8.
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
    /**
     * Each keyboard emoji category, 01 to 06, takes two values: the base, then its _selected twin.
     * This holds because "01" is lower than "01_selected", which is lower than "02". They run from
     * 0x8fb to 0x906.
     */
    public static final int joyn_wit_white_keyboard_emoji_category_01 = 0x7f0808fb;
    public static final int joyn_wit_white_keyboard_emoji_category_01_selected = 0x7f0808fc;
    public static final int joyn_wit_white_keyboard_emoji_category_02 = 0x7f0808fd;
    public static final int joyn_wit_white_keyboard_emoji_category_02_selected = 0x7f0808fe;
    public static final int joyn_wit_white_keyboard_emoji_category_03 = 0x7f0808ff;
    public static final int joyn_wit_white_keyboard_emoji_category_03_selected = 0x7f080900;
    public static final int joyn_wit_white_keyboard_emoji_category_04 = 0x7f080901;
    public static final int joyn_wit_white_keyboard_emoji_category_04_selected = 0x7f080902;
    public static final int joyn_wit_white_keyboard_emoji_category_05 = 0x7f080903;
    public static final int joyn_wit_white_keyboard_emoji_category_05_selected = 0x7f080904;
    public static final int joyn_wit_white_keyboard_emoji_category_06 = 0x7f080905;
    public static final int joyn_wit_white_keyboard_emoji_category_06_selected = 0x7f080906;
    /**
     * emoji_delete at 0x907 and emoji_selected at 0x908 come after the category names, because "d"
     * and "s" are higher than "c".
     */
    public static final int joyn_wit_white_keyboard_emoji_delete = 0x7f080907;
    public static final int joyn_wit_white_keyboard_emoji_selected = 0x7f080908;
    /**
     * gif, gif_selected, logo_giphy, sticker and sticker_selectd take 0x909 to 0x90d.
     */
    public static final int joyn_wit_white_keyboard_gif = 0x7f080909;
    public static final int joyn_wit_white_keyboard_gif_selected = 0x7f08090a;
    public static final int joyn_wit_white_keyboard_logo_giphy = 0x7f08090b;
    public static final int joyn_wit_white_keyboard_sticker = 0x7f08090c;
    public static final int joyn_wit_white_keyboard_sticker_selectd = 0x7f08090d;
    public static final int joyn_wit_white_lets_get_started = 0x7f08090e;
    public static final int joyn_wit_white_list_fast_scroll_bar = 0x7f08090f;
    public static final int joyn_wit_white_list_fast_scroll_section = 0x7f080910;
    /**
     * Each loading_ kind pairs a base with a _media_preview form, from 0x911 to 0x91d.
     * loading_template_picture at 0x919 has no pair.
     */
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
    /**
     * The five oobe_ names take 0x921 to 0x925. The earlier lets_get_started at 0x90e is a
     * different constant.
     */
    public static final int joyn_wit_white_oobe_call_friends = 0x7f080921;
    public static final int joyn_wit_white_oobe_fun_for_all = 0x7f080922;
    public static final int joyn_wit_white_oobe_lets_get_started = 0x7f080923;
    public static final int joyn_wit_white_oobe_share_life = 0x7f080924;
    public static final int joyn_wit_white_oobe_time_to_chat = 0x7f080925;
    public static final int joyn_wit_white_picture_from_gallery = 0x7f080926;
    public static final int joyn_wit_white_post_call_record = 0x7f080927;
    /**
     * The progress names take 0x928 to 0x92c. Both horizontal forms precede progressbar, because
     * "progress_" sorts before "progressb".
     */
    public static final int joyn_wit_white_progress_horizontal = 0x7f080928;
    public static final int joyn_wit_white_progress_horizontal_white = 0x7f080929;
    public static final int joyn_wit_white_progressbar = 0x7f08092a;
    public static final int joyn_wit_white_progressbar_camera = 0x7f08092b;
    public static final int joyn_wit_white_progressbar_thumb = 0x7f08092c;
    public static final int joyn_wit_white_quick_settings_mute_group_chats_active = 0x7f08092d;
    public static final int joyn_wit_white_quick_share_cancel_action_bg = 0x7f08092e;
    public static final int joyn_wit_white_quick_share_primary_action_bg = 0x7f08092f;
    /**
     * radiobutton at 0x930 precedes the off and on names. Each of those is followed by its _inset
     * form.
     */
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
    /**
     * The sketch_ names take 0x941 to 0x953. brushes, frame, stickers and text each come as base,
     * _selected and _selector.
     */
    public static final int joyn_wit_white_sketch_brushes = 0x7f080941;
    public static final int joyn_wit_white_sketch_brushes_selected = 0x7f080942;
    public static final int joyn_wit_white_sketch_brushes_selector = 0x7f080943;
    public static final int joyn_wit_white_sketch_checkmark = 0x7f080944;
    public static final int joyn_wit_white_sketch_filters = 0x7f080945;
    public static final int joyn_wit_white_sketch_frame = 0x7f080946;
    public static final int joyn_wit_white_sketch_frame_selected = 0x7f080947;
    public static final int joyn_wit_white_sketch_frame_selector = 0x7f080948;
    public static final int joyn_wit_white_sketch_hide_toolbox = 0x7f080949;
    /**
     * sketch_send and sketch_send_disabled take 0x94a and 0x94b.
     */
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
    /**
     * The three splashscreen names take 0x954 to 0x956. The plain name sorts first.
     */
    public static final int joyn_wit_white_splashscreen = 0x7f080954;
    public static final int joyn_wit_white_splashscreen_camera = 0x7f080955;
    public static final int joyn_wit_white_splashscreen_video = 0x7f080956;
    public static final int joyn_wit_white_sticker_grid_selector = 0x7f080957;
    public static final int joyn_wit_white_sticker_placeholder = 0x7f080958;
    public static final int joyn_wit_white_stickers_popup = 0x7f080959;
    public static final int joyn_wit_white_store_ic_menu_forward = 0x7f08095a;
    public static final int joyn_wit_white_store_ic_sticker_type = 0x7f08095b;
    public static final int joyn_wit_white_survey_white_settings_icon = 0x7f08095c;
    /**
     * bots, calls, contacts, home and messages tabs each give base, _normal and _pressed.
     * tab_default at 0x966 stands alone between contacts and home.
     */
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
     * tabs_bg at 0x96d follows tab_messages_pressed, because '_' is lower than 's'.
     */
    public static final int joyn_wit_white_tabs_bg = 0x7f08096d;
    public static final int joyn_wit_white_takephoto = 0x7f08096e;
    public static final int joyn_wit_white_toolbar_extension_background = 0x7f08096f;
    /**
     * Five tutorial_arrow names take 0x970 to 0x974, and three tutorial_call_composer names take
     * 0x975 to 0x977.
     */
    public static final int joyn_wit_white_tutorial_arrow_01 = 0x7f080970;
    public static final int joyn_wit_white_tutorial_arrow_02 = 0x7f080971;
    public static final int joyn_wit_white_tutorial_arrow_03 = 0x7f080972;
    public static final int joyn_wit_white_tutorial_arrow_04 = 0x7f080973;
    public static final int joyn_wit_white_tutorial_arrow_05 = 0x7f080974;
    public static final int joyn_wit_white_tutorial_call_composer_01 = 0x7f080975;
    public static final int joyn_wit_white_tutorial_call_composer_02 = 0x7f080976;
    public static final int joyn_wit_white_tutorial_call_composer_03 = 0x7f080977;
    public static final int joyn_wit_white_tutorial_drag = 0x7f080978;
    /**
     * wizard_logo at 0x979, decimal 2131233145, is the last joyn_wit_white_ name.
     */
    public static final int joyn_wit_white_wizard_logo = 0x7f080979;
    /**
     * mtrl_snackbar_background and mtrl_tabs_default_indicator take 0x97a and 0x97b. "mtrl" sorts
     * after "joyn".
     */
    public static final int mtrl_snackbar_background = 0x7f08097a;
    public static final int mtrl_tabs_default_indicator = 0x7f08097b;
    public static final int navigation_empty_icon = 0x7f08097c;
    /**
     * Eleven notification_ names take 0x97d to 0x987. notify_panel_notification_icon_bg at 0x988
     * follows, because "notif" is lower than "notify".
     */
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
    /**
     * Five places_ names take 0x989 to 0x98d.
     */
    public static final int places_autocomplete_toolbar_shadow = 0x7f080989;
    public static final int places_ic_clear = 0x7f08098a;
    public static final int places_ic_search = 0x7f08098b;
    public static final int places_powered_by_google_dark = 0x7f08098c;
    public static final int places_powered_by_google_light = 0x7f08098d;
    /**
     * powered_by_google_dark and _light at 0x98e and 0x98f are distinct from the
     * places_powered_by_google pair at 0x98c and 0x98d.
     */
    public static final int powered_by_google_dark = 0x7f08098e;
    public static final int powered_by_google_light = 0x7f08098f;
    /**
     * Four quantum_ic_ names take 0x990 to 0x993.
     */
    public static final int quantum_ic_arrow_back_grey600_24 = 0x7f080990;
    public static final int quantum_ic_clear_grey600_24 = 0x7f080991;
    public static final int quantum_ic_cloud_off_vd_theme_24 = 0x7f080992;
    public static final int quantum_ic_search_grey600_24 = 0x7f080993;
    /**
     * round_corner_button_shape is 0x994. The two tooltip_frame names follow at 0x995 and 0x996.
     */
    public static final int round_corner_button_shape = 0x7f080994;
    public static final int tooltip_frame_dark = 0x7f080995;
    public static final int tooltip_frame_light = 0x7f080996;
    /**
     * The wit_white_ names hold the last 106 values, 0x997 to 0xa00, because 'w' sorts after every
     * other first letter used here.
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
    /**
     * ab_jse_call_start_chat at 0x9a0 follows the ab_ic_ names, because 'j' is higher than 'i'.
     */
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
    /**
     * chat_bot_suggestion is 0x9ad. Its img_location, normal and pressed forms follow at 0x9ae to
     * 0x9b0.
     */
    public static final int wit_white_chat_bot_suggestion_img_location = 0x7f0809ae;
    public static final int wit_white_chat_bot_suggestion_normal = 0x7f0809af;
    public static final int wit_white_chat_bot_suggestion_pressed = 0x7f0809b0;
    public static final int wit_white_chat_divider_center_background = 0x7f0809b1;
    public static final int wit_white_chat_label_bot = 0x7f0809b2;
    public static final int wit_white_chat_quickshare_cancel_toast = 0x7f0809b3;
    /**
     * The persistent menu names take 0x9b4 to 0x9b9. menu_1 and menu_1_active come first, because
     * "1" is lower than "2".
     */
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
    /**
     * The bot balloon names take 0x9c4 to 0x9c9. The no_corner names follow the bot_left names,
     * because 'n' is higher than 'b'.
     */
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
    /**
     * fingerprint and fingerprint_error take 0x9ce and 0x9cf.
     */
    public static final int wit_white_ic_fingerprint = 0x7f0809ce;
    public static final int wit_white_ic_fingerprint_error = 0x7f0809cf;
    /**
     * The subscribers and verified names each pair a base with a _white form, 0x9d0 to 0x9d3.
     */
    public static final int wit_white_ic_im_subscribers = 0x7f0809d0;
    public static final int wit_white_ic_im_subscribers_white = 0x7f0809d1;
    public static final int wit_white_ic_im_verified = 0x7f0809d2;
    public static final int wit_white_ic_im_verified_white = 0x7f0809d3;
    public static final int wit_white_ic_scan_audio = 0x7f0809d4;
    public static final int wit_white_ic_settings_bot_store = 0x7f0809d5;
    /**
     * Seven ic_tab_ names take 0x9d6 to 0x9dc.
     */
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
    /**
     * The two passcode input indicator names take 0x9e3 and 0x9e4.
     */
    public static final int wit_white_passcode_input_indicator_error_background = 0x7f0809e3;
    public static final int wit_white_passcode_input_indicator_selector = 0x7f0809e4;
    public static final int wit_white_rollout_anonymous = 0x7f0809e5;
    /**
     * Five select_ names take 0x9e6 to 0x9ea, in text order: camera, gallery, none,
     * selfie_sticker, sketch.
     */
    public static final int wit_white_select_camera = 0x7f0809e6;
    public static final int wit_white_select_gallery = 0x7f0809e7;
    public static final int wit_white_select_none = 0x7f0809e8;
    public static final int wit_white_select_selfie_sticker = 0x7f0809e9;
    public static final int wit_white_select_sketch = 0x7f0809ea;
    public static final int wit_white_selfie_recognized = 0x7f0809eb;
    public static final int wit_white_selfie_unrecognized = 0x7f0809ec;
    /**
     * Five shared_action_ names take 0x9ed to 0x9f1.
     */
    public static final int wit_white_shared_action_background = 0x7f0809ed;
    public static final int wit_white_shared_action_color = 0x7f0809ee;
    public static final int wit_white_shared_action_draw = 0x7f0809ef;
    public static final int wit_white_shared_action_me = 0x7f0809f0;
    public static final int wit_white_shared_action_undo = 0x7f0809f1;
    public static final int wit_white_spinner = 0x7f0809f2;
    /**
     * The store names take 0x9f3 to 0x9f7. The tab names that follow come in normal and pressed
     * pairs.
     */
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
     * Highest value in the class: 0x7f080a00 is 2131230720 plus 2560, which is 2131233280. From
     * 0x7f080006 through here there are 2555 values, one for each of the 2555 fields, so no value
     * repeats and none is skipped.
     */
    public static final int wit_white_urgent_call_circle = 0x7f080a00;
}
