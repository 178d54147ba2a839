package unnamed;

/**
 * Holds 366 int constants, one per name. Each value is 0x7f040000 plus the name's position in the
 * list. The names run in strict code-point order, so the values rise by exactly one from line to
 * line with no gaps or repeats. Inserting a name anywhere but the end shifts every later value by
 * one. Because each field is a static final int with a constant initializer, Java inlines the
 * number into every class that reads it. A class compiled against the old numbers keeps them until
 * it is recompiled.
 */
public final class ResourceIds {
  /**
   * This sits first because code-point order puts every uppercase letter before every lowercase
   * one. 'I' is 0x49 and 'a' is 0x61, so this name takes offset 0 ahead of all the lowercase names
   * below.
   */
  public static final int ImageButtonCallLogAction = 0x7f040000;
  public static final int actionBarAction = 0x7f040001;
  public static final int actionBarActionText = 0x7f040002;
  public static final int actionBarActionWrapper = 0x7f040003;
  public static final int actionBarActionsCenter = 0x7f040004;
  public static final int actionBarActionsLeft = 0x7f040005;
  public static final int actionBarActionsRight = 0x7f040006;
  public static final int actionBarAddIcon = 0x7f040007;
  public static final int actionBarAddToFavouritesIcon = 0x7f040008;
  public static final int actionBarAddUserIcon = 0x7f040009;
  public static final int actionBarAlignment = 0x7f04000a;
  public static final int actionBarAlignmentBottom = 0x7f04000b;
  public static final int actionBarAlignmentRecentBottom = 0x7f04000c;
  public static final int actionBarAlignmentTop = 0x7f04000d;
  public static final int actionBarAudioCancelButton = 0x7f04000e;
  public static final int actionBarAudioDeleteButton = 0x7f04000f;
  public static final int actionBarAudioDoneButton = 0x7f040010;
  public static final int actionBarAudioPlayButton = 0x7f040011;
  public static final int actionBarAudioRetakeButton = 0x7f040012;
  public static final int actionBarBackActionTitleContainer = 0x7f040013;
  public static final int actionBarBackContainer = 0x7f040014;
  public static final int actionBarBackIcon = 0x7f040015;
  public static final int actionBarBackIconRes = 0x7f040016;
  public static final int actionBarBlockedContactsIcon = 0x7f040017;
  public static final int actionBarBots = 0x7f040018;
  public static final int actionBarBottomAudioRecorder = 0x7f040019;
  public static final int actionBarCallComposerCallIcon = 0x7f04001a;
  public static final int actionBarCallComposerVideoIcon = 0x7f04001b;
  public static final int actionBarCallIcon = 0x7f04001c;
  public static final int actionBarCallIconChat = 0x7f04001d;
  /**
   * A name that extends another name sorts right after it. actionBarCallIconChat gets 0x1d and
   * actionBarCallIconChatCS gets the next value, 0x1e.
   */
  public static final int actionBarCallIconChatCS = 0x7f04001e;
  public static final int actionBarCallIconChatInactive = 0x7f04001f;
  public static final int actionBarCallIconVideo = 0x7f040020;
  public static final int actionBarCallLog = 0x7f040021;
  public static final int actionBarCameraDeleteIcon = 0x7f040022;
  public static final int actionBarCameraDoneIcon = 0x7f040023;
  public static final int actionBarCameraEditIcon = 0x7f040024;
  public static final int actionBarCameraFiltersIcon = 0x7f040025;
  public static final int actionBarCameraPhotoBottom = 0x7f040026;
  public static final int actionBarCameraRetakeIcon = 0x7f040027;
  public static final int actionBarCameraVideoPlay = 0x7f040028;
  public static final int actionBarChatComposerIcon = 0x7f040029;
  public static final int actionBarChatIcon = 0x7f04002a;
  public static final int actionBarChatsIcon = 0x7f04002b;
  public static final int actionBarChatsIconDialog = 0x7f04002c;
  public static final int actionBarContactsIcon = 0x7f04002d;
  public static final int actionBarContactsListContactActions = 0x7f04002e;
  public static final int actionBarContactsListSearchBar = 0x7f04002f;
  public static final int actionBarContactsText = 0x7f040030;
  public static final int actionBarCustomView = 0x7f040031;
  public static final int actionBarDeleteIcon = 0x7f040032;
  public static final int actionBarDeleteLine = 0x7f040033;
  public static final int actionBarDeletePlate = 0x7f040034;
  public static final int actionBarDivider = 0x7f040035;
  public static final int actionBarDoneIcon = 0x7f040036;
  public static final int actionBarDoneIconSketch = 0x7f040037;
  public static final int actionBarDoneText = 0x7f040038;
  public static final int actionBarEditContactIcon = 0x7f040039;
  public static final int actionBarEditGroupChatIcon = 0x7f04003a;
  public static final int actionBarGroupChatIcon = 0x7f04003b;
  public static final int actionBarIconCallComposerLocationDisable = 0x7f04003c;
  public static final int actionBarIconCallComposerLocationEnable = 0x7f04003d;
  public static final int actionBarIconCallComposerLocationUnavailable = 0x7f04003e;
  public static final int actionBarIconCallComposerPhotoDisable = 0x7f04003f;
  public static final int actionBarIconCallComposerPhotoEnable = 0x7f040040;
  public static final int actionBarIconCallComposerPhotoUnavailable = 0x7f040041;
  public static final int actionBarIconLocation = 0x7f040042;
  public static final int actionBarIconPhoto = 0x7f040043;
  public static final int actionBarItemBackground = 0x7f040044;
  /**
   * "Jse" is compared letter by letter like any other name. It lands between
   * actionBarItemBackground (0x44) and actionBarLayout (0x46), so it gets 0x45.
   */
  public static final int actionBarJseCallIconChat = 0x7f040045;
  public static final int actionBarLayout = 0x7f040046;
  public static final int actionBarLeftContainer = 0x7f040047;
  public static final int actionBarListButton = 0x7f040048;
  public static final int actionBarListButtonContainer = 0x7f040049;
  public static final int actionBarListButtonIcon = 0x7f04004a;
  public static final int actionBarListButtonText = 0x7f04004b;
  public static final int actionBarListContainer = 0x7f04004c;
  public static final int actionBarListCustomRow = 0x7f04004d;
  public static final int actionBarListParticipantsList = 0x7f04004e;
  public static final int actionBarListSeparator = 0x7f04004f;
  public static final int actionBarLogoutIcon = 0x7f040050;
  public static final int actionBarMoreIcon = 0x7f040051;
  public static final int actionBarPopupTheme = 0x7f040052;
  public static final int actionBarRolloutAlternateBackgroundColor = 0x7f040053;
  public static final int actionBarRolloutChatBgColor = 0x7f040054;
  public static final int actionBarRolloutChatTextColor = 0x7f040055;
  public static final int actionBarRolloutConnectedBgColor = 0x7f040056;
  public static final int actionBarRolloutDisableBgColor = 0x7f040057;
  public static final int actionBarRolloutDisableTextColor = 0x7f040058;
  public static final int actionBarRolloutSmsBgColor = 0x7f040059;
  public static final int actionBarRolloutSmsTextColor = 0x7f04005a;
  public static final int actionBarSearchBackground = 0x7f04005b;
  public static final int actionBarSearchClose = 0x7f04005c;
  public static final int actionBarSearchIcon = 0x7f04005d;
  public static final int actionBarSearchIconTop = 0x7f04005e;
  public static final int actionBarSearchPlate = 0x7f04005f;
  public static final int actionBarSearchText = 0x7f040060;
  public static final int actionBarSettingsExternalIcon = 0x7f040061;
  public static final int actionBarSettingsIcon = 0x7f040062;
  public static final int actionBarSize = 0x7f040063;
  public static final int actionBarSpamIcon = 0x7f040064;
  public static final int actionBarSpinnerBackground = 0x7f040065;
  public static final int actionBarSplitStyle = 0x7f040066;
  public static final int actionBarStickerStoreIcon = 0x7f040067;
  public static final int actionBarStyle = 0x7f040068;
  public static final int actionBarSubtitle = 0x7f040069;
  public static final int actionBarTabBarStyle = 0x7f04006a;
  public static final int actionBarTabStyle = 0x7f04006b;
  public static final int actionBarTabTextStyle = 0x7f04006c;
  public static final int actionBarTheme = 0x7f04006d;
  public static final int actionBarTitle = 0x7f04006e;
  public static final int actionBarTitleBackground = 0x7f04006f;
  public static final int actionBarTitleContainer = 0x7f040070;
  public static final int actionBarTitleContainerIcon = 0x7f040071;
  public static final int actionBarTitleContainerWrapper = 0x7f040072;
  public static final int actionBarTitleIcon = 0x7f040073;
  public static final int actionBarVisibility = 0x7f040074;
  public static final int actionBarWidgetTheme = 0x7f040075;
  public static final int actionButtonStyle = 0x7f040076;
  public static final int actionDropDownStyle = 0x7f040077;
  public static final int actionHoverScaleFactor = 0x7f040078;
  public static final int actionImageSize = 0x7f040079;
  public static final int actionLayout = 0x7f04007a;
  public static final int actionMenuTextAppearance = 0x7f04007b;
  public static final int actionMenuTextColor = 0x7f04007c;
  public static final int actionModeBackground = 0x7f04007d;
  public static final int actionModeCloseButtonStyle = 0x7f04007e;
  public static final int actionModeCloseDrawable = 0x7f04007f;
  public static final int actionModeCopyDrawable = 0x7f040080;
  public static final int actionModeCutDrawable = 0x7f040081;
  public static final int actionModeEnabled = 0x7f040082;
  public static final int actionModeFindDrawable = 0x7f040083;
  public static final int actionModePasteDrawable = 0x7f040084;
  public static final int actionModePopupWindowStyle = 0x7f040085;
  public static final int actionModeSelectAllDrawable = 0x7f040086;
  public static final int actionModeShareDrawable = 0x7f040087;
  public static final int actionModeSplitBackground = 0x7f040088;
  public static final int actionModeStyle = 0x7f040089;
  public static final int actionModeWebSearchDrawable = 0x7f04008a;
  public static final int actionOverflowButtonStyle = 0x7f04008b;
  public static final int actionOverflowMenuStyle = 0x7f04008c;
  public static final int actionProviderClass = 0x7f04008d;
  public static final int actionSrc = 0x7f04008e;
  public static final int actionViewClass = 0x7f04008f;
  public static final int activityChooserViewStyle = 0x7f040090;
  public static final int adSize = 0x7f040091;
  public static final int adSizes = 0x7f040092;
  public static final int adUnitId = 0x7f040093;
  public static final int alertDialogButtonGroupStyle = 0x7f040094;
  public static final int alertDialogCenterButtons = 0x7f040095;
  public static final int alertDialogStyle = 0x7f040096;
  public static final int alertDialogTheme = 0x7f040097;
  public static final int allowStacking = 0x7f040098;
  /**
   * Worked offset. This field is the 154th entry, zero-based index 153, and 153 is 0x99, which
   * gives 0x7f040099. Any value here can be checked the same way: subtract 0x7f040000 and count
   * entries from the top.
   */
  public static final int alpha = 0x7f040099;
  public static final int alphabeticModifiers = 0x7f04009a;
  /**
   * Names with underscores stay in the same order as the camelCase ones. Comparison runs character
   * by character. "al" + 'w' sorts after "al" + 'p' (alphabeticModifiers), and "..._c" sorts
   * before "..._m" on the next line.
   */
  public static final int always_show_contact_number = 0x7f04009b;
  public static final int always_show_me_name_for_my_phone_number = 0x7f04009c;
  public static final int ambientEnabled = 0x7f04009d;
  public static final int animRadialAnimCount = 0x7f04009e;
  public static final int animRadialAnimSize = 0x7f04009f;
  public static final int animRadialColor = 0x7f0400a0;
  public static final int answerCallNotificationIcon = 0x7f0400a1;
  public static final int answerCallVideoNotificationIcon = 0x7f0400a2;
  public static final int answerTopWrapper = 0x7f0400a3;
  public static final int appBarLayoutChatDetails = 0x7f0400a4;
  public static final int appLayoutToolbarView = 0x7f0400a5;
  public static final int applicationBackground = 0x7f0400a6;
  public static final int applicationBackgroundColor = 0x7f0400a7;
  public static final int applicationBackgroundLogo = 0x7f0400a8;
  public static final int applicationBackgroundSplash = 0x7f0400a9;
  public static final int applicationDefaultGroupAvatar = 0x7f0400aa;
  public static final int applicationDefaultSingleAvatar = 0x7f0400ab;
  public static final int applicationDialogIcon = 0x7f0400ac;
  public static final int applicationDividerColor = 0x7f0400ad;
  public static final int applicationGroupChatNotificationIcon = 0x7f0400ae;
  public static final int applicationIcon = 0x7f0400af;
  public static final int applicationNotificationCallIcon = 0x7f0400b0;
  public static final int applicationNotificationCallMissedIcon = 0x7f0400b1;
  public static final int applicationNotificationDefaultAvatarIcon = 0x7f0400b2;
  public static final int applicationNotificationDefaultCallAvatarIcon = 0x7f0400b3;
  public static final int applicationNotificationDefaultCallAvatarSmallIcon = 0x7f0400b4;
  public static final int applicationNotificationDefaultConferenceAvatarIcon = 0x7f0400b5;
  public static final int applicationNotificationDefaultConferenceAvatarSmallIcon = 0x7f0400b6;
  public static final int applicationNotificationDefaultMissedCallAvatarIcon = 0x7f0400b7;
  public static final int applicationNotificationDefaultMissedCallAvatarSmallIcon = 0x7f0400b8;
  public static final int applicationNotificationIcon = 0x7f0400b9;
  public static final int applicationNotificationNewMessageIcon = 0x7f0400ba;
  public static final int applicationNotificationPreLollipopResizeFactor = 0x7f0400bb;
  public static final int applicationSplashBackground = 0x7f0400bc;
  public static final int applicationSplashTheme = 0x7f0400bd;
  public static final int applicationTransparentTheme = 0x7f0400be;
  public static final int arrowHeadLength = 0x7f0400bf;
  public static final int arrowShaftLength = 0x7f0400c0;
  public static final int autoCompleteTextViewStyle = 0x7f0400c1;
  public static final int autoSizeMaxTextSize = 0x7f0400c2;
  public static final int autoSizeMinTextSize = 0x7f0400c3;
  public static final int autoSizePresetSizes = 0x7f0400c4;
  public static final int autoSizeStepGranularity = 0x7f0400c5;
  public static final int autoSizeTextType = 0x7f0400c6;
  public static final int avatarBotCheckDisablePlaceholder = 0x7f0400c7;
  public static final int avatarBotCheckPlaceholder = 0x7f0400c8;
  public static final int avatarBotContacts = 0x7f0400c9;
  public static final int avatarBotErrorPlaceholder = 0x7f0400ca;
  public static final int avatarBotPlaceholder = 0x7f0400cb;
  public static final int avatarCircleStrokeColor = 0x7f0400cc;
  public static final int avatarCircleStrokeWidth = 0x7f0400cd;
  public static final int avatarDefaultImagePlaceholder = 0x7f0400ce;
  public static final int avatarDefaultPlaceholder = 0x7f0400cf;
  public static final int avatarDefaultPlaceholderCalls = 0x7f0400d0;
  public static final int avatarDefaultPlaceholderContactProfile = 0x7f0400d1;
  public static final int avatarDividerColor = 0x7f0400d2;
  public static final int avatarDividerWidth = 0x7f0400d3;
  public static final int avatarTextColor = 0x7f0400d4;
  public static final int avatarTextStyle = 0x7f0400d5;
  public static final int background = 0x7f0400d6;
  public static final int backgroundCallSlider = 0x7f0400d7;
  public static final int backgroundColor = 0x7f0400d8;
  public static final int backgroundDefaultSlider = 0x7f0400d9;
  public static final int backgroundLocationSlider = 0x7f0400da;
  public static final int backgroundSplit = 0x7f0400db;
  public static final int backgroundStacked = 0x7f0400dc;
  public static final int backgroundTint = 0x7f0400dd;
  public static final int backgroundTintMode = 0x7f0400de;
  public static final int barColor = 0x7f0400df;
  public static final int barLength = 0x7f0400e0;
  public static final int barWidth = 0x7f0400e1;
  public static final int barrierAllowsGoneWidgets = 0x7f0400e2;
  public static final int barrierDirection = 0x7f0400e3;
  /**
   * The underscore in these names does not matter until the first differing character.
   * "barrierDirection" and "behavior_..." already differ at index 1 ('a' before 'e'), so the whole
   * behavior_ group follows the barrier names.
   */
  public static final int behavior_autoHide = 0x7f0400e4;
  public static final int behavior_fitToContents = 0x7f0400e5;
  public static final int behavior_hideable = 0x7f0400e6;
  public static final int behavior_overlapTop = 0x7f0400e7;
  public static final int behavior_peekHeight = 0x7f0400e8;
  public static final int behavior_skipCollapsed = 0x7f0400e9;
  public static final int blockUnblockServices = 0x7f0400ea;
  public static final int blockedOff = 0x7f0400eb;
  public static final int blockedOn = 0x7f0400ec;
  public static final int borderColor = 0x7f0400ed;
  public static final int borderWidth = 0x7f0400ee;
  public static final int borderlessButtonStyle = 0x7f0400ef;
  public static final int botGenericTemplatePlaceholder = 0x7f0400f0;
  public static final int bottomAppBarStyle = 0x7f0400f1;
  public static final int bottomBanner = 0x7f0400f2;
  public static final int bottomBannerPadding = 0x7f0400f3;
  public static final int bottomDragMargin = 0x7f0400f4;
  public static final int bottomNavigationStyle = 0x7f0400f5;
  public static final int bottomSheet = 0x7f0400f6;
  public static final int bottomSheetDialogTheme = 0x7f0400f7;
  public static final int bottomSheetFragmentContainer = 0x7f0400f8;
  public static final int bottomSheetGrid = 0x7f0400f9;
  public static final int bottomSheetGridContainer = 0x7f0400fa;
  public static final int bottomSheetGridItemIcon = 0x7f0400fb;
  public static final int bottomSheetGridItemTitle = 0x7f0400fc;
  public static final int bottomSheetImageTileBackgroundPlaceholderIcon = 0x7f0400fd;
  public static final int bottomSheetImageTileCameraBackground = 0x7f0400fe;
  public static final int bottomSheetImageTileCameraIcon = 0x7f0400ff;
  public static final int bottomSheetImageTileCameraTextColor = 0x7f040100;
  public static final int bottomSheetImageTileGalleryBackground = 0x7f040101;
  public static final int bottomSheetImageTileGalleryIcon = 0x7f040102;
  public static final int bottomSheetImageTileGalleryTextColor = 0x7f040103;
  public static final int bottomSheetImageTileIcon = 0x7f040104;
  public static final int bottomSheetImageTileImage = 0x7f040105;
  public static final int bottomSheetImageTileNoneBackground = 0x7f040106;
  public static final int bottomSheetImageTileNoneIcon = 0x7f040107;
  public static final int bottomSheetImageTileNoneTextColor = 0x7f040108;
  public static final int bottomSheetImageTileSelfieStickerBackground = 0x7f040109;
  public static final int bottomSheetImageTileSelfieStickerIcon = 0x7f04010a;
  public static final int bottomSheetImageTileSelfieStickerTextColor = 0x7f04010b;
  public static final int bottomSheetImageTileSketchBackground = 0x7f04010c;
  public static final int bottomSheetImageTileSketchIcon = 0x7f04010d;
  public static final int bottomSheetImageTileSketchTextColor = 0x7f04010e;
  /**
   * The next name looks like it should sort first in a case-insensitive listing, but it does not
   * here. At the first differing character, 'T' (0x54) is less than 's' (0x73). So
   * bottomSheetImageTileText takes 0x10f and bottomSheetImageTilesGrid takes 0x110.
   */
  public static final int bottomSheetImageTileText = 0x7f04010f;
  public static final int bottomSheetImageTilesGrid = 0x7f040110;
  public static final int bottomSheetList = 0x7f040111;
  public static final int bottomSheetListContainer = 0x7f040112;
  public static final int bottomSheetListItemIcon = 0x7f040113;
  public static final int bottomSheetListItemTitle = 0x7f040114;
  public static final int bottomSheetStyle = 0x7f040115;
  public static final int bottomSheetTitleGrid = 0x7f040116;
  public static final int bottomSheetTitleList = 0x7f040117;
  public static final int bottomSize = 0x7f040118;
  public static final int boxBackgroundColor = 0x7f040119;
  public static final int boxBackgroundMode = 0x7f04011a;
  public static final int boxCollapsedPaddingTop = 0x7f04011b;
  public static final int boxCornerRadiusBottomEnd = 0x7f04011c;
  public static final int boxCornerRadiusBottomStart = 0x7f04011d;
  public static final int boxCornerRadiusTopEnd = 0x7f04011e;
  public static final int boxCornerRadiusTopStart = 0x7f04011f;
  public static final int boxStrokeColor = 0x7f040120;
  public static final int boxStrokeWidth = 0x7f040121;
  public static final int buttonBarButtonStyle = 0x7f040122;
  public static final int buttonBarNegativeButtonStyle = 0x7f040123;
  public static final int buttonBarNeutralButtonStyle = 0x7f040124;
  public static final int buttonBarPositiveButtonStyle = 0x7f040125;
  public static final int buttonBarStyle = 0x7f040126;
  public static final int buttonChatEmoticons = 0x7f040127;
  public static final int buttonChatQuickShare = 0x7f040128;
  public static final int buttonChatSendMessage = 0x7f040129;
  public static final int buttonChatShareIcon = 0x7f04012a;
  public static final int buttonContactListInviteContact = 0x7f04012b;
  public static final int buttonFileTransferAccept = 0x7f04012c;
  public static final int buttonFileTransferCancel = 0x7f04012d;
  public static final int buttonFileTransferResume = 0x7f04012e;
  public static final int buttonGravity = 0x7f04012f;
  public static final int buttonIconDimen = 0x7f040130;
  public static final int buttonLogin = 0x7f040131;
  public static final int buttonManualSettingsApply = 0x7f040132;
  public static final int buttonManualSettingsCancel = 0x7f040133;
  public static final int buttonOobeWizardSkip = 0x7f040134;
  public static final int buttonPanelSideLayout = 0x7f040135;
  public static final int buttonProvisioning = 0x7f040136;
  public static final int buttonProvisioningTextPassword = 0x7f040137;
  public static final int buttonProvisioningTextPhone = 0x7f040138;
  public static final int buttonSize = 0x7f040139;
  public static final int buttonStyle = 0x7f04013a;
  public static final int buttonStyleSmall = 0x7f04013b;
  public static final int buttonTint = 0x7f04013c;
  public static final int buttonTintMode = 0x7f04013d;
  public static final int buttonWhatsNewSkip = 0x7f04013e;
  public static final int buttonWizardStartNow = 0x7f04013f;
  public static final int callButtonCallsDialerColor = 0x7f040140;
  public static final int callColorTabDialerColor = 0x7f040141;
  public static final int callComposerActionLocation = 0x7f040142;
  public static final int callComposerActionPhoto = 0x7f040143;
  public static final int callComposerActionUrgentCall = 0x7f040144;
  public static final int callComposerActionUrgentCallText = 0x7f040145;
  public static final int callComposerActionUrgentCallWrapper = 0x7f040146;
  public static final int callComposerBottomActionBarTextColor = 0x7f040147;
  public static final int callComposerBottomActionBarWrapper = 0x7f040148;
  public static final int callComposerCheckboxDisable = 0x7f040149;
  public static final int callComposerCheckboxEnable = 0x7f04014a;
  public static final int callComposerCheckboxUnavailable = 0x7f04014b;
  public static final int callComposerComposerItems = 0x7f04014c;
  public static final int callComposerCompoundImageView = 0x7f04014d;
  public static final int callComposerContactName = 0x7f04014e;
  public static final int callComposerContactPhoto = 0x7f04014f;
  public static final int callComposerContainerWrapper = 0x7f040150;
  public static final int callComposerContentWrapper = 0x7f040151;
  public static final int callComposerDividerView = 0x7f040152;
  public static final int callComposerEditText = 0x7f040153;
  public static final int callComposerEditTextBackgroundAvailable = 0x7f040154;
  public static final int callComposerEditTextBackgroundUnavailable = 0x7f040155;
  public static final int callComposerEditTextLocation = 0x7f040156;
  public static final int callComposerGsmCallButton = 0x7f040157;
  public static final int callComposerLocation = 0x7f040158;
  public static final int callComposerLocationInfo = 0x7f040159;
  public static final int callComposerLocationLabel = 0x7f04015a;
  public static final int callComposerLocationPlaceHolder = 0x7f04015b;
  public static final int callComposerLocationWrapper = 0x7f04015c;
  public static final int callComposerMediaWrapper = 0x7f04015d;
  public static final int callComposerMultimediaContainerWrapper = 0x7f04015e;
  public static final int callComposerPhoto = 0x7f04015f;
  public static final int callComposerPhotoPlaceHolder = 0x7f040160;
  public static final int callComposerRelativeLayoutCallButtonContainer = 0x7f040161;
  public static final int callComposerScrollViewWrapper = 0x7f040162;
  public static final int callComposerSeparator = 0x7f040163;
  public static final int callComposerTextOptions = 0x7f040164;
  public static final int callComposerUploadFailed = 0x7f040165;
  public static final int callComposerUrgentIcon = 0x7f040166;
  public static final int callComposerUrgentText = 0x7f040167;
  public static final int callComposerUrgentTextColorAvailable = 0x7f040168;
  public static final int callComposerUrgentTextColorUnavailable = 0x7f040169;
  public static final int callComposerUrgentTextView = 0x7f04016a;
  public static final int callComposerVideoCallButton = 0x7f04016b;
  public static final int callComposerViewContainerWrapper = 0x7f04016c;
  /**
   * This is the last entry, at offset 0x16d, which is 365. That makes 366 constants in all. The
   * values span 0x7f040000 to 0x7f04016d, or 2130968576 to 2130968941 in decimal. All are positive
   * and none is 0, so a 0 or negative int never equals one of them. Being distinct compile-time
   * constants, any subset of them can serve as case labels in one switch without a duplicate-label
   * error.
   */
  public static final int callComposerVoiceCallBreakoutButton = 0x7f04016d;
}
