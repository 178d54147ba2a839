package unnamed;

/**
 * Every field here is a static final int set from a literal, so it is a compile-time constant. The
 * compiler copies its value into each class that reads it. After changing a value, recompile every
 * class that uses it, or those classes keep the old number. Because they are constants, the fields
 * can also serve as switch case labels. Two fields with the same value in one switch would fail to
 * compile. All 341 values are distinct, and each is exactly one more than the field before it.
 */
public final class ResourceIds {
	/**
	 * The run starts here at 2130970697 and ends at zOrderOnTop with 2130971037. That gives
	 * 2130971037 - 2130970697 + 1 = 341 values, one for each field. Any field added or removed
	 * must keep this run gapless and one apart, or the count and the end value no longer line up.
	 */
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
	/**
	 * Names are ordered by character code, so upper case comes before lower case. That is why
	 * textViewVCardEntryType (2130970913) comes before textViewVcardContactName (2130970914), even
	 * though the two names differ only in the case of one letter. A new name must follow the same
	 * ordering, and every value after it would then move up by one.
	 */
	public static final int textViewVcardContactName = 2130970914;
	public static final int textViewVcardContactNameRight = 2130970915;
	public static final int textViewVcardDetails = 2130970916;
	public static final int textViewVcardDetailsRight = 2130970917;
	public static final int textViewWhatsNewSecondaryText = 2130970918;
	public static final int textViewWhatsNewText = 2130970919;
	/**
	 * The textView prefix ends at textViewWhatsNewText (2130970919), and unprefixed names begin
	 * here. The numbering carries straight on by one across this change, so the prefix is not tied
	 * to any separate range of values.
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
	 * The annotation only makes references to titleMargins compile with a deprecation warning. The
	 * value stays 2130970937, between titleMarginTop (2130970936) and titleTextAppearance
	 * (2130970938). Removing the field would leave a gap in the otherwise continuous run of
	 * numbers.
	 */
	@Deprecated
	public static final int titleMargins = 2130970937;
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
	/**
	 * urgentImageViewCallComposer starts with "u", not a view prefix, so it sorts among the ui and
	 * use names rather than beside the image or view entries. Its value, 2130970968, reflects that
	 * position in the order.
	 */
	public static final int urgentImageViewCallComposer = 2130970968;
	public static final int useCompatPadding = 2130970969;
	public static final int useViewLifecycle = 2130970970;
	public static final int velocity = 2130970971;
	/**
	 * The view-prefixed names start here at 2130970972 and run to viewTouchViewSketch at
	 * 2130971008. That is 37 values in one continuous block.
	 */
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
	/**
	 * The youtube-prefixed names fill 2130971024 through 2130971036 without a break. zOrderOnTop
	 * then takes the final value, because "z" sorts after "y".
	 */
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
	 * This is the highest value in the class. A name that sorts after zOrderOnTop would take
	 * 2130971038, and everything before this field would keep its current value.
	 */
	public static final int zOrderOnTop = 2130971037;
}
