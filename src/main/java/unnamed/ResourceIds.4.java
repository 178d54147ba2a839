package unnamed;

// Generated integer resource identifiers for icons, image views and item settings.
public final class ResourceIds {
    /**
     * Each field is a static final int set from a constant, so javac copies the number into every
     * class that reads it. A changed value here only reaches other classes once they are
     * recompiled too.
     */
    public static final int iconVcardShare = 2130969670;
    public static final int iconVideo = 2130969671;
    public static final int iconYoutubeShare = 2130969672;
    /**
     * The names are sorted by character code, not by dictionary order. Every uppercase letter
     * comes before every lowercase one, so "iconYoutubeShare" comes before "iconifiedByDefault":
     * 'Y' is 0x59 and 'i' is 0x69. A case-insensitive sort would put this name first and shift the
     * numbers from 2130969670 to 2130969673.
     */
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
     * "imageButtonStyle" comes after the four "imageButtonSketch" names because the comparison
     * reaches 'k' against 't' at the second letter after "S". The gap to "imageCornerRadius" at
     * 2130969683 is still one.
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
    /**
     * Each "Landscape" name sorts directly after its base name, so every pair in this group is one
     * apart. For example, 2130969708 is followed by 2130969709 and 2130969710 by 2130969711. That
     * adjacency comes only from the name order, not from any rule tying the two values together.
     */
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
    /**
     * "OnHold" comes before "Ongoing" because the uppercase 'H' (0x48) sorts before the lowercase
     * 'g' (0x67). So the three "OnHold" names take 2130969749 to 2130969751, and the "Ongoing"
     * names start at 2130969752.
     */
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
    public static final int imageViewLocationNavigate = 2130969866;
    public static final int imageViewLoginLogo = 2130969867;
    public static final int imageViewMapLocation = 2130969868;
    public static final int imageViewMediaExchangeFilePreviewPlaceHolder = 2130969869;
    public static final int imageViewMediaExchangeImageVideoThumbnail = 2130969870;
    public static final int imageViewMediaExchangeItem = 2130969871;
    public static final int imageViewMediaExchangeItemGifPreviewButton = 2130969872;
    /**
     * "MMSPlaceholder" comes before "Placeholder" because 'M' sorts before 'P'. The two are one
     * apart, 2130969873 and 2130969874, even though one name contains the other.
     */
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
    /**
     * "VCard" sorts before "Vector" because uppercase 'C' (0x43) is below lowercase 'e' (0x65).
     * "imageViewVCardShareBalloonIcon" is therefore 2130969953 and "imageViewVectorIcon" follows
     * at 2130969954.
     */
    public static final int imageViewVCardShareBalloonIcon = 2130969953;
    public static final int imageViewVectorIcon = 2130969954;
    public static final int imageViewVideoCallSwitchCamera = 2130969955;
    public static final int imageViewWhatsNewPageBackgroundImages = 2130969956;
    public static final int imageViewWordIcon = 2130969957;
    public static final int imageViewXmlIcon = 2130969958;
    /**
     * "inUseColor" sorts ahead of the three "include" names because 'U' (0x55) is below 'c'
     * (0x63). The sequence then carries on through "indeterminate" and "initialActivityCount"
     * without a gap.
     */
    public static final int inUseColor = 2130969959;
    public static final int includeCameraFiltersToolbox = 2130969960;
    public static final int includeSketchBrushToolbox = 2130969961;
    public static final int includeSketchToolbox = 2130969962;
    public static final int indeterminate = 2130969963;
    public static final int indeterminateProgressStyle = 2130969964;
    public static final int initialActivityCount = 2130969965;
    public static final int insetForeground = 2130969966;
    /**
     * "invalidGroupChatParticipantDialogIcon" falls between "insetForeground" and "isLightTheme".
     * The comparison stops at the second letter: 'v' sorts between 's' and
     * 's'-followed-by-nothing, and "in" sorts before "is". So its value is one more than
     * 2130969966.
     */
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
     * This is the largest value in the class. It is 16513666 below Integer.MAX_VALUE (2147483647),
     * so every entry fits in a signed int and none is negative. In hex its low half is 0x057D,
     * which leaves 64130 more steps of one before the upper half 0x7F04 would change.
     */
    public static final int itemTextColor = 2130969981;
}
