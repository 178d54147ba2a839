/*
 * Holds a flat table of named int constants in one final class, with no methods and no mutable
 * state. The values climb from 0x7f040000 in one unbroken sequence, written partly as hex literals
 * and partly as decimal literals. Callers read the fields directly. Each field is a static final
 * int set from a literal, so javac copies its value into every class that uses it. A changed value
 * reaches a caller only after that caller is recompiled. The shown names run in ASCII order.
 */
package unnamed;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one. Every shown member is static, so an instance would hold nothing. Each
 * field is a constant variable, so it can serve as a case label in a switch. Two labels with equal
 * values in one switch would not compile; the values shown all differ.
 */
public final class ResourceIds {
  /**
   * Offset 0 in the run, and the lowest value in the table. It sits ahead of actionBarAction
   * because ASCII puts uppercase I (0x49) before lowercase a (0x61). 0x7f040000 has its top hex
   * digit below 8, so the literal is a positive int: decimal 2130968576.
   */
  public static final int ImageButtonCallLogAction = 0x7f040000;
  /**
   * From here the hex values rise by one per line. A constant's offset from 0x7f040000 therefore
   * equals how many declarations it sits below ImageButtonCallLogAction. Here that is 1.
   */
  public static final int actionBarAction = 0x7f040001;
  public static final int actionBarActionText = 0x7f040002;
  public static final int actionBarActionWrapper = 0x7f040003;
  public static final int actionBarActionsCenter = 0x7f040004;
  public static final int actionBarActionsLeft = 0x7f040005;
  public static final int actionBarActionsRight = 0x7f040006;
  public static final int actionBarAddIcon = 0x7f040007;
  public static final int actionBarAddToFavouritesIcon = 0x7f040008;
  public static final int actionBarAddUserIcon = 0x7f040009;
  /**
   * A name that is a prefix of another sorts first, so actionBarAlignment (0x0a, offset 10) comes
   * before actionBarAlignmentBottom (0x0b) and actionBarAlignmentTop (0x0d).
   */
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
  public static final int actionBarCallIconChatCS = 0x7f04001e;
  /**
   * The ChatCS variant precedes ChatInactive because C (0x43) sorts before I (0x49). The two take
   * neighbouring values 0x1e and 0x1f.
   */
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
  /**
   * Offset 0x35, decimal 53; the decimal value is 2130968576 + 53 = 2130968629.
   */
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
  /**
   * 0x7f040063 works out as 2130968576 + 99 = 2130968675, the 100th value in the run counting from
   * zero.
   */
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
  /**
   * 0x91 is 145, so adSize equals 2130968721 in decimal. The names adSize and adSizes differ only
   * by a trailing s, and the shorter one sorts first.
   */
  public static final int adSize = 0x7f040091;
  public static final int adSizes = 0x7f040092;
  public static final int adUnitId = 0x7f040093;
  public static final int alertDialogButtonGroupStyle = 0x7f040094;
  public static final int alertDialogCenterButtons = 0x7f040095;
  public static final int alertDialogStyle = 0x7f040096;
  public static final int alertDialogTheme = 0x7f040097;
  public static final int allowStacking = 0x7f040098;
  public static final int alpha = 0x7f040099;
  public static final int alphabeticModifiers = 0x7f04009a;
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
  /**
   * 0xaf is 175; as a decimal literal this value would read 2130968751.
   */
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
  /**
   * This field's name, background, is a prefix of backgroundCallSlider and the other names below
   * it, so it comes first. At offset 0xd6 (214) it equals decimal 2130968790.
   */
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
  /**
   * Offset 0xf5, decimal 245.
   */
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
  /**
   * Here the low two hex digits roll from 0xff to 0x100. The value is still exactly one above
   * bottomSheetImageTileCameraIcon; only the third hex digit carries. Offset 256.
   */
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
  /**
   * 0x119 is 281; decimal 2130968857.
   */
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
  /**
   * Offset 0x140, decimal 320, so callButtonCallsDialerColor equals 2130968896.
   */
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
   * Last value written in hex before the switch to decimal literals. Offset 0x16d (365), decimal
   * 2130968941.
   */
  public static final int callComposerVoiceCallBreakoutButton = 0x7f04016d;

  // Attribute resource identifiers.
    public static final int callComposerVoiceCallButton = 2130968942;
    /**
     * The decimal literals continue the hex run with no gap. callComposerVoiceCallButton's
     * 2130968942 is 0x7f04016e, one past 0x7f04016d above, and this 2130968943 is 0x7f04016f. The
     * change of radix and indentation does not affect the values.
     */
    public static final int callContactNameTextStyle = 2130968943;
    public static final int callIncomingCallTopWrapper = 2130968944;
    public static final int callTabDialerColor = 2130968945;
    public static final int callsTimerIcon = 2130968946;
    public static final int callsTopBackIcon = 2130968947;
    public static final int callsTopBackIconNoPadding = 2130968948;
    /**
     * calls_avatar_style follows callsTopBackIconNoPadding because uppercase T (0x54) sorts before
     * underscore (0x5f). Value 2130968949 is offset 373.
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
    /**
     * 2130969000 minus 2130968576 gives offset 424, which is 0x1a8, so this equals 0x7f0401a8.
     */
    public static final int cardElevation = 2130969000;
    public static final int cardMaxElevation = 2130969001;
    public static final int cardPreventCornerOverlap = 2130969002;
    public static final int cardUseCompatPadding = 2130969003;
    public static final int cardViewCallComposerDialog = 2130969004;
    public static final int cardViewStyle = 2130969005;
    /**
     * Offset 430 (0x1ae). centered is a single lowercase word, so it sorts with the other
     * lowercase names.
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
     * Underscore (0x5f) sorts before lowercase b (0x62), so chat_avatar_style precedes
     * chatbotActionButton. Offset 493 is 0x1ed, so the hex form is 0x7f0401ed.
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
    /**
     * Offset 553, hex 0x229.
     */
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
    /**
     * chatbotsTabIcon comes after chatbotTextViewScanTitle, since lowercase s (0x73) sorts after
     * uppercase T (0x54). Offset 579.
     */
    public static final int chatbotsTabIcon = 2130969155;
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
    /**
     * 2130969169 is offset 593, or 0x251, so 0x7f040251.
     */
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
     * civ_border_color sorts after circleRadius because v follows r at the fourth character.
     * Offset 614 (0x266).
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
     * A single-word name; offset 632 (0x278), decimal 2130969208.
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
     * The underscore name constraint_referenced_ids follows constraintSet, since S (0x53) is below
     * _ (0x5f). Offset 660.
     */
    public static final int constraint_referenced_ids = 2130969236;
    public static final int contactProfileToolbarBackgroundColor = 2130969237;
    /**
     * contact_avatar_notifications_style precedes contact_avatar_style because n sorts before s.
     * Both come after contactProfileToolbarBackgroundColor, because uppercase P sorts before
     * underscore.
     */
    public static final int contact_avatar_notifications_style = 2130969238;
    public static final int contact_avatar_style = 2130969239;
    /**
     * containerAppGuide follows the contact names because c sorts before i at the sixth character
     * (conta-c versus conta-i).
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
    /**
     * Offset 681, hex 0x2a9.
     */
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
     * Offset 724 (0x2d4), decimal 2130969300.
     */
    public static final int customDialogVideoQualityIcon = 2130969300;

