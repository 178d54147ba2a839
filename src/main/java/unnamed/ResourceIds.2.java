package unnamed;

// Attribute resource identifiers.
public final class ResourceIds {
    /**
     * Each value is a compile-time constant, so javac copies the number into every class that
     * reads the field. After changing a value here, recompile every class that uses it, or that
     * class keeps the old number. The values run from 2130968942 here to 2130969300 on the last
     * field, one apart with no gap and no repeat. That gives 359 fields (2130969300 - 2130968942 +
     * 1). Two fields with equal values could not be told apart wherever only the int is compared.
     */
    public static final int callComposerVoiceCallButton = 2130968942;
    /**
     * Names climb in character-code order as the values climb, so a field's place in the list
     * fixes its value. For example, a field's position is its value minus 2130968942, plus one.
     * callContactNameTextStyle is therefore the 2nd field, and chatbotStoreTabMyBots (2130969145)
     * is the 204th. A field inserted between two neighbours has no value left between theirs.
     */
    public static final int callContactNameTextStyle = 2130968943;
    public static final int callIncomingCallTopWrapper = 2130968944;
    public static final int callTabDialerColor = 2130968945;
    public static final int callsTimerIcon = 2130968946;
    public static final int callsTopBackIcon = 2130968947;
    public static final int callsTopBackIconNoPadding = 2130968948;
    /**
     * In character-code order, uppercase letters come before the underscore, and the underscore
     * comes before lowercase letters. callsTopBackIconNoPadding (2130968948) therefore precedes
     * calls_avatar_style (2130968949), because 'T' sorts before '_'.
     */
    public static final int calls_avatar_style = 2130968949;
    public static final int cameraBearing = 2130968950;
    public static final int cameraBgCamera = 2130968951;
    public static final int cameraFlashAuto = 2130968952;
    public static final int cameraFlashOff = 2130968953;
    public static final int cameraFlashOn = 2130968954;
    public static final int cameraMaxZoomPreference = 2130968955;
    public static final int cameraMinZoomPreference = 2130968956;
    public static final int cameraTargetLat = 2130968957;
    public static final int cameraTargetLng = 2130968958;
    public static final int cameraTilt = 2130968959;
    public static final int cameraZoom = 2130968960;
    public static final int capabilityIconCsCallDisabled = 2130968961;
    public static final int capabilityIconCsCallEnabled = 2130968962;
    public static final int capabilityIconEmailDisabled = 2130968963;
    public static final int capabilityIconEmailEnabled = 2130968964;
    public static final int capabilityIconFileTransferDisabled = 2130968965;
    public static final int capabilityIconFileTransferEnabled = 2130968966;
    public static final int capabilityIconFileTransferSelector = 2130968967;
    public static final int capabilityIconImageShareDisabled = 2130968968;
    public static final int capabilityIconImageShareEnabled = 2130968969;
    public static final int capabilityIconImageShareSelector = 2130968970;
    public static final int capabilityIconIpHomeVideoCallSelector = 2130968971;
    public static final int capabilityIconIpHomeVoiceCallSelector = 2130968972;
    public static final int capabilityIconIpRichCallDisabled = 2130968973;
    public static final int capabilityIconIpRichCallEnabled = 2130968974;
    public static final int capabilityIconIpRichCallSelector = 2130968975;
    public static final int capabilityIconIpVideoCallDisabled = 2130968976;
    public static final int capabilityIconIpVideoCallEnabled = 2130968977;
    public static final int capabilityIconIpVideoCallSelector = 2130968978;
    public static final int capabilityIconIpVoiceCallBreakout = 2130968979;
    public static final int capabilityIconIpVoiceCallDisabled = 2130968980;
    public static final int capabilityIconIpVoiceCallEnabled = 2130968981;
    public static final int capabilityIconIpVoiceCallSelector = 2130968982;
    public static final int capabilityIconLocationShareDisabled = 2130968983;
    public static final int capabilityIconLocationShareEnabled = 2130968984;
    public static final int capabilityIconLocationShareSelector = 2130968985;
    public static final int capabilityIconOmaSimpleImDisabled = 2130968986;
    public static final int capabilityIconOmaSimpleImEnabled = 2130968987;
    public static final int capabilityIconOmaSimpleImSelector = 2130968988;
    public static final int capabilityIconShareDisabled = 2130968989;
    public static final int capabilityIconShareEnabled = 2130968990;
    public static final int capabilityIconShareSelector = 2130968991;
    public static final int capabilityIconSmsDisabled = 2130968992;
    public static final int capabilityIconSmsEnabled = 2130968993;
    public static final int capabilityIconSmsSelector = 2130968994;
    public static final int capabilityIconVideoShareDisabled = 2130968995;
    public static final int capabilityIconVideoShareEnabled = 2130968996;
    public static final int capabilityIconVideoShareSelector = 2130968997;
    public static final int cardBackgroundColor = 2130968998;
    public static final int cardCornerRadius = 2130968999;
    public static final int cardElevation = 2130969000;
    public static final int cardMaxElevation = 2130969001;
    public static final int cardPreventCornerOverlap = 2130969002;
    public static final int cardUseCompatPadding = 2130969003;
    public static final int cardViewCallComposerDialog = 2130969004;
    public static final int cardViewStyle = 2130969005;
    /**
     * A name sorts after every name it extends by an uppercase letter. centered follows
     * cardViewStyle and capabilityIconVideoShareSelector because 'e' comes after 'a'.
     */
    public static final int centered = 2130969006;
    public static final int chainUseRtl = 2130969007;
    public static final int chatActionBarTitleColor = 2130969008;
    public static final int chatBalloonLeft = 2130969009;
    public static final int chatBalloonLeftBorder = 2130969010;
    public static final int chatBalloonLeftBorderNoCorners = 2130969011;
    public static final int chatBalloonLeftNoCorners = 2130969012;
    public static final int chatBalloonRight = 2130969013;
    public static final int chatBalloonRightBorder = 2130969014;
    public static final int chatBalloonRightBorderNoCorners = 2130969015;
    public static final int chatBalloonRightNoCorners = 2130969016;
    public static final int chatBotChatAnonymousBackgroundColor = 2130969017;
    public static final int chatBotChatAnonymousIcon = 2130969018;
    public static final int chatBotChatAnonymousTextColor = 2130969019;
    public static final int chatBotChatEmoticonsMenuButton = 2130969020;
    public static final int chatBotChatPersistentMenuButton = 2130969021;
    public static final int chatBotChatPersistentMenuItemContainer = 2130969022;
    public static final int chatBotChatPersistentMenuItemIcon = 2130969023;
    public static final int chatBotChatPersistentMenuItemText = 2130969024;
    public static final int chatBotChatPersistentMenuPopNested = 2130969025;
    public static final int chatBotChatPersistentMenuShowNestedIcon = 2130969026;
    public static final int chatBotChatPersistentMenuToggleButton = 2130969027;
    public static final int chatBotChatScanSoundCodeIcon = 2130969028;
    public static final int chatBotChatShareMenuButton = 2130969029;
    public static final int chatBotChatSubscribeButton = 2130969030;
    public static final int chatBotChatSubscribeContainer = 2130969031;
    public static final int chatBotChatTermsAndConditionsCheckbox = 2130969032;
    public static final int chatBotChatTermsAndConditionsContainer = 2130969033;
    public static final int chatBotChatTermsAndConditionsText = 2130969034;
    public static final int chatBotChatToolbarScanQrCodeIcon = 2130969035;
    public static final int chatBotChatToolbarScanSoundCodeIcon = 2130969036;
    public static final int chatBotMessageActionsList = 2130969037;
    public static final int chatDeliveredIconLarge = 2130969038;
    public static final int chatDeliveryNotificationUnavailable = 2130969039;
    public static final int chatDeliveryNotificationUnavailableLeft = 2130969040;
    public static final int chatDetailsEmailIcon = 2130969041;
    public static final int chatDetailsLocationIcon = 2130969042;
    public static final int chatDetailsNegativeTextColor = 2130969043;
    public static final int chatDetailsPhoneIcon = 2130969044;
    public static final int chatDetailsTermsAndConditionsIcon = 2130969045;
    public static final int chatDetailsWebsiteIcon = 2130969046;
    public static final int chatErrorIconLarge = 2130969047;
    public static final int chatHeadTimerText = 2130969048;
    public static final int chatHighlightColorIncoming = 2130969049;
    public static final int chatHighlightColorOutgoing = 2130969050;
    public static final int chatLinkBalloonRight = 2130969051;
    public static final int chatMessageContainerSelectedIncomingColor = 2130969052;
    public static final int chatMessageContainerSelectedOutgoingColor = 2130969053;
    public static final int chatMessageContainerSelectedOverlayColor = 2130969054;
    public static final int chatMuteIcon = 2130969055;
    public static final int chatParticipantsNameTextStyle = 2130969056;
    public static final int chatReadIconLarge = 2130969057;
    public static final int chatSentIconLarge = 2130969058;
    public static final int chatSeparatorCallContainer = 2130969059;
    public static final int chatSeparatorCallDivider = 2130969060;
    public static final int chatSeparatorCallText = 2130969061;
    public static final int chatSeparatorCallTime = 2130969062;
    public static final int chatSeparatorParticipantWrapper = 2130969063;
    public static final int chatSeparatorUnreadMessagesContainer = 2130969064;
    public static final int chatSeparatorUnreadMessagesWrapper = 2130969065;
    public static final int chatTextColorNormal = 2130969066;
    public static final int chatTextColorTitleNormal = 2130969067;
    public static final int chatTextColorWithBackground = 2130969068;
    /**
     * Here the underscore sits between two neighbours. chatTextColorWithBackground (2130969068)
     * comes first because 'T' precedes '_'. chat_avatar_style (2130969069) comes next, and
     * chatbotActionButton (2130969070) follows because '_' precedes 'b'.
     */
    public static final int chat_avatar_style = 2130969069;
    public static final int chatbotActionButton = 2130969070;
    public static final int chatbotActionsTextSelector = 2130969071;
    public static final int chatbotBalloonContent = 2130969072;
    public static final int chatbotBalloonContentBorder = 2130969073;
    public static final int chatbotBalloonIncoming = 2130969074;
    public static final int chatbotBalloonIncomingBorder = 2130969075;
    public static final int chatbotChatVerifiedIcon = 2130969076;
    public static final int chatbotDividerIcon = 2130969077;
    public static final int chatbotGeneralCardDescription = 2130969078;
    public static final int chatbotGeneralCardLabelBackground = 2130969079;
    public static final int chatbotGeneralCardMedia = 2130969080;
    public static final int chatbotGeneralCardMediaPlaceholder = 2130969081;
    public static final int chatbotGeneralCardTextContainer = 2130969082;
    public static final int chatbotGeneralCardTextDivider = 2130969083;
    public static final int chatbotGeneralCardTitle = 2130969084;
    public static final int chatbotHeaderColorNormal = 2130969085;
    public static final int chatbotImageViewAvatar = 2130969086;
    public static final int chatbotImageViewAvatarAligner = 2130969087;
    public static final int chatbotImageViewCoverImage = 2130969088;
    public static final int chatbotImageViewScanning = 2130969089;
    public static final int chatbotListShadowIcon = 2130969090;
    public static final int chatbotPickerContainerList = 2130969091;
    public static final int chatbotPickerItemContainer = 2130969092;
    public static final int chatbotPickerItemImage = 2130969093;
    public static final int chatbotProfileContainer = 2130969094;
    public static final int chatbotProfileSwitch = 2130969095;
    public static final int chatbotProfileTitle = 2130969096;
    public static final int chatbotQuickReplyChipList = 2130969097;
    public static final int chatbotQuickReplyContainer = 2130969098;
    public static final int chatbotQuickReplyImage = 2130969099;
    public static final int chatbotQuickReplyLocationIcon = 2130969100;
    public static final int chatbotQuickReplyText = 2130969101;
    public static final int chatbotRelativeViewContainer = 2130969102;
    public static final int chatbotRowProfileDivider = 2130969103;
    public static final int chatbotStoreCannotConnectLabel = 2130969104;
    public static final int chatbotStoreCategoryItemContainer = 2130969105;
    public static final int chatbotStoreCategoryItemCount = 2130969106;
    public static final int chatbotStoreCategoryItemImage = 2130969107;
    public static final int chatbotStoreCategoryItemTitle = 2130969108;
    public static final int chatbotStoreDownloadedIcon = 2130969109;
    public static final int chatbotStoreFeaturedConstraint = 2130969110;
    public static final int chatbotStoreFeaturedContainer = 2130969111;
    public static final int chatbotStoreFeaturedItem = 2130969112;
    public static final int chatbotStoreFeaturedPlaceholderIcon = 2130969113;
    public static final int chatbotStoreInfoLabel = 2130969114;
    public static final int chatbotStoreItemContainer = 2130969115;
    public static final int chatbotStoreItemImage = 2130969116;
    public static final int chatbotStoreItemPrice = 2130969117;
    public static final int chatbotStoreItemTitle = 2130969118;
    public static final int chatbotStoreLabelItemStatus = 2130969119;
    public static final int chatbotStoreList = 2130969120;
    public static final int chatbotStoreListItemContainer = 2130969121;
    public static final int chatbotStoreListItemCount = 2130969122;
    public static final int chatbotStoreListItemImage = 2130969123;
    public static final int chatbotStoreListItemTitle = 2130969124;
    public static final int chatbotStoreLoadMoreProgress = 2130969125;
    public static final int chatbotStoreMyBotsDownloadedIcon = 2130969126;
    public static final int chatbotStoreMyBotsItemContainer = 2130969127;
    public static final int chatbotStoreMyBotsItemStatus = 2130969128;
    public static final int chatbotStoreMyBotsItemSubtitle = 2130969129;
    public static final int chatbotStoreMyBotsItemTitle = 2130969130;
    public static final int chatbotStoreNoItemsContainer = 2130969131;
    public static final int chatbotStoreNoItemsLabel = 2130969132;
    public static final int chatbotStorePlaceholderIcon = 2130969133;
    public static final int chatbotStoreRecommendedItemContainer = 2130969134;
    public static final int chatbotStoreRecommendedItemDivider = 2130969135;
    public static final int chatbotStoreRecommendedItemList = 2130969136;
    public static final int chatbotStoreRecommendedItemSeeAll = 2130969137;
    public static final int chatbotStoreRecommendedItemTitle = 2130969138;
    public static final int chatbotStoreRetryAction = 2130969139;
    public static final int chatbotStoreSubscribersIcon = 2130969140;
    public static final int chatbotStoreSubscribersWithBackgroundIcon = 2130969141;
    public static final int chatbotStoreSwipeToRefresh = 2130969142;
    public static final int chatbotStoreTabBotsAndBrands = 2130969143;
    public static final int chatbotStoreTabCategories = 2130969144;
    public static final int chatbotStoreTabMyBots = 2130969145;
    public static final int chatbotStoreVerifiedIcon = 2130969146;
    public static final int chatbotSuggestionBackground = 2130969147;
    public static final int chatbotTextSelector = 2130969148;
    public static final int chatbotTextViewProfileDisplayName = 2130969149;
    public static final int chatbotTextViewProfileNickname = 2130969150;
    public static final int chatbotTextViewProfileSubscribers = 2130969151;
    public static final int chatbotTextViewProfileWelcomeBody = 2130969152;
    public static final int chatbotTextViewScanSubtitle = 2130969153;
    public static final int chatbotTextViewScanTitle = 2130969154;
    public static final int chatbotsTabIcon = 2130969155;
    /**
     * Case decides the order here, not spelling. checkBoxOobeWizard (2130969156) and
     * checkLocationEntry (2130969157) both come before checkboxDialogVCard (2130969158), because
     * 'B' and 'L' precede 'b'.
     */
    public static final int checkBoxOobeWizard = 2130969156;
    public static final int checkLocationEntry = 2130969157;
    public static final int checkboxDialogVCard = 2130969158;
    public static final int checkboxLoginRememberMe = 2130969159;
    public static final int checkboxSettingsToggleRow = 2130969160;
    public static final int checkboxStyle = 2130969161;
    public static final int checkedChip = 2130969162;
    public static final int checkedIcon = 2130969163;
    public static final int checkedIconEnabled = 2130969164;
    public static final int checkedIconVisible = 2130969165;
    public static final int checkedTextViewStyle = 2130969166;
    public static final int chipBackgroundColor = 2130969167;
    public static final int chipCornerRadius = 2130969168;
    public static final int chipEndPadding = 2130969169;
    public static final int chipGroupStyle = 2130969170;
    public static final int chipIcon = 2130969171;
    public static final int chipIconEnabled = 2130969172;
    public static final int chipIconSize = 2130969173;
    public static final int chipIconTint = 2130969174;
    public static final int chipIconVisible = 2130969175;
    public static final int chipMinHeight = 2130969176;
    public static final int chipSpacing = 2130969177;
    public static final int chipSpacingHorizontal = 2130969178;
    public static final int chipSpacingVertical = 2130969179;
    public static final int chipStandaloneStyle = 2130969180;
    public static final int chipStartPadding = 2130969181;
    public static final int chipStrokeColor = 2130969182;
    public static final int chipStrokeWidth = 2130969183;
    public static final int chipStyle = 2130969184;
    public static final int circleCrop = 2130969185;
    public static final int circlePageIndicatorInAppStoreFeatured = 2130969186;
    public static final int circlePageIndicatorWhatsNewPages = 2130969187;
    public static final int circlePageIndicatorWizardPages = 2130969188;
    public static final int circleRadius = 2130969189;
    /**
     * The civ_ names keep their underscores, and the field name is the Java identifier exactly.
     * Renaming one changes every reference to it.
     */
    public static final int civ_border_color = 2130969190;
    public static final int civ_border_overlay = 2130969191;
    public static final int civ_border_width = 2130969192;
    public static final int civ_fill_color = 2130969193;
    public static final int clipContent = 2130969194;
    public static final int closeIcon = 2130969195;
    public static final int closeIconEnabled = 2130969196;
    public static final int closeIconEndPadding = 2130969197;
    public static final int closeIconSize = 2130969198;
    public static final int closeIconStartPadding = 2130969199;
    public static final int closeIconTint = 2130969200;
    public static final int closeIconVisible = 2130969201;
    public static final int closeItemLayout = 2130969202;
    public static final int collapseContentDescription = 2130969203;
    public static final int collapseIcon = 2130969204;
    public static final int collapsedTitleGravity = 2130969205;
    public static final int collapsedTitleTextAppearance = 2130969206;
    public static final int collapsingToolbarLayoutChatDetails = 2130969207;
    /**
     * A name that is a prefix of another sorts first. color (2130969208) therefore precedes
     * colorAccent (2130969209).
     */
    public static final int color = 2130969208;
    public static final int colorAccent = 2130969209;
    public static final int colorBackgroundFloating = 2130969210;
    public static final int colorButtonNormal = 2130969211;
    public static final int colorControlActivated = 2130969212;
    public static final int colorControlHighlight = 2130969213;
    public static final int colorControlNormal = 2130969214;
    public static final int colorError = 2130969215;
    public static final int colorPickerSharedSketchAndMap = 2130969216;
    public static final int colorPrimary = 2130969217;
    public static final int colorPrimaryDark = 2130969218;
    public static final int colorScheme = 2130969219;
    public static final int colorSecondary = 2130969220;
    public static final int colorSwitchThumbNormal = 2130969221;
    /**
     * colors (2130969222) sits after colorSwitchThumbNormal (2130969221) and not next to color,
     * because 's' follows 'S'.
     */
    public static final int colors = 2130969222;
    public static final int columnCount = 2130969223;
    public static final int commitIcon = 2130969224;
    public static final int composerChipInput = 2130969225;
    public static final int composerChipInputTextColor = 2130969226;
    public static final int composerChipRecipientContainer = 2130969227;
    public static final int composerChipRecipientLoading = 2130969228;
    public static final int composerChipRecipientNumber = 2130969229;
    public static final int composerContactRecipientsContainer = 2130969230;
    public static final int composerEditTextGroupTopic = 2130969231;
    public static final int composerRemoveIcon = 2130969232;
    public static final int composerScrollViewContactRecipients = 2130969233;
    public static final int composerTextViewGroupTopic = 2130969234;
    public static final int constraintSet = 2130969235;
    /**
     * constraint_referenced_ids follows constraintSet because '_' comes after 'S'.
     */
    public static final int constraint_referenced_ids = 2130969236;
    public static final int contactProfileToolbarBackgroundColor = 2130969237;
    /**
     * contact_avatar_notifications_style (2130969238) precedes contact_avatar_style (2130969239)
     * because 'n' comes before 's'. Both follow contactProfileToolbarBackgroundColor, since 'P'
     * precedes '_'.
     */
    public static final int contact_avatar_notifications_style = 2130969238;
    public static final int contact_avatar_style = 2130969239;
    /**
     * containerAppGuide comes after the contact names because "contai" sorts after "contac".
     */
    public static final int containerAppGuide = 2130969240;
    public static final int content = 2130969241;
    public static final int contentDescription = 2130969242;
    public static final int contentInsetEnd = 2130969243;
    public static final int contentInsetEndWithActions = 2130969244;
    public static final int contentInsetLeft = 2130969245;
    public static final int contentInsetRight = 2130969246;
    public static final int contentInsetStart = 2130969247;
    public static final int contentInsetStartWithNavigation = 2130969248;
    public static final int contentPadding = 2130969249;
    public static final int contentPaddingBottom = 2130969250;
    public static final int contentPaddingLeft = 2130969251;
    public static final int contentPaddingRight = 2130969252;
    public static final int contentPaddingTop = 2130969253;
    public static final int contentScrim = 2130969254;
    public static final int controlBackground = 2130969255;
    public static final int coordinatorLayoutStyle = 2130969256;
    public static final int cornerRadius = 2130969257;
    public static final int counterEnabled = 2130969258;
    public static final int counterMaxLength = 2130969259;
    public static final int counterOverflowTextAppearance = 2130969260;
    public static final int counterPaddingBottom = 2130969261;
    public static final int counterPaddingLeft = 2130969262;
    public static final int counterPaddingRight = 2130969263;
    public static final int counterPaddingTop = 2130969264;
    public static final int counterTextAppearance = 2130969265;
    public static final int cursorEnabled = 2130969266;
    public static final int customDialogBackgroundBottom = 2130969267;
    public static final int customDialogBackgroundColor = 2130969268;
    public static final int customDialogBackgroundIcon = 2130969269;
    public static final int customDialogBackgroundTop = 2130969270;
    public static final int customDialogCallIcon = 2130969271;
    public static final int customDialogChatListIcon = 2130969272;
    public static final int customDialogCheckbox = 2130969273;
    public static final int customDialogDropboxIcon = 2130969274;
    public static final int customDialogInfoIcon = 2130969275;
    public static final int customDialogPickColorSeekBar = 2130969276;
    public static final int customDialogPickColorText = 2130969277;
    public static final int customDialogSearchContacts = 2130969278;
    public static final int customDialogSendMessage = 2130969279;
    public static final int customDialogSettingsIcon = 2130969280;
    public static final int customDialogShareAudio = 2130969281;
    public static final int customDialogShareAudioIcon = 2130969282;
    public static final int customDialogShareFile = 2130969283;
    public static final int customDialogShareGallery = 2130969284;
    public static final int customDialogShareGalleryIcon = 2130969285;
    public static final int customDialogShareGoogleImages = 2130969286;
    public static final int customDialogShareGridWrapper = 2130969287;
    public static final int customDialogShareIcon = 2130969288;
    public static final int customDialogShareLocation = 2130969289;
    public static final int customDialogShareLocationIcon = 2130969290;
    public static final int customDialogSharePhoto = 2130969291;
    public static final int customDialogShareSketch = 2130969292;
    public static final int customDialogShareSketchIcon = 2130969293;
    public static final int customDialogShareSticker = 2130969294;
    public static final int customDialogShareVCard = 2130969295;
    public static final int customDialogShareVideo = 2130969296;
    public static final int customDialogShareVideoRec = 2130969297;
    public static final int customDialogShareYoutubeVideo = 2130969298;
    public static final int customDialogSubmenuCheckBox = 2130969299;
    /**
     * This is the highest value in the class. Appending keeps the one-step run only with
     * 2130969301 and a name that sorts after customDialogVideoQualityIcon.
     */
    public static final int customDialogVideoQualityIcon = 2130969300;
}
