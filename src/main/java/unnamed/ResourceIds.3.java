package unnamed;

/**
 * Every field here is a static final int set from a literal, so Java treats each one as a
 * compile-time constant. Callers get the number copied into their own class files rather than
 * reading it from this class at run time. Changing a value here has no effect on already-compiled
 * callers until they are rebuilt too. That also lets these fields serve as case labels in a
 * switch.
 */
public final class ResourceIds {
    /**
     * The lowest value in the class. Every later field is this plus its position in the list:
     * iconTintMode, the 369th field, is 2130969301 + 368 = 2130969669.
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
    /**
     * The numbers follow the sorted order of the names, not any grouping by meaning. The editText*
     * entries are numbered after dropdownListPreferredItemHeight only because "e" sorts after "d".
     */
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
    /**
     * editViewGifSearchInput comes after editTextStyle because "V" sorts after "T" at the fifth
     * character. Its value is still exactly one more than the field above.
     */
    public static final int editViewGifSearchInput = 2130969355;
    public static final int editViewGroupChatSubjectInput = 2130969356;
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
    /**
     * The fab* fields (2130969383 to 2130969395) and the faq* fields that follow keep the same
     * step of one. A name's number depends on how many names sort before it, not on its prefix.
     */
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
    public static final int fastScrollVerticalTrackDrawable = 2130969419;
    public static final int favoriteOff = 2130969420;
    public static final int favoriteOffWhite = 2130969421;
    public static final int favoriteOn = 2130969422;
    public static final int favoriteOnWhite = 2130969423;
    public static final int favoriteStickersArrowCollapseIcon = 2130969424;
    public static final int favoriteStickersArrowExpandIcon = 2130969425;
    /**
     * favouriteStickers* follows favoriteStickers* because "u" sorts after "r" at the sixth
     * character. The two spellings therefore sit in separate runs of numbers.
     */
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
    /**
     * This name sorts after groupChatParticipantUserInactive even though it uses underscores. The
     * order compares character codes, and "_" (0x5F) is greater than "C" (0x43), so the name still
     * gets the next number, 2130969538.
     */
    public static final int group_chat_colored_balloons = 2130969538;
    /**
     * The values stay strictly increasing across the "g" to "h" boundary: 2130969538 is followed
     * by 2130969539. Sorting any subset of these fields by value gives the same order as sorting
     * their names by character code.
     */
    public static final int hasEmoticons = 2130969539;
    public static final int hasFixedSize = 2130969540;
    public static final int hasItemAnimations = 2130969541;
    public static final int hasItemDecoration = 2130969542;
    public static final int headerLayout = 2130969543;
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
     * iconGIF is placed before iconGeneral because the comparison is case-sensitive. "I" (0x49) is
     * less than "e" (0x65), so the all-caps name takes the lower number, 2130969613 against
     * 2130969614.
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
     * The same case-sensitive order puts iconMMS (2130969629) before iconMedia (2130969630), since
     * "M" (0x4D) is less than "e" (0x65).
     */
    public static final int iconMMS = 2130969629;
    public static final int iconMedia = 2130969630;
    public static final int iconMessages = 2130969631;
    public static final int iconMoreAbout = 2130969632;
    /**
     * iconMoreFAQ (2130969633) comes before iconMoreFacebook (2130969634) for the same reason: "A"
     * sorts before "a".
     */
    public static final int iconMoreFAQ = 2130969633;
    public static final int iconMoreFacebook = 2130969634;
    public static final int iconMoreHelp = 2130969635;
    public static final int iconMoreNewNumber = 2130969636;
    public static final int iconMoreSettings = 2130969637;
    public static final int iconMoreShowWizard = 2130969638;
    public static final int iconMoreSimCard = 2130969639;
    /**
     * iconMoreSimCardHGW directly follows iconMoreSimCard because a name sorts right after any
     * name that is its prefix.
     */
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
    /**
     * The neighbouring names iconSize, iconStartPadding and iconSticker are ordered by their later
     * letters ("i" < "t", then "a" < "i"). Their numbers are 2130969664, 2130969665 and
     * 2130969666.
     */
    public static final int iconSize = 2130969664;
    public static final int iconStartPadding = 2130969665;
    public static final int iconSticker = 2130969666;
    public static final int iconTimeoutMessage = 2130969667;
    public static final int iconTint = 2130969668;
    /**
     * The highest value in the class. Because the numbers run without a gap, a new name placed
     * anywhere in this order has no free number between its neighbours. Adding one would mean
     * renumbering every field after it, and every compiled caller holding the old copies would
     * need a rebuild.
     */
    public static final int iconTintMode = 2130969669;
}