    /**
     * The blank line above does not break the numbering: 2130969301 is exactly one more than
     * customDialogVideoQualityIcon's 2130969300.
     */
    public static final int customNavigationLayout = 2130969301;
    public static final int customPopupGrid = 2130969302;
    public static final int customPopupGridDialogWrapper = 2130969303;
    public static final int customShareGridIcon = 2130969304;
    public static final int customShareGridText = 2130969305;
    public static final int customViewPagerMediaExchangePreviewActivity = 2130969306;
    public static final int defaultFavicon = 2130969307;
    public static final int defaultQueryHint = 2130969308;
    public static final int dialerDeletePasscodeIcon = 2130969309;
    public static final int dialerSliderContainer = 2130969310;
    public static final int dialogContactProfile = 2130969311;
    public static final int dialogContactsNewRCSContacts = 2130969312;
    public static final int dialogContactsNewRCSContactsStyle = 2130969313;
    public static final int dialogCornerRadius = 2130969314;
    public static final int dialogPreferredPadding = 2130969315;
    public static final int dialogTheme = 2130969316;
    public static final int dim = 2130969317;
    public static final int displayOptions = 2130969318;
    public static final int divider = 2130969319;
    public static final int dividerHorizontal = 2130969320;
    public static final int dividerPadding = 2130969321;
    public static final int dividerVertical = 2130969322;
    public static final int dividerWidth = 2130969323;
    public static final int dragDetection = 2130969324;
    public static final int draggableHeight = 2130969325;
    public static final int drawableChatEmoticonKeyboard = 2130969326;
    public static final int drawableChatKeyboard = 2130969327;
    public static final int drawableCircleMask = 2130969328;
    public static final int drawableDefaultConferenceAvatar = 2130969329;
    public static final int drawableDefaultVCardContactAvatar = 2130969330;
    public static final int drawableDefaultVideoAvatar = 2130969331;
    public static final int drawableSize = 2130969332;
    public static final int drawableTopicEmoticonKeyboard = 2130969333;
    public static final int drawableTopicKeyboard = 2130969334;
    public static final int drawerArrowStyle = 2130969335;
    public static final int dropDownListViewStyle = 2130969336;
    public static final int dropdownListPreferredItemHeight = 2130969337;
    public static final int editTextAcsActivationOtpOtp = 2130969338;
    public static final int editTextAcsActivationV3LoginInput = 2130969339;
    public static final int editTextBackground = 2130969340;
    public static final int editTextChatInputMessage = 2130969341;
    public static final int editTextColor = 2130969342;
    public static final int editTextCustomDialogButton = 2130969343;
    public static final int editTextLoginInputBox = 2130969344;
    public static final int editTextLoginInputBoxOtpPassword = 2130969345;
    public static final int editTextLoginInputBoxPassword = 2130969346;
    public static final int editTextMyProfile = 2130969347;
    public static final int editTextMyProfileOrganization = 2130969348;
    public static final int editTextProfileAlias = 2130969349;
    public static final int editTextProfileEditorAlias = 2130969350;
    public static final int editTextProvisioningInputBox = 2130969351;
    public static final int editTextReportContactSendFeedback = 2130969352;
    public static final int editTextStringCustomDialogButton = 2130969353;
    public static final int editTextStyle = 2130969354;
    public static final int editViewGifSearchInput = 2130969355;
    public static final int editViewGroupChatSubjectInput = 2130969356;
    /**
     * Offset 781, hex 0x30d, so elevation equals 0x7f04030d.
     */
    public static final int elevation = 2130969357;
    public static final int emojisArray = 2130969358;
    public static final int emoticonCategoryTabLeftSelected = 2130969359;
    public static final int emoticonCategoryTabRightSelected = 2130969360;
    public static final int emoticonCategoryTabRightSelectedLast = 2130969361;
    public static final int emoticonCategoryTabSelector = 2130969362;
    public static final int emoticonCategoryTabSelectorLast = 2130969363;
    public static final int emoticonsArray = 2130969364;
    public static final int emptySubjectDialogIcon = 2130969365;
    public static final int emptyVisibility = 2130969366;
    public static final int endCallNotificationIcon = 2130969367;
    public static final int enforceMaterialTheme = 2130969368;
    public static final int enforceTextAppearance = 2130969369;
    public static final int errorEnabled = 2130969370;
    public static final int errorTextAppearance = 2130969371;
    public static final int expandActivityOverflowButtonDrawable = 2130969372;
    public static final int expandableListViewSettingsFaqs = 2130969373;
    public static final int expanded = 2130969374;
    public static final int expandedTitleGravity = 2130969375;
    public static final int expandedTitleMargin = 2130969376;
    public static final int expandedTitleMarginBottom = 2130969377;
    public static final int expandedTitleMarginEnd = 2130969378;
    public static final int expandedTitleMarginStart = 2130969379;
    public static final int expandedTitleMarginTop = 2130969380;
    public static final int expandedTitleTextAppearance = 2130969381;
    public static final int extraSpacing = 2130969382;
    public static final int fabAddNewContact = 2130969383;
    public static final int fabAddNewFavorite = 2130969384;
    public static final int fabAlignmentMode = 2130969385;
    public static final int fabCradleMargin = 2130969386;
    public static final int fabCradleRoundedCornerRadius = 2130969387;
    public static final int fabCradleVerticalOffset = 2130969388;
    public static final int fabCustomSize = 2130969389;
    public static final int fabDialer = 2130969390;
    public static final int fabNewChatMessage = 2130969391;
    public static final int fabNewGroupChatMessage = 2130969392;
    public static final int fabNewMessage = 2130969393;
    public static final int fabRealSize = 2130969394;
    public static final int fabSize = 2130969395;
    public static final int faqCollapsedBackground = 2130969396;
    public static final int faqCollapsedIcon = 2130969397;
    public static final int faqExpandedBackground = 2130969398;
    public static final int faqExpandedIcon = 2130969399;
    public static final int faqsTopWrapper = 2130969400;
    public static final int faqsUrlTextView = 2130969401;
    public static final int fastContactsDiscoveryContactAvatar = 2130969402;
    public static final int fastContactsDiscoveryContactContainer = 2130969403;
    public static final int fastContactsDiscoveryContactName = 2130969404;
    public static final int fastContactsDiscoveryContactStatus = 2130969405;
    public static final int fastContactsDiscoveryDialogAppIcon = 2130969406;
    public static final int fastContactsDiscoveryDialogBackground = 2130969407;
    public static final int fastContactsDiscoveryDialogHorizontalListView = 2130969408;
    public static final int fastContactsDiscoveryDialogTextTitle = 2130969409;
    public static final int fastScrollBarColor = 2130969410;
    public static final int fastScrollBarLayout = 2130969411;
    public static final int fastScrollEnabled = 2130969412;
    public static final int fastScrollHorizontalThumbDrawable = 2130969413;
    public static final int fastScrollHorizontalTrackDrawable = 2130969414;
    public static final int fastScrollSectionIndicatorColor = 2130969415;
    public static final int fastScrollSectionIndicatorText = 2130969416;
    public static final int fastScrollSectionIndicatorView = 2130969417;
    public static final int fastScrollVerticalThumbDrawable = 2130969418;
    /**
     * Offset 843 (0x34b).
     */
    public static final int fastScrollVerticalTrackDrawable = 2130969419;
    public static final int favoriteOff = 2130969420;
    public static final int favoriteOffWhite = 2130969421;
    public static final int favoriteOn = 2130969422;
    public static final int favoriteOnWhite = 2130969423;
    public static final int favoriteStickersArrowCollapseIcon = 2130969424;
    public static final int favoriteStickersArrowExpandIcon = 2130969425;
    public static final int favouriteStickersPickerGridItemContainerFrameLayout = 2130969426;
    public static final int favouriteStickersPickerGridItemStickerImageView = 2130969427;
    public static final int favouriteStickersPickerListDivider = 2130969428;
    public static final int favouriteStickersPickerListItemPackagePreview = 2130969429;
    public static final int favouriteStickersPickerListItemPackageSelectedStickersCounter = 2130969430;
    public static final int favouriteStickersPickerListItemPackageTitle = 2130969431;
    public static final int favouriteStickersPickerRecyclerGrid = 2130969432;
    public static final int fileTransferBalloonLeft = 2130969433;
    public static final int fileTransferBalloonLeftNoCorners = 2130969434;
    public static final int fileTransferBalloonRight = 2130969435;
    public static final int fileTransferBalloonRightNoCorners = 2130969436;
    public static final int fileTransferGifPreview = 2130969437;
    public static final int fileTransferVideoPreview = 2130969438;
    public static final int fillColor = 2130969439;
    public static final int fingerPrintErrorIcon = 2130969440;
    public static final int fingerPrintIcon = 2130969441;
    public static final int fingerPrintInitialInformationTextColor = 2130969442;
    public static final int firstBaselineToTopHeight = 2130969443;
    public static final int floatingActionButtonStyle = 2130969444;
    /**
     * font is a prefix of fontBold, fontFamily and the other font names, so it comes first. Offset
     * 869 (0x365), decimal 2130969445.
     */
    public static final int font = 2130969445;
    public static final int fontBold = 2130969446;
    public static final int fontFamily = 2130969447;
    public static final int fontItalic = 2130969448;
    public static final int fontLight = 2130969449;
    public static final int fontMedium = 2130969450;
    public static final int fontPasswordProvisioning = 2130969451;
    public static final int fontProviderAuthority = 2130969452;
    public static final int fontProviderCerts = 2130969453;
    public static final int fontProviderFetchStrategy = 2130969454;
    public static final int fontProviderFetchTimeout = 2130969455;
    public static final int fontProviderPackage = 2130969456;
    public static final int fontProviderQuery = 2130969457;
    public static final int fontRegular = 2130969458;
    public static final int fontStyle = 2130969459;
    public static final int fontTextViewFingerprintAuthenticationInformation = 2130969460;
    public static final int fontTextViewMediaExchangeFileDescription = 2130969461;
    public static final int fontTextViewMediaExchangeFileName = 2130969462;
    public static final int fontTextViewMediaExchangeListHeaderLabel = 2130969463;
    public static final int fontTextViewMediaExchangePreviewActivity = 2130969464;
    public static final int fontTextViewPasscodeInformation = 2130969465;
    public static final int fontTextViewPasscodeKeyboardNumberKey = 2130969466;
    public static final int fontThin = 2130969467;
    public static final int fontVariationSettings = 2130969468;
    public static final int fontWeight = 2130969469;
    public static final int forceEqualWidth = 2130969470;
    public static final int foregroundInsidePadding = 2130969471;
    public static final int fragmentDefault = 2130969472;
    public static final int fragmentMapLocationScreen = 2130969473;
    public static final int frameLayoutCallsDialer = 2130969474;
    public static final int frameLayoutCallsIncoming = 2130969475;
    public static final int frameLayoutCallsOngoing = 2130969476;
    public static final int frameLayoutCallsOngoingCall = 2130969477;
    public static final int frameLayoutCallsOngoingCallContentShare = 2130969478;
    public static final int frameLayoutCallsOngoingCallDialer = 2130969479;
    public static final int frameLayoutCallsOngoingCallVideo = 2130969480;
    public static final int frameLayoutChatList = 2130969481;
    public static final int frameLayoutChatListContainer = 2130969482;
    public static final int frameLayoutChatParticipantsPhotoEntry = 2130969483;
    public static final int frameLayoutContactPicker = 2130969484;
    public static final int frameLayoutContactProfileHighResPhotoFrame = 2130969485;
    public static final int frameLayoutDefault = 2130969486;
    public static final int frameLayoutDefaultCalls = 2130969487;
    public static final int frameLayoutInAppPurchaseStickersList = 2130969488;
    public static final int frameLayoutInAppStoreFeatured = 2130969489;
    public static final int frameLayoutMediaExchangeFilePreviewContainer = 2130969490;
    public static final int frameLayoutMediaExchangeImageVideoContainer = 2130969491;
    public static final int frameLayoutMediaExchangeItemContainer = 2130969492;
    public static final int frameLayoutScanBotQRCodeFragmentContainer = 2130969493;
    public static final int frameLayoutSearchResultsContainer = 2130969494;
    public static final int frameLayoutSettingsListLeft = 2130969495;
    public static final int frameLayoutSettingsListRight = 2130969496;
    public static final int frameLayoutSharedSketchAndMapContent = 2130969497;
    public static final int frameLayoutSliderContainer = 2130969498;
    public static final int frameLayoutStickersListLayout = 2130969499;
    public static final int fromColor = 2130969500;
    public static final int gapBetweenBars = 2130969501;
    public static final int genericRippleSelector = 2130969502;
    public static final int glSurfaceViewVideoHolder = 2130969503;
    public static final int goIcon = 2130969504;
    /**
     * Offset 929, hex 0x3a1.
     */
    public static final int googleImagesGridItemPreview = 2130969505;
    public static final int googleImagesGridItemPreviewSelected = 2130969506;
    public static final int googleImagesGridItemWrapper = 2130969507;
    public static final int googleImagesListView = 2130969508;
    public static final int googleImagesListViewEmpty = 2130969509;
    public static final int googleImagesListViewNumColumnsLandsCape = 2130969510;
    public static final int googleImagesListViewNumColumnsPortrait = 2130969511;
    public static final int googleImagesListWrapper = 2130969512;
    public static final int googleImagesPagerWrapper = 2130969513;
    public static final int googleImagesResultTitle = 2130969514;
    public static final int googleImagesResultTitleDivider = 2130969515;
    public static final int googleImagesScreenWrapper = 2130969516;
    public static final int googleImagesSearchEditText = 2130969517;
    public static final int googleImagesSearchProgress = 2130969518;
    public static final int googleImagesSearchWrapper = 2130969519;
    public static final int gridCategoryTab = 2130969520;
    public static final int gridViewChatParticipants = 2130969521;
    public static final int gridViewCustomColorPicker = 2130969522;
    public static final int gridViewCustomContainerColorPicker = 2130969523;
    public static final int gridViewEmoticonViewPager = 2130969524;
    public static final int gridViewInAppStorePackageDetailsStickersContent = 2130969525;
    public static final int gridViewStickerViewPager = 2130969526;
    public static final int gridViewStickersViewPagerLayout = 2130969527;
    public static final int gridViewStickersViewPagerTable = 2130969528;
    public static final int groupChatAvatarSeparatorsColor = 2130969529;
    public static final int groupChatContactNameColor = 2130969530;
    public static final int groupChatFileTransferParticipantName = 2130969531;
    public static final int groupChatMessageParticipantName = 2130969532;
    public static final int groupChatMuteIcon = 2130969533;
    public static final int groupChatParticipantDisabledBackgroundColor = 2130969534;
    public static final int groupChatParticipantDisabledTextColor = 2130969535;
    public static final int groupChatParticipantUserActive = 2130969536;
    public static final int groupChatParticipantUserInactive = 2130969537;
    public static final int group_chat_colored_balloons = 2130969538;
    public static final int hasEmoticons = 2130969539;
    public static final int hasFixedSize = 2130969540;
    public static final int hasItemAnimations = 2130969541;
    public static final int hasItemDecoration = 2130969542;
    public static final int headerLayout = 2130969543;
    /**
     * Offset 968 (0x3c8).
     */
    public static final int height = 2130969544;
    public static final int helperText = 2130969545;
    public static final int helperTextEnabled = 2130969546;
    public static final int helperTextTextAppearance = 2130969547;
    public static final int hideMotionSpec = 2130969548;
    public static final int hideOnContentScroll = 2130969549;
    public static final int hideOnScroll = 2130969550;
    public static final int highlightedTextColor = 2130969551;
    public static final int hintAnimationEnabled = 2130969552;
    public static final int hintEnabled = 2130969553;
    public static final int hintTextAppearance = 2130969554;
    public static final int homeAsUpIndicator = 2130969555;
    public static final int homeLayout = 2130969556;
    public static final int horizontal = 2130969557;
    public static final int horizontalListViewContactProfileActions = 2130969558;
    public static final int horizontalListViewQuickContactProfileActions = 2130969559;
    public static final int horizontalListViewStickersListLayout = 2130969560;
    public static final int horizontalListViewToolBox = 2130969561;
    public static final int horizontalListViewToolBoxCamera = 2130969562;
    public static final int horizontalScrollPicker = 2130969563;
    public static final int hoveredFocusedTranslationZ = 2130969564;
    /**
     * icon is a prefix of every name from iconAppearance onward, so it comes first among them.
     * Offset 989 is 0x3dd.
     */
    public static final int icon = 2130969565;
    public static final int iconAppearance = 2130969566;
    public static final int iconAudio = 2130969567;
    public static final int iconBotsAndBrandsStore = 2130969568;
    public static final int iconCallEndedMessage = 2130969569;
    public static final int iconCallGroupedEntriesArrow = 2130969570;
    public static final int iconCallIncoming = 2130969571;
    public static final int iconCallIncomingMessage = 2130969572;
    public static final int iconCallIncomingVideo = 2130969573;
    public static final int iconCallIncomingVideoHome = 2130969574;
    public static final int iconCallIncomingVoice = 2130969575;
    public static final int iconCallIncomingVoiceHome = 2130969576;
    public static final int iconCallMissedMessage = 2130969577;
    public static final int iconCallMissedSimSlot = 2130969578;
    public static final int iconCallMissedSimSlotMiFi = 2130969579;
    public static final int iconCallMissedSimSlotOne = 2130969580;
    public static final int iconCallMissedSimSlotTwo = 2130969581;
    public static final int iconCallOngoingVideo = 2130969582;
    public static final int iconCallOngoingVideoHome = 2130969583;
    public static final int iconCallOngoingVoice = 2130969584;
    public static final int iconCallOngoingVoiceHome = 2130969585;
    public static final int iconCallOutgoing = 2130969586;
    public static final int iconCallOutgoingMessage = 2130969587;
    public static final int iconCallSimSlot = 2130969588;
    public static final int iconCallSimSlotMiFi = 2130969589;
    public static final int iconCallSimSlotOne = 2130969590;
    public static final int iconCallSimSlotTwo = 2130969591;
    public static final int iconCalls = 2130969592;
    public static final int iconCameraRecord = 2130969593;
    public static final int iconCameraRecordStop = 2130969594;
    public static final int iconChatMessage = 2130969595;
    public static final int iconChatParticipantActive = 2130969596;
    public static final int iconChatParticipantInactive = 2130969597;
    public static final int iconContactInvite = 2130969598;
    public static final int iconContactParticipants = 2130969599;
    public static final int iconContactStartCallDetailsAction = 2130969600;
    public static final int iconContactStartHomeCallDetailsAction = 2130969601;
    public static final int iconContactStartHomeVideoCallDetailsAction = 2130969602;
    public static final int iconContactStartVideoCallDetailsAction = 2130969603;
    public static final int iconDeliveredMessage = 2130969604;
    public static final int iconDeliveredSmsMessage = 2130969605;
    public static final int iconDisplayedMessage = 2130969606;
    public static final int iconDisplayedSmsMessage = 2130969607;
    public static final int iconDocument = 2130969608;
    public static final int iconDraftMessage = 2130969609;
    public static final int iconEndPadding = 2130969610;
    public static final int iconFailedMessage = 2130969611;
    public static final int iconFileTransfer = 2130969612;
    /**
     * iconGIF precedes iconGeneral because uppercase I (0x49) sorts before lowercase e (0x65) at
     * the sixth character. Offset 1037 (0x40d).
     */
    public static final int iconGIF = 2130969613;
    public static final int iconGeneral = 2130969614;
    public static final int iconGravity = 2130969615;
    public static final int iconImage = 2130969616;
    public static final int iconInAppStore = 2130969617;
    public static final int iconLink = 2130969618;
    public static final int iconLocationEntryCurrentLocation = 2130969619;
    public static final int iconLocationEntryDroppedPin = 2130969620;
    public static final int iconLocationEntryFavoriteLocation = 2130969621;
    public static final int iconLocationEntryFavorites = 2130969622;
    public static final int iconLocationEntryNearbyPlace = 2130969623;
    public static final int iconLocationEntryPinCurrentLocation = 2130969624;
    public static final int iconLocationGps = 2130969625;
    public static final int iconLocationShare = 2130969626;
    public static final int iconLogout = 2130969627;
    public static final int iconLogoutSettings = 2130969628;
    /**
     * iconMMS precedes iconMedia by the same uppercase-before-lowercase rule: M (0x4d) against e
     * (0x65). Offset 1053.
     */
    public static final int iconMMS = 2130969629;
    public static final int iconMedia = 2130969630;
    public static final int iconMessages = 2130969631;
    public static final int iconMoreAbout = 2130969632;
    public static final int iconMoreFAQ = 2130969633;
    public static final int iconMoreFacebook = 2130969634;
    public static final int iconMoreHelp = 2130969635;
    public static final int iconMoreNewNumber = 2130969636;
    public static final int iconMoreSettings = 2130969637;
    public static final int iconMoreShowWizard = 2130969638;
    public static final int iconMoreSimCard = 2130969639;
    public static final int iconMoreSimCardHGW = 2130969640;
    public static final int iconMyProfile = 2130969641;
    public static final int iconNotifications = 2130969642;
    public static final int iconPadding = 2130969643;
    public static final int iconPartiallyDeliveredMessage = 2130969644;
    public static final int iconPause = 2130969645;
    public static final int iconPlay = 2130969646;
    public static final int iconPlayPauseLeft = 2130969647;
    public static final int iconPlayPauseMediaPreview = 2130969648;
    public static final int iconPlayPauseRight = 2130969649;
    public static final int iconPrivacy = 2130969650;
    public static final int iconQualityExcellent = 2130969651;
    public static final int iconQualityGood = 2130969652;
    public static final int iconQualityPoor = 2130969653;
    public static final int iconQuickShareAudio = 2130969654;
    public static final int iconQuickShareCurrentLocation = 2130969655;
    public static final int iconQuickShareFavouriteStickers = 2130969656;
    public static final int iconQuickSharePhoto = 2130969657;
    public static final int iconQuickShareVideo = 2130969658;
    public static final int iconRightAlias = 2130969659;
    public static final int iconRightScan = 2130969660;
    public static final int iconRightSettingsProgress = 2130969661;
    public static final int iconSendLogs = 2130969662;
    public static final int iconSentMessage = 2130969663;
    public static final int iconSize = 2130969664;
    public static final int iconStartPadding = 2130969665;
    public static final int iconSticker = 2130969666;
    public static final int iconTimeoutMessage = 2130969667;
    public static final int iconTint = 2130969668;
    /**
     * Offset 1093 (0x445), decimal 2130969669.
     */
    public static final int iconTintMode = 2130969669;

