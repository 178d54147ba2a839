package unnamed;

/**
 * Holds one int id per name, and every id sits one above the id on the line before it. The names
 * are in sorted text order, so the ids rise in that same order. All 397 values run without a gap
 * from 2131231494 to 2131231890, and no two names share a value. Adding or removing a name in the
 * middle moves every later id by one. Anything that has kept one of those numbers, rather than the
 * name, then points at a different entry.
 */
public final class DrawableIds {
    /**
     * Each field is a static final int set from a literal, so Java treats it as a compile-time
     * constant. Classes compiled against it copy the number into their own class files instead of
     * reading this field at run time. If a value here changes, those classes must be recompiled
     * too, or they keep the old number. Being constants, these fields can also serve as switch
     * case labels and annotation values.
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
     * The names jump from emoji_1f53d to emoji_1f550, but the ids do not: 2131231529 is followed
     * directly by 2131231530. An id follows from the line's position in the list, not from the
     * text after "emoji_". So it cannot be computed from the name, and a name's id cannot be
     * guessed by counting along the suffixes.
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
     * The names skip again here, from emoji_1f567 to emoji_1f58f, while the ids stay continuous at
     * 2131231553 then 2131231554.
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
    public static final int emoji_1f5fb = 2131231563;
    public static final int emoji_1f5fc = 2131231564;
    public static final int emoji_1f5fd = 2131231565;
    public static final int emoji_1f5fe = 2131231566;
    public static final int emoji_1f5ff = 2131231567;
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
     * Same rule after a gap in the names: emoji_1f640 takes 2131231632 and emoji_1f645 takes the
     * next value, 2131231633.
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
     * emoji_1f6c5 to emoji_1f6c7 and then emoji_1f6e7 each still step the id by exactly one,
     * 2131231713 to 2131231714 to 2131231715.
     */
    public static final int emoji_1f6c7 = 2131231714;
    public static final int emoji_1f6e7 = 2131231715;
    public static final int emoji_1f6ea = 2131231716;
    /**
     * The order is by text, not by the length or number value of the suffix. Every name starting
     * "emoji_1" sorts before "emoji_2", so this shorter four-character suffix comes after all the
     * five-character ones. It takes 2131231717, one above emoji_1f6ea. A new four-character name
     * that sorts before "1f..." would push this whole tail up by one.
     */
    public static final int emoji_203c = 2131231717;
    public static final int emoji_2049 = 2131231718;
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
    /**
     * Digits sort before lowercase letters, so within a suffix of fixed length the text order
     * matches hex digit order: emoji_2935, then emoji_2b05, 2131231821 then 2131231822.
     */
    public static final int emoji_2b05 = 2131231822;
    public static final int emoji_2b06 = 2131231823;
    public static final int emoji_2b07 = 2131231824;
    public static final int emoji_2b1b = 2131231825;
    public static final int emoji_2b1c = 2131231826;
    public static final int emoji_2b50 = 2131231827;
    public static final int emoji_2b55 = 2131231828;
    public static final int emoji_3030 = 2131231829;
    public static final int emoji_303d = 2131231830;
    public static final int emoji_3297 = 2131231831;
    public static final int emoji_3299 = 2131231832;
    /**
     * "placeholder" sorts after every hexadecimal suffix because 'p' comes after both the digits
     * and 'a' to 'f'. That makes it the last "emoji_" name, so the emoji_ names occupy exactly
     * 2131231494 through 2131231833, which is 340 ids.
     */
    public static final int emoji_placeholder = 2131231833;
    /**
     * "empty" sorts after "emoji" because 'p' follows 'o' in the third letter, so the non-emoji
     * names start right after the emoji_ block at 2131231834. Any new name beginning "emoji_"
     * would be placed before this line and shift it and everything below.
     */
    public static final int empty_logo_drawable = 2131231834;
    /**
     * From here the names keep the same rule with other prefixes. googleg_ sorts before ic_, which
     * sorts before join_, which sorts before joyn_, and each takes the next id in turn.
     */
    public static final int googleg_disabled_color_18 = 2131231835;
    public static final int googleg_standard_color_18 = 2131231836;
    public static final int ic_mtrl_chip_checked_black = 2131231837;
    public static final int ic_mtrl_chip_checked_circle = 2131231838;
    public static final int ic_mtrl_chip_close_circle = 2131231839;
    /**
     * "join_" sorts before "joyn_" because 'i' comes before 'y' in the second letter. That is why
     * these five ids, 2131231840 to 2131231844, sit between the ic_mtrl_ names and the joyn_
     * names.
     */
    public static final int join_wit_white_notification_accept = 2131231840;
    public static final int join_wit_white_notification_answer_video_call = 2131231841;
    public static final int join_wit_white_notification_answer_voice_call = 2131231842;
    public static final int join_wit_white_notification_dismiss = 2131231843;
    public static final int join_wit_white_notification_reply = 2131231844;
    public static final int joyn_black_ab_spam_folder = 2131231845;
    public static final int joyn_black_arrow_start_chat = 2131231846;
    public static final int joyn_black_circle_mask = 2131231847;
    public static final int joyn_black_contact_details_photo = 2131231848;
    public static final int joyn_black_contact_editor_cursor = 2131231849;
    public static final int joyn_black_faq_custom_progressbar = 2131231850;
    public static final int joyn_black_ic_add_group_chat = 2131231851;
    public static final int joyn_black_ic_add_single_chat = 2131231852;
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
     * "joyn_black_" names all come first because 'b' sorts before 'c', 'd', 'f', 'l', 'n', 'o' and
     * 'p'. The remaining joyn_ names follow from 2131231874 on.
     */
    public static final int joyn_callhead_placeholder = 2131231874;
    public static final int joyn_drawer_notification_connected = 2131231875;
    public static final int joyn_drawer_notification_connected_only_home = 2131231876;
    public static final int joyn_drawer_notification_connected_plus_home = 2131231877;
    public static final int joyn_drawer_notification_no_internet = 2131231878;
    public static final int joyn_drawer_notification_not_connected = 2131231879;
    public static final int joyn_drawer_notification_not_connected_only_home = 2131231880;
    public static final int joyn_drawer_notification_not_connected_plus_home = 2131231881;
    public static final int joyn_drawer_notification_sim_missing = 2131231882;
    public static final int joyn_faq_arrow_selector = 2131231883;
    public static final int joyn_location_pin_avatar = 2131231884;
    public static final int joyn_notification_panel_ic_answer_call = 2131231885;
    public static final int joyn_notification_panel_ic_end_call = 2131231886;
    public static final int joyn_oobe_internet_calling = 2131231887;
    public static final int joyn_oobe_shortcut = 2131231888;
    public static final int joyn_oobe_smart_calling = 2131231889;
    /**
     * Last entry and the highest id, 2131231890. A name that sorts after "joyn_permissions" can be
     * added below with 2131231891 without moving any earlier value. An addition anywhere above
     * shifts this one.
     */
    public static final int joyn_permissions = 2131231890;
}
