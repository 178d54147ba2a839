/*
 * Holds int constants, one per named attribute, and no methods or state. Each field is public
 * static final with a literal value, so it is a compile-time constant. Other classes copy the
 * value into their own code when compiled and may use it as a switch case label. A changed value
 * here does not reach callers compiled earlier until they are rebuilt. The values are distinct and
 * rise strictly in the order the fields are declared, so all of them can sit together as case
 * labels in one switch.
 */
package unnamed;

/**
 * Final, so it cannot be subclassed; it declares no constructor, and no instance is needed because
 * every member is static.
 */
public final class Attr2
{
    /**
     * Values are not contiguous: actionBarDivider is 0x7f040035 and the next,
     * actionBarItemBackground, is 0x7f040044. No code should derive one constant from another by
     * adding an offset; refer to each by name.
     */
    public static final int actionBarDivider = 0x7f040035;
    public static final int actionBarItemBackground = 0x7f040044;
    public static final int actionBarPopupTheme = 0x7f040052;
    public static final int actionBarSize = 0x7f040063;
    public static final int actionBarSplitStyle = 0x7f040066;
    public static final int actionBarStyle = 0x7f040068;
    public static final int actionBarTabBarStyle = 0x7f04006a;
    public static final int actionBarTabStyle = 0x7f04006b;
    public static final int actionBarTabTextStyle = 0x7f04006c;
    public static final int actionBarTheme = 0x7f04006d;
    public static final int actionBarWidgetTheme = 0x7f040075;
    public static final int actionButtonStyle = 0x7f040076;
    public static final int actionDropDownStyle = 0x7f040077;
    public static final int actionLayout = 0x7f04007a;
    public static final int actionMenuTextAppearance = 0x7f04007b;
    public static final int actionMenuTextColor = 0x7f04007c;
    /**
     * The actionMode entries up to actionModeWebSearchDrawable run from 0x7f04007d to 0x7f04008a
     * in declaration order, with no constant at 0x7f040082, between the cut and find drawables.
     */
    public static final int actionModeBackground = 0x7f04007d;
    public static final int actionModeCloseButtonStyle = 0x7f04007e;
    public static final int actionModeCloseDrawable = 0x7f04007f;
    public static final int actionModeCopyDrawable = 0x7f040080;
    public static final int actionModeCutDrawable = 0x7f040081;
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
    public static final int actionViewClass = 0x7f04008f;
    public static final int activityChooserViewStyle = 0x7f040090;
    /**
     * The four alertDialog entries take 0x7f040094 to 0x7f040097 without gaps, and allowStacking,
     * alpha and alphabeticModifiers continue the run to 0x7f04009a before it jumps to 0x7f0400bf.
     */
    public static final int alertDialogButtonGroupStyle = 0x7f040094;
    public static final int alertDialogCenterButtons = 0x7f040095;
    public static final int alertDialogStyle = 0x7f040096;
    public static final int alertDialogTheme = 0x7f040097;
    public static final int allowStacking = 0x7f040098;
    public static final int alpha = 0x7f040099;
    public static final int alphabeticModifiers = 0x7f04009a;
    public static final int arrowHeadLength = 0x7f0400bf;
    public static final int arrowShaftLength = 0x7f0400c0;
    public static final int autoCompleteTextViewStyle = 0x7f0400c1;
    /**
     * The five autoSize entries take 0x7f0400c2 to 0x7f0400c6 in a row, directly after
     * autoCompleteTextViewStyle at 0x7f0400c1.
     */
    public static final int autoSizeMaxTextSize = 0x7f0400c2;
    public static final int autoSizeMinTextSize = 0x7f0400c3;
    public static final int autoSizePresetSizes = 0x7f0400c4;
    public static final int autoSizeStepGranularity = 0x7f0400c5;
    public static final int autoSizeTextType = 0x7f0400c6;
    public static final int background = 0x7f0400d6;
    public static final int backgroundSplit = 0x7f0400db;
    public static final int backgroundStacked = 0x7f0400dc;
    /**
     * Each constant ending in Tint is followed by its TintMode partner at the next value, here
     * 0x7f0400dd and 0x7f0400de. The same holds for buttonTint, iconTint, thumbTint, tickMarkTint,
     * tint and trackTint.
     */
    public static final int backgroundTint = 0x7f0400dd;
    public static final int backgroundTintMode = 0x7f0400de;
    public static final int barLength = 0x7f0400e0;
    public static final int borderlessButtonStyle = 0x7f0400ef;
    /**
     * The five buttonBar entries take 0x7f040122 to 0x7f040126 in a row; buttonGravity then
     * resumes at 0x7f04012f.
     */
    public static final int buttonBarButtonStyle = 0x7f040122;
    public static final int buttonBarNegativeButtonStyle = 0x7f040123;
    public static final int buttonBarNeutralButtonStyle = 0x7f040124;
    public static final int buttonBarPositiveButtonStyle = 0x7f040125;
    public static final int buttonBarStyle = 0x7f040126;
    public static final int buttonGravity = 0x7f04012f;
    public static final int buttonIconDimen = 0x7f040130;
    public static final int buttonPanelSideLayout = 0x7f040135;
    public static final int buttonStyle = 0x7f04013a;
    public static final int buttonStyleSmall = 0x7f04013b;
    public static final int buttonTint = 0x7f04013c;
    public static final int buttonTintMode = 0x7f04013d;
    public static final int checkboxStyle = 0x7f040249;
    public static final int checkedTextViewStyle = 0x7f04024e;
    public static final int closeIcon = 0x7f04026b;
    public static final int closeItemLayout = 0x7f040272;
    public static final int collapseContentDescription = 0x7f040273;
    public static final int collapseIcon = 0x7f040274;
    /**
     * From color at 0x7f040278 through colorError at 0x7f04027f the values are consecutive. No
     * constant is declared at 0x7f040280, so colorPrimary is 0x7f040281.
     */
    public static final int color = 0x7f040278;
    public static final int colorAccent = 0x7f040279;
    public static final int colorBackgroundFloating = 0x7f04027a;
    public static final int colorButtonNormal = 0x7f04027b;
    public static final int colorControlActivated = 0x7f04027c;
    public static final int colorControlHighlight = 0x7f04027d;
    public static final int colorControlNormal = 0x7f04027e;
    public static final int colorError = 0x7f04027f;
    public static final int colorPrimary = 0x7f040281;
    public static final int colorPrimaryDark = 0x7f040282;
    public static final int colorSwitchThumbNormal = 0x7f040285;
    public static final int commitIcon = 0x7f040288;
    public static final int contentDescription = 0x7f04029a;
    /**
     * The six contentInset entries take 0x7f04029b to 0x7f0402a0 in a row, in the same order as
     * their names.
     */
    public static final int contentInsetEnd = 0x7f04029b;
    public static final int contentInsetEndWithActions = 0x7f04029c;
    public static final int contentInsetLeft = 0x7f04029d;
    public static final int contentInsetRight = 0x7f04029e;
    public static final int contentInsetStart = 0x7f04029f;
    public static final int contentInsetStartWithNavigation = 0x7f0402a0;
    public static final int controlBackground = 0x7f0402a7;
    public static final int coordinatorLayoutStyle = 0x7f0402a8;
    public static final int customNavigationLayout = 0x7f0402d5;
    public static final int defaultQueryHint = 0x7f0402dc;
    public static final int dialogCornerRadius = 0x7f0402e2;
    public static final int dialogPreferredPadding = 0x7f0402e3;
    public static final int dialogTheme = 0x7f0402e4;
    public static final int displayOptions = 0x7f0402e6;
    public static final int divider = 0x7f0402e7;
    public static final int dividerHorizontal = 0x7f0402e8;
    public static final int dividerPadding = 0x7f0402e9;
    public static final int dividerVertical = 0x7f0402ea;
    public static final int drawableSize = 0x7f0402f4;
    public static final int drawerArrowStyle = 0x7f0402f7;
    public static final int dropDownListViewStyle = 0x7f0402f8;
    public static final int dropdownListPreferredItemHeight = 0x7f0402f9;
    public static final int editTextBackground = 0x7f0402fc;
    public static final int editTextColor = 0x7f0402fe;
    public static final int editTextStyle = 0x7f04030a;
    public static final int elevation = 0x7f04030d;
    public static final int expandActivityOverflowButtonDrawable = 0x7f04031c;
    public static final int firstBaselineToTopHeight = 0x7f040363;
    public static final int font = 0x7f040365;
    public static final int fontFamily = 0x7f040367;
    /**
     * The six fontProvider entries take 0x7f04036c to 0x7f040371 without gaps; fontStyle follows
     * at 0x7f040373.
     */
    public static final int fontProviderAuthority = 0x7f04036c;
    public static final int fontProviderCerts = 0x7f04036d;
    public static final int fontProviderFetchStrategy = 0x7f04036e;
    public static final int fontProviderFetchTimeout = 0x7f04036f;
    public static final int fontProviderPackage = 0x7f040370;
    public static final int fontProviderQuery = 0x7f040371;
    public static final int fontStyle = 0x7f040373;
    public static final int fontVariationSettings = 0x7f04037c;
    public static final int fontWeight = 0x7f04037d;
    public static final int gapBetweenBars = 0x7f04039d;
    public static final int goIcon = 0x7f0403a0;
    public static final int height = 0x7f0403c8;
    public static final int hideOnContentScroll = 0x7f0403cd;
    public static final int homeAsUpIndicator = 0x7f0403d3;
    public static final int homeLayout = 0x7f0403d4;
    public static final int icon = 0x7f0403dd;
    public static final int iconTint = 0x7f040444;
    public static final int iconTintMode = 0x7f040445;
    public static final int iconifiedByDefault = 0x7f040449;
    public static final int imageButtonStyle = 0x7f040452;
    public static final int indeterminateProgressStyle = 0x7f04056c;
    public static final int initialActivityCount = 0x7f04056d;
    public static final int isLightTheme = 0x7f040570;
    public static final int itemPadding = 0x7f040578;
    public static final int keylines = 0x7f04057f;
    public static final int lastBaselineToBottomHeight = 0x7f04058b;
    public static final int layout = 0x7f040590;
    /**
     * These names keep the underscore after layout. The first three take 0x7f040592 to 0x7f040594,
     * and the run then jumps to layout_dodgeInsetEdges at 0x7f0405c0.
     */
    public static final int layout_anchor = 0x7f040592;
    public static final int layout_anchorGravity = 0x7f040593;
    public static final int layout_behavior = 0x7f040594;
    public static final int layout_dodgeInsetEdges = 0x7f0405c0;
    public static final int layout_insetEdge = 0x7f0405c9;
    public static final int layout_keyline = 0x7f0405ca;
    public static final int lineHeight = 0x7f0405d2;
    /**
     * No constant is declared at 0x7f04065b between listChoiceBackgroundIndicator and
     * listDividerAlertDialog. From listDividerAlertDialog to listPreferredItemPaddingRight the
     * values run in a row up to 0x7f040665.
     */
    public static final int listChoiceBackgroundIndicator = 0x7f04065a;
    public static final int listDividerAlertDialog = 0x7f04065c;
    public static final int listItemLayout = 0x7f04065d;
    public static final int listLayout = 0x7f04065e;
    public static final int listMenuViewStyle = 0x7f04065f;
    public static final int listPopupWindowStyle = 0x7f040660;
    public static final int listPreferredItemHeight = 0x7f040661;
    public static final int listPreferredItemHeightLarge = 0x7f040662;
    public static final int listPreferredItemHeightSmall = 0x7f040663;
    public static final int listPreferredItemPaddingLeft = 0x7f040664;
    public static final int listPreferredItemPaddingRight = 0x7f040665;
    public static final int logo = 0x7f040680;
    public static final int logoDescription = 0x7f040681;
    public static final int maxButtonHeight = 0x7f040688;
    public static final int measureWithLargestChild = 0x7f04068c;
    public static final int multiChoiceItemLayout = 0x7f040692;
    public static final int navigationContentDescription = 0x7f040696;
    public static final int navigationIcon = 0x7f040697;
    public static final int navigationMode = 0x7f040698;
    public static final int numericModifiers = 0x7f04069d;
    public static final int overlapAnchor = 0x7f0406a1;
    public static final int paddingBottomNoButtons = 0x7f0406a4;
    public static final int paddingEnd = 0x7f0406a5;
    public static final int paddingStart = 0x7f0406a6;
    public static final int paddingTopNoTitle = 0x7f0406a7;
    public static final int panelBackground = 0x7f0406b0;
    public static final int panelMenuListTheme = 0x7f0406b1;
    public static final int panelMenuListWidth = 0x7f0406b2;
    public static final int popupMenuStyle = 0x7f0406bf;
    public static final int popupTheme = 0x7f0406c0;
    public static final int popupWindowStyle = 0x7f0406c1;
    public static final int preserveIconSpacing = 0x7f0406c6;
    public static final int progressBarPadding = 0x7f0406d1;
    public static final int progressBarStyle = 0x7f0406d5;
    public static final int queryBackground = 0x7f0406e1;
    public static final int queryHint = 0x7f0406e2;
    public static final int radioButtonStyle = 0x7f04070a;
    /**
     * The three ratingBar entries take 0x7f04070b to 0x7f04070d, directly after radioButtonStyle
     * at 0x7f04070a.
     */
    public static final int ratingBarStyle = 0x7f04070b;
    public static final int ratingBarStyleIndicator = 0x7f04070c;
    public static final int ratingBarStyleSmall = 0x7f04070d;
    public static final int searchHintIcon = 0x7f040782;
    public static final int searchIcon = 0x7f040783;
    public static final int searchViewStyle = 0x7f040784;
    public static final int seekBarStyle = 0x7f04078a;
    public static final int selectableItemBackground = 0x7f04078b;
    public static final int selectableItemBackgroundBorderless = 0x7f04078c;
    public static final int showAsAction = 0x7f040796;
    public static final int showDividers = 0x7f040798;
    public static final int showText = 0x7f04079c;
    public static final int showTitle = 0x7f04079e;
    public static final int singleChoiceItemLayout = 0x7f0407a4;
    public static final int spinBars = 0x7f0407b7;
    public static final int spinnerDropDownItemStyle = 0x7f0407b9;
    public static final int spinnerStyle = 0x7f0407bb;
    public static final int splitTrack = 0x7f0407bc;
    public static final int srcCompat = 0x7f0407bd;
    public static final int state_above_anchor = 0x7f0407bf;
    public static final int statusBarBackground = 0x7f0407cb;
    public static final int subMenuArrow = 0x7f0407d7;
    public static final int submitBackground = 0x7f0407d8;
    public static final int subtitle = 0x7f0407d9;
    public static final int subtitleTextAppearance = 0x7f0407da;
    public static final int subtitleTextColor = 0x7f0407db;
    public static final int subtitleTextStyle = 0x7f0407dc;
    public static final int suggestionRowLayout = 0x7f0407de;
    public static final int switchMinWidth = 0x7f0407e0;
    public static final int switchPadding = 0x7f0407e1;
    public static final int switchStyle = 0x7f0407e2;
    public static final int switchTextAppearance = 0x7f0407e3;
    public static final int textAllCaps = 0x7f04081d;
    /**
     * The textAppearance entries run from 0x7f040828 to 0x7f040830, with no constant at
     * 0x7f04082c, between ListItemSmall and PopupMenuHeader.
     */
    public static final int textAppearanceLargePopupMenu = 0x7f040828;
    public static final int textAppearanceListItem = 0x7f040829;
    public static final int textAppearanceListItemSecondary = 0x7f04082a;
    public static final int textAppearanceListItemSmall = 0x7f04082b;
    public static final int textAppearancePopupMenuHeader = 0x7f04082d;
    public static final int textAppearanceSearchResultSubtitle = 0x7f04082e;
    public static final int textAppearanceSearchResultTitle = 0x7f04082f;
    public static final int textAppearanceSmallPopupMenu = 0x7f040830;
    public static final int textColorAlertDialogListItem = 0x7f040833;
    public static final int textColorSearchUrl = 0x7f040836;
    /**
     * The values jump here from textColorSearchUrl at 0x7f040836 to 0x7f040928, so the constants
     * above and below this line are not neighbours in value.
     */
    public static final int theme = 0x7f040928;
    public static final int thickness = 0x7f040929;
    public static final int thumbTextPadding = 0x7f04092a;
    public static final int thumbTint = 0x7f04092b;
    public static final int thumbTintMode = 0x7f04092c;
    public static final int tickMark = 0x7f04092d;
    public static final int tickMarkTint = 0x7f04092e;
    public static final int tickMarkTintMode = 0x7f04092f;
    public static final int tint = 0x7f040930;
    public static final int tintMode = 0x7f040931;
    public static final int title = 0x7f040932;
    /**
     * titleMargin and its four side variants, then titleMargins, take 0x7f040934 to 0x7f040939; no
     * constant is declared at 0x7f040933 between title and titleMargin.
     */
    public static final int titleMargin = 0x7f040934;
    public static final int titleMarginBottom = 0x7f040935;
    public static final int titleMarginEnd = 0x7f040936;
    public static final int titleMarginStart = 0x7f040937;
    public static final int titleMarginTop = 0x7f040938;
    public static final int titleMargins = 0x7f040939;
    public static final int titleTextAppearance = 0x7f04093a;
    public static final int titleTextColor = 0x7f04093b;
    public static final int titleTextStyle = 0x7f04093c;
    public static final int toolbarNavigationButtonStyle = 0x7f04093f;
    public static final int toolbarStyle = 0x7f040942;
    public static final int tooltipForegroundColor = 0x7f040948;
    public static final int tooltipFrameBackground = 0x7f040949;
    public static final int tooltipText = 0x7f04094a;
    public static final int track = 0x7f04094c;
    public static final int trackTint = 0x7f04094d;
    public static final int trackTintMode = 0x7f04094e;
    public static final int ttcIndex = 0x7f04094f;
    public static final int viewInflaterClass = 0x7f04096b;
    public static final int voiceIcon = 0x7f040981;
    public static final int windowActionBar = 0x7f040985;
    public static final int windowActionBarOverlay = 0x7f040986;
    public static final int windowActionModeOverlay = 0x7f040987;
    /**
     * The window Major and Minor pairs sit at adjacent values, 0x7f040988 and 0x7f040989 for fixed
     * height, and likewise for fixed width and min width.
     */
    public static final int windowFixedHeightMajor = 0x7f040988;
    public static final int windowFixedHeightMinor = 0x7f040989;
    public static final int windowFixedWidthMajor = 0x7f04098a;
    public static final int windowFixedWidthMinor = 0x7f04098b;
    public static final int windowMinWidthMajor = 0x7f04098c;
    public static final int windowMinWidthMinor = 0x7f04098d;
    /**
     * This is the last and highest value, 0x7f04098e, ending a run of ten consecutive window
     * entries that starts at 0x7f040985.
     */
    public static final int windowNoTitle = 0x7f04098e;
}