  // Generated integer resource identifiers for icons, image views and item settings.
    public static final int iconVcardShare = 2130969670;
    /**
     * iconVideo is one above iconVcardShare's 2130969670, which follows this iconTintMode value
     * without a gap. iconTintMode precedes iconVcardShare because T sorts before V, and
     * iconVcardShare precedes iconVideo because c sorts before i.
     */
    public static final int iconVideo = 2130969671;
    public static final int iconYoutubeShare = 2130969672;
    public static final int iconifiedByDefault = 2130969673;
    public static final int imageAspectRatio = 2130969674;
    public static final int imageAspectRatioAdjust = 2130969675;
    public static final int imageButtonSketchAddSticker = 2130969676;
    public static final int imageButtonSketchBackgrounds = 2130969677;
    public static final int imageButtonSketchBrush = 2130969678;
    public static final int imageButtonSketchButtonHideToolBox = 2130969679;
    public static final int imageButtonSketchButtonType = 2130969680;
    public static final int imageButtonSketchFilters = 2130969681;
    /**
     * imageButtonStyle and ImageButtonCallLogAction differ in the case of their first letter. Java
     * identifiers are case-sensitive, so both can be fields of one class. Their values are far
     * apart: 2130969682 here against 0x7f040000 at the top.
     */
    public static final int imageButtonStyle = 2130969682;
    public static final int imageCornerRadius = 2130969683;
    public static final int imageIcon = 2130969684;
    public static final int imageIconPosition = 2130969685;
    public static final int imageLocationSample = 2130969686;
    public static final int imageLocationSampleFailed = 2130969687;
    public static final int imageMediaPreviewSample = 2130969688;
    public static final int imageSample = 2130969689;
    public static final int imageVideoMediaPreviewSample = 2130969690;
    public static final int imageVideoSample = 2130969691;
    public static final int imageViewAboutImage = 2130969692;
    public static final int imageViewAccountTypeDefault = 2130969693;
    public static final int imageViewAccountTypeExtension = 2130969694;
    public static final int imageViewAppGuide = 2130969695;
    public static final int imageViewAudioIcon = 2130969696;
    public static final int imageViewAudioPlayback = 2130969697;
    public static final int imageViewAutoFocusCursor = 2130969698;
    public static final int imageViewBackgroundImage = 2130969699;
    public static final int imageViewBlackListBaseChatEntryAvatar = 2130969700;
    public static final int imageViewBlackListBaseChatEntryLocker = 2130969701;
    public static final int imageViewBlackListBlockedServicesRowNumberLockAll = 2130969702;
    public static final int imageViewBlackListBlockedServicesRowServiceIcon = 2130969703;
    public static final int imageViewBlackListBlockedServicesRowServiceStatus = 2130969704;
    public static final int imageViewCallOptions = 2130969705;
    public static final int imageViewCallParticipantsEntryAvatar = 2130969706;
    public static final int imageViewCallsBackgroundPhoto = 2130969707;
    public static final int imageViewCallsBottomBarChat = 2130969708;
    public static final int imageViewCallsBottomBarChatLandscape = 2130969709;
    public static final int imageViewCallsBottomBarHold = 2130969710;
    public static final int imageViewCallsBottomBarHoldLandscape = 2130969711;
    public static final int imageViewCallsBottomBarIconEndCall = 2130969712;
    public static final int imageViewCallsBottomBarIconEndCallLandscape = 2130969713;
    public static final int imageViewCallsBottomBarIconHideVideoCall = 2130969714;
    public static final int imageViewCallsBottomBarIconHideVideoCallLandscape = 2130969715;
    public static final int imageViewCallsBottomBarIconKeypad = 2130969716;
    public static final int imageViewCallsBottomBarIconKeypadLandscape = 2130969717;
    public static final int imageViewCallsBottomBarIconSwitchCameraVideoCall = 2130969718;
    public static final int imageViewCallsBottomBarIconSwitchCameraVideoCallLandscape = 2130969719;
    public static final int imageViewCallsBottomBarIconVideoUpgradeDowngrade = 2130969720;
    public static final int imageViewCallsBottomBarIconVideoUpgradeDowngradeLandscape = 2130969721;
    public static final int imageViewCallsBottomBarMicro = 2130969722;
    public static final int imageViewCallsBottomBarMicroLandscape = 2130969723;
    public static final int imageViewCallsBottomBarSketch = 2130969724;
    public static final int imageViewCallsBottomBarSketchLandscape = 2130969725;
    public static final int imageViewCallsBottomBarSpeaker = 2130969726;
    public static final int imageViewCallsBottomBarSpeakerLandscape = 2130969727;
    public static final int imageViewCallsBottomBarSpeakerOngoingVideoIcon = 2130969728;
    public static final int imageViewCallsBottomBarSpeakerOngoingVoiceIcon = 2130969729;
    public static final int imageViewCallsBottomBarSpeakerOutgoingVideoIcon = 2130969730;
    public static final int imageViewCallsBottomBarSpeakerOutgoingVoiceIcon = 2130969731;
    public static final int imageViewCallsBottomBarVideo = 2130969732;
    public static final int imageViewCallsBottomBarVideoLandscape = 2130969733;
    public static final int imageViewCallsDialerButtonAddContact = 2130969734;
    public static final int imageViewCallsDialerButtonAddContactEnriched = 2130969735;
    public static final int imageViewCallsDialerButtonCall = 2130969736;
    public static final int imageViewCallsDialerButtonCallDrawable = 2130969737;
    public static final int imageViewCallsDialerButtonCallVideoDrawable = 2130969738;
    public static final int imageViewCallsDialerButtonCallVideoHomePhoneDrawable = 2130969739;
    public static final int imageViewCallsDialerButtonEnrichedCallDrawable = 2130969740;
    public static final int imageViewCallsDialerButtonHomeCallDrawable = 2130969741;
    public static final int imageViewCallsDialerButtonMore = 2130969742;
    public static final int imageViewCallsDialerButtonNewMessage = 2130969743;
    public static final int imageViewCallsDialerButtonNewMessageDrawable = 2130969744;
    public static final int imageViewCallsDialerNumberEraser = 2130969745;
    public static final int imageViewCallsDialogCallPictureActiveHold = 2130969746;
    public static final int imageViewCallsDialogCallPictureActivePhone = 2130969747;
    public static final int imageViewCallsIncomingRichCallIcon = 2130969748;
    public static final int imageViewCallsOnHoldCallTransferVertical = 2130969749;
    public static final int imageViewCallsOnHoldPictureVertical = 2130969750;
    public static final int imageViewCallsOnHoldSwitchVertical = 2130969751;
    public static final int imageViewCallsOngoingActionsLocation = 2130969752;
    public static final int imageViewCallsOngoingActionsOpenChat = 2130969753;
    public static final int imageViewCallsOngoingActionsShare = 2130969754;
    public static final int imageViewCallsOngoingActionsShareVideo = 2130969755;
    public static final int imageViewCallsTopBarBack = 2130969756;
    public static final int imageViewCallsTopBarShareActionCallAddParticipant = 2130969757;
    public static final int imageViewCallsTopBarShareActionCallComposer = 2130969758;
    public static final int imageViewCallsTopBarShareActionCallShowParticipant = 2130969759;
    public static final int imageViewCallsTopBarShareActionCallTransfer = 2130969760;
    public static final int imageViewCallsTopBarShareActionChat = 2130969761;
    public static final int imageViewCallsTopBarShareActionImage = 2130969762;
    public static final int imageViewCallsTopBarShareActionMerge = 2130969763;
    public static final int imageViewCallsTopBarShareActionVideo = 2130969764;
    public static final int imageViewCallsWaitingSpinner = 2130969765;
    /**
     * Offset 1190 (0x4a6), decimal 2130969766.
     */
    public static final int imageViewCameraDoneButton = 2130969766;
    public static final int imageViewCameraFiltersButton = 2130969767;
    public static final int imageViewCameraFlashButton = 2130969768;
    public static final int imageViewCameraPlayButton = 2130969769;
    public static final int imageViewCameraRetakeButton = 2130969770;
    public static final int imageViewCameraRotateIcon = 2130969771;
    public static final int imageViewCameraRotateIconVideo = 2130969772;
    public static final int imageViewCameraSettingsButton = 2130969773;
    public static final int imageViewCameraSketchButton = 2130969774;
    public static final int imageViewCameraTakePictureIcon = 2130969775;
    public static final int imageViewCameraTakePictureIconVideo = 2130969776;
    public static final int imageViewCapabilitiesBreakout = 2130969777;
    public static final int imageViewCapabilitiesOff = 2130969778;
    public static final int imageViewCapabilitiesOn = 2130969779;
    public static final int imageViewChatDeliveredIcon = 2130969780;
    public static final int imageViewChatDeliveredIconLeft = 2130969781;
    public static final int imageViewChatDetailsAvatarPhoto = 2130969782;
    public static final int imageViewChatErrorIcon = 2130969783;
    public static final int imageViewChatErrorIconLeft = 2130969784;
    public static final int imageViewChatLinkFavicon = 2130969785;
    public static final int imageViewChatListAvatar = 2130969786;
    public static final int imageViewChatMessageDraftNotification = 2130969787;
    public static final int imageViewChatMessageMuteNotification = 2130969788;
    public static final int imageViewChatMessageStatusNotification = 2130969789;
    public static final int imageViewChatMmsImage = 2130969790;
    public static final int imageViewChatMmsVideoOverlay = 2130969791;
    public static final int imageViewChatMmsVideoPreview = 2130969792;
    public static final int imageViewChatPartiallyDeliveredIcon = 2130969793;
    public static final int imageViewChatPartiallyDeliveredIconLeft = 2130969794;
    public static final int imageViewChatParticipantsEntryAvatar = 2130969795;
    public static final int imageViewChatPreviewLeftFileTransfer = 2130969796;
    public static final int imageViewChatPreviewOverlayFileTransfer = 2130969797;
    public static final int imageViewChatPreviewRightFileTransfer = 2130969798;
    public static final int imageViewChatReadIcon = 2130969799;
    public static final int imageViewChatReadIconLeft = 2130969800;
    public static final int imageViewChatSentIcon = 2130969801;
    public static final int imageViewChatSentIconLeft = 2130969802;
    public static final int imageViewChatSocialShareStatusOverlayFileTransfer = 2130969803;
    public static final int imageViewChatUndefinedIconLeft = 2130969804;
    public static final int imageViewChatVideoPreviewOverlayYouTube = 2130969805;
    public static final int imageViewCodeIcon = 2130969806;
    public static final int imageViewCompressedIcon = 2130969807;
    public static final int imageViewContactListAvatar = 2130969808;
    public static final int imageViewContactListBlockedStatus = 2130969809;
    public static final int imageViewContactListDialerAvatar = 2130969810;
    public static final int imageViewContactListRcseProgress = 2130969811;
    public static final int imageViewContactListRcseStatus = 2130969812;
    public static final int imageViewContactListSelectedIcon = 2130969813;
    public static final int imageViewContactListSeparator = 2130969814;
    public static final int imageViewContactProfileAvatar = 2130969815;
    public static final int imageViewContactProfileDetailsIcon = 2130969816;
    public static final int imageViewContactProfileDetailsIconExtra = 2130969817;
    public static final int imageViewContactProfileDetailsSeparator = 2130969818;
    public static final int imageViewContactProfileGridActionIcon = 2130969819;
    public static final int imageViewContactProfileHighResPhoto = 2130969820;
    public static final int imageViewContactProfileLocker = 2130969821;
    public static final int imageViewContactProfileOverlay = 2130969822;
    public static final int imageViewContentShareSharedPicture = 2130969823;
    public static final int imageViewContentShareThumbnailCustomDialog = 2130969824;
    public static final int imageViewCustomDialogSubMenuState = 2130969825;
    public static final int imageViewDialogVCardDivider = 2130969826;
    public static final int imageViewDialogVCardPhoto = 2130969827;
    public static final int imageViewEmoticonCell = 2130969828;
    public static final int imageViewEmoticonDelete = 2130969829;
    public static final int imageViewExcelIcon = 2130969830;
    public static final int imageViewExpandIcon = 2130969831;
    public static final int imageViewFileDefaultIcon = 2130969832;
    public static final int imageViewFileTransfer = 2130969833;
    public static final int imageViewFileTransferSticker = 2130969834;
    public static final int imageViewFingerprintAuthenticationFingerprintImage = 2130969835;
    public static final int imageViewFlashIcon = 2130969836;
    public static final int imageViewGifCell = 2130969837;
    public static final int imageViewGifSearchCell = 2130969838;
    public static final int imageViewGroupChatDetailsAvatarPhoto = 2130969839;
    public static final int imageViewGroupChatDetailsParticipantsAddParticipantAvatar = 2130969840;
    public static final int imageViewGroupChatEmoticonsButton = 2130969841;
    public static final int imageViewGroupChatInfoEntryAvatar = 2130969842;
    public static final int imageViewGroupChatPicture = 2130969843;
    public static final int imageViewGroupTopicEmoticonsButton = 2130969844;
    public static final int imageViewInAppPurchaseStickersListPurchasePreview = 2130969845;
    public static final int imageViewInAppPurchaseStickersListPurchaseType = 2130969846;
    public static final int imageViewInAppStoreListItemPreview = 2130969847;
    public static final int imageViewInAppStorePackageDetailsStickersHeaderPreview = 2130969848;
    public static final int imageViewIncomingCallAnswerGsm = 2130969849;
    public static final int imageViewIncomingCallAnswerVideo = 2130969850;
    public static final int imageViewIncomingCallAnswerVoice = 2130969851;
    public static final int imageViewIncomingCallAnswerVoiceOnly = 2130969852;
    public static final int imageViewIncomingCallDecline = 2130969853;
    public static final int imageViewIncomingCallDeclineAll = 2130969854;
    public static final int imageViewIncomingCallDeclineSlide = 2130969855;
    public static final int imageViewIncomingCallDeclineWithMessage = 2130969856;
    public static final int imageViewInitiatorExtension = 2130969857;
    public static final int imageViewInitiatorExtensionMissedCall = 2130969858;
    public static final int imageViewLeftMessageSimCardInfo = 2130969859;
    public static final int imageViewLeftMessageStatus = 2130969860;
    public static final int imageViewLocationCurrent = 2130969861;
    public static final int imageViewLocationEntryArrow = 2130969862;
    public static final int imageViewLocationEntryIcon = 2130969863;
    public static final int imageViewLocationFavorites = 2130969864;
    public static final int imageViewLocationLayers = 2130969865;
    /**
     * Offset 1290, hex 0x50a.
     */
    public static final int imageViewLocationNavigate = 2130969866;
    public static final int imageViewLoginLogo = 2130969867;
    public static final int imageViewMapLocation = 2130969868;
    public static final int imageViewMediaExchangeFilePreviewPlaceHolder = 2130969869;
    public static final int imageViewMediaExchangeImageVideoThumbnail = 2130969870;
    public static final int imageViewMediaExchangeItem = 2130969871;
    public static final int imageViewMediaExchangeItemGifPreviewButton = 2130969872;
    public static final int imageViewMediaExchangeItemMMSPlaceholder = 2130969873;
    public static final int imageViewMediaExchangeItemPlaceholder = 2130969874;
    public static final int imageViewMediaExchangeItemPreviewButton = 2130969875;
    public static final int imageViewMediaExchangeItemSelected = 2130969876;
    public static final int imageViewMediaExchangeItemThumbnail = 2130969877;
    public static final int imageViewMediaExchangeMMSPreviewButton = 2130969878;
    public static final int imageViewMediaExchangeMMSPreviewPlaceHolder = 2130969879;
    public static final int imageViewMediaExchangePreviewButton = 2130969880;
    public static final int imageViewMediaPreviewAudioIcon = 2130969881;
    public static final int imageViewMediaPreviewCodeIcon = 2130969882;
    public static final int imageViewMediaPreviewCompressedIcon = 2130969883;
    public static final int imageViewMediaPreviewExcelIcon = 2130969884;
    public static final int imageViewMediaPreviewFileDefaultIcon = 2130969885;
    public static final int imageViewMediaPreviewFlashIcon = 2130969886;
    public static final int imageViewMediaPreviewPdfIcon = 2130969887;
    public static final int imageViewMediaPreviewPhotoshopIcon = 2130969888;
    public static final int imageViewMediaPreviewPowerpointIcon = 2130969889;
    public static final int imageViewMediaPreviewTextIcon = 2130969890;
    public static final int imageViewMediaPreviewVcardIcon = 2130969891;
    public static final int imageViewMediaPreviewVectorIcon = 2130969892;
    public static final int imageViewMediaPreviewWordIcon = 2130969893;
    public static final int imageViewMediaPreviewXmlIcon = 2130969894;
    public static final int imageViewMicrophoneAudioRecorder = 2130969895;
    public static final int imageViewMyProfileArrow = 2130969896;
    public static final int imageViewMyProfileDisplayName = 2130969897;
    public static final int imageViewMyProfileEmail = 2130969898;
    public static final int imageViewMyProfileLocation = 2130969899;
    public static final int imageViewMyProfileMood = 2130969900;
    public static final int imageViewMyProfileOrganization = 2130969901;
    public static final int imageViewMyProfileOtherInformation = 2130969902;
    public static final int imageViewMyProfilePhone = 2130969903;
    public static final int imageViewMyProfilePicture = 2130969904;
    public static final int imageViewMyProfileStatus = 2130969905;
    public static final int imageViewNewGroupChatPicture = 2130969906;
    public static final int imageViewOobeWizardPageBackgroundImages = 2130969907;
    public static final int imageViewOutgoingCallDialer = 2130969908;
    public static final int imageViewOutgoingCallSpeaker = 2130969909;
    public static final int imageViewOutgoingCallTerminate = 2130969910;
    public static final int imageViewOutgoingCallsBackgroundPhoto = 2130969911;
    public static final int imageViewPasscodeKeyboardExtraButton = 2130969912;
    public static final int imageViewPdfIcon = 2130969913;
    public static final int imageViewPendingAnimationLeft = 2130969914;
    public static final int imageViewPhotoshopIcon = 2130969915;
    public static final int imageViewPinnedChat = 2130969916;
    public static final int imageViewPlayPauseAudioPlayer = 2130969917;
    public static final int imageViewPowerpointIcon = 2130969918;
    public static final int imageViewProfilePhoto = 2130969919;
    public static final int imageViewProvisioningLogo = 2130969920;
    public static final int imageViewReportContactAvatar = 2130969921;
    public static final int imageViewRightMessageSimCardInfo = 2130969922;
    public static final int imageViewRightMessageStatus = 2130969923;
    public static final int imageViewSelfieStickerSilhouette = 2130969924;
    public static final int imageViewSelfieStickerSilhouetteSuccess = 2130969925;
    public static final int imageViewSelfieStickerSilhouetteTooltipSuccess = 2130969926;
    public static final int imageViewSelfieStickerSilhouetteTooltipUnsuccessful = 2130969927;
    public static final int imageViewSelfieStickerSilhouetteUnsuccessful = 2130969928;
    public static final int imageViewSettingsBaseRowIcon = 2130969929;
    public static final int imageViewSketchBackgroundCheck = 2130969930;
    public static final int imageViewSketchBackgroundImage = 2130969931;
    public static final int imageViewSketchBrushesToolBoxButton = 2130969932;
    public static final int imageViewSketchBrushesToolBoxButtonBrush = 2130969933;
    public static final int imageViewSketchBrushesToolBoxButtonBrushes = 2130969934;
    public static final int imageViewSketchBrushesToolBoxButtonClearAll = 2130969935;
    public static final int imageViewSketchBrushesToolBoxButtonEraser = 2130969936;
    public static final int imageViewSketchFilterCheck = 2130969937;
    public static final int imageViewSketchFilterImage = 2130969938;
    public static final int imageViewSketchListToolBoxBack = 2130969939;
    public static final int imageViewSketchTrash = 2130969940;
    public static final int imageViewSmsDeliveredIcon = 2130969941;
    public static final int imageViewSmsDeliveredIconLeft = 2130969942;
    public static final int imageViewSmsReadIcon = 2130969943;
    public static final int imageViewSmsReadIconLeft = 2130969944;
    public static final int imageViewSplashScreenLogo = 2130969945;
    public static final int imageViewStickerCell = 2130969946;
    public static final int imageViewStickersListEntryForward = 2130969947;
    public static final int imageViewStickersListEntryPackagePreview = 2130969948;
    public static final int imageViewTermsAndConditionsBanner = 2130969949;
    public static final int imageViewTextIcon = 2130969950;
    public static final int imageViewTimeoutIconLeft = 2130969951;
    public static final int imageViewTouchViewSketch = 2130969952;
    public static final int imageViewVCardShareBalloonIcon = 2130969953;
    public static final int imageViewVectorIcon = 2130969954;
    public static final int imageViewVideoCallSwitchCamera = 2130969955;
    public static final int imageViewWhatsNewPageBackgroundImages = 2130969956;
    public static final int imageViewWordIcon = 2130969957;
    public static final int imageViewXmlIcon = 2130969958;
    /**
     * inUseColor follows imageViewXmlIcon because n sorts after m at the second character. Offset
     * 1383 (0x567).
     */
    public static final int inUseColor = 2130969959;
    public static final int includeCameraFiltersToolbox = 2130969960;
    public static final int includeSketchBrushToolbox = 2130969961;
    public static final int includeSketchToolbox = 2130969962;
    public static final int indeterminate = 2130969963;
    public static final int indeterminateProgressStyle = 2130969964;
    public static final int initialActivityCount = 2130969965;
    public static final int insetForeground = 2130969966;
    public static final int invalidGroupChatParticipantDialogIcon = 2130969967;
    public static final int isLightTheme = 2130969968;
    public static final int isSquare = 2130969969;
    public static final int itemBackground = 2130969970;
    public static final int itemHorizontalPadding = 2130969971;
    public static final int itemHorizontalTranslationEnabled = 2130969972;
    public static final int itemIconPadding = 2130969973;
    public static final int itemIconSize = 2130969974;
    public static final int itemIconTint = 2130969975;
    public static final int itemPadding = 2130969976;
    public static final int itemSpacing = 2130969977;
    public static final int itemTextAppearance = 2130969978;
    public static final int itemTextAppearanceActive = 2130969979;
    public static final int itemTextAppearanceInactive = 2130969980;
    /**
     * Last decimal value of this stretch. Offset 1405 (0x57d), so the next value, written in hex,
     * is 0x7f04057e.
     */
    public static final int itemTextColor = 2130969981;

