package unnamed;

/**
 * Contains reference to resources from xml files
 *
 */
@SuppressWarnings("unused")
public final class ResourceIds {
	/**
	 * Every constant here is exactly one above the line before it. The run starts at 2130970327
	 * and ends at 2130970696 on textViewAcsActivationLoginTitle, so 370 names cover a span of 369
	 * with no gaps and no repeats. Adding, removing or renaming an entry so that it sorts to a new
	 * place shifts every value after it by one. The numbers therefore have to be regenerated as a
	 * whole, not edited one at a time. Each field is a static final int with a constant
	 * initializer, so javac copies the number into every class that reads it. A changed value only
	 * reaches those classes once they are recompiled too. Because they are compile-time constants,
	 * they can also serve as switch case labels. Two names sharing one value would then fail to
	 * compile in any switch that lists both.
	 */
	public static final int progressContactListSelectedIcon = 2130970327;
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
	/**
	 * The radial, radio and rating groups follow straight on from the quickShare group, with no
	 * reserved gap between prefixes. The first radial entry is simply one past
	 * quickShareVideoNormal: 2130970371 + 1 = 2130970372.
	 */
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
	/**
	 * recycleViewMediaExchangeList sorts before recyclerViewSettingsChatDetails because the
	 * character after "recycle" is 'V' in one and 'r' in the other, and 'V' has the lower
	 * character code. The two spellings are kept as they stand; correcting either one changes
	 * where it sorts and renumbers the entries around it.
	 */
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
	 * Names are ordered by plain character code, not by word or case-insensitively. Uppercase
	 * letters sort before '_', so row_layout follows rowCount and takes 2130970486, one above
	 * rowCount's 2130970485. The same rule puts show_center_polling after showTitle.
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
	 * These four snake_case names sit after every camelCase show name for the same reason: '_'
	 * sorts after 'T', so show_center_polling follows showTitle. Renaming one of them to camelCase
	 * would move it up among the other show entries and shift the values between.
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
	public static final int stackFromEnd = 2130970558;
	/**
	 * The twelve state_ entries hold 2130970559 to 2130970570 in a single block. They come after
	 * stackFromEnd because "stat" sorts after "stac", and they come before statusBarBackground
	 * because 'e' sorts before 'u' at the fifth character.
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
	 * The six numbered page indicators hold 2130970631 to 2130970636 in suffix order, so the id
	 * for suffix n, with n from 1 to 6, equals 2130970630 + n. That holds only while no other name
	 * sorts between tabPageIndicator01 and tabPageIndicator06. Because the suffixes are
	 * zero-padded, they also stay in numeric order under a character sort.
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
	/**
	 * tableLayoutColorPicker comes after tabUnboundedRipple because 'U' sorts before 'l' by
	 * character code. A case-insensitive sort would move the four table entries up between
	 * tabItemContainer and tabMaxWidth, which would renumber everything from 2130970621 onward.
	 */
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
	 * This is the highest value in the run. An entry whose name sorts after this one would take
	 * 2130970697. An entry sorting anywhere earlier pushes this one up to 2130970697 instead,
	 * along with every value between the insertion point and here.
	 */
	public static final int textViewAcsActivationLoginTitle = 2130970696;
}
