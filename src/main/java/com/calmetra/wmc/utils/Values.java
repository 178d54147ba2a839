/*
 * Collects, in one holder with no methods, the strings and numbers that many classes must agree
 * on: intent actions and extra keys, single-item MIME types, configuration and saved-state keys,
 * dialog and fragment tags, label texts, numeric codes and a four-state file size result. A sender
 * and a receiver stay in step only because both name the same field here. The one value computed
 * at run time is account_name, fetched from ModuleManager's Configurations group when Values is
 * initialized. ModuleManager must therefore be ready before any code first reads or writes
 * account_name, null_string_value or uriValue, or creates a Values instance.
 */
package com.calmetra.wmc.utils;

import android.net.Uri;

import com.calmetra.wmc.modules.ModuleManager;

/**
 * Holds the app's shared intent actions, extra keys, MIME types, configuration keys, dialog tags
 * and numeric codes. Every static final String or int set from a literal is a compile-time
 * constant, so the compiler copies its value into each class that uses it. Changing a value
 * therefore reaches a caller only when that caller is recompiled, and reading one of these
 * constants does not load Values. Only the fields that are not constants (uriValue, account_name
 * and null_string_value) cause the static initializer to run.
 */
public class Values {

    /**
     * Android matches intent actions by exact, case-sensitive string equality, so the sender and
     * every receiving filter must carry identical text: OPEN_SMS_BROADCAST and open_sms_broadcast
     * are different actions. A filter declared in the manifest holds the literal text, not a
     * reference to this field. Changing a value here therefore leaves such a filter matching the
     * old text until it is edited too.
     */
    public static final String start_sms_broadcast_action = "com.galsavik.join.intent.action.START_SMS_BROADCAST";
    public static final String open_sms_broadcast_action = "com.galsavik.join.intent.action.OPEN_SMS_BROADCAST";
    public static final String start_location_file_picker_action = "com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER";
    public static final String start_video_share_action = "com.galsavik.join.intent.action.START_VIDEO_SHARE";
    public static final String show_contact_profile_action = "com.galsavik.join.intent.action.SHOW_CONTACT_PROFILE";
    public static final String go_app_home_action = "com.galsavik.join.intent.action.GO_APP_HOME";
    /**
     * The last segment of the value is ACTION_GO_CONTACTS_TAB, while the field name drops the
     * ACTION_ part. The same holds for several actions below, so when tracing a receiver, search
     * for the value rather than for the field name.
     */
    public static final String go_contacts_tab_action = "com.galsavik.join.intent.action.ACTION_GO_CONTACTS_TAB";
    public static final String open_fcd_dialog_action = "com.galsavik.join.intent.action.ACTION_OPEN_FCD_DIALOG";
    public static final String open_vowifi_dialog_action = "com.galsavik.join.intent.action.OPEN_VOWIFI_DIALOG";
    public static final String open_ingoing_call_screen_action = "com.galsavik.join.intent.action.ACTION_OPEN_INGOING_CALL_SCREEN";
    public static final String open_ongoing_call_screen_action = "com.galsavik.join.intent.action.ACTION_OPEN_ONGOING_CALL_SCREEN";
    public static final String open_call_log_action = "com.galsavik.join.intent.action.ACTION_OPEN_CALL_LOG";
    /**
     * The value reads joinintent.action, with no dot after join, unlike most actions above. A
     * prefix test against the join.intent.action namespace would not match it, so only the full
     * string identifies it. The same shape recurs in wear_start_record_action, the two
     * notification enable and disable actions, and the external contact picker and FAB actions.
     */
    public static final String wear_text_action = "com.galsavik.joinintent.action.ACTION_WEAR_TEXT";
    public static final String wear_start_record_action = "com.galsavik.joinintent.action.ACTION_WEAR_START_RECORD";
    /**
     * This action, like dropbox_package, sits under another app's package prefix rather than this
     * app's. Its text is set by that app, so it cannot be renamed the way the app's own actions
     * can.
     */
    public static final String dropbox_file_added_action = "com.dropbox.android.file_added";
    public static final String start_shared_sketch_action = "com.galsavik.join.intent.action.ACTION_START_SHARED_SKETCH";
    public static final String start_shared_map_action = "com.galsavik.join.intent.action.ACTION_START_SHARED_MAP";
    public static final String connect_service_action = "com.galsavik.join.calls.composer.CONNECT_SERVICE";
    public static final String notification_enable_action = "com.galsavik.joinintent.action.ACTION_NOTIFICATION_ENABLE";
    /**
     * An intent keeps its extras in a Bundle keyed by plain strings, so the writer and the reader
     * must pass the identical key. Two meanings given the same key in one Intent overwrite each
     * other, and the last put wins. The package-style prefix on most of these keys keeps them
     * apart from extras that other components put into the same Intent.
     */
    public static final String extra_action = "com.galsavik.join.intent.extra.ACTION";
    /**
     * extra_contact and extra_contacts differ only by a trailing S in their values. The same is
     * true of extra_phone_number and extra_phone_numbers just below. Reading with the singular key
     * after writing with the plural one finds nothing: the getter returns null or its default
     * value, and no error is raised.
     */
    public static final String extra_contact = "com.galsavik.join.intent.extra.CONTACT";
    public static final String extra_contact_id = "com.galsavik.join.intent.extra.CONTACT_ID";
    public static final String extra_contact_list_data = "com.galsavik.join.intent.extra.CONTACT_LIST_DATA";
    public static final String extra_fast_discovery_contacts = "com.galsavik.join.intent.extra.FAST_DISCOVERY_CONTACTS";
    public static final String extra_phone_number = "com.galsavik.join.intent.extra.PHONE_NUMBER";
    public static final String extra_phone_numbers = "com.galsavik.join.intent.extra.PHONE_NUMBERS";
    /**
     * The vnd.android.cursor.item/ prefix is the value of ContentResolver.CURSOR_ITEM_BASE_TYPE,
     * the Android form for a type that describes a single row, and the text after the slash is the
     * vendor subtype. Every MIME type in this class shares that prefix, so a startsWith test
     * cannot tell them apart and only full equality can.
     */
    public static final String file_transfer_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.filetransfer";
    public static final String geo_push_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.geopush";
    public static final String call_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.call";
    /**
     * noipvoicecall differs from the ipvoicecall in ip_voice_call_mime_type only by the leading
     * no, and noipvideocall and ipvideocall pair the same way. An endsWith("ipvoicecall") test
     * therefore matches both members of a pair. Compare whole strings.
     */
    public static final String noipvoicecall_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.noipvoicecall";
    public static final String noipvideocall_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.noipvideocall";
    /**
     * nochat, nofiletransfer, nogeopush and novcard each pair with a positive type that has the
     * same ending: chat_mime_type, file_transfer_mime_type, geo_push_mime_type, and, for novcard,
     * no vcard type in this class. As with the call types, a match on the ending alone cannot
     * separate the pairs.
     */
    public static final String nochat_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.nochat";
    public static final String nofiletransfer_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.nofiletransfer";
    public static final String nogeopush_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.nogeopush";
    public static final String novcard_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.novcard";
    public static final String new_contact_action = "com.galsavik.join.intent.action.NEW_CONTACT";
    public static final String edit_contact_action = "com.galsavik.join.intent.action.EDIT_CONTACT";
    public static final String open_vcard_action = "com.galsavik.join.intent.action.OPEN_VCARD";
    public static final String open_spam_folder_action = "com.galsavik.join.intent.action.OPEN_SPAM_FOLDER";
    /**
     * The file transfer actions below share one prefix but not one shape. Some end in
     * ACTION_START_ followed by a name, others in START_ followed by a name. Copy each value whole
     * rather than building it from parts.
     */
    public static final String start_ft_file_picker_action = "com.galsavik.join.intent.action.START_FT_FILE_PICKER";
    public static final String start_ft_from_uri_action = "com.galsavik.join.intent.action.ACTION_START_FT_FROM_URI";
    public static final String start_dropbox_ft_action = "com.galsavik.join.intent.action.ACTION_START_DROPBOX_FT";
    public static final String start_sticker_ft_action = "com.galsavik.join.intent.action.ACTION_START_STICKER_FT";
    public static final String vcard_share_action = "com.galsavik.join.intent.action.VCARD_SHARE";
    public static final String start_geo_location_push_action = "com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH";
    public static final String start_chat_action = "com.galsavik.join.intent.action.START_CHAT";
    /**
     * open_flash_message_dialog_action and open_flash_messages_dialog_action differ only by the S
     * in MESSAGES. An intent filter declared for one never receives the other.
     */
    public static final String open_flash_message_dialog_action = "com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGE_DIALOG";
    public static final String open_flash_messages_dialog_action = "com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGES_DIALOG";
    public static final String go_recent_tab_action = "com.galsavik.join.intent.action.ACTION_GO_RECENT_TAB";
    public static final String go_calls_tab_action = "com.galsavik.join.intent.action.ACTION_GO_CALLS_TAB";
    public static final String start_group_chat_action = "com.galsavik.join.intent.action.START_GROUP_CHAT";
    public static final String open_group_chat_action = "com.galsavik.join.intent.action.OPEN_GROUP_CHAT";
    /**
     * This value has the same text as joyn_package_name further down. Both are constant
     * expressions, so the JVM interns them to a single String object, and even == between the two
     * is true. Changing one without the other breaks that equality for every place that compares
     * them.
     */
    public static final String joyn_package = "com.galsavik.join";
    /**
     * A key only names a slot in the Bundle; the type stored under it is fixed by whichever
     * put*Extra call writes it. If a reader uses a getter of another type, for example getIntExtra
     * on a value written as long, Bundle catches the mismatch and returns the getter's default
     * instead of converting.
     */
    public static final String extra_call_start_date = "com.galsavik.join.intent.extra.EXTRA_CALL_START_DATE";
    public static final String extra_from_background = "com.galsavik.join.intent.extra.EXTRA_FROM_BACKGROUND";
    public static final String extra_call_tech = "com.galsavik.join.intent.extra.EXTRA_CALL_TECH";
    public static final String extra_provisioning = "com.galsavik.join.intent.extra.PROVISIONING";
    public static final String extra_user_input_msisdn = "com.galsavik.join.intent.extra.USER_INPUT_MSISDN";
    /**
     * The last part of this value is USER_INPUT.OTP, with a dot, while the key just above ends
     * USER_INPUT_MSISDN, with underscores. Anyone rebuilding this key elsewhere must copy the
     * value exactly.
     */
    public static final String extra_user_input_otp = "com.galsavik.join.intent.extra.USER_INPUT.OTP";
    public static final String extra_sticker = "com.galsavik.join.intent.extra.STICKER";
    public static final String extra_selfie_sticker = "com.galsavik.join.intent.extra.SELFIE_STICKER";
    public static final String extra_sticker_preview = "com.galsavik.join.intent.extra.EXTRA_STICKER_PREVIEW";
    public static final String extra_group_chat_info_uri = "com.galsavik.join.intent.extra.GROUP_CHAT_INFO_URI";
    public static final String extra_subject = "com.galsavik.join.intent.extra.SUBJECT";
    public static final String extra_group_chat_avatar = "com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_AVATAR";
    public static final String extra_group_chat_creation_mode = "com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE";
    public static final String extra_group_chat_participants = "com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_PARTICIPANTS";
    public static final String extra_is_spam_folder = "com.galsavik.join.intent.extra.IS_SPAM_FOLDER";
    public static final String extra_settings_parent_id = "com.galsavik.join.intent.extra.EXTRA_SETTINGS_PARENT_ID";
    public static final String extra_vcard = "com.galsavik.join.intent.extra.EXTRA_VCARD";
    public static final String extra_sku_id = "com.galsavik.join.intent.extra.EXTRA_SKU_ID";
    public static final String extra_error_code = "com.galsavik.join.intent.extra.EXTRA_ERROR_CODE";
    public static final String extra_reason_cause = "com.galsavik.join.intent.extra.EXTRA_REASON_CAUSE";
    public static final String extra_title = "com.galsavik.join.intent.extra.TITLE";
    /**
     * The value starts with a dot and carries no package part, and so does the reject key below.
     * Each forms a full key only after a prefix is put in front. For example, joyn_package +
     * has_accept_button_extra yields the package name followed by .intent.extra.HAS_ACCEPT_BUTTON,
     * and because both operands are constants, that sum is itself a compile-time constant.
     */
    public static final String has_accept_button_extra = ".intent.extra.HAS_ACCEPT_BUTTON";
    public static final String has_reject_button_extra = ".intent.extra.HAS_REJECT_BUTTON";
    public static final String extra_message = "com.galsavik.join.intent.extra.MESSAGE";
    public static final String extra_username = "com.galsavik.join.intent.extra.USERNAME";
    public static final String extra_tech = "com.galsavik.join.intent.extra.TECH";
    public static final String extra_emails = "com.galsavik.join.intent.extra.EMAILS";
    public static final String extra_contacts = "com.galsavik.join.intent.extra.CONTACTS";
    public static final String extra_file_uri = "com.galsavik.join.intent.extra.FILE_URI";
    public static final String extra_file_path = "com.galsavik.join.intent.extra.FILE_PATH";
    public static final String extra_file_sticker = "com.galsavik.join.intent.extra.FILE_STICKER";
    public static final String extra_file_sticker_wrapper = "com.galsavik.join.intent.extra.FILE_STICKER_WRAPPER";
    public static final String extra_dropbox_file_size = "com.galsavik.join.intent.extra.EXTRA_DROPBOX_FILE_SIZE";
    public static final String extra_chat_message = "com.galsavik.join.intent.extra.CHAT_MESSAGE";
    public static final String extra_chat_message_id = "com.galsavik.join.intent.extra.CHAT_MESSAGE_ID";
    public static final String extra_chat_send_message = "com.galsavik.join.intent.extra.CHAT_SEND_MESSAGE";
    public static final String extra_contacts_list_filter = "com.galsavik.join.intent.extra.CONTACTS_LIST_FILTER";
    public static final String extra_camera_picture = "com.galsavik.join.intent.extra.CAMERA_PICTURE";
    public static final String extra_camera_picture_front_camera = "com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA";
    public static final String extra_camera_selfie_sticker = "com.galsavik.join.intent.extra.CAMERA_SELFIE_STICKER";
    public static final String extra_camera_sketch_image = "com.galsavik.join.intent.extra.CAMERA_SKETCH_IMAGE";
    public static final String extra_camera_photo_edit = "com.galsavik.join.intent.extra.EXTRA_CAMERA_PHOTO_EDIT";
    public static final String extra_camera_hide_action_bars = "com.galsavik.join.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS";
    public static final String extra_camera_video = "com.galsavik.join.intent.extra.CAMERA_VIDEO";
    public static final String extra_camera_mode = "com.galsavik.join.intent.extra.CAMERA_MODE";
    public static final String extra_size_limit = "com.galsavik.join.intent.extra.SIZE_LIMIT";
    public static final String extra_preview_container_mode = "com.galsavik.join.intent.extra.EXTRA_PREVIEW_CONTAINER_MODE";
    public static final String extra_duration_limit = "com.galsavik.join.intent.extra.DURATION_LIMIT";
    public static final String extra_quality = "com.galsavik.join.intent.extra.QUALITY";
    public static final String extra_image_size = "com.galsavik.join.intent.extra.IMAGE_SIZE";
    public static final String extra_call_uri = "com.galsavik.join.intent.extra.EXTRA_CALL_URI";
    public static final String extra_call_ids = "com.galsavik.join.intent.extra.EXTRA_CALL_IDS";
    /**
     * This value is the same text that starts dropbox_file_added_action. As another app's package
     * name, it is fixed by that app and not by this one.
     */
    public static final String dropbox_package = "com.dropbox.android";
    public static final String extra_history_from_chat = "com.galsavik.join.intent.extra.EXTRA_HISTORY_FROM_CHAT";
    public static final String extra_chat_show_keyboard = "com.galsavik.join.intent.extra.CHAT_SHOW_KEYBOARD";
    public static final String notification_disable_action = "com.galsavik.joinintent.action.ACTION_NOTIFICATION_DISABLE";
    /**
     * Unlike most keys here, this value carries no package prefix; it is the bare text
     * extra_register_notification_state. Any other component that uses the same bare key in the
     * same Intent would share, and overwrite, the slot.
     */
    public static final String extra_register_notification_state = "extra_register_notification_state";
    public static final String extra_index_small = "com.galsavik.join.intent.extra.INDEX_SMALL";
    public static final String extra_index_big = "com.galsavik.join.intent.extra.INDEX_BIG";
    public static final String extra_snackbar_message = "com.galsavik.join.intent.extra.EXTRA_SNACKBAR_MESSAGE";
    public static final String extra_calls_dialer_contact_name_selected =
            "com.galsavik.join.intent.extra.CALLS_DIALER_CONTACT_NAME_SELECTED";
    /**
     * This value, like the two keys after it, starts at intent.extra with no package part in
     * front. It is therefore shorter than the com.…intent.extra keys around it, and a prefix test
     * on the full package path does not match it.
     */
    public static final String extra_post_call_disconnected_state_reason =
            "intent.extra.POST_CALL_DISCONNECTED_STATE_REASONN";
    public static final String extra_ignore_root = "intent.extra.EXTRA_IGNORE_ROOT";
    public static final String extra_grouped_from_chat = "intent.extra.EXTRA_GROUPED_FROM_CHAT";
    public static final String extra_container_padding = "com.galsavik.join.intent.extra.EXTRA_CONTAINER_PADDING";
    public static final String extra_provisioning_mode = "com.galsavik.join.intent.extra.EXTRA_PROVISIONING_MODE";
    public static final String extra_resume = "com.galsavik.join.intent.extra.EXTRA_RESUME";
    /**
     * The three resend-OTP keys share a long common prefix and differ only in the last segment:
     * MIFI, HARDSIM and HARDSIM_SIM_SLOT. The third value extends the second, so a startsWith
     * check against the HARDSIM key also matches the SIM_SLOT key. Compare with equals.
     */
    public static final String extra_provisioning_resend_otp_mifi = "com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_MIFI";
    public static final String extra_provisioning_resend_otp_hardsim = "com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_HARDSIM";
    public static final String extra_provisioning_resend_otp_hardsim_sim_slot = "com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_HARDSIM_SIM_SLOT";
    public static final String extra_request_auto_login_with_mode = "com.galsavik.join.intent.extra.EXTRA_REQUEST_AUTO_LOGIN_WITH_MODE";
    public static final String extra_request_auto_login_hard_sim = "com.galsavik.join.intent.extra.EXTRA_REQUEST_AUTO_LOGIN_HARD_SIM";
    /**
     * 2000 milliseconds is two seconds. The value is an int, so scaling it overflows once the
     * factor exceeds 1,073,741 (2,147,483,647 / 2000). For example, 2000 * 1,100,000 wraps to a
     * negative number. Widen to long before multiplying.
     */
    public static final int default_timeout_millis = 2000;
    /**
     * From here on, strings ending in _tag, and most ending in _message, are short plain texts
     * rather than namespaced keys. Whatever looks a fragment or dialog up by one of them compares
     * the exact text, including case and spaces. Two screens given the same text would therefore
     * be found as one.
     */
    public static final String provisioning_main_screen_message_dialog_tag = "dialog_fragment_provisioning_main_screen_message";
    /**
     * These labels are fixed English text written into the code, not read from Android string
     * resources. If one is shown or logged, it stays the same whatever language the device uses.
     */
    public static final String camera_already_open_message = "Camera already open";
    public static final String cancel_video_share_message = "Cancel current video share";
    public static final String accept_incoming_video_share_message = "Accept incoming video share";
    public static final String accept_incoming_image_share_message = "Accept incoming image share";
    public static final String network_connection_lost_message = "Network connection lost";
    public static final String cancel_video_upgrade_request_message = "Cancel video upgrade request";
    public static final String incoming_video_upgrade_request_message = "Incoming video upgrade request";
    public static final String invite_friends_message = "Invite friends";
    /**
     * Several tags below begin with dialog_fragment_ and continue in snake_case. The prefix is
     * part of the value, so a lookup must include it.
     */
    public static final String call_voip_unavailable_dialog_tag = "dialog_fragment_call_voip_unavailable";
    public static final String call_low_battery_dialog_tag = "dialog_fragment_call_low_battery";
    public static final String call_weak_data_connection_dialog_tag = "dialog_fragment_call_weak_data_connection";
    public static final String maximum_calls_reached_dialog_tag = "dialog_fragment_maximum_calls_reached";
    public static final String cancel_shared_sketch_request_message = "Cancel current shared sketch request";
    public static final String cancel_shared_map_request_message = "Cancel current shared map request";
    public static final String accept_incoming_shared_sketch_message = "Accept incoming shared sketch";
    public static final String accept_incoming_shared_map_message = "Accept incoming shared map";
    public static final String already_sharing_sketch_message = "Already sharing a sketch";
    public static final String already_sharing_map_message = "Already sharing a map";
    public static final String call_not_answering_message = "Call not answering";
    public static final String changed_call_notification_message = "Changed Call Notification";
    public static final String call_from_chat_message = "Call from chat";
    public static final String call_from_log_message = "Call from log";
    public static final String suggest_cs_call_message = "Suggest CS call";
    public static final String call_dialer_overflow_message = "Call dialer overflow";
    public static final String conference_from_chat_message = "Conference from chat";
    /**
     * The value is a bare file name with an extension and no directory. Whoever opens it must
     * supply the location, and a rename of the actual file must be mirrored here.
     */
    public static final String call_beep_sound_file = "call-beep.wav";
    public static final String warning_mifi_connectivity_message = "Warning MIFI connectivity";
    public static final String sim_card_picker_tag = "sim_card_picker_tag";
    public static final String terms_and_conditions_tag =
            "terms_and_conditions_tag";
    public static final String terms_and_conditions_error_tag =
            "terms_and_conditions_error_tag";
    public static final String error_code_tag = "error_code_tag";
    public static final String delete_pcaps_message = "Delete pcaps";
    public static final String no_tablet_support_dialog_tag = "dialog_fragment_no_tablet_support";
    /**
     * 0.5f is exactly representable in binary floating point, so 1f / 2f == half_float holds.
     * half_float_default further down holds the same value, and comparing either against the other
     * is true.
     */
    public static final float half_float = 0.5f;
    public static final String sd_card_warning_message = "SD Card warning";
    public static final String accept_terms_message = "Accept Terms and Conditions";
    public static final String accept_terms_error_message = "Accept Terms and Conditions Error";
    public static final String end_user_ack_message = "End User Ack";
    public static final String authentication_message = "Authentication";
    public static final String end_user_request_message = "End User Request";
    public static final String end_user_notification_message = "End User Notification";
    public static final String request_primary_identity_message = "Request Primary Identity";
    public static final String error_provisioning_message = "Error Provisioning";
    public static final String roaming_confirmation_message = "Roaming confirmation";
    public static final String no_connection_available_message = "No connection available";
    public static final String config_update_required_dialog_tag = "dialog_fragment_config_update_required";
    public static final String user_input_sim_picker_dialog_tag = "dialog_fragment_user_input_sim_picker";
    public static final String battery_optimization_dialog_tag = "dialog_fragment_battery_optimization";
    public static final String conference_remove_participant_dialog_message = "Conference Remove Participant Dialog";
    public static final String conference_remove_participant_error_dialog_message = "Conference Remove Participant Error Dialog";
    /**
     * This tag is all upper case, unlike the snake_case tags around it. A lookup written in lower
     * case will not find it.
     */
    public static final String register_message_dialog_tag = "DIALOG_FRAGMENT_REGISTER_MESSAGE";
    public static final String camera_failed_message = "Camera failed";
    public static final String share_youtube_video_search_key = "share_youtube_video_search";
    public static final String technology_switch_message = "Technology switch";
    public static final String background_default_image_message = "Background default image";
    public static final String delete_confirmation_message = "Delete confirmation";
    public static final String file_transfer_audio_message = "File transfer audio";
    public static final String file_transfer_sketch_message = "File transfer sketch";
    public static final String sketch_image_loading_message = "Sketch image loading";
    public static final String file_transfer_details_message = "File transfer details";
    public static final String file_transfer_in_progress_message = "File transfer in progress";
    public static final String file_transfer_auto_accept_disabled_message = "File transfer auto accept disabled";
    public static final String group_chat_message_details_message = "Group chat message details";
    public static final String group_chat_empty_subject_message = "Group chat empty subject";
    public static final String group_chat_invalid_participant_message = "Group chat invalid participant";
    public static final String unsupported_file_message = "Unsupported file";
    public static final String blocked_participants_warning_message = "Blocked participants warning";
    public static final String unsupported_characters_message = "Unsupported characters";
    /**
     * This tag is written with spaces and the next two use spaces and capital letters. Exact
     * comparison treats "dialog fragment mute group" and "dialog_fragment_mute_group" as different
     * texts.
     */
    public static final String mute_group_dialog_tag = "dialog fragment mute group";
    public static final String call_details_message = "Call details";
    public static final String chat_utils_link_dialog_tag = "Dialog fragment chat utils link";
    public static final String show_us_on_map_dialog_tag = "Dialog show us on map";
    public static final String max_number_reached_message = "Max number reached";
    public static final String new_sim_card_message = "New SIM card";
    public static final String camera_open_impossible_message = "Not possible to open camera";
    public static final String resend_action_message = "Resend action";
    public static final String inserted_own_number_message = "Inserted Own Number";
    public static final String invalid_recipient_message = "Invalid Recipient";
    public static final String sms_default_app_dialog_tag = "dialog_fragment_sms_default_app";
    public static final String vowifi_confirmation_message = "VoWifi confirmation";
    public static final String camera_unavailable_message = "Camera unavailable";
    public static final String supplementary_services_message = "Supplementary Services";
    public static final String call_transferred_message = "Call Transferred";
    public static final String request_permission_message = "Request Permission";
    public static final String call_native_dialer_iteractions_dialog_tag = "dialog_fragment_call_native_dialer_iteractions";
    public static final String custom_message_dialog_tag = "dialog_custom_message";
    public static final String conference_participants_fragment_tag = "ConferenceParticipantsFragment";
    public static final String video_quality_message = "Video quality";
    public static final String play_video_message = "Play video";
    public static final String processing_image_message = "Processing image";
    public static final String field_selection_vcard_message = "Field selection VCard";
    public static final String file_size_allowed_message = "File size allowed";
    public static final String open_file_message = "Open file";
    public static final String image_progress_message = "Image progress";
    public static final String image_in_progress_message = "Image in progress";
    public static final String chat_error_message = "Chat Error";
    public static final String chat_validation_message = "Chat Validation";
    public static final String chat_options_message = "Chat options";
    public static final String chat_background_message = "Chat background";
    public static final String chat_background_alt_message = "Chat background";
    public static final String leave_group_chat_message = "Leave group chat";
    public static final String delete_group_chat_message = "Delete group chat";
    public static final String sd_card_unmounted_message = "SD card unmounted";
    public static final String action_bar_actions_message = "Action bar actions";
    public static final String action_bar_list_message = "Action bar list";
    public static final String share_google_images_search_key = "share_google_images_search";
    public static final String location_rename_message = "Location Rename";
    public static final String location_add_to_favorites_message = "Location Add to Favorites";
    public static final String restart_app_guide_message = "Restart app guide";
    /**
     * Each code_* name spells out the number it holds. If a value ever changes, the name stops
     * matching it, so rename the field along with the value.
     */
    public static final int code_seven = 7;
    public static final int code_fifteen = 15;
    public static final String register_provisioning_message = "Register provisioning";
    public static final String verifying_provisioning_message = "Verifying provisioning";
    public static final String choose_ringtone_calls_message = "Choose ringtone calls";
    public static final String package_installation_failed_message = "Package installation failed";
    public static final String call_composer_dialog_tag = "call_composer_dialog";
    public static final String call_composer_photo_picker_dialog_tag = "call_composer_photo_picker_dialog";
    public static final String skip_photo_upload_dialog_tag = "dialog_fragment_skip_photo_upload";
    public static final String call_composer_location_picker_dialog_tag = "call_composer_location_picker_dialog";
    public static final String extra_urgent = "extra_urgent";
    public static final String extra_subject_text = "extra_subject";
    public static final String extra_latitude = "extra_latitude";
    public static final String extra_longitude = "extra_longitude";
    public static final String extra_photo = "extra_photo";
    public static final String extra_wrapper = "extra_wrapper";
    public static final String invalid_profile_data_message = "Invalid profile data";
    public static final String save_profile_data_message = "Save profile data";
    /**
     * The value ends with a space after Data. Comparing it with equals against text that lacks the
     * space, or against a trimmed copy, returns false.
     */
    public static final String verification_presence_data_message = "Verification Presence Data ";
    public static final String call_forwarding_message = "Call forwarding";
    /**
     * next_label, play_label and previous_label, like retake_label further down, are single
     * English words fixed in code, with the same language caveat as the message labels above.
     */
    public static final String next_label = "Next";
    public static final String play_label = "Play";
    public static final String previous_label = "Previous";
    public static final String sim_send_ft_native_dialog_tag = "dialog_fragment_sim_send_ft_native";
    public static final String sim_change_voice_dialog_tag = "dialog_fragment_sim_change_voice";
    public static final String external_share_not_available_dialog_tag = "dialog_fragment_external_share_not_available";
    public static final String send_sms_not_available_dialog_tag = "dialog_fragment_send_sms_not_available";
    public static final String enable_mobile_data_on_selected_sim_card_dialog_tag = "dialog_fragment_enable_mobile_data_on_selected_sim_card";
    public static final String bottom_sheet_dialog_fragment_message = "Bottom sheet dialog fragment";
    public static final String invite_contact_message = "Invite contact";
    public static final String contact_picker_message = "Contact picker";
    public static final String blocked_service_message = "Blocked service";
    public static final String contact_email_chooser_message = "Contact email chooser";
    public static final String contact_number_chooser_message = "Contact number chooser";
    public static final String delete_contact_message = "Delete contact";
    public static final String import_contacts_message = "Import contacts";
    public static final String contact_point_type_picker_message = "Contact point type picker";
    public static final String converting_received_uri_files_tag = "converting_received_uri_files";
    public static final String save_contact_data_message = "Save Contact Data";
    public static final String error_deviceid_dialog_tag = "dialog_fragment_error_deviceid";
    public static final String sim_card_not_authorized_message = "SIM card not authorized";
    public static final String session_registration_error_message = "Session registration error";
    public static final String comlib_state_changed_error_message = "COMLib state changed error";
    public static final String comlib_initialization_error_message = "COMLib initialization error";
    public static final String multiple_joyn_clients_message = "Multiple joyn clients";
    public static final String enable_location_message = "Enable location";
    public static final String location_layers_message = "Location layers";
    public static final String no_space_available_message = "No space available";
    public static final String location_action_message = "Location Action";
    /**
     * The value sits under intent.extra even though its last segment reads
     * ACTION_START_GOOGLE_IMAGES_FT. As a result, it shares no string with any of the actions
     * above.
     */
    public static final String start_google_images_ft_extra = "com.galsavik.join.intent.extra.ACTION_START_GOOGLE_IMAGES_FT";
    public static final String retake_label = "Retake";
    /**
     * code_one, one_b_code and code_one_default all hold 1. code_eight and code_eight_default
     * share 8, and code_thirty_two and code_thirty_two_default share 32. Two constants with the
     * same value in one switch make a duplicate case label, which fails to compile. A test against
     * one of them also matches a value that was set from its twin.
     */
    public static final int code_one = 1;
    public static final int code_two = 2;
    public static final int code_three = 3;
    public static final int code_four = 4;
    public static final int code_five = 5;
    public static final int code_six = 6;
    public static final int code_eight = 8;
    public static final int code_ten = 10;
    public static final int code_eleven = 11;
    public static final int code_thirteen = 13;
    public static final int code_fourteen = 14;
    public static final int code_sixteen = 16;
    public static final int code_eighteen = 18;
    public static final int code_nineteen = 19;
    public static final int code_twenty = 20;
    public static final int code_twenty_two = 22;
    public static final int code_twenty_one = 21;
    public static final int code_twenty_three = 23;
    public static final int code_twenty_four = 24;
    public static final int code_twenty_five = 25;
    public static final int code_twenty_seven = 27;
    public static final int code_twenty_nine = 29;
    public static final int code_thirty = 30;
    public static final int code_thirty_one = 31;
    public static final int code_thirty_two = 32;
    public static final int code_thirty_three = 33;
    public static final int code_thirty_four = 34;
    public static final int code_thirty_five = 35;
    public static final int code_thirty_six = 36;
    public static final int code_thirty_seven = 37;
    public static final int code_thirty_eight = 38;
    public static final int code_thirty_nine = 39;
    public static final int code_forty = 40;
    public static final int code_forty_one = 41;
    public static final int code_forty_two = 42;
    public static final int code_forty_three = 43;
    public static final int code_forty_four = 44;
    public static final int code_forty_six = 46;
    public static final int code_forty_seven = 47;
    public static final int code_forty_eight = 48;
    public static final int code_forty_nine = 49;
    public static final int code_fifty_one = 51;
    public static final int code_fifty_two = 52;
    public static final int code_fifty_three = 53;
    public static final int code_fifty_five = 55;
    public static final int code_fifty_six = 56;
    public static final int code_fifty_seven = 57;
    /**
     * 45 has its own name here rather than a code_* one. Used as an upper bound, it admits counts
     * 0 through 44 with a < test, or 0 through 45 with <=.
     */
    public static final int default_request_limit = 45;
    public static final String extra_allow_back = "com.galsavik.join.intent.extra.ALLOW_BACK";
    public static final String extra_password = "com.galsavik.join.intent.extra.PASSWORD";
    public static final String extra_msisdn = "com.galsavik.join.intent.extra.MSISDN";
    public static final String login_mode_options_key = "login_mode_options";
    public static final String extra_intent_timestamp =
            "com.galsavik.join.intent.extra.INTENT_TIMESTAMP";
    public static final String extra_face_points =
            "com.galsavik.join.intent.extra.FACE_POINTS";
    public static final String extra_youtube_video_url =
            "com.galsavik.join.intent.extra.EXTRA_YOUTUBE_VIDEO_URL";
    public static final String extra_google_images_pager_preview_list =
            "com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_LIST";
    public static final String extra_google_images_pager_preview_list_start =
            "com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_LIST_START";
    public static final String extra_google_images_share =
            "com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_SHARE";
    /**
     * Configuration keys are plain snake_case, and most values equal the field name without the
     * _key suffix. A setting stored under a key is found again only by that exact string. Changing
     * a value orphans anything already stored under the old text unless it is carried over.
     */
    public static final String display_oobe_wizard_key = "display_oobe_wizard";
    public static final String display_app_guide_key = "display_app_guide";
    public static final String display_whats_new_key = "display_whats_new";
    public static final String intercept_sms_key = "intercept_sms";
    /**
     * -1 is also what many Android and Java APIs return for "not found", such as String.indexOf. A
     * comparison against code_minus_one matches those returns as well.
     */
    public static final int code_minus_one = -1;
    public static final String contact_list_landing_page_key = "contact_list_landing_page";
    public static final String contact_list_display_rcs_status_key = "contact_list_display_rcs_status";
    public static final String contact_list_add_contact_enabled_key = "contact_list_add_contact_enabled";
    public static final String contact_list_polling_progress_mode_key = "contact_list_polling_progress_mode";
    public static final String invite_methods_enabled_key = "invite_methods_enabled";
    public static final String invite_sms_charges_warning_enabled_key = "invite_sms_charges_warning_enabled";
    public static final String raw_contacts_sync_mode_key = "raw_contacts_sync_mode";
    public static final String raw_contacts_sync_only_when_charging_key = "raw_contacts_sync_only_when_charging";
    public static final String contact_profile_send_vcard_enabled_key = "contact_profile_send_vcard_enabled";
    public static final String contact_profile_block_contact_enabled_key = "contact_profile_block_contact_enabled";
    public static final String contact_profile_edit_contact_enabled_key = "contact_profile_edit_contact_enabled";
    public static final String contact_profile_delete_contact_enabled_key = "contact_profile_delete_contact_enabled";
    public static final String contact_profile_chat_enabled_key = "contact_profile_chat_enabled";
    public static final String contact_profile_voice_call_enabled_key = "contact_profile_voice_call_enabled";
    public static final String contact_profile_video_call_enabled_key = "contact_profile_video_call_enabled";
    public static final String contact_profile_share_enabled_key = "contact_profile_share_enabled";
    public static final String contact_profile_show_status_on_number_picker_key = "contact_profile_show_status_on_number_picker";
    public static final String contact_profile_show_unread_count_key = "contact_profile_show_unread_count";
    public static final String contact_profile_invite_contact_enabled_key = "contact_profile_invite_contact_enabled";
    public static final String contact_profile_change_call_ringtone_enabled_key = "contact_profile_change_call_ringtone_enabled";
    public static final String file_transfer_over_mms_key = "file_transfer_over_mms";
    public static final String file_transfer_over_mms_system_app_key = "file_transfer_over_mms_system_app";
    public static final String share_photo_key = "share_photo";
    public static final String share_sketch_key = "share_sketch";
    public static final String share_from_gallery_key = "share_from_gallery";
    public static final String share_image_file_key = "share_image_file";
    /**
     * The cc key's value extends the plain key's value by _cc, so send_logs_destination_email is a
     * prefix of send_logs_destination_email_cc. A startsWith test on the first matches both.
     */
    public static final String send_logs_destination_email_key = "send_logs_destination_email";
    public static final String send_logs_destination_email_cc_key = "send_logs_destination_email_cc";
    /**
     * This key holds the same text as the literal that account_name passes to getSettingValue, but
     * account_name does not read this field. Changing account_name_key therefore does not change
     * what account_name fetches.
     */
    public static final String account_name_key = "account_name";
    public static final String app_info_folder_key = "app_info_folder";
    public static final String avatars_folder_key = "avatars_folder";
    public static final String audio_folder_key = "audio_folder";
    public static final String videos_files_folder_key = "videos_files_folder";
    public static final String root_files_folder_key = "root_files_folder";
    public static final String images_files_folder_key = "images_files_folder";
    public static final String sketch_folder_key = "sketch_folder";
    /**
     * The field is named self_sticker but its value reads selfie_sticker_folder. Code that builds
     * the key from the field name will not match the stored text.
     */
    public static final String self_sticker_folder_key = "selfie_sticker_folder";
    public static final String volte_coexistence_key = "volte_coexistence";
    public static final String network_coexistence_key = "network_coexistence";
    public static final String custom_keyboard_languages_url_key = "custom_keyboard_languages_url";
    public static final String allow_callator_campaigns_key = "allow_callator_campaigns";
    /**
     * 500 is the only value here named max_count500. It is an int, so adding it to a counter near
     * max_int_value overflows, as described at that field.
     */
    public static final int max_count500 = 500;
    public static final int one_b_code = 1;
    public static final int code_one_default = 1;
    public static final float half_float_default = 0.5f;
    /**
     * Identical text to joyn_package. Either field can be used where the other is compared, and
     * the two stay interchangeable only while their literals match.
     */
    public static final String joyn_package_name = "com.galsavik.join";
    public static final String app_upgrade_key = "app_upgrade";
    public static final int code_thirty_two_default = 32;
    public static final String contact_list_pages_key = "contact_list_pages";
    /**
     * 0 is also the default value of any int field or array element. A value that equals code_zero
     * may therefore be one that was never set.
     */
    public static final int code_zero = 0;
    public static final String show_save_to_dropbox_inside_chat_key = "show_save_to_dropbox_inside_chat";
    public static final String last_active_delta_key = "last_active_delta";
    public static final String chat_balloons_display_time_key = "chat_balloons_display_time";
    public static final String sent_at_delta_key = "sent_at_delta";
    public static final String read_at_delta_key = "read_at_delta";
    public static final String show_sent_at_read_at_single_chat_key = "show_sent_at_read_at_single_chat";
    public static final String show_sent_at_read_at_group_chat_key = "show_sent_at_read_at_group_chat";
    public static final String blockable_services_order_key = "blockable_services_order";
    public static final String chat_list_entry_types_exceptions_key = "chat_list_entry_types_exceptions";
    public static final String recent_media_exchange_enabled_key = "recent_media_exchange_enabled";
    public static final String recent_media_exchange_preview_view_types_exceptions_key = "recent_media_exchange_preview_view_types_exceptions";
    public static final String recent_media_exchange_preview_view_types_exceptions_inside_chat_key = "recent_media_exchange_preview_view_types_exceptions_inside_chat";
    public static final String group_chat_image_feature_key = "group_chat_image_feature";
    public static final String group_chat_edit_key = "group_chat_edit";
    public static final String mandatory_group_chat_subject_key = "mandatory_group_chat_subject";
    public static final String timestamp_auto_hide_delay_key = "timestamp_auto_hide_delay";
    public static final String status_auto_hide_delay_key = "status_auto_hide_delay";
    public static final String time_between_notifications_key = "time_between_notifications";
    public static final String min_notification_display_time_key = "min_notification_display_time";
    public static final String rolloutbar_no_connectivity_wait_time_key = "rolloutbar_no_connectivity_wait_time";
    public static final String image_file_transfer_default_size_key = "image_file_transfer_default_size";
    public static final String video_file_transfer_default_size_key = "video_file_transfer_default_size";
    public static final String sms_queued_sync_enabled_key = "sms_queued_sync_enabled";
    public static final String smsoip_as_sms_key = "smsoip_as_sms";
    public static final String chat_cs_call_action_key = "chat_cs_call_action";
    public static final String concatenate_single_chat_enable_key = "concatenate_single_chat_enable";
    public static final String share_sticker_key = "share_sticker";
    public static final String share_video_file_key = "share_video_file";
    public static final String share_audio_file_key = "share_audio_file";
    public static final String share_file_key = "share_file";
    public static final String share_file_dropbox_key = "share_file_dropbox";
    public static final String share_vcard_key = "share_vcard";
    public static final String audio_time_limit_mms_key = "audio_time_limit_mms";
    public static final String audio_time_limit_ip_key = "audio_time_limit_ip";
    public static final String share_location_key = "share_location";
    public static final String show_us_on_map_validity_key = "show_us_on_map_validity";
    public static final String share_current_location_key = "share_current_location";
    public static final String sms_broadcast_key = "sms_broadcast";
    public static final String sms_broadcast_allow_one_contact_key = "sms_broadcast_allow_one_contact";
    public static final String group_chat_share_key = "group_chat_share";
    public static final String chat_list_page_size_key = "chat_list_page_size";
    public static final String chat_page_size_key = "chat_page_size";
    public static final String block_peer_enabled_key = "block_peer_enabled";
    public static final String add_to_favorites_enabled_key = "add_to_favorites_enabled";
    public static final String coordinates_to_location_key =
            "coordinates_to_location";
    public static final String group_chat_enabled_key = "group_chat_enabled";
    public static final String single_chat_enabled_key = "single_chat_enabled";
    public static final String file_transfer_enabled_key = "file_transfer_enabled";
    public static final String geolocation_push_enabled_key = "geolocation_push_enabled";
    public static final String vcards_enabled_key = "vcards_enabled";
    public static final String application_languages_key = "application_languages";
    public static final String allow_location_to_link_key = "allow_location_to_link";
    /**
     * 2147483647 is Integer.MAX_VALUE, 2^31 - 1. Adding 1 wraps it to -2147483648, so a counter or
     * sum that can reach it must be checked first or held in a long.
     */
    public static final int max_int_value = 2147483647;
    /**
     * These location extras carry the package prefix and differ from extra_latitude and
     * extra_longitude above, whose values are the bare texts extra_latitude and extra_longitude. A
     * value written with one pair is not found with the other.
     */
    public static final String extra_location_id = "com.galsavik.join.intent.extra.LOCATION_ID";
    public static final String extra_location_name = "com.galsavik.join.intent.extra.LOCATION_NAME";
    public static final String extra_location_is_own_location = "com.galsavik.join.intent.extra.LOCATION_IS_OWN_LOCATION";
    public static final String extra_location_latitude = "com.galsavik.join.intent.extra.LOCATION_LATITUDE";
    public static final String extra_location_longitude = "com.galsavik.join.intent.extra.LOCATION_LONGITUDE";
    public static final String extra_location_precision = "com.galsavik.join.intent.extra.LOCATION_PRECISION";
    public static final String extra_location_address = "com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS";
    public static final String extra_location_peer = "com.galsavik.join.intent.extra.EXTRA_LOCATION_PEER";
    public static final String extra_location_call_uri = "com.galsavik.join.intent.extra.LOCATION_CALL_URI";
    public static final String new_group_chat_photo_picker_dialog_tag = "new_group_chat_photo_picker_dialog";
    public static final String is_shared_sketch_available_key = "is_shared_sketch_available";
    public static final String is_shared_map_available_key = "is_shared_map_available";
    /**
     * The media_exchanged_* keys share a long prefix, and several continue with
     * preview_current_item_file_. Each full string is distinct, and state saved under one is read
     * back only with that exact key.
     */
    public static final String media_exchanged_edit_mode_state_key = "media_exchanged_edit_mode_state";
    public static final String media_exchanged_selected_filetransfer_entries_key = "media_exchanged_selected_filetransfer_entries";
    public static final String media_exchanged_selected_location_entries_key = "media_exchanged_selected_location_entries";
    public static final String media_exchanged_preview_current_item_id_key = "media_exchanged_preview_current_item_id";
    public static final String media_exchanged_preview_current_item_type_key = "media_exchanged_preview_current_item_type";
    public static final String media_exchanged_preview_current_item_file_id_key = "media_exchanged_preview_current_item_file_id";
    public static final String media_exchanged_preview_current_item_file_path_key = "media_exchanged_preview_current_item_file_path";
    public static final String media_exchanged_preview_current_item_file_incoming_key = "media_exchanged_preview_current_item_file_incoming";
    public static final String media_exchanged_preview_current_item_file_data_key = "media_exchanged_preview_current_item_file_data";
    public static final String media_exchanged_preview_current_item_date_key = "media_exchanged_preview_current_item_date";
    public static final String media_exchanged_preview_current_item_title_key = "media_exchanged_preview_current_item_title";
    public static final String media_exchanged_preview_history_order_key = "media_exchanged_preview_history_order";
    public static final String media_exchanged_preview_view_type_exceptions_key = "media_exchanged_preview_view_type_exceptions";
    public static final int code_fifty = 50;
    public static final String concatenate_group_chat_enable_key = "concatenate_group_chat_enable";
    public static final String suggest_enable_mobile_data_in_selected_sim_key = "suggest_enable_mobile_data_in_selected_sim";
    public static final String max_dialer_keypad_input_limit_key = "max_dialer_keypad_input_limit";
    public static final String device_config_url_key = "device_config_url";
    public static final String device_config_refresh_key = "device_config_refresh";
    public static final String server_url_key = "server_url";
    public static final String display_survey_pop_up_key = "display_survey_pop_up";
    public static final String survey_pop_up_timer_key = "survey_pop_up_timer";
    public static final String survey_info_key = "survey_info";
    public static final String survey_pop_up_dialog_id_key = "survey_pop_up_dialog_id";
    public static final String survey_pop_up_not_show_again_key = "survey_pop_up_not_show_again";
    public static final String survey_pop_up_show_key = "survey_pop_up_show";
    public static final String survey_pop_up_next_schedule_date_key = "survey_pop_up_next_schedule_date";
    public static final String login_mode_key = "login_mode";
    public static final String send_feedback_mode_key = "send_feedback_mode";
    public static final String send_feedback_issue_url_key = "send_feedback_issue_url";
    /**
     * The value contains spaces rather than underscores. As a key it is still an exact string:
     * report_issue_app_data will not find it.
     */
    public static final String report_issue_app_data_key = "report issue app data";
    /**
     * The value ends with a slash, as does call_images_path_key. Appending a file name directly,
     * as in chat_backgrounds_path_key + "bg.png", gives chat_backgrounds/bg.png. Adding another
     * slash would double it.
     */
    public static final String chat_backgrounds_path_key = "chat_backgrounds/";
    public static final String default_background_key = "default_background";
    public static final String call_images_path_key = "call_images/";
    public static final String default_call_image_key = "default_call_image";
    public static final String extra_location_mode = "com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE";
    public static final String extra_location_type = "com.galsavik.join.intent.extra.EXTRA_LOCATION_TYPE";
    public static final String extra_location_show_done = "com.galsavik.join.intent.extra.EXTRA_LOCATION_SHOW_DONE";
    public static final String extra_location_address_type = "com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS_TYPE";
    /**
     * The value is upper case with dots, like message_logger_key further down. It does not follow
     * the snake_case form of the other keys, so a case-insensitive or pattern-based search for
     * keys may miss it.
     */
    public static final String message_audio_file_key = "MESSAGE.AUDIO.FILE";
    public static final String dialog_fragment_send_logs_tag = "dialog_fragment_send_logs";
    /**
     * rate_pop_up_show_key breaks the rate_and_report_ prefix that the five keys around it share.
     * A search or a filter by that prefix misses it.
     */
    public static final String rate_and_report_pop_up_timer_key = "rate_and_report_pop_up_timer";
    public static final String rate_and_report_display_pop_up_key = "rate_and_report_display_pop_up";
    public static final String rate_and_report_pop_up_not_show_again_key = "rate_and_report_pop_up_not_show_again";
    public static final String rate_pop_up_show_key = "rate_pop_up_show";
    public static final String rate_and_report_pop_up_dialog_id_key = "rate_and_report_pop_up_dialog_id";
    public static final String rate_and_report_pop_up_next_schedule_date_key = "rate_and_report_pop_up_next_schedule_date";
    public static final String group_chat_mute_start_time_key = "group_chat_mute_start_time";
    /**
     * The calls_content_share_* keys come in a voip triple and a cs triple with matching endings:
     * oncall_chat, image_share and video_share. Swapping voip and cs in the name reads the other
     * group's setting.
     */
    public static final String calls_voip_calls_listener_key = "calls_voip_calls_listener";
    public static final String calls_allow_breakout_key = "calls_allow_breakout";
    public static final String calls_video_call_default_image_key = "calls_video_call_default_image";
    public static final String calls_dialer_enabled_key = "calls_dialer_enabled";
    public static final String calls_dialer_add_contact_action_key = "calls_dialer_add_contact_action";
    public static final String calls_content_share_voip_oncall_chat_key = "calls_content_share_voip_oncall_chat";
    public static final String calls_content_share_voip_image_share_key = "calls_content_share_voip_image_share";
    public static final String calls_content_share_voip_video_share_key = "calls_content_share_voip_video_share";
    public static final String calls_content_share_cs_oncall_chat_key = "calls_content_share_cs_oncall_chat";
    public static final String calls_content_share_cs_image_share_key = "calls_content_share_cs_image_share";
    public static final String calls_content_share_cs_video_share_key = "calls_content_share_cs_video_share";
    public static final String calls_reconnect_network_lost_key = "calls_reconnect_network_lost";
    public static final String calls_suggest_cs_call_key = "calls_suggest_cs_call";
    public static final String calls_call_log_add_to_contacts_action_key = "calls_call_log_add_to_contacts_action";
    public static final String calls_call_log_edit_before_call_action_key = "calls_call_log_edit_before_call_action";
    public static final String calls_call_log_start_chat_action_key = "calls_call_log_start_chat_action";
    public static final String calls_allow_video_upgrade_dialog_key = "calls_allow_video_upgrade_dialog";
    public static final String calls_allow_video_upgrade_downgrade_key = "calls_allow_video_upgrade_downgrade";
    public static final int code_eight_default = 8;
    /**
     * code_sixty through code_sixty_four are the consecutive values 60 to 64, and nothing else
     * here holds them. They sit after code_eight_default with no constants between 57 and 60.
     */
    public static final int code_sixty = 60;
    public static final int code_sixty_one = 61;
    public static final int code_sixty_two = 62;
    public static final int code_sixty_three = 63;
    public static final int code_sixty_four = 64;
    public static final String my_profile_photo_picker_dialog_tag = "my_profile_photo_picker_dialog";
    public static final String gcm_sender_prefix = "+u.wit.gcm";
    public static final String gcm_sender_id = "YOUR_GCM_SENDER_ID";
    public static final String block_unblock_simple_mode_enable_key = "block_unblock_simple_mode_enable";
    /**
     * The file browser extras use the same prefix as this class's own Java package, unlike the
     * other extras. A check for the other extras' prefix does not match them.
     */
    public static final String file_browser_exclude_readonly_extra = "com.calmetra.wmc.intent.extra.FILE_BROWSER_EXCLUDE_READONLY";
    public static final String file_browser_show_files_extra = "com.calmetra.wmc.intent.extra.FILE_BROWSER_SHOW_FILES";
    public static final String file_browser_get_file_extra = "com.calmetra.wmc.intent.extra.FILE_BROWSER_GET_FILE";
    public static final String file_browser_show_hidden_extra = "com.calmetra.wmc.intent.extra.FILE_BROWSER_SHOW_HIDDEN";
    public static final String file_browser_location_extra = "com.calmetra.wmc.intent.extra.FILE_BROWSER_LOCATION";
    public static final String file_browser_choice_mode_extra = "com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_CHOICE_MODE";
    public static final String file_browser_view_mode_extra = "com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_VIEW_MODE";
    public static final String file_browser_file_type_extra = "com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_FILE_TYPE";
    public static final String file_browser_navigation_mode_extra = "com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_NAVIGATION_MODE";
    public static final String file_browser_file_paths_extra = "com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_FILE_PATHS";
    /**
     * This key is named file_manager, not file_browser, but shares the file browser keys' prefix.
     * Its last segment begins EXTRA_, as do the choice, view, type, navigation and paths keys,
     * while the four keys before them do not.
     */
    public static final String file_manager_sort_mode_extra = "com.calmetra.wmc.intent.extra.EXTRA_FILE_MANAGER_SORT_MODE";
    public static final String file_operations_message = "File operations";
    public static final String file_delete_message = "File delete";
    public static final String create_folder_message = "Create folder";
    public static final String rename_file_or_folder_message = "Rename file or folder";
    public static final String sms_cost_may_apply_warning_message = "SMS Cost May Apply Warning";
    /**
     * This action has no package prefix and is written in upper case with dots. It matches only
     * this exact text, and any component using the same text would match it too.
     */
    public static final String start_audio_recorder_action = "ACTION.START.AUDIO.RECORDER";
    public static final String conference_video_enabled_key = "conference_video_enabled";
    public static final String conference_video_show_preview_key = "conference_video_show_preview";
    public static final String refresh_interval_key = "refresh_interval";
    public static final String catalogue_fetch_min_interval_key = "catalogue_fetch_min_interval";
    public static final String show_get_more_stickers_key = "show_get_more_stickers";
    public static final String anonymous_request_key = "anonymous_request";
    public static final String faq_mode_key = "faq_mode";
    public static final String faq_url_key = "faq_url";
    public static final String faq_open_url_mode_key = "faq_open_url_mode";
    public static final String faq_max_num_questions_enabled_key = "faq_max_num_questions_enabled";
    /**
     * key_faq_mode_key's value is key_faq_mode, which differs from faq_mode_key's faq_mode by its
     * leading key_. The same difference separates key_faq_url_key from faq_url_key, and
     * key_faq_open_url differs from faq_open_url_mode at both ends. Each pair names two separate
     * settings.
     */
    public static final String key_faq_mode_key = "key_faq_mode";
    public static final String key_faq_url_key = "key_faq_url";
    public static final String key_faq_open_url_key = "key_faq_open_url";
    public static final String setting_about_terms_of_service_key = "setting_about_terms_of_service";
    public static final String setting_about_legal_notices_key = "setting_about_legal_notices";
    public static final String setting_about_legal_notices_url_key = "setting_about_legal_notices_url";
    public static final String quick_share_enabled_key = "quick_share_enabled";
    public static final String profile_mandatory_photo_key = "profile_mandatory_photo";
    public static final String profile_mandatory_alias_key = "profile_mandatory_alias";
    public static final String contact_photo_from_server_is_prioritary_key = "contact_photo_from_server_is_prioritary";
    public static final String my_profile_change_status_message = "My profile change status";
    public static final String my_profile_change_location_message = "My profile change location";
    /**
     * If passed to FileProvider.getUriForFile, this string must equal, exactly, an authority that
     * a FileProvider declares in the manifest. Otherwise the call throws IllegalArgumentException.
     * The manifest holds the literal, so both places must change together.
     */
    public static final String file_provider_authority = "com.galsavik.join.fileprovider";
    public static final String load_no_presence_avatars_key = "load_no_presence_avatars";
    public static final String calls_allow_video_downgrade_when_on_hold_key = "calls_allow_video_downgrade_when_on_hold";
    public static final String calls_allow_make_multiple_calls_key = "calls_allow_make_multiple_calls";
    public static final String calls_dialer_left_action_key = "calls_dialer_left_action";
    public static final String calls_dialer_right_action_key = "calls_dialer_right_action";
    public static final String calls_dialer_show_contact_name_key = "calls_dialer_show_contact_name";
    public static final String calls_cs_intercept_requirements_key = "calls_cs_intercept_requirements";
    public static final String calls_allow_default_call_intercept_key = "calls_allow_default_call_intercept";
    public static final String calls_allow_enriched_calling_call_intercept_key = "calls_allow_enriched_calling_call_intercept";
    public static final String calls_enriched_calling_key = "calls_enriched_calling";
    public static final String calls_enriched_calling_breakout_key = "calls_enriched_calling_breakout";
    public static final String calls_show_last_video_frame_key = "calls_show_last_video_frame";
    public static final String calls_show_signal_quality_key = "calls_show_signal_quality";
    public static final String calls_make_capabilities_fetch_key = "calls_make_capabilities_fetch";
    public static final String post_call_note_max_length_key = "post_call_note_max_length";
    public static final String post_call_on_voip_key = "post_call_on_voip";
    public static final String post_call_on_cs_key = "post_call_on_cs";
    public static final String allowed_video_quality_key = "allowed_video_quality";
    public static final String calls_show_native_call_key = "calls_show_native_call";
    public static final String vrbt_enable_key = "vrbt_enable";
    public static final String call_transfer_enabled_key = "call_transfer_enabled";
    public static final String call_intercept_not_supported_message = "Call intercept not supported";
    public static final String call_intercept_native_dialer_warning_message_tag =
            "dialog_fragment_call_intercept_native_dialer_warning_message";
    public static final String call_intercept_app_dialer_warning_message_tag =
            "dialog_fragment_call_intercept_app_dialer_warning_message";
    public static final String capability_trigger_min_digits_key = "capability_trigger_min_digits";
    public static final String capability_trigger_delay_key = "capability_trigger_delay";
    public static final String conference_voice_enabled_key = "conference_voice_enabled";
    public static final String message_logger_key = "MESSAGE.LOGGER";
    public static final String joyn_client_key = "gsma.joyn.client";
    public static final String joyn_settings_activity_key = "gsma.joyn.settings.activity";
    /**
     * The request codes are distinct from one another (1000 to 1005 and 5001), so a result handler
     * can tell them apart by value. All of them fit in the lower 16 bits, which androidx requires
     * for request codes started from a fragment.
     */
    public static final int request_code_1001 = 1001;
    public static final int request_code_1002 = 1002;
    public static final int request_code_1000 = 1000;
    public static final int request_code_1003 = 1003;
    public static final int request_code_1004 = 1004;
    public static final int request_code_1005 = 1005;
    public static final int request_code_5001 = 5001;
    /**
     * uriValue is the only mutable field here. It starts as null, any class can overwrite it, and
     * the last write wins for every reader. Reading or writing it also initializes Values, which
     * runs the account_name lookup.
     */
    public static Uri uriValue;
    /**
     * These notification keys are bare snake_case texts with no package prefix. From
     * notification_dismiss_id_status onward, the names also drop the _key suffix, yet each value
     * still equals its field name, with one exception noted below.
     */
    public static final String notification_is_group_chat_key = "notification_is_group_chat";
    public static final String notification_dismiss_key = "notification_dismiss";
    public static final String notification_dismissed_key = "notification_dismissed";
    public static final String notification_dismiss_id_key = "notification_dismiss_id";
    public static final String notification_dismiss_id_status = "notification_dismiss_id_status";
    public static final String notification_ft_id = "notification_ft_id";
    public static final String notification_ft_file_path = "notification_ft_file_path";
    public static final String notification_ft_accept = "notification_ft_accept";
    public static final String notification_ft_reject = "notification_ft_reject";
    public static final String notification_voip_make_voice_call = "notification_voip_make_voice_call";
    public static final String notification_voip_make_video_call = "notification_voip_make_video_call";
    public static final String notification_voip_end_call = "notification_voip_end_call";
    public static final String notification_voip_reject_call = "notification_voip_reject_call";
    public static final String notification_voip_answer_call = "notification_voip_answer_call";
    public static final String notification_voip_answer_call_as_voice = "notification_voip_answer_call_as_voice";
    public static final String notification_voip_call_uri = "notification_voip_call_uri";
    public static final String notification_voip_call_username = "notification_voip_call_username";
    public static final String notification_voip_end_conference = "notification_voip_end_conference";
    public static final String notification_voip_reject_conference = "notification_voip_reject_conference";
    public static final String notification_voip_conference_uri = "notification_voip_conference_uri";
    public static final String notification_fcd_id = "notification_fcd_id";
    public static final String notification_vowifi = "notification_vowifi";
    public static final String notification_app_upgrade = "notification_app_upgrade";
    public static final String notification_permission_needed = "notification_permission_needed";
    public static final String notification_call_state = "notification_call_state";
    /**
     * The value reads notification_system_app_notification_after_provisioning, with notification
     * twice, so it does not equal the field name the way its neighbours do.
     */
    public static final String notification_system_app_after_provisioning = "notification_system_app_notification_after_provisioning";
    public static final String notification_system_app_dual_sim_provisioning =
            "notification_system_app_dual_sim_provisioning";
    /**
     * These three complete positive types that pair with the no* types above. They follow the same
     * single-item prefix, and the same caution about matching on endings applies.
     */
    public static final String ip_voice_call_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.ipvoicecall";
    public static final String ip_video_call_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.ipvideocall";
    public static final String chat_mime_type = "vnd.android.cursor.item/vnd.com.jio.join.chat";
    /**
     * If used as an android.util.Log tag, its eight characters stay within the 23-character limit
     * that Log.isLoggable enforces on releases before API 26.
     */
    public static final String rcs_android_tag = "RCSAndrd";
    /**
     * The value uses a wearable.notifications namespace rather than intent.action. Like every
     * action, it matches only by exact text.
     */
    public static final String wearable_reply_action = "com.galsavik.join.wearable.notifications.REPLY";
    public static final String extra_app_guides_list =
            "com.galsavik.join.intent.extra.EXTRA_APP_GUIDES_LIST";
    public static final String extra_chat_uri = "com.galsavik.join.intent.extra.CHAT_URI";
    public static final String extra_conference_participants = "com.galsavik.join.intent.extra.CONFERENCE_PARTICIPANTS";
    public static final String extra_conference_show_call_head = "com.galsavik.join.intent.extra.CONFERENCE_SHOW_CALL_HEAD";
    public static final String extra_conference_show_terminate_call_buttons = "com.galsavik.join.intent.extra.CONFERENCE_SHOW_TERMINATE_CALL_BUTTONS";
    public static final String extra_start_audio_play =
            "com.galsavik.join.intent.extra.EXTRA_START_AUDIO_PLAY";
    /**
     * This action's last segment begins EXTRA_, and so does the FAB action's below, even though
     * both are declared as actions. Both also use the joinintent form without a dot, so copy the
     * values whole.
     */
    public static final String external_contact_picker_action =
            "com.galsavik.joinintent.action.EXTRA_EXTERNAL_CONTACT_PICKER";
    public static final String fab_center_location_action =
            "com.galsavik.joinintent.action.EXTRA_FAB_CENTER_LOCATION";
    /**
     * The value sits under a settings namespace rather than intent.action. A receiver must declare
     * this exact text.
     */
    public static final String settings_update_config_action = "com.galsavik.join.settings.SETTINGS_UPDATE_CONFIG";
    public static final String extra_sim_slot = "com.galsavik.join.intent.extra.SIM_SLOT";
    public static final String extra_entry_offset = "com.galsavik.join.intent.extra.EXTRA_ENTRY_OFFSET";
    public static final String extra_search_criteria = "com.galsavik.join.intent.extra.SEARCH_CRITERIA";
    /**
     * This is another app's package name, fixed by that app. Its text cannot be changed here
     * without losing the match.
     */
    public static final String google_docs_package = "com.google.android.apps.docs";
    public static final String extra_call_composer_uri = "com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_URI";
    public static final String extra_call_cs_intent = "com.galsavik.join.intent.extra.EXTRA_CALL_CS_INTENT";
    public static final String extra_call_composer_call_type = "com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_CALL_TYPE";
    public static final String extra_call_composer_external_service = "com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_EXTERNAL_SERVICE";
    public static final String extra_call_composer_enriched_call_mode =
            "com.galsavik.join.intent.extra.EXTRA_CALL_COMPOSER_ENRICHED_CALL_MODE";
    public static final String extra_ssid = "com.galsavik.join.intent.extra.SSID";
    public static final String extra_package_id = "com.galsavik.join.intent.extra.PACKAGE_ID";
    /**
     * getSettingValue runs once, during class initialization, so account_name keeps whatever value
     * it returned then for the life of the class. Later changes to the setting are not seen. If
     * getInstance or getSettingValue throws, initialization fails with
     * ExceptionInInitializerError, and every later use of Values throws NoClassDefFoundError.
     */
    public static final String account_name = ModuleManager.getInstance().getSettingValue("Configurations", "account_name");
    /**
     * null is not a compile-time constant, so this field is not inlined into callers. Each read is
     * a real field access that initializes Values first, and it always yields null.
     */
    public static final String null_string_value = null;

    /**
     * FileSize is a nested class with its own initialization, so using its values does not
     * initialize Values or run the account_name lookup. Ordinals follow declaration order:
     * FILE_IS_EMPTY 0, FILE_IS_ALLOWED 1, FILE_IS_BIG 2, FILE_IS_TOO_BIG 3. Reordering them
     * changes ordinal() and compareTo results, but not switches that match by name.
     */
    public enum FileSize {
        FILE_IS_EMPTY,
        FILE_IS_ALLOWED,
        FILE_IS_BIG,
        FILE_IS_TOO_BIG
    }
}
