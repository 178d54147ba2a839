package unnamed;

// Drawable resource ids for the white theme's call, camera, chat and contact icons.
public final class DrawableIds {
    /**
     * Every field is a compile-time constant, so javac copies the number into each class that
     * reads it rather than loading this field at run time. A changed value here reaches a caller
     * only after that caller is recompiled. The same rule lets these names serve directly as
     * switch case labels.
     */
    public static final int joyn_wit_white_call_composer_edittext_bg=2131232177;
    public static final int joyn_wit_white_call_composer_edittext_bg_unavailable=2131232178;
    public static final int joyn_wit_white_call_composer_free_text=2131232179;
    public static final int joyn_wit_white_call_composer_location_normal=2131232180;
    public static final int joyn_wit_white_call_composer_location_normal_disable=2131232181;
    public static final int joyn_wit_white_call_composer_location_selected=2131232182;
    public static final int joyn_wit_white_call_composer_map_location=2131232183;
    /**
     * Composer buttons come as three separate ids: normal, normal_disable and selected. This group
     * spells the suffix "_disable", not "_disabled" as in the calls_ overlay and chat_ quickshare
     * groups. A lookup by name has to use the spelling each group actually has.
     */
    public static final int joyn_wit_white_call_composer_photo_normal=2131232184;
    public static final int joyn_wit_white_call_composer_photo_normal_disable=2131232185;
    public static final int joyn_wit_white_call_composer_photo_selected=2131232186;
    public static final int joyn_wit_white_call_composer_placeholder_location=2131232187;
    public static final int joyn_wit_white_call_composer_placeholder_photo=2131232188;
    public static final int joyn_wit_white_call_composer_placeholder_photo_failed=2131232189;
    public static final int joyn_wit_white_call_composer_placeholder_urgent_normal=2131232190;
    public static final int joyn_wit_white_call_composer_placeholder_urgent_selected=2131232191;
    public static final int joyn_wit_white_call_composer_predefined_text=2131232192;
    public static final int joyn_wit_white_call_composer_urgent=2131232193;
    public static final int joyn_wit_white_call_composer_urgent_bg=2131232194;
    public static final int joyn_wit_white_call_composer_urgent_in_call_bg=2131232195;
    public static final int joyn_wit_white_call_composer_urgent_tv=2131232196;
    public static final int joyn_wit_white_call_composer_video=2131232197;
    public static final int joyn_wit_white_call_composer_video_call_active=2131232198;
    public static final int joyn_wit_white_call_composer_video_call_inactive=2131232199;
    public static final int joyn_wit_white_call_composer_video_icon=2131232200;
    public static final int joyn_wit_white_call_composer_voice=2131232201;
    public static final int joyn_wit_white_call_composer_voice_call_active=2131232202;
    public static final int joyn_wit_white_call_composer_voice_call_inactive=2131232203;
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
     * Buttons in this calls_ run use active, inactive and pressed, while the calls_overlay_
     * buttons use disabled, normal and pressed. A state suffix from one family has no matching
     * field in the other.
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
    public static final int joyn_wit_white_calls_home_video_disabled=2131232252;
    public static final int joyn_wit_white_calls_home_video_normal=2131232253;
    public static final int joyn_wit_white_calls_home_video_pressed=2131232254;
    public static final int joyn_wit_white_calls_home_voice_disabled=2131232255;
    public static final int joyn_wit_white_calls_home_voice_normal=2131232256;
    public static final int joyn_wit_white_calls_home_voice_pressed=2131232257;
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
    /**
     * The bare overlay names (add_call, chat, merge, transfer, video, view_participants) are ids
     * of their own, distinct from their _disabled, _normal and _pressed variants. For example,
     * overlay_add_call is 2131232273 and overlay_add_call_normal is 2131232275.
     */
    public static final int joyn_wit_white_calls_overlay_add_call=2131232273;
    public static final int joyn_wit_white_calls_overlay_add_call_disabled=2131232274;
    public static final int joyn_wit_white_calls_overlay_add_call_normal=2131232275;
    public static final int joyn_wit_white_calls_overlay_add_call_pressed=2131232276;
    public static final int joyn_wit_white_calls_overlay_chat=2131232277;
    public static final int joyn_wit_white_calls_overlay_chat_disabled=2131232278;
    public static final int joyn_wit_white_calls_overlay_chat_normal=2131232279;
    public static final int joyn_wit_white_calls_overlay_chat_pressed=2131232280;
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
     * Sketch buttons come in normal and pressed pairs. Undo alone has a third, disabled entry, so
     * undo spans three values from 2131232327 to 2131232329.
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
    public static final int joyn_wit_white_calls_slide=2131232330;
    public static final int joyn_wit_white_calls_slide_disabled=2131232331;
    public static final int joyn_wit_white_calls_slider=2131232332;
    public static final int joyn_wit_white_calls_swipe_up=2131232333;
    public static final int joyn_wit_white_calls_transfer=2131232334;
    public static final int joyn_wit_white_calls_urgent=2131232335;
    /**
     * calls_video_disable and calls_video_disabled are two separate entries with different values,
     * 2131232336 and 2131232337. Neither stands in for the other, so code that shows a disabled
     * video icon gets exactly the one it names.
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
     * The three flash ids are auto, off and on, at 2131232344, 2131232345 and 2131232346. Their
     * numeric order is the alphabetical order of the names, not an order of flash modes, so
     * stepping through them by adding 1 gives no mode sequence.
     */
    public static final int joyn_wit_white_camera_flash_auto=2131232344;
    public static final int joyn_wit_white_camera_flash_off=2131232345;
    public static final int joyn_wit_white_camera_flash_on=2131232346;
    public static final int joyn_wit_white_camera_selector=2131232347;
    public static final int joyn_wit_white_capturevideo=2131232348;
    public static final int joyn_wit_white_chat_audio=2131232349;
    /**
     * Audio play and pause each have a plain entry and a _media_preview entry. As with the
     * placeholders, the preview value sits one above its plain partner: pause is 2131232350 and
     * pause_media_preview is 2131232351.
     */
    public static final int joyn_wit_white_chat_audio_pause=2131232350;
    public static final int joyn_wit_white_chat_audio_pause_media_preview=2131232351;
    public static final int joyn_wit_white_chat_audio_play=2131232352;
    public static final int joyn_wit_white_chat_audio_play_media_preview=2131232353;
    /**
     * Composer backgrounds pair each kind with a _selected entry one value higher. For example,
     * chat_bg is 2131232354 and chat_bg_selected is 2131232355. The chat, invalid and sms kinds
     * are separate ids.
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
    public static final int joyn_wit_white_chat_ft_bg_spinner=2131232364;
    public static final int joyn_wit_white_chat_ft_cancel=2131232365;
    public static final int joyn_wit_white_chat_ft_download=2131232366;
    public static final int joyn_wit_white_chat_ft_resume=2131232367;
    public static final int joyn_wit_white_chat_ft_success=2131232368;
    public static final int joyn_wit_white_chat_gif_preview=2131232369;
    public static final int joyn_wit_white_chat_label_bg=2131232370;
    public static final int joyn_wit_white_chat_label_bot=2131232371;
    public static final int joyn_wit_white_chat_label_ft_incoming=2131232372;
    public static final int joyn_wit_white_chat_label_ft_outgoing=2131232373;
    public static final int joyn_wit_white_chat_label_location=2131232374;
    public static final int joyn_wit_white_chat_mms_bg=2131232375;
    /**
     * Each chat placeholder pairs with a _media_preview entry whose value is exactly one higher.
     * For example, placeholder_pdf is 2131232384 and placeholder_pdf_media_preview is 2131232385.
     * That offset comes only from the name order of this listing. Reading the preview id from its
     * own field does not depend on it, but adding 1 to the base id does.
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
    public static final int joyn_wit_white_chat_quickshare_cancel=2131232398;
    public static final int joyn_wit_white_chat_quickshare_location=2131232399;
    /**
     * Each quickshare icon has four entries: the bare name plus active, disabled and normal. For
     * location these are 2131232399 to 2131232402. The bare name is a separate id, not one of the
     * three states.
     */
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
    public static final int joyn_wit_white_chat_status_active=2131232422;
    public static final int joyn_wit_white_chat_status_inactive=2131232423;
    public static final int joyn_wit_white_chat_urgent=2131232424;
    public static final int joyn_wit_white_chat_video_preview=2131232425;
    /**
     * Checkbox states are four independent ids: plain, disabled, selected and selected_disabled.
     * The combined selected and disabled state has its own entry, 2131232429, rather than being
     * one of the other three.
     */
    public static final int joyn_wit_white_checkbox=2131232426;
    public static final int joyn_wit_white_checkbox_disabled=2131232427;
    public static final int joyn_wit_white_checkbox_selected=2131232428;
    public static final int joyn_wit_white_checkbox_selected_disabled=2131232429;
    public static final int joyn_wit_white_checkmark=2131232430;
    public static final int joyn_wit_white_contact_list_fast_scroller_favorite=2131232431;
    public static final int joyn_wit_white_contact_list_favorite=2131232432;
    public static final int joyn_wit_white_contact_list_header_bg=2131232433;
    public static final int joyn_wit_white_contact_lock_all=2131232434;
    public static final int joyn_wit_white_contact_locker=2131232435;
    public static final int joyn_wit_white_contact_unlock_all=2131232436;
    public static final int joyn_wit_white_cs_chat_disabled=2131232437;
    public static final int joyn_wit_white_cs_chat_normal=2131232438;
    public static final int joyn_wit_white_cs_chat_pressed=2131232439;
    public static final int joyn_wit_white_cs_close_normal=2131232440;
    public static final int joyn_wit_white_cs_close_pressed=2131232441;
    /**
     * This is the last entry, 2131232442. It closes the run begun at 2131232177 with no value
     * skipped.
     */
    public static final int joyn_wit_white_cs_image_disabled=2131232442;
}