  // Resource identifier constants.
	public static final int joyn_oobe_wizard_install_shortcut_background=0x7f04057e;
	/**
	 * Back in hex: 0x57f is offset 1407, decimal 2130969983. Tab indentation and the missing
	 * spaces around the equals sign do not change the value.
	 */
	public static final int keylines=0x7f04057f;
	public static final int labelBackgroundColor=0x7f040580;
	public static final int labelPaddingBottom=0x7f040581;
	public static final int labelPaddingLeft=0x7f040582;
	public static final int labelPaddingRight=0x7f040583;
	public static final int labelPaddingTop=0x7f040584;
	public static final int labelText=0x7f040585;
	public static final int labelTextColor=0x7f040586;
	public static final int labelTextSize=0x7f040587;
	public static final int labelTextStyle=0x7f040588;
	public static final int labelVisibilityMode=0x7f040589;
	public static final int labelVisible=0x7f04058a;
	public static final int lastBaselineToBottomHeight=0x7f04058b;
	public static final int latLngBoundsNorthEastLatitude=0x7f04058c;
	public static final int latLngBoundsNorthEastLongitude=0x7f04058d;
	public static final int latLngBoundsSouthWestLatitude=0x7f04058e;
	public static final int latLngBoundsSouthWestLongitude=0x7f04058f;
	/**
	 * 0x590 is offset 1424, so this value is exactly 2130968576 + 1424 = 2130970000 in decimal.
	 */
	public static final int layout=0x7f040590;
	public static final int layoutManager=0x7f040591;
	/**
	 * layout_anchor follows layoutManager because uppercase M (0x4d) sorts before underscore
	 * (0x5f). All three share the prefix layout, which sorts first.
	 */
	public static final int layout_anchor=0x7f040592;
	public static final int layout_anchorGravity=0x7f040593;
	public static final int layout_behavior=0x7f040594;
	public static final int layout_collapseMode=0x7f040595;
	public static final int layout_collapseParallaxMultiplier=0x7f040596;
	public static final int layout_constrainedHeight=0x7f040597;
	public static final int layout_constrainedWidth=0x7f040598;
	public static final int layout_constraintBaseline_creator=0x7f040599;
	public static final int layout_constraintBaseline_toBaselineOf=0x7f04059a;
	public static final int layout_constraintBottom_creator=0x7f04059b;
	public static final int layout_constraintBottom_toBottomOf=0x7f04059c;
	public static final int layout_constraintBottom_toTopOf=0x7f04059d;
	public static final int layout_constraintCircle=0x7f04059e;
	public static final int layout_constraintCircleAngle=0x7f04059f;
	public static final int layout_constraintCircleRadius=0x7f0405a0;
	public static final int layout_constraintDimensionRatio=0x7f0405a1;
	public static final int layout_constraintEnd_toEndOf=0x7f0405a2;
	public static final int layout_constraintEnd_toStartOf=0x7f0405a3;
	public static final int layout_constraintGuide_begin=0x7f0405a4;
	public static final int layout_constraintGuide_end=0x7f0405a5;
	public static final int layout_constraintGuide_percent=0x7f0405a6;
	public static final int layout_constraintHeight_default=0x7f0405a7;
	public static final int layout_constraintHeight_max=0x7f0405a8;
	public static final int layout_constraintHeight_min=0x7f0405a9;
	public static final int layout_constraintHeight_percent=0x7f0405aa;
	public static final int layout_constraintHorizontal_bias=0x7f0405ab;
	public static final int layout_constraintHorizontal_chainStyle=0x7f0405ac;
	public static final int layout_constraintHorizontal_weight=0x7f0405ad;
	public static final int layout_constraintLeft_creator=0x7f0405ae;
	public static final int layout_constraintLeft_toLeftOf=0x7f0405af;
	public static final int layout_constraintLeft_toRightOf=0x7f0405b0;
	public static final int layout_constraintRight_creator=0x7f0405b1;
	public static final int layout_constraintRight_toLeftOf=0x7f0405b2;
	public static final int layout_constraintRight_toRightOf=0x7f0405b3;
	public static final int layout_constraintStart_toEndOf=0x7f0405b4;
	public static final int layout_constraintStart_toStartOf=0x7f0405b5;
	public static final int layout_constraintTop_creator=0x7f0405b6;
	public static final int layout_constraintTop_toBottomOf=0x7f0405b7;
	public static final int layout_constraintTop_toTopOf=0x7f0405b8;
	public static final int layout_constraintVertical_bias=0x7f0405b9;
	public static final int layout_constraintVertical_chainStyle=0x7f0405ba;
	public static final int layout_constraintVertical_weight=0x7f0405bb;
	public static final int layout_constraintWidth_default=0x7f0405bc;
	public static final int layout_constraintWidth_max=0x7f0405bd;
	public static final int layout_constraintWidth_min=0x7f0405be;
	public static final int layout_constraintWidth_percent=0x7f0405bf;
	public static final int layout_dodgeInsetEdges=0x7f0405c0;
	public static final int layout_editor_absoluteX=0x7f0405c1;
	public static final int layout_editor_absoluteY=0x7f0405c2;
	public static final int layout_goneMarginBottom=0x7f0405c3;
	public static final int layout_goneMarginEnd=0x7f0405c4;
	public static final int layout_goneMarginLeft=0x7f0405c5;
	public static final int layout_goneMarginRight=0x7f0405c6;
	public static final int layout_goneMarginStart=0x7f0405c7;
	public static final int layout_goneMarginTop=0x7f0405c8;
	public static final int layout_insetEdge=0x7f0405c9;
	public static final int layout_keyline=0x7f0405ca;
	public static final int layout_optimizationLevel=0x7f0405cb;
	public static final int layout_scrollFlags=0x7f0405cc;
	public static final int layout_scrollInterpolator=0x7f0405cd;
	public static final int leftBalloonBackground=0x7f0405ce;
	public static final int leftBalloonNoCornersBackground=0x7f0405cf;
	/**
	 * letter_placeholders_enabled follows leftBalloonNoCornersBackground because t sorts after f
	 * at the third character. 0x5d0 is 1488, decimal 2130970064.
	 */
	public static final int letter_placeholders_enabled=0x7f0405d0;
	public static final int liftOnScroll=0x7f0405d1;
	public static final int lineHeight=0x7f0405d2;
	public static final int lineSpacing=0x7f0405d3;
	public static final int lineWidth=0x7f0405d4;
	public static final int linearLayoutAboutContainer=0x7f0405d5;
	public static final int linearLayoutBlackListBaseChatEntryTextContainer=0x7f0405d6;
	public static final int linearLayoutBlackListBlockedServicesRowNumberLockAll=0x7f0405d7;
	public static final int linearLayoutBrushToolboxCreator=0x7f0405d8;
	public static final int linearLayoutCallParticipantsEntry=0x7f0405d9;
	public static final int linearLayoutCallsBottomBar=0x7f0405da;
	public static final int linearLayoutCallsDialerButtonsContainer=0x7f0405db;
	public static final int linearLayoutCallsDialerLand=0x7f0405dc;
	public static final int linearLayoutCallsDialerNumpad=0x7f0405dd;
	public static final int linearLayoutCallsDialerNumpadContainer=0x7f0405de;
	public static final int linearLayoutCallsDialerNumpadKey=0x7f0405df;
	public static final int linearLayoutCallsDialerNumpadKeyContainer=0x7f0405e0;
	public static final int linearLayoutCallsDialerNumpadKeyContainerInCall=0x7f0405e1;
	public static final int linearLayoutCallsDialerNumpadKeyInCall=0x7f0405e2;
	public static final int linearLayoutCallsDialerNumpadKeyLand=0x7f0405e3;
	public static final int linearLayoutCallsDialerNumpadKeyLandInCall=0x7f0405e4;
	public static final int linearLayoutCallsDialerNumpadRow=0x7f0405e5;
	public static final int linearLayoutCallsDialerPicker=0x7f0405e6;
	public static final int linearLayoutCallsIncoming=0x7f0405e7;
	public static final int linearLayoutCallsIncomingOtherOptionVoice=0x7f0405e8;
	public static final int linearLayoutCallsOnHoldVertical=0x7f0405e9;
	public static final int linearLayoutCallsOngoingTop=0x7f0405ea;
	public static final int linearLayoutCallsOutgoing=0x7f0405eb;
	public static final int linearLayoutCallsTopBar=0x7f0405ec;
	public static final int linearLayoutCallsTopBarShareActions=0x7f0405ed;
	public static final int linearLayoutCameraButtonsWrapper=0x7f0405ee;
	public static final int linearLayoutCharCounterContainer=0x7f0405ef;
	public static final int linearLayoutChatDetails=0x7f0405f0;
	public static final int linearLayoutChatDetailsNotification=0x7f0405f1;
	public static final int linearLayoutChatDetailsSettingsHeaderRow=0x7f0405f2;
	public static final int linearLayoutChatList=0x7f0405f3;
	public static final int linearLayoutChatMessageWrapperLeft=0x7f0405f4;
	public static final int linearLayoutChatMessageWrapperRight=0x7f0405f5;
	public static final int linearLayoutChatMmsBody=0x7f0405f6;
	public static final int linearLayoutChatParticipantsEntry=0x7f0405f7;
	public static final int linearLayoutChatSendMessage=0x7f0405f8;
	public static final int linearLayoutContactListItemContainer=0x7f0405f9;
	public static final int linearLayoutContactListNameContainer=0x7f0405fa;
	public static final int linearLayoutContactListPollingCenterProgressContainer=0x7f0405fb;
	public static final int linearLayoutContactListPollingProgressContainer=0x7f0405fc;
	public static final int linearLayoutContactListStatusIconsContainer=0x7f0405fd;
	public static final int linearLayoutContactPicker=0x7f0405fe;
	public static final int linearLayoutContactProfile=0x7f0405ff;
	public static final int linearLayoutContactProfileDetails=0x7f040600;
	public static final int linearLayoutContactProfileDetailsIcon=0x7f040601;
	public static final int linearLayoutContactProfileDetailsIconExtraContainer=0x7f040602;
	public static final int linearLayoutContactProfileDetailsInfo=0x7f040603;
	public static final int linearLayoutContactProfileDialog=0x7f040604;
	public static final int linearLayoutCustomDialog=0x7f040605;
	public static final int linearLayoutCustomDialogButtonsContainer=0x7f040606;
	public static final int linearLayoutCustomDialogInfoContainer=0x7f040607;
	public static final int linearLayoutCustomDialogInfoRow=0x7f040608;
	public static final int linearLayoutCustomDialogOption=0x7f040609;
	public static final int linearLayoutCustomDialogShowTerms=0x7f04060a;
	public static final int linearLayoutCustomDialogSubMenuText=0x7f04060b;
	public static final int linearLayoutDefault=0x7f04060c;
	public static final int linearLayoutDefaultHorizontal=0x7f04060d;
	public static final int linearLayoutDefaultWithBackground=0x7f04060e;
	public static final int linearLayoutFileTransferWrapperLeft=0x7f04060f;
	public static final int linearLayoutFileTransferWrapperRight=0x7f040610;
	public static final int linearLayoutFilterImageContainer=0x7f040611;
	public static final int linearLayoutGroupChatDetails=0x7f040612;
	public static final int linearLayoutGroupChatDetailsActions=0x7f040613;
	public static final int linearLayoutGroupChatDetailsParticipants=0x7f040614;
	public static final int linearLayoutGroupChatDetailsParticipantsAddParticipants=0x7f040615;
	public static final int linearLayoutGroupChatInfoEntry=0x7f040616;
	public static final int linearLayoutGroupChatInputContainer=0x7f040617;
	public static final int linearLayoutGroupChatMessageContainer=0x7f040618;
	public static final int linearLayoutGroupChatMessageLayoutLeft=0x7f040619;
	public static final int linearLayoutGroupChatMessageWrapperLeft=0x7f04061a;
	public static final int linearLayoutGroupFileTransferLayoutLeft=0x7f04061b;
	public static final int linearLayoutGroupTopicWrapper=0x7f04061c;
	public static final int linearLayoutGroupVCardFileTransferWrapperLeft=0x7f04061d;
	public static final int linearLayoutInAppPurchaseStickersList=0x7f04061e;
	public static final int linearLayoutInAppPurchaseStickersListPurchaseInfo=0x7f04061f;
	public static final int linearLayoutInAppStoreFeatured=0x7f040620;
	public static final int linearLayoutInAppStorePackageDetailsStickersHeaderButtons=0x7f040621;
	public static final int linearLayoutInputComposerWrapper=0x7f040622;
	public static final int linearLayoutLeftMessageInfoWrapper=0x7f040623;
	public static final int linearLayoutLinksContainer=0x7f040624;
	public static final int linearLayoutLocationEntryDetailsWrapper=0x7f040625;
	public static final int linearLayoutLocationEntryTitleWrapper=0x7f040626;
	public static final int linearLayoutLocationPopup=0x7f040627;
	public static final int linearLayoutLogin=0x7f040628;
	public static final int linearLayoutManualSettings=0x7f040629;
	public static final int linearLayoutManualSettingsSpinnerContainer=0x7f04062a;
	public static final int linearLayoutMediaExchangeFilePreviewContainer=0x7f04062b;
	public static final int linearLayoutMediaExchangeListRow=0x7f04062c;
	public static final int linearLayoutMediaExchangeListRowHeader=0x7f04062d;
	public static final int linearLayoutMediaExchangeListRowItem=0x7f04062e;
	public static final int linearLayoutMediaExchangePreviewActivityBottomHeader=0x7f04062f;
	public static final int linearLayoutMyProfileRow=0x7f040630;
	public static final int linearLayoutMyProfileRowText=0x7f040631;
	public static final int linearLayoutOobeWizardPageContent=0x7f040632;
	public static final int linearLayoutPasscodeInputIndicatorsContainer=0x7f040633;
	/**
	 * 0x634 is 1588, so this value is 2130970164 in decimal.
	 */
	public static final int linearLayoutPasscodeKeyboard=0x7f040634;
	public static final int linearLayoutPasscodeKeyboardNumberKeysRow=0x7f040635;
	public static final int linearLayoutPasscodeViewContainer=0x7f040636;
	public static final int linearLayoutPasscodeViewInfoContainer=0x7f040637;
	public static final int linearLayoutPresenceContactProfileContainer=0x7f040638;
	public static final int linearLayoutProfileContainer=0x7f040639;
	public static final int linearLayoutProfileContentContainer=0x7f04063a;
	public static final int linearLayoutProfileEditorContentWrapper=0x7f04063b;
	public static final int linearLayoutProvisioning=0x7f04063c;
	public static final int linearLayoutProvisioningInputContainer=0x7f04063d;
	public static final int linearLayoutProvisioningView=0x7f04063e;
	public static final int linearLayoutReportContactContainer=0x7f04063f;
	public static final int linearLayoutRightMessageInfoWrapper=0x7f040640;
	public static final int linearLayoutScanBotQRCodeContainer=0x7f040641;
	public static final int linearLayoutSeparator=0x7f040642;
	public static final int linearLayoutSettings=0x7f040643;
	public static final int linearLayoutSettingsActivity=0x7f040644;
	public static final int linearLayoutSettingsBaseRowContentContainer=0x7f040645;
	public static final int linearLayoutSettingsHeaderRow=0x7f040646;
	public static final int linearLayoutSettingsInfoRowContentContainer=0x7f040647;
	public static final int linearLayoutSettingsSeekBarRowSeekBarContainer=0x7f040648;
	public static final int linearLayoutSettingsToggleRowContentContainer=0x7f040649;
	public static final int linearLayoutSketchBrushContainer=0x7f04064a;
	public static final int linearLayoutSketchBrushesToolBoxButton=0x7f04064b;
	public static final int linearLayoutSketchImageContainer=0x7f04064c;
	public static final int linearLayoutSketchImageContainerCamera=0x7f04064d;
	public static final int linearLayoutSketchListToolBoxBack=0x7f04064e;
	public static final int linearLayoutSketchListToolBoxCreator=0x7f04064f;
	public static final int linearLayoutSketchPalette=0x7f040650;
	public static final int linearLayoutSketchSelfieStickerTrashContainer=0x7f040651;
	public static final int linearLayoutSketchTrashContainer=0x7f040652;
	public static final int linearLayoutSliderPicker=0x7f040653;
	public static final int linearLayoutSpinnerItem=0x7f040654;
	public static final int linearLayoutSplashScreenLogoContainer=0x7f040655;
	public static final int linearLayoutStickersListEntryLayout=0x7f040656;
	public static final int linearLayoutTopBarActions=0x7f040657;
	public static final int linearLayoutWhatsNewPageContent=0x7f040658;
	public static final int linearViewCustomDialogMessage=0x7f040659;
	public static final int listChoiceBackgroundIndicator=0x7f04065a;
	public static final int listDivider=0x7f04065b;
	public static final int listDividerAlertDialog=0x7f04065c;
	public static final int listItemLayout=0x7f04065d;
	public static final int listLayout=0x7f04065e;
	public static final int listMenuViewStyle=0x7f04065f;
	public static final int listPopupWindowStyle=0x7f040660;
	public static final int listPreferredItemHeight=0x7f040661;
	public static final int listPreferredItemHeightLarge=0x7f040662;
	public static final int listPreferredItemHeightSmall=0x7f040663;
	public static final int listPreferredItemPaddingLeft=0x7f040664;
	public static final int listPreferredItemPaddingRight=0x7f040665;
	public static final int listSettingsDivider=0x7f040666;
	public static final int listType=0x7f040667;
	public static final int listViewBlackListBlockedServices=0x7f040668;
	public static final int listViewCallDetails=0x7f040669;
	public static final int listViewCallsCallLog=0x7f04066a;
	public static final int listViewCallsDialerContactsSearch=0x7f04066b;
	public static final int listViewChatList=0x7f04066c;
	public static final int listViewChatMessagesList=0x7f04066d;
	public static final int listViewChatParticipants=0x7f04066e;
	public static final int listViewContactList=0x7f04066f;
	public static final int listViewContactProfileDetails=0x7f040670;
	public static final int listViewCustomDialogOptions=0x7f040671;
	public static final int listViewCustomDialogSubMenu=0x7f040672;
	public static final int listViewDefault=0x7f040673;
	public static final int listViewDefaultPadding=0x7f040674;
	public static final int listViewInAppStoreList=0x7f040675;
	public static final int listViewProvisioningOptions=0x7f040676;
	public static final int listViewSearchResults=0x7f040677;
	public static final int listViewSettings=0x7f040678;
	public static final int listViewSliderPicker=0x7f040679;
	public static final int listViewStickerList=0x7f04067a;
	public static final int liteMode=0x7f04067b;
	public static final int loadMoreGifSearchWrapper=0x7f04067c;
	public static final int loadingMore=0x7f04067d;
	public static final int loadingMoreWrapper=0x7f04067e;
	public static final int lockerContactProfile=0x7f04067f;
	public static final int logo=0x7f040680;
	public static final int logoDescription=0x7f040681;
	public static final int mapType=0x7f040682;
	public static final int maskBorderId=0x7f040683;
	public static final int maskId=0x7f040684;
	public static final int materialButtonStyle=0x7f040685;
	public static final int materialCardViewStyle=0x7f040686;
	public static final int maxActionInlineWidth=0x7f040687;
	public static final int maxButtonHeight=0x7f040688;
	public static final int maxEmoticonCount=0x7f040689;
	public static final int maxImageSize=0x7f04068a;
	/**
	 * max_items comes after maxImageSize because I (0x49) sorts before _ (0x5f). Offset 0x68b
	 * (1675).
	 */
	public static final int max_items=0x7f04068b;
	public static final int measureWithLargestChild=0x7f04068c;
	public static final int menu=0x7f04068d;
	public static final int messageBarFileTransfer=0x7f04068e;
	public static final int messageNotificationBackgroundColor=0x7f04068f;
	public static final int messageNotificationLightColor=0x7f040690;
	public static final int min=0x7f040691;
	public static final int multiChoiceItemLayout=0x7f040692;
	public static final int myProfileDefaultPicture=0x7f040693;
	public static final int myProfileStateAvailable=0x7f040694;
	public static final int myProfileStateBusy=0x7f040695;
	public static final int navigationContentDescription=0x7f040696;
	public static final int navigationIcon=0x7f040697;
	/**
	 * 0x698 is 1688, decimal 2130970264.
	 */
	public static final int navigationMode=0x7f040698;
	public static final int navigationViewStyle=0x7f040699;
	public static final int nestedScrollViewContactProfile=0x7f04069a;
	public static final int newGroupChatDefaultPicture=0x7f04069b;
	public static final int notWhiteListDialogIcon=0x7f04069c;
	public static final int numericModifiers=0x7f04069d;
	public static final int oobeOverlayColor=0x7f04069e;
	public static final int oobeWizardPageMargin=0x7f04069f;
	public static final int overflowIcon=0x7f0406a0;
	public static final int overlapAnchor=0x7f0406a1;
	public static final int overlay=0x7f0406a2;
	public static final int overlayType=0x7f0406a3;
	public static final int paddingBottomNoButtons=0x7f0406a4;
	public static final int paddingEnd=0x7f0406a5;
	public static final int paddingStart=0x7f0406a6;
	public static final int paddingTopNoTitle=0x7f0406a7;
	public static final int pageColor=0x7f0406a8;
	public static final int pagerTitleStripContactListPager=0x7f0406a9;
	public static final int pagerTitleStripContactListPagerText=0x7f0406aa;
	public static final int pagerTitleTabsBackgroundEnd=0x7f0406ab;
	public static final int pagerTitleTabsBackgroundStart=0x7f0406ac;
	public static final int pagerTitleTabsContactListPager=0x7f0406ad;
	public static final int pagerTitleTabsContactListText=0x7f0406ae;
	public static final int paintMask=0x7f0406af;
	public static final int panelBackground=0x7f0406b0;
	public static final int panelMenuListTheme=0x7f0406b1;
	public static final int panelMenuListWidth=0x7f0406b2;
	public static final int passcodeIndicatorColor=0x7f0406b3;
	public static final int passcodeIndicatorErrorBackgroundIcon=0x7f0406b4;
	public static final int passcodeIndicatorErrorColor=0x7f0406b5;
	public static final int passcodeIndicatorSelector=0x7f0406b6;
	public static final int passwordToggleContentDescription=0x7f0406b7;
	public static final int passwordToggleDrawable=0x7f0406b8;
	public static final int passwordToggleEnabled=0x7f0406b9;
	public static final int passwordToggleTint=0x7f0406ba;
	public static final int passwordToggleTintMode=0x7f0406bb;
	public static final int persistentMenuRecycler=0x7f0406bc;
	public static final int pickerBackground=0x7f0406bd;
	public static final int pickerTextColor=0x7f0406be;
	public static final int popupMenuStyle=0x7f0406bf;
	public static final int popupTheme=0x7f0406c0;
	public static final int popupWindowStyle=0x7f0406c1;
	public static final int postCallRecordAudioAction=0x7f0406c2;
	public static final int postCallRecordAudioContainer=0x7f0406c3;
	public static final int postCallRecordAudioTimer=0x7f0406c4;
	public static final int postCallRecordAudioTrash=0x7f0406c5;
	public static final int preserveIconSpacing=0x7f0406c6;
	public static final int pressedTranslationZ=0x7f0406c7;
	public static final int progressBarAudioPlayer=0x7f0406c8;
	public static final int progressBarAudioPlayerRight=0x7f0406c9;
	public static final int progressBarColor=0x7f0406ca;
	public static final int progressBarDefault=0x7f0406cb;
	public static final int progressBarFileTransfer=0x7f0406cc;
	public static final int progressBarFileTransferCallComposer=0x7f0406cd;
	public static final int progressBarFileTransferContentShare=0x7f0406ce;
	public static final int progressBarIndeterminate=0x7f0406cf;
	public static final int progressBarLoadingMoreSpinner=0x7f0406d0;
	public static final int progressBarPadding=0x7f0406d1;
	public static final int progressBarSpinnerDialogRegister=0x7f0406d2;
	public static final int progressBarSpinnerDialogRegisterLayout=0x7f0406d3;
	public static final int progressBarSplash=0x7f0406d4;
	public static final int progressBarStyle=0x7f0406d5;
	/**
	 * Last hex value. Offset 0x6d6 (1750), decimal 2130970326, so the decimal run resumes at
	 * 2130970327 below the Javadoc.
	 */
	public static final int progressBarWidth=0x7f0406d6;

