package unnamed;

/**
 * Holds only int constants, one per name, with no behaviour. Each field is static final with a
 * constant initializer, so javac copies the number into every class that reads it. A class
 * compiled against an older copy keeps the old number until it is rebuilt, so any change to a
 * value here needs all users recompiled together.
 */
public final class DrawableIds {
    /**
     * The values run from 2131232716 here to 2131232981 on the last field, one apart with no gaps
     * and in the same order as the names sort. That gives 2131232981 - 2131232716 = 265 steps,
     * covering all 266 fields. No two fields share a value, so each number maps back to exactly
     * one name.
     */
    public static final int joyn_wit_white_ic_notification_not_connected = 2131232716;
    public static final int joyn_wit_white_ic_notification_ongoing_call = 2131232717;
    public static final int joyn_wit_white_ic_notification_sim_missing = 2131232718;
    public static final int joyn_wit_white_ic_pagination_active = 2131232719;
    public static final int joyn_wit_white_ic_pagination_normal = 2131232720;
    public static final int joyn_wit_white_ic_persistent_menu_close = 2131232721;
    public static final int joyn_wit_white_ic_persistent_menu_open = 2131232722;
    public static final int joyn_wit_white_ic_persistent_menu_open_disabled = 2131232723;
    public static final int joyn_wit_white_ic_picture_from_gallery = 2131232724;
    public static final int joyn_wit_white_ic_picture_from_gallery_disabled = 2131232725;
    public static final int joyn_wit_white_ic_provisioning_home = 2131232726;
    public static final int joyn_wit_white_ic_provisioning_mifi = 2131232727;
    public static final int joyn_wit_white_ic_provisioning_sim = 2131232728;
    /**
     * A plain name and its _disabled form often differ by exactly one, as with 2131232729 and
     * 2131232730 here. That holds only because the suffixed name happens to sort right after the
     * plain one. For send_chat, the _disable form is 2131232742, two past the plain 2131232740,
     * since _close_normal sorts between them. So adding one to a base value does not give its
     * disabled variant in general.
     */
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
    public static final int joyn_wit_white_ic_settings_alias = 2131232751;
    public static final int joyn_wit_white_ic_settings_appearance = 2131232752;
    /**
     * The three settings_calls entries are 2131232753, 2131232754 for _disabled and 2131232755 for
     * _selector. The same base, _disabled, _selector run of three appears for media, messages and
     * notifications. The spacing follows from sorting alone and is not a rule callers can rely on.
     */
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
    public static final int joyn_wit_white_ic_settings_quickshare_audio = 2131232783;
    public static final int joyn_wit_white_ic_settings_quickshare_current = 2131232784;
    public static final int joyn_wit_white_ic_settings_quickshare_photo = 2131232785;
    public static final int joyn_wit_white_ic_settings_quickshare_stickers = 2131232786;
    public static final int joyn_wit_white_ic_settings_quickshare_video = 2131232787;
    public static final int joyn_wit_white_ic_settings_scan = 2131232788;
    public static final int joyn_wit_white_ic_settings_store = 2131232789;
    public static final int joyn_wit_white_ic_settings_wizard = 2131232790;
    public static final int joyn_wit_white_ic_share = 2131232791;
    public static final int joyn_wit_white_ic_share_active = 2131232792;
    public static final int joyn_wit_white_ic_share_google = 2131232793;
    public static final int joyn_wit_white_ic_share_google_disabled = 2131232794;
    public static final int joyn_wit_white_ic_share_inactive = 2131232795;
    public static final int joyn_wit_white_ic_share_inactive_chat = 2131232796;
    public static final int joyn_wit_white_ic_share_pressed = 2131232797;
    public static final int joyn_wit_white_ic_share_youtube = 2131232798;
    public static final int joyn_wit_white_ic_share_youtube_disabled = 2131232799;
    public static final int joyn_wit_white_ic_sharecontact = 2131232800;
    public static final int joyn_wit_white_ic_sharecontact_disabled = 2131232801;
    public static final int joyn_wit_white_ic_sharefile = 2131232802;
    public static final int joyn_wit_white_ic_sharefile_disabled = 2131232803;
    public static final int joyn_wit_white_ic_sharevideo = 2131232804;
    public static final int joyn_wit_white_ic_sharevideo_disabled = 2131232805;
    public static final int joyn_wit_white_ic_sms_panel = 2131232806;
    public static final int joyn_wit_white_ic_speaker_play = 2131232807;
    public static final int joyn_wit_white_ic_spinner_triangle = 2131232808;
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
    public static final int joyn_wit_white_ic_tab_audio = 2131232819;
    public static final int joyn_wit_white_ic_tab_call_ended = 2131232820;
    public static final int joyn_wit_white_ic_tab_cs_call = 2131232821;
    public static final int joyn_wit_white_ic_tab_cs_call_missed = 2131232822;
    public static final int joyn_wit_white_ic_tab_draft = 2131232823;
    public static final int joyn_wit_white_ic_tab_file = 2131232824;
    /**
     * The tab_flag entries form one unbroken block, from 2131232825 for _ad to 2131232979 for _zw.
     * That is 2131232979 - 2131232825 = 154 steps, so 155 entries, ordered by the two-letter
     * suffix. No other field's value lies inside this range, so a value between the two ends,
     * inclusive, always belongs to a tab_flag name.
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
     * These two continue straight after the flag block at 2131232980 and 2131232981, because
     * tab_home sorts after every tab_flag name. They are the last values in this class.
     */
    public static final int joyn_wit_white_ic_tab_home_call = 2131232980;
    public static final int joyn_wit_white_ic_tab_home_call_missed = 2131232981;
}
