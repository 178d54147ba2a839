package unnamed;

// Resource identifier constants.
public final class ResourceIds {
	/**
	 * Every value here follows the Android resource ID layout 0xPPTTEEEE: the high byte is the
	 * package (0x7f here), the next byte is the type (0x04 for every entry in this class), and the
	 * low 16 bits are the entry index. For this first line the index is 0x057e, which is 1406.
	 */
	public static final int joyn_oobe_wizard_install_shortcut_background=0x7f04057e;
	/**
	 * From here on, each value is exactly one more than the value on the line above, so keylines
	 * is 0x7f04057e + 1. Because of this, no two names in this range share a value.
	 */
	public static final int keylines=0x7f04057f;
	/**
	 * The high byte 0x7f keeps the sign bit clear, so every value in this class is a positive int.
	 * Relational comparisons on them behave the same signed or unsigned.
	 */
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
	 * The value can be checked from its position: layout sits 18 entries after the first, and
	 * 0x7f04057e + 18 = 0x7f040590.
	 */
	public static final int layout=0x7f040590;
	public static final int layoutManager=0x7f040591;
	/**
	 * Names sort byte-wise in ASCII order, and the values rise in the same order. Since 'M' (0x4d)
	 * sorts before '_' (0x5f), layoutManager at 0x7f040591 comes before layout_anchor at
	 * 0x7f040592, even though both follow layout.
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
	/**
	 * Offset check partway through: this is the 95th entry, and 0x7f04057e + 94 = 0x7f0405dc.
	 */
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
	/**
	 * A name that is a prefix of another sorts first, so linearLayoutDefault comes before
	 * linearLayoutDefaultHorizontal and linearLayoutDefaultWithBackground, one value apart each.
	 */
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
	/**
	 * linearView sorts after every linearLayout name because 'V' (0x56) sorts after 'L' (0x4c).
	 * The value sequence continues unbroken across that boundary.
	 */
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
	 * max_items follows maxImageSize because '_' (0x5f) sorts after 'I' (0x49), not because of any
	 * grouping by meaning. Its value is simply the next index.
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
	/**
	 * Offset check: 0x7f04057e + 294 (0x126) = 0x7f0406a4.
	 */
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
	 * This is the last entry. Its index is 0x06d6, which is 1750, so the range from 1406 to 1750
	 * holds 1750 - 1406 + 1 = 345 constants, one per line.
	 */
	public static final int progressBarWidth=0x7f0406d6;
}