  /**
   * Contains reference to resources from xml files
   *
   */
  @SuppressWarnings("unused")
	public static final int progressContactListSelectedIcon = 2130970327;
	/**
	 * The Javadoc and the SuppressWarnings annotation above apply only to the one declaration that
	 * follows them, progressContactListSelectedIcon (2130970327). This field and every later one
	 * fall outside both. The value here, 2130970328, is offset 1752 (0x6d8).
	 */
	public static final int progressCustomDialogOptionLoading = 2130970328;
	public static final int progressViewSearchResults = 2130970329;
	public static final int progressWheelAudioClipRecordProgress = 2130970330;
	public static final int progressWheelContactListPollingCenterProgress = 2130970331;
	public static final int progressWheelContactListPollingProgress = 2130970332;
	public static final int provisioningOptionGw = 2130970333;
	public static final int provisioningOptionHardSim = 2130970334;
	public static final int provisioningOptionMiFi = 2130970335;
	public static final int purchaseColor = 2130970336;
	public static final int queryBackground = 2130970337;
	public static final int queryHint = 2130970338;
	public static final int questionTopWrapper = 2130970339;
	public static final int quickShareActionCancel = 2130970340;
	public static final int quickShareActionCancelPlaceholder = 2130970341;
	public static final int quickShareActionFavouriteSticker = 2130970342;
	public static final int quickShareActionPrimary = 2130970343;
	public static final int quickShareActionPrimaryPlaceholder = 2130970344;
	public static final int quickShareActionSecondary = 2130970345;
	public static final int quickShareActionSecondaryPlaceholder = 2130970346;
	public static final int quickShareActionSendCancel = 2130970347;
	public static final int quickShareActionsBarWrapper = 2130970348;
	public static final int quickShareActionsBarWrapperColor = 2130970349;
	public static final int quickShareActionsWrapper = 2130970350;
	public static final int quickShareAudioActive = 2130970351;
	public static final int quickShareAudioDisable = 2130970352;
	public static final int quickShareAudioNormal = 2130970353;
	public static final int quickShareCameraPlaceholderWrapper = 2130970354;
	public static final int quickShareCancelActive = 2130970355;
	public static final int quickShareChangeCameraActive = 2130970356;
	public static final int quickShareInfoToastContainer = 2130970357;
	public static final int quickShareInfoToastIconTrash = 2130970358;
	public static final int quickShareInfoToastText = 2130970359;
	public static final int quickShareLocationActive = 2130970360;
	public static final int quickShareLocationNormal = 2130970361;
	public static final int quickSharePhotoActive = 2130970362;
	public static final int quickSharePhotoDisable = 2130970363;
	public static final int quickSharePhotoNormal = 2130970364;
	public static final int quickShareProgressBarSendCancel = 2130970365;
	public static final int quickShareStickerActive = 2130970366;
	public static final int quickShareStickerNormal = 2130970367;
	public static final int quickShareTopWrapper = 2130970368;
	public static final int quickShareVideoActive = 2130970369;
	public static final int quickShareVideoDisable = 2130970370;
	public static final int quickShareVideoNormal = 2130970371;
	public static final int radialColor = 2130970372;
	public static final int radialCount = 2130970373;
	public static final int radialSize = 2130970374;
	public static final int radioButtonOff = 2130970375;
	public static final int radioButtonOn = 2130970376;
	public static final int radioButtonReportContact = 2130970377;
	public static final int radioButtonStyle = 2130970378;
	public static final int ratingBarStyle = 2130970379;
	public static final int ratingBarStyleIndicator = 2130970380;
	public static final int ratingBarStyleSmall = 2130970381;
	public static final int recentEmoArray = 2130970382;
	public static final int recipientChipJoynBackground = 2130970383;
	public static final int recipientChipSmsBackground = 2130970384;
	public static final int recordSize = 2130970385;
	public static final int recordTime = 2130970386;
	public static final int recycleViewMediaExchangeList = 2130970387;
	public static final int recyclerViewSettingsChatDetails = 2130970388;
	public static final int registeringDrawerNotificationHomePhoneRegistered = 2130970389;
	public static final int registeringDrawerNotificationJioAndHomePhoneRegistered = 2130970390;
	public static final int registeringDrawerNotificationMissing = 2130970391;
	public static final int registeringDrawerNotificationNoInternet = 2130970392;
	public static final int registeringDrawerNotificationNotRegistered = 2130970393;
	public static final int registeringDrawerNotificationNotRegisteredCombined = 2130970394;
	public static final int registeringDrawerNotificationNotRegisteredExtension = 2130970395;
	public static final int registeringDrawerNotificationNotRegisteredJio = 2130970396;
	public static final int registeringDrawerNotificationRegistered = 2130970397;
	public static final int registeringNotificationMissing = 2130970398;
	public static final int registeringNotificationNotRegistered = 2130970399;
	public static final int registeringNotificationRegistered = 2130970400;
	public static final int registeringNotificationUnknown = 2130970401;
	public static final int relativeLayoutAboutContainer = 2130970402;
	public static final int relativeLayoutAudioRecorderScreen = 2130970403;
	public static final int relativeLayoutBlackListBaseChatEntryContainer = 2130970404;
	public static final int relativeLayoutBlackListBlockedServicesRowNumber = 2130970405;
	public static final int relativeLayoutBlackListBlockedServicesRowService = 2130970406;
	public static final int relativeLayoutCallsDialer = 2130970407;
	/**
	 * Offset 1832 (0x728).
	 */
	public static final int relativeLayoutCallsDialerIncall = 2130970408;
	public static final int relativeLayoutCallsDialerNumberContainer = 2130970409;
	public static final int relativeLayoutCallsIncomingFragment = 2130970410;
	public static final int relativeLayoutCallsOngoingFragmentVideo = 2130970411;
	public static final int relativeLayoutCallsOutgoing = 2130970412;
	public static final int relativeLayoutCallsTopBar = 2130970413;
	public static final int relativeLayoutCallsTopBarContainer = 2130970414;
	public static final int relativeLayoutCameraButtonsWrapper = 2130970415;
	public static final int relativeLayoutCameraRotateButton = 2130970416;
	public static final int relativeLayoutCameraSettingsButton = 2130970417;
	public static final int relativeLayoutCameraTakePictureButton = 2130970418;
	public static final int relativeLayoutCameraTakePictureButtonVideo = 2130970419;
	public static final int relativeLayoutChat = 2130970420;
	public static final int relativeLayoutChatContainer = 2130970421;
	public static final int relativeLayoutChatListContainer = 2130970422;
	public static final int relativeLayoutChatListRow = 2130970423;
	public static final int relativeLayoutChatMmsVideoWrapper = 2130970424;
	public static final int relativeLayoutContactList = 2130970425;
	public static final int relativeLayoutContactListDialerItem = 2130970426;
	public static final int relativeLayoutContactListItem = 2130970427;
	public static final int relativeLayoutContactListMessageContainer = 2130970428;
	public static final int relativeLayoutContactListNameContainer = 2130970429;
	public static final int relativeLayoutContactProfileGridActions = 2130970430;
	public static final int relativeLayoutContactProfileTopFrame = 2130970431;
	public static final int relativeLayoutContentShareThumbnailLayout = 2130970432;
	public static final int relativeLayoutCustomDialogSubMenuItem = 2130970433;
	public static final int relativeLayoutCustomDialogSubMenuState = 2130970434;
	public static final int relativeLayoutDefault = 2130970435;
	public static final int relativeLayoutDialogShareVCard = 2130970436;
	public static final int relativeLayoutEmoticonGrid = 2130970437;
	public static final int relativeLayoutFingerprintAuthenticationViewContainer = 2130970438;
	public static final int relativeLayoutGroupChatDetailsActionRow = 2130970439;
	public static final int relativeLayoutInAppStoreListItem = 2130970440;
	public static final int relativeLayoutInAppStorePackageDetailsStickersHeader = 2130970441;
	public static final int relativeLayoutIncomingCallAnswerContainer = 2130970442;
	public static final int relativeLayoutLocationButtonsWrapper = 2130970443;
	public static final int relativeLayoutLocationScreen = 2130970444;
	public static final int relativeLayoutLoginActivity = 2130970445;
	public static final int relativeLayoutManualSettings = 2130970446;
	public static final int relativeLayoutManualSettingsInputs = 2130970447;
	public static final int relativeLayoutMediaExchangeGridItemPlaceHolder = 2130970448;
	public static final int relativeLayoutMediaExchangeItem = 2130970449;
	public static final int relativeLayoutMediaExchangeItemSelected = 2130970450;
	public static final int relativeLayoutMediaExchangeList = 2130970451;
	public static final int relativeLayoutMediaExchangePreviewActivity = 2130970452;
	public static final int relativeLayoutMessageComposer = 2130970453;
	public static final int relativeLayoutMicWrapperAudioRecorder = 2130970454;
	public static final int relativeLayoutOobeWizard = 2130970455;
	public static final int relativeLayoutPlayerWrapperAudioPlayer = 2130970456;
	public static final int relativeLayoutSettingsBaseRow = 2130970457;
	/**
	 * Offset 1882, hex 0x75a.
	 */
	public static final int relativeLayoutSettingsHeader = 2130970458;
	public static final int relativeLayoutSharedSketchAndMapContainer = 2130970459;
	public static final int relativeLayoutSketchBackgroundContainer = 2130970460;
	public static final int relativeLayoutSketchBrushesToolboxButtons = 2130970461;
	public static final int relativeLayoutSketchCreator = 2130970462;
	public static final int relativeLayoutSketchImageCameraContainer = 2130970463;
	public static final int relativeLayoutSketchImageContainer = 2130970464;
	public static final int relativeLayoutSketchRelativeBackground = 2130970465;
	public static final int relativeLayoutSliderContainer = 2130970466;
	public static final int relativeLayoutStickersListEntryLayout = 2130970467;
	public static final int relativeLayoutTermsAndConditionsContainer = 2130970468;
	public static final int relativeLayoutTopViewCreator = 2130970469;
	public static final int relativeLayoutTouchView = 2130970470;
	public static final int relativeLayoutViewPagerOobeWizard = 2130970471;
	public static final int relativeLayoutViewPagerWhatsNew = 2130970472;
	public static final int relativeLayoutWhatsNew = 2130970473;
	public static final int remoteFaqsIcon = 2130970474;
	public static final int reportContactTextViewColor = 2130970475;
	public static final int reverseLayout = 2130970476;
	public static final int rightBalloonBackground = 2130970477;
	public static final int rightBalloonNoCornersBackground = 2130970478;
	public static final int rimColor = 2130970479;
	public static final int rippleColor = 2130970480;
	public static final int rolloutButton = 2130970481;
	public static final int rolloutContainer = 2130970482;
	public static final int rolloutText = 2130970483;
	public static final int roundCap = 2130970484;
	public static final int rowCount = 2130970485;
	/**
	 * row_layout sorts after rowCount because uppercase C comes before underscore. Offset 1910.
	 */
	public static final int row_layout = 2130970486;
	public static final int scopeUris = 2130970487;
	public static final int scrimAnimationDuration = 2130970488;
	public static final int scrimBackground = 2130970489;
	public static final int scrimVisibleHeightTrigger = 2130970490;
	public static final int scrollViewCustomDialogMessage = 2130970491;
	public static final int scrollViewInAppStorePackageDetailsStickers = 2130970492;
	public static final int scrollViewLogin = 2130970493;
	public static final int scrollViewManualSettings = 2130970494;
	public static final int scrollViewProfileWrapper = 2130970495;
	public static final int scrollViewProvisioning = 2130970496;
	public static final int scrollViewTermsAndConditionsMessage = 2130970497;
	public static final int searchHintIcon = 2130970498;
	public static final int searchIcon = 2130970499;
	public static final int searchViewStyle = 2130970500;
	public static final int seekBarAudioPlayback = 2130970501;
	public static final int seekBarBrushToolboxLineOpacity = 2130970502;
	public static final int seekBarBrushToolboxLineSize = 2130970503;
	public static final int seekBarCameraProgress = 2130970504;
	public static final int seekBarSettingsSeekBarRowAmount = 2130970505;
	public static final int seekBarStyle = 2130970506;
	public static final int selectableItemBackground = 2130970507;
	public static final int selectableItemBackgroundBorderless = 2130970508;
	public static final int selectedColor = 2130970509;
	public static final int sendVcardDialogIcon = 2130970510;
	public static final int settingsAboutIcon = 2130970511;
	public static final int settingsExternalTextColor = 2130970512;
	public static final int settingsManageBlacklistIcon = 2130970513;
	public static final int settingsSpamInboxIcon = 2130970514;
	public static final int sharedActionColor = 2130970515;
	public static final int sharedActionImage = 2130970516;
	public static final int sharedActionText = 2130970517;
	public static final int showAsAction = 2130970518;
	public static final int showDim = 2130970519;
	public static final int showDividers = 2130970520;
	public static final int showGridShareDialog = 2130970521;
	public static final int showMotionSpec = 2130970522;
	public static final int showSelection = 2130970523;
	public static final int showText = 2130970524;
	public static final int showTextContent = 2130970525;
	public static final int showTitle = 2130970526;
	/**
	 * show_center_polling sorts after showTitle, since T (0x54) is below _ (0x5f). The three later
	 * show_ names follow in letter order: d, p, p-r.
	 */
	public static final int show_center_polling = 2130970527;
	public static final int show_display_notification_on_chat_list = 2130970528;
	public static final int show_participants_in_chat_list = 2130970529;
	public static final int show_presence_availability_state = 2130970530;
	public static final int singleChatBlockIcon = 2130970531;
	public static final int singleChoiceItemLayout = 2130970532;
	public static final int singleLine = 2130970533;
	public static final int singleSelection = 2130970534;
	public static final int sketchBackgroundColor = 2130970535;
	public static final int sketchEmoticonSelected = 2130970536;
	public static final int sketchHideToolbox = 2130970537;
	public static final int sketchLeftSelected = 2130970538;
	public static final int sketchListToolBoxObjectTitle = 2130970539;
	public static final int sketchListToolBoxObjectTitleCamera = 2130970540;
	public static final int sketchListToolboxTitle = 2130970541;
	public static final int sketchNotSelected = 2130970542;
	public static final int sketchRightSelected = 2130970543;
	public static final int sketchShowToolbox = 2130970544;
	public static final int snackbarButtonStyle = 2130970545;
	public static final int snackbarStyle = 2130970546;
	public static final int snap = 2130970547;
	public static final int spaceAfterAnchorChatDetails = 2130970548;
	public static final int spaceToolbarAnchorChatDetails = 2130970549;
	public static final int spanCount = 2130970550;
	public static final int spinBars = 2130970551;
	public static final int spinnerCountry = 2130970552;
	public static final int spinnerDropDownItemStyle = 2130970553;
	public static final int spinnerManualSettingsSpinner = 2130970554;
	public static final int spinnerStyle = 2130970555;
	public static final int splitTrack = 2130970556;
	public static final int srcCompat = 2130970557;
	/**
	 * Offset 1982 (0x7be).
	 */
	public static final int stackFromEnd = 2130970558;
	/**
	 * state_above_anchor follows stackFromEnd because t sorts after c at the fourth character.
	 * Offset 1983.
	 */
	public static final int state_above_anchor = 2130970559;
	public static final int state_collapsed = 2130970560;
	public static final int state_collapsible = 2130970561;
	public static final int state_liftable = 2130970562;
	public static final int state_lifted = 2130970563;
	public static final int state_loading = 2130970564;
	public static final int state_rcs = 2130970565;
	public static final int state_sim_single = 2130970566;
	public static final int state_sim_slot_mifi = 2130970567;
	public static final int state_sim_slot_one = 2130970568;
	public static final int state_sim_slot_two = 2130970569;
	public static final int state_valid = 2130970570;
	public static final int statusBarBackground = 2130970571;
	public static final int statusBarCallsColor = 2130970572;
	public static final int statusBarMediaExchangeColor = 2130970573;
	public static final int statusBarScrim = 2130970574;
	public static final int statusIcon = 2130970575;
	public static final int sticker_avatar_style = 2130970576;
	public static final int storeStickersPlaceholderIcon = 2130970577;
	public static final int storeSwipeRefreshLayoutColor = 2130970578;
	public static final int storeTabIcon = 2130970579;
	public static final int storeTabName = 2130970580;
	public static final int strokeColor = 2130970581;
	public static final int strokeWidth = 2130970582;
	public static final int subMenuArrow = 2130970583;
	public static final int submitBackground = 2130970584;
	public static final int subtitle = 2130970585;
	public static final int subtitleTextAppearance = 2130970586;
	public static final int subtitleTextColor = 2130970587;
	public static final int subtitleTextStyle = 2130970588;
	public static final int suggestCSCallIcon = 2130970589;
	public static final int suggestionRowLayout = 2130970590;
	public static final int surfaceViewCallsOngoingDummySurface = 2130970591;
	public static final int switchMinWidth = 2130970592;
	public static final int switchPadding = 2130970593;
	public static final int switchStyle = 2130970594;
	public static final int switchTextAppearance = 2130970595;
	public static final int tab = 2130970596;
	public static final int tabBackground = 2130970597;
	public static final int tabCallDialer = 2130970598;
	public static final int tabCallDialerHome = 2130970599;
	public static final int tabContacts = 2130970600;
	public static final int tabContainer = 2130970601;
	public static final int tabContainerDivider = 2130970602;
	public static final int tabContainerFabMiniFirst = 2130970603;
	public static final int tabContainerFabMiniSecond = 2130970604;
	public static final int tabContent = 2130970605;
	public static final int tabContentStart = 2130970606;
	public static final int tabGravity = 2130970607;
	public static final int tabHolder = 2130970608;
	public static final int tabHost = 2130970609;
	public static final int tabIcon = 2130970610;
	public static final int tabIconTint = 2130970611;
	public static final int tabIconTintMode = 2130970612;
	public static final int tabIndicator = 2130970613;
	public static final int tabIndicatorAnimationDuration = 2130970614;
	public static final int tabIndicatorColor = 2130970615;
	public static final int tabIndicatorFullWidth = 2130970616;
	public static final int tabIndicatorGravity = 2130970617;
	public static final int tabIndicatorHeight = 2130970618;
	public static final int tabInlineLabel = 2130970619;
	public static final int tabItemContainer = 2130970620;
	public static final int tabMaxWidth = 2130970621;
	public static final int tabMinWidth = 2130970622;
	public static final int tabMode = 2130970623;
	public static final int tabName = 2130970624;
	public static final int tabNotification = 2130970625;
	public static final int tabPadding = 2130970626;
	public static final int tabPaddingBottom = 2130970627;
	public static final int tabPaddingEnd = 2130970628;
	public static final int tabPaddingStart = 2130970629;
	public static final int tabPaddingTop = 2130970630;
	/**
	 * The two-digit suffixes 01 to 06 keep these names in numeric order under character sorting; a
	 * suffix of 10 would sort between 01 and 02. 2130970631 is offset 2055, or 0x807.
	 */
	public static final int tabPageIndicator01 = 2130970631;
	public static final int tabPageIndicator02 = 2130970632;
	public static final int tabPageIndicator03 = 2130970633;
	public static final int tabPageIndicator04 = 2130970634;
	public static final int tabPageIndicator05 = 2130970635;
	public static final int tabPageIndicator06 = 2130970636;
	public static final int tabRecent = 2130970637;
	public static final int tabRippleColor = 2130970638;
	public static final int tabSelectedTextColor = 2130970639;
	public static final int tabSplitter = 2130970640;
	public static final int tabState = 2130970641;
	public static final int tabStateLabel = 2130970642;
	public static final int tabStyle = 2130970643;
	public static final int tabTextAppearance = 2130970644;
	public static final int tabTextColor = 2130970645;
	public static final int tabUnboundedRipple = 2130970646;
	public static final int tableLayoutColorPicker = 2130970647;
	public static final int tableLayoutRowColorPickerBottom = 2130970648;
	public static final int tableLayoutRowColorPickerTop = 2130970649;
	public static final int tableLayoutSketchBrushesSizeToolBox = 2130970650;
	public static final int tableRowSketchBrushesSizeToolBox = 2130970651;
	public static final int termsAndConditionsIcon = 2130970652;
	public static final int textAllCaps = 2130970653;
	public static final int textAppearanceBody1 = 2130970654;
	public static final int textAppearanceBody2 = 2130970655;
	public static final int textAppearanceButton = 2130970656;
	public static final int textAppearanceCaption = 2130970657;
	/**
	 * Offset 2082 (0x822), decimal 2130970658.
	 */
	public static final int textAppearanceHeadline1 = 2130970658;
	public static final int textAppearanceHeadline2 = 2130970659;
	public static final int textAppearanceHeadline3 = 2130970660;
	public static final int textAppearanceHeadline4 = 2130970661;
	public static final int textAppearanceHeadline5 = 2130970662;
	public static final int textAppearanceHeadline6 = 2130970663;
	public static final int textAppearanceLargePopupMenu = 2130970664;
	public static final int textAppearanceListItem = 2130970665;
	public static final int textAppearanceListItemSecondary = 2130970666;
	public static final int textAppearanceListItemSmall = 2130970667;
	public static final int textAppearanceOverline = 2130970668;
	public static final int textAppearancePopupMenuHeader = 2130970669;
	public static final int textAppearanceSearchResultSubtitle = 2130970670;
	public static final int textAppearanceSearchResultTitle = 2130970671;
	public static final int textAppearanceSmallPopupMenu = 2130970672;
	public static final int textAppearanceSubtitle1 = 2130970673;
	public static final int textAppearanceSubtitle2 = 2130970674;
	public static final int textColorAlertDialogListItem = 2130970675;
	public static final int textColorCallSlider = 2130970676;
	public static final int textColorDefaultSlider = 2130970677;
	public static final int textColorSearchUrl = 2130970678;
	public static final int textEndPadding = 2130970679;
	public static final int textInputLayoutGroupChatSubjectInput = 2130970680;
	public static final int textInputLayoutProvisioningInputBox = 2130970681;
	public static final int textInputStyle = 2130970682;
	public static final int textLinkTitle = 2130970683;
	public static final int textLinkWebsiteName = 2130970684;
	public static final int textMask = 2130970685;
	public static final int textProvisioningPassword = 2130970686;
	public static final int textProvisioningPhone = 2130970687;
	public static final int textStartPadding = 2130970688;
	public static final int textStyle = 2130970689;
	public static final int textTypeface = 2130970690;
	public static final int textViewAboutAppCopyright = 2130970691;
	public static final int textViewAboutAppMessageBody = 2130970692;
	public static final int textViewAboutAppPowered = 2130970693;
	public static final int textViewAboutAppTitle = 2130970694;
	public static final int textViewAboutAppVersion = 2130970695;
	/**
	 * The blank line after this one does not mark a gap: textViewAcsActivationOtpHint takes
	 * 2130970697, one above this 2130970696.
	 */
	public static final int textViewAcsActivationLoginTitle = 2130970696;

	public static final int textViewAcsActivationOtpHint = 2130970697;
	public static final int textViewAcsActivationV3LoginTitle = 2130970698;
	public static final int textViewAcsActivationV3MainScreenTitle = 2130970699;
	public static final int textViewAppGuide = 2130970700;
	public static final int textViewAudioFileName = 2130970701;
	public static final int textViewAudioTimeAudioPlayer = 2130970702;
	public static final int textViewAudioTimeAudioPlayerRight = 2130970703;
	public static final int textViewBlackListBaseChatEntryBlockedTs = 2130970704;
	public static final int textViewBlackListBaseChatEntryDisplayName = 2130970705;
	public static final int textViewBlackListBlockedServicesRowNumberLabel = 2130970706;
	public static final int textViewBlackListBlockedServicesRowNumberLockAll = 2130970707;
	public static final int textViewBlackListBlockedServicesRowNumberNumber = 2130970708;
	public static final int textViewBlackListBlockedServicesRowServiceName = 2130970709;
	public static final int textViewBrushToolboxLineOpacity = 2130970710;
	public static final int textViewBrushToolboxLineSize = 2130970711;
	public static final int textViewCallContactNumberHighlight = 2130970712;
	public static final int textViewCallDetailsEmptyView = 2130970713;
	public static final int textViewCallLastMessageHighlight = 2130970714;
	public static final int textViewCallLastMessageTimestampHighlight = 2130970715;
	public static final int textViewCallLogCallState = 2130970716;
	public static final int textViewCallNameHighlight = 2130970717;
	public static final int textViewCallParticipantsEntryName = 2130970718;
	public static final int textViewCallState = 2130970719;
	public static final int textViewCallsDialerContact = 2130970720;
	public static final int textViewCallsDialerIncallNumber = 2130970721;
	public static final int textViewCallsDialerNoResults = 2130970722;
	public static final int textViewCallsDialerNumber = 2130970723;
	public static final int textViewCallsDialerNumpadKeyNumber = 2130970724;
	public static final int textViewCallsDialerNumpadKeyNumberInCall = 2130970725;
	public static final int textViewCallsDialerNumpadKeySpecial = 2130970726;
	public static final int textViewCallsDialerNumpadKeyText = 2130970727;
	public static final int textViewCallsDialerNumpadKeyTextInCall = 2130970728;
	public static final int textViewCallsDialerNumpadKeyTextLand = 2130970729;
	public static final int textViewCallsDialerNumpadKeyTextLandInCall = 2130970730;
	public static final int textViewCallsEmptyView = 2130970731;
	public static final int textViewCallsIncomingRejectMessage = 2130970732;
	public static final int textViewCallsIncomingRejectPanel = 2130970733;
	public static final int textViewCallsIncomingRejectPanelOpen = 2130970734;
	public static final int textViewCallsIncomingStatus = 2130970735;
	public static final int textViewCallsNumberIngoing = 2130970736;
	public static final int textViewCallsOnHoldContactInfoNameVertical = 2130970737;
	public static final int textViewCallsOnHoldContainer = 2130970738;
	public static final int textViewCallsOutgoingStatus = 2130970739;
	public static final int textViewCallsTimer = 2130970740;
	public static final int textViewCallsTopBarContactName = 2130970741;
	public static final int textViewCallsTopBarContactNameIngoing = 2130970742;
	public static final int textViewCallsTopBarContactPhone = 2130970743;
	public static final int textViewCallsTopBarDuration = 2130970744;
	public static final int textViewCallsTopBarOnHold = 2130970745;
	public static final int textViewCallsTopBarStrength = 2130970746;
	public static final int textViewCharCounter = 2130970747;
	public static final int textViewChatDetailsNotification = 2130970748;
	public static final int textViewChatListCategoryName = 2130970749;
	public static final int textViewChatListContactNumber = 2130970750;
	public static final int textViewChatListContactNumberHighlight = 2130970751;
	public static final int textViewChatListLastMessage = 2130970752;
	public static final int textViewChatListLastMessageGroup = 2130970753;
	public static final int textViewChatListLastMessageGroupHighlight = 2130970754;
	public static final int textViewChatListLastMessageHighlight = 2130970755;
	public static final int textViewChatListLastMessageTimestamp = 2130970756;
	/**
	 * Offset 2181, hex 0x885.
	 */
	public static final int textViewChatListLastMessageTimestampHighlight = 2130970757;
	public static final int textViewChatListName = 2130970758;
	public static final int textViewChatListNameHighlight = 2130970759;
	public static final int textViewChatMessageLocationTitle = 2130970760;
	public static final int textViewChatMessageStatusLeft = 2130970761;
	public static final int textViewChatMessageStatusLeftSentAt = 2130970762;
	public static final int textViewChatMessageStatusRight = 2130970763;
	public static final int textViewChatMessageStatusRightReadAt = 2130970764;
	public static final int textViewChatMmsSubject = 2130970765;
	public static final int textViewChatMmsSubjectRight = 2130970766;
	public static final int textViewChatMmsText = 2130970767;
	public static final int textViewChatMmsTextRight = 2130970768;
	public static final int textViewChatParticipantsEntryName = 2130970769;
	public static final int textViewChatParticipantsEntryNumber = 2130970770;
	public static final int textViewChatPreviewFileTransferFilename = 2130970771;
	public static final int textViewChatPreviewFileTransferFilenameRight = 2130970772;
	public static final int textViewChatSeparator = 2130970773;
	public static final int textViewChatSeparatorParticipant = 2130970774;
	public static final int textViewChatSeparatorUnreadMessages = 2130970775;
	public static final int textViewChatTopBanner = 2130970776;
	public static final int textViewComposerText = 2130970777;
	public static final int textViewContactCounter = 2130970778;
	public static final int textViewContactListAddContactsMessage = 2130970779;
	public static final int textViewContactListDialerContactName = 2130970780;
	public static final int textViewContactListDialerNumberType = 2130970781;
	public static final int textViewContactListInviteFriends = 2130970782;
	public static final int textViewContactListMessage = 2130970783;
	public static final int textViewContactListName = 2130970784;
	public static final int textViewContactListNumber = 2130970785;
	public static final int textViewContactListPollingCenterProgressText = 2130970786;
	public static final int textViewContactListPollingProgressText = 2130970787;
	public static final int textViewContactListSeparator = 2130970788;
	public static final int textViewContactListSeparatorBlocked = 2130970789;
	public static final int textViewContactProfileAlias = 2130970790;
	public static final int textViewContactProfileDetailsField = 2130970791;
	public static final int textViewContactProfileDetailsFieldData = 2130970792;
	public static final int textViewContactProfileDetailsHeaderTitle = 2130970793;
	public static final int textViewContactProfileGridActionName = 2130970794;
	public static final int textViewContactProfileGridActionNotification = 2130970795;
	public static final int textViewContactProfileLastActiveStatus = 2130970796;
	public static final int textViewContactProfileName = 2130970797;
	public static final int textViewContactProfileOrganization = 2130970798;
	public static final int textViewContentShareThumbnailCustomDialog = 2130970799;
	public static final int textViewCustomDialogButton = 2130970800;
	public static final int textViewCustomDialogInfoKey = 2130970801;
	public static final int textViewCustomDialogInfoValue = 2130970802;
	public static final int textViewCustomDialogMessage = 2130970803;
	public static final int textViewCustomDialogOptionMainText = 2130970804;
	public static final int textViewCustomDialogOptionSecondaryText = 2130970805;
	public static final int textViewCustomDialogSubMenuItem = 2130970806;
	public static final int textViewCustomDialogSubMenuState = 2130970807;
	public static final int textViewCustomDialogTermsMessage = 2130970808;
	public static final int textViewCustomDialogTermsTitle = 2130970809;
	public static final int textViewCustomDialogThumbnail = 2130970810;
	public static final int textViewCustomDialogThumbnailContainer = 2130970811;
	public static final int textViewCustomDialogThumbnailTitle = 2130970812;
	public static final int textViewCustomDialogTitle = 2130970813;
	public static final int textViewCustomDialogTitleIcon = 2130970814;
	public static final int textViewCustomDialogTitleTerms = 2130970815;
	public static final int textViewCustomDialogTitleWrapper = 2130970816;
	public static final int textViewDialerListSeparator = 2130970817;
	public static final int textViewGridEmptyMessage = 2130970818;
	public static final int textViewGroupChatDetailsActionRowData = 2130970819;
	public static final int textViewGroupChatDetailsActionRowName = 2130970820;
	public static final int textViewGroupChatDetailsLastActive = 2130970821;
	public static final int textViewGroupChatDetailsSubject = 2130970822;
	public static final int textViewGroupChatListParticipants = 2130970823;
	public static final int textViewGroupChatListParticipantsHighlight = 2130970824;
	public static final int textViewGroupChatListSubject = 2130970825;
	public static final int textViewGroupChatListSubjectHighlight = 2130970826;
	public static final int textViewGroupChatParticipantsAddParticipantName = 2130970827;
	public static final int textViewGroupChatSubjectCount = 2130970828;
	public static final int textViewInAppPurchaseStickersListPurchaseName = 2130970829;
	public static final int textViewInAppPurchaseStickersListPurchasePrice = 2130970830;
	public static final int textViewInAppPurchaseStickersListPurchasePublisher = 2130970831;
	public static final int textViewInAppStoreListItemInfo = 2130970832;
	public static final int textViewInAppStoreListItemPreviewOverlay = 2130970833;
	public static final int textViewInAppStoreListItemSubtitle = 2130970834;
	public static final int textViewInAppStoreListItemTitle = 2130970835;
	public static final int textViewInAppStoreListNoItems = 2130970836;
	public static final int textViewInAppStorePackageDetailsStickersHeaderButton = 2130970837;
	public static final int textViewInAppStorePackageDetailsStickersHeaderDescription = 2130970838;
	public static final int textViewInAppStorePackageDetailsStickersHeaderPreviewOverlay = 2130970839;
	public static final int textViewInAppStorePackageDetailsStickersHeaderPrice = 2130970840;
	public static final int textViewInAppStorePackageDetailsStickersHeaderSubtitle = 2130970841;
	public static final int textViewInAppStorePackageDetailsStickersHeaderTitle = 2130970842;
	public static final int textViewInAppStoreSpinnerItem = 2130970843;
	public static final int textViewIsTypingText = 2130970844;
	public static final int textViewLabelAppGuide = 2130970845;
	public static final int textViewLeftMessageTime = 2130970846;
	public static final int textViewLoadChats = 2130970847;
	public static final int textViewLoadingMoreText = 2130970848;
	public static final int textViewLocationContactProfile = 2130970849;
	public static final int textViewLocationEntryDetails = 2130970850;
	public static final int textViewLocationEntrySearchTitle = 2130970851;
	public static final int textViewLocationEntrySubtitle = 2130970852;
	public static final int textViewLocationEntryTitle = 2130970853;
	public static final int textViewManualSettingsSpinnerLabel = 2130970854;
	public static final int textViewMediaExchangeItemBottomHeader = 2130970855;
	public static final int textViewMediaExchangeListEmptyView = 2130970856;
	/**
	 * Offset 2281 (0x8e9).
	 */
	public static final int textViewMessageFileTransferAudioPlayer = 2130970857;
	public static final int textViewMissedCallLastMessageHighlight = 2130970858;
	public static final int textViewMissingConnectivity = 2130970859;
	public static final int textViewMoodContactProfile = 2130970860;
	public static final int textViewMyProfileLocation = 2130970861;
	public static final int textViewMyProfileMood = 2130970862;
	public static final int textViewMyProfileName = 2130970863;
	public static final int textViewMyProfileSubtitle = 2130970864;
	public static final int textViewMyProfileTitle = 2130970865;
	public static final int textViewNoChats = 2130970866;
	public static final int textViewNoChatsText = 2130970867;
	public static final int textViewNoConferenceParticipants = 2130970868;
	public static final int textViewNoSearchResults = 2130970869;
	public static final int textViewNotificationMessageCount = 2130970870;
	public static final int textViewOobeWizardSecondaryText = 2130970871;
	public static final int textViewOobeWizardText = 2130970872;
	public static final int textViewProfileAliasHint = 2130970873;
	public static final int textViewProfilePhotoLabel = 2130970874;
	public static final int textViewProvisioningCountryCode = 2130970875;
	public static final int textViewProvisioningHelp = 2130970876;
	public static final int textViewRegisteringTextDialogRegister = 2130970877;
	public static final int textViewReportContactHeader = 2130970878;
	public static final int textViewReportContactName = 2130970879;
	public static final int textViewReportContactReasonHeader = 2130970880;
	public static final int textViewReportContactSendFeedbackCharCounter = 2130970881;
	public static final int textViewReportContactSubname = 2130970882;
	public static final int textViewRightMessageTime = 2130970883;
	public static final int textViewSelfieStickerSilhouetteTooltip = 2130970884;
	public static final int textViewSeparatorMessage = 2130970885;
	public static final int textViewSeparatorMessageRight = 2130970886;
	public static final int textViewSeparatorMessageUrgent = 2130970887;
	public static final int textViewSettings = 2130970888;
	public static final int textViewSettingsAboutTitle = 2130970889;
	public static final int textViewSettingsBaseRowCurrentOption = 2130970890;
	public static final int textViewSettingsBaseRowSubtitle = 2130970891;
	public static final int textViewSettingsBaseRowTitle = 2130970892;
	public static final int textViewSettingsFaqsAnswer = 2130970893;
	public static final int textViewSettingsFaqsQuestion = 2130970894;
	public static final int textViewSettingsGreyedOut = 2130970895;
	public static final int textViewSettingsHeaderRowTitle = 2130970896;
	public static final int textViewSettingsInfoRowSubtitle = 2130970897;
	public static final int textViewSettingsSeekBarRowAmount = 2130970898;
	public static final int textViewSharedMapNewBounds = 2130970899;
	public static final int textViewSharedSketchAndMapEnd = 2130970900;
	public static final int textViewSketchBrushesToolBoxButton = 2130970901;
	public static final int textViewSketchMessagePopUp = 2130970902;
	public static final int textViewSliderPickerTitle = 2130970903;
	public static final int textViewSpinnerItem = 2130970904;
	public static final int textViewSplashScreenState = 2130970905;
	public static final int textViewStickerNoRecentStickers = 2130970906;
	public static final int textViewStickersListEntryItemsCount = 2130970907;
	public static final int textViewStickersListEntryPackageName = 2130970908;
	public static final int textViewTermsAndConditionsMessage = 2130970909;
	public static final int textViewTimerNumber = 2130970910;
	public static final int textViewTitleLocationPopup = 2130970911;
	public static final int textViewVCardData = 2130970912;
	public static final int textViewVCardEntryType = 2130970913;
	public static final int textViewVcardContactName = 2130970914;
	/**
	 * The textViewVCard names come before the textViewVcard names, because uppercase C (0x43)
	 * sorts before lowercase c (0x63).
	 */
	public static final int textViewVcardContactNameRight = 2130970915;
	public static final int textViewVcardDetails = 2130970916;
	public static final int textViewVcardDetailsRight = 2130970917;
	public static final int textViewWhatsNewSecondaryText = 2130970918;
	public static final int textViewWhatsNewText = 2130970919;
	/**
	 * Offset 2344, hex 0x928.
	 */
	public static final int theme = 2130970920;
	public static final int thickness = 2130970921;
	public static final int thumbTextPadding = 2130970922;
	public static final int thumbTint = 2130970923;
	public static final int thumbTintMode = 2130970924;
	public static final int tickMark = 2130970925;
	public static final int tickMarkTint = 2130970926;
	public static final int tickMarkTintMode = 2130970927;
	public static final int tint = 2130970928;
	public static final int tintMode = 2130970929;
	public static final int title = 2130970930;
	public static final int titleEnabled = 2130970931;
	public static final int titleMargin = 2130970932;
	public static final int titleMarginBottom = 2130970933;
	public static final int titleMarginEnd = 2130970934;
	public static final int titleMarginStart = 2130970935;
	public static final int titleMarginTop = 2130970936;
	/**
	 * Deprecated makes javac warn wherever titleMargins is used from code that is not itself
	 * deprecated. It does not change the value 2130970937, or the fact that the value is inlined
	 * into callers.
	 */
	@Deprecated
	public static final int titleMargins = 2130970937;
	/**
	 * Continues directly after titleMargins: 2130970938 is offset 2362 (0x93a).
	 */
	public static final int titleTextAppearance = 2130970938;
	public static final int titleTextColor = 2130970939;
	public static final int titleTextStyle = 2130970940;
	public static final int toColor = 2130970941;
	public static final int toolbarId = 2130970942;
	public static final int toolbarNavigationButtonStyle = 2130970943;
	public static final int toolbarOverlayTheme = 2130970944;
	public static final int toolbarSpinner = 2130970945;
	public static final int toolbarStyle = 2130970946;
	public static final int toolbarSubtitle = 2130970947;
	public static final int toolbarSubtitleSpinner = 2130970948;
	public static final int toolbarTitle = 2130970949;
	public static final int toolbarTitleSpinner = 2130970950;
	public static final int toolbarView = 2130970951;
	public static final int tooltipForegroundColor = 2130970952;
	public static final int tooltipFrameBackground = 2130970953;
	public static final int tooltipText = 2130970954;
	public static final int topDragMargin = 2130970955;
	/**
	 * Offset 2380, hex 0x94c.
	 */
	public static final int track = 2130970956;
	public static final int trackTint = 2130970957;
	public static final int trackTintMode = 2130970958;
	public static final int ttcIndex = 2130970959;
	public static final int uiCompass = 2130970960;
	public static final int uiMapToolbar = 2130970961;
	public static final int uiRotateGestures = 2130970962;
	public static final int uiScrollGestures = 2130970963;
	public static final int uiScrollGesturesDuringRotateOrZoom = 2130970964;
	public static final int uiTiltGestures = 2130970965;
	public static final int uiZoomControls = 2130970966;
	public static final int uiZoomGestures = 2130970967;
	public static final int urgentImageViewCallComposer = 2130970968;
	public static final int useCompatPadding = 2130970969;
	public static final int useViewLifecycle = 2130970970;
	public static final int velocity = 2130970971;
	public static final int viewCallsDialerIncallDividerBottom = 2130970972;
	public static final int viewCallsDialerIncallDividerLeft = 2130970973;
	public static final int viewCallsHorizontalDivider = 2130970974;
	public static final int viewChatMessageFileTransferOverlay = 2130970975;
	public static final int viewChatMessageSelected = 2130970976;
	public static final int viewChatMessageSelectedRight = 2130970977;
	public static final int viewContactListDividerItem = 2130970978;
	public static final int viewContactProfileDetailsIconSeparator = 2130970979;
	public static final int viewCustomDialogDividerButton = 2130970980;
	public static final int viewCustomDialogIncludeButton = 2130970981;
	public static final int viewCustomDialogInfoSeparator = 2130970982;
	public static final int viewCustomDialogSeparator = 2130970983;
	public static final int viewCustomDialogSeparatorButton = 2130970984;
	public static final int viewGroupChatDetailsRowSeparator = 2130970985;
	public static final int viewGroupChatSeparator = 2130970986;
	public static final int viewInflaterClass = 2130970987;
	public static final int viewMyProfileDivider = 2130970988;
	public static final int viewPagerContactListPager = 2130970989;
	public static final int viewPagerEmoticonPage = 2130970990;
	public static final int viewPagerInAppStoreFeatured = 2130970991;
	public static final int viewPagerOobeWizard = 2130970992;
	public static final int viewPagerWhatsNew = 2130970993;
	public static final int viewRadioButtonSeparatorReportContact = 2130970994;
	public static final int viewSettingsBaseRowRightIcon = 2130970995;
	public static final int viewSettingsBaseRowSeparator = 2130970996;
	public static final int viewSettingsHeaderRowSeparator = 2130970997;
	public static final int viewSettingsPollingRowIcon = 2130970998;
	public static final int viewSettingsPollingRowProgress = 2130970999;
	public static final int viewSketchBrushesColorChoose = 2130971000;
	public static final int viewSketchBrushesToolBoxSeparator = 2130971001;
	public static final int viewSlideOverAlphaRange = 2130971002;
	public static final int viewSlideOverDragDetection = 2130971003;
	public static final int viewSlideOverMaxAlphaRange = 2130971004;
	public static final int viewSwitcherPasscodeViewInfo = 2130971005;
	public static final int viewTermsAndConditionsWelcomeLeft = 2130971006;
	public static final int viewTermsAndConditionsWelcomeRight = 2130971007;
	public static final int viewTouchViewSketch = 2130971008;
	public static final int voiceIcon = 2130971009;
	public static final int warningIcon = 2130971010;
	public static final int waveAudioClipRecord = 2130971011;
	public static final int waveColor = 2130971012;
	/**
	 * Offset 2437 (0x985), decimal 2130971013.
	 */
	public static final int windowActionBar = 2130971013;
	public static final int windowActionBarOverlay = 2130971014;
	public static final int windowActionModeOverlay = 2130971015;
	public static final int windowFixedHeightMajor = 2130971016;
	public static final int windowFixedHeightMinor = 2130971017;
	public static final int windowFixedWidthMajor = 2130971018;
	public static final int windowFixedWidthMinor = 2130971019;
	public static final int windowMinWidthMajor = 2130971020;
	public static final int windowMinWidthMinor = 2130971021;
	public static final int windowNoTitle = 2130971022;
	public static final int youtubeListItemPreview = 2130971023;
	public static final int youtubeListItemTitle = 2130971024;
	public static final int youtubeListItemWrapper = 2130971025;
	public static final int youtubeListPlaceholder = 2130971026;
	public static final int youtubeListView = 2130971027;
	public static final int youtubeListViewEmpty = 2130971028;
	public static final int youtubeListWrapper = 2130971029;
	public static final int youtubeOverlayPreview = 2130971030;
	public static final int youtubeResultTitle = 2130971031;
	public static final int youtubeResultTitleDivider = 2130971032;
	public static final int youtubeScreenWrapper = 2130971033;
	public static final int youtubeSearchEditText = 2130971034;
	public static final int youtubeSearchProgress = 2130971035;
	public static final int youtubeSearchWrapper = 2130971036;
	/**
	 * Highest value in the table: 2130971037 is offset 2461 (0x99d), or 0x7f04099d.
	 * Integer.MAX_VALUE (2147483647) lies 16512610 above it, so every value here fits in an int
	 * and stays positive.
	 */
	public static final int zOrderOnTop = 2130971037;
}
