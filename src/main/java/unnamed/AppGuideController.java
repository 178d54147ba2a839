/*
 * Shows overlay tutorial guides placed relative to anchor views that a callback supplies. resume
 * and resumeWithDelay keep only the callback's guides whose preference flag is unset. They then
 * destroy the controller if none remain, or schedule display through a posted runnable or a global
 * layout listener. showAppGuide builds AppGuideItems from the anchors' sizes and screen positions,
 * then updates the current dialog, reuses one found by fragment tag, or creates one through
 * DialogManager. destroy nulls the callback and view, so resume, resumeWithDelay and
 * dismissAppGuideNotifications test them first, while the resource helpers assume the callback is
 * still set.
 */
package unnamed;

import com.calmetra.wmc.appguide.AppGuideItem;
import com.calmetra.wmc.appguide.AppGuideValues;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.CenteredImageSpan;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App Guide are tutorials over a feature that are displayed on an overlay
 */
@SuppressLint("RtlHardcoded")
public class AppGuideController implements AppGuideListener {

    private static final String LOG_TAG = "AppGuideController";

    /**
     * Null until showAppGuide finds or creates a dialog; cleared again by dismissAppGuide, pause
     * and destroy, so the next showAppGuide goes back through the lookup-or-create path.
     */
    AppGuideScreenDialog dialog;
    List<AppGuide> appGuidesToBeShown;
    /**
     * Supplies the guide list, anchor views, activity and permission to show; null after destroy,
     * which isViewOrCallbackNull reads as the controller being destroyed.
     */
    AppGuideCallback callback;
    /**
     * Used to post work to the UI thread, to reach a ViewTreeObserver and to read its height; null
     * after destroy.
     */
    View view;

    /**
     * Constructor
     * @param callback Callback is used to get an anchor for the guide,
     *                 also the dialog will be attached to the activity it returns
     * @param view View used to get an ViewTreeObserver and to check measures
     */
    public AppGuideController(AppGuideCallback callback, View view) {
        this.callback = callback;
        this.view = view;
        UiLog.d(LOG_TAG, "created | mView=" + view + " | mCallback=" + callback);
    }

    /**
     * Builds the centred text for the add-participants guide: a large heading, three line breaks,
     * then a small-text sentence in which the two colour words are covered by chip-like bitmaps.
     */
    private SpannableStringBuilder buildComposerText() {
        int largeSize = getDimensionOffset(R.dimen.app_guide_text_size_large);
        int smallSize = getDimensionOffset(R.dimen.app_guide_text_size_small);

        String select = getString(R.string.app_guide_chat_composer_select_contacts);
        String contactsAre = getString(R.string.app_guide_chat_composer_contacts_rcs_are);
        String joynColor = getString(R.string.app_guide_chat_composer_contacts_rcs_color);
        String otherColor = getString(R.string.app_guide_chat_composer_contacts_other_color);
        String other = getString(R.string.app_guide_chat_composer_contacts_other_are);

        // Example: "Pick", "A are", "blue", "B are", "grey" join to "Pick\n\n\nA are blue B are
        // grey", so the heading span is 0..4, "A are" is 7..12, "blue" 13..17, "B are" 18..23 and
        // "grey" 24..28; each range comes from indexOf, so it covers the first occurrence of that
        // string in the joined text.
        String fullString = select + "\n\n\n" + contactsAre + " " + joynColor + " " + other + " " + otherColor;
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullString);

        ssb.setSpan(new AbsoluteSizeSpan(largeSize),
                fullString.indexOf(select),
                fullString.indexOf(select) + select.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new AbsoluteSizeSpan(smallSize),
                fullString.indexOf(contactsAre),
                fullString.indexOf(contactsAre) + contactsAre.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The first colour word is drawn as a label on the theme's recipientChipJoynBackground and
        // set as an image span over that word's range, so the word shows as a chip rather than as
        // text.
        int attr = R.attr.recipientChipJoynBackground;
        Bitmap bitmapIM = createLabelBitmap(joynColor, ThemeAttributes.INSTANCE.getResourceId(attr));

        // The span gets the application context, while createLabelBitmap inflates with the
        // activity itself.
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(
                callback.getActivity().getApplicationContext(), bitmapIM);

        ssb.setSpan(centeredImageSpan,
                fullString.indexOf(joynColor),
                fullString.indexOf(joynColor) + joynColor.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new AbsoluteSizeSpan(smallSize),
                fullString.indexOf(other),
                fullString.indexOf(other) + other.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // attr and centeredImageSpan are reused for the second colour word, drawn on the
        // recipientChipSmsBackground chip.
        attr = R.attr.recipientChipSmsBackground;
        Bitmap bitmapSMS = createLabelBitmap(otherColor, ThemeAttributes.INSTANCE.getResourceId(attr));

        centeredImageSpan = new CenteredImageSpan(
                callback.getActivity().getApplicationContext(), bitmapSMS);

        ssb.setSpan(centeredImageSpan,
                fullString.indexOf(otherColor),
                fullString.indexOf(otherColor) + otherColor.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * Dismisses the app guide.
     */
    private void dismissAppGuide() {
        UiLog.d(LOG_TAG, "dismissAppGuide | mAppGuideDialog=" + dialog);
        if (dialog != null && dialog.isAdded()) {
            DialogManager.get().removeDialog(dialog);
        }
        // The field is cleared even when the fragment was never added, so a dialog created but not
        // shown is simply dropped.
        dialog = null;
    }

    /**
     * Checks if the mView or mCallback are null, which signals that this controller was destroyed.
     */
    final boolean isViewOrCallbackNull() {
        return view == null || callback == null;
    }

    /**
     * Text-only guide centred on screen; unlike the other builders it ignores the anchor view and
     * takes no size or position from it.
     */
    private AppGuideItem makeChatComposerAddParticipantsGuide() {
        UiLog.d(LOG_TAG, "makeChatComposerAddParticipantsGuide | viewLocation");
        AppGuideItem.Builder builder = new AppGuideItem.Builder();
        builder.setLabels(CollectionUtils.newArrayList(
                new String[]{"preferences_app_guide_message_composer_add_participants"}));
        builder.setLayout(AppGuideValues.AppGuideLayout.ONLY_TEXT);
        builder.setLocation(AppGuideValues.AppGuideLocation.CENTER);
        builder.setText(buildComposerText());
        builder.setOrder(1);

        // build the AppGuideItem and returns
        return builder.build();
    }

    /**
     * Marks every app guide of the callback as not displayed.
     */
    public void dismissAppGuideNotifications() {
        // Writes false under the key of every guide the callback lists, not only the unseen ones,
        // so filterUnseenGuides treats all of them as unseen on the next resume.
        if (isViewOrCallbackNull()) return;

        List<AppGuide> appGuideList = callback.getAppGuides();
        for (AppGuide appGuide : appGuideList) {
            String preferenceKey = appGuide.getPreferenceKey();
            PreferencesProvider.getDefaultPreferences().putBoolean(callback.getActivity(), preferenceKey, false);
        }
    }

    /**
     * Shows the app guides that were not displayed yet,
     * or destroys this controller if there are none.
     */
    public void resume() {
        UiLog.d(LOG_TAG, "resume | mView=" + view + " | mCallback=" + callback);
        if (isViewOrCallbackNull()) return;

        List<AppGuide> unseenList = callback.getAppGuides();
        List<AppGuide> filteredList = filterUnseenGuides(unseenList);

        // With nothing left to show, the controller destroys itself, so later calls to any method
        // that checks isViewOrCallbackNull return at once.
        if (filteredList.isEmpty()) {
            UiLog.w(LOG_TAG, "resume | appGuidesToBeShown is empty! destroying controller...");
            destroy();

            return;
        }

        // Display is posted to the view's message queue instead of run inline, so it happens on
        // the UI thread after the current work finishes.
        postShowAppGuides(filteredList);
    }

    /**
     * Only asks an attached dialog to release its guide resources; this method writes no
     * preference flag itself.
     */
    public void setAppGuideAsDisplayed() {
        UiLog.d(LOG_TAG, "setAppGuideAsDisplayed | App guide controller set App Guide as displayed");
        if (dialog != null && dialog.isAdded()) {
            dialog.releaseGuideResources();
        }
    }

    public boolean isDialogVisible() {
        return dialog != null && dialog.isVisible();
    }

    /**
     * Dismisses the app guide dialog and clears the pending guides.
     */
    public void pause() {
        // Unlike destroy, the callback and view are kept, so a later resume or resumeWithDelay can
        // show the guides again.
        UiLog.d(LOG_TAG, "pause | App guide controller pause.");
        dismissAppGuide();
        appGuidesToBeShown = null;
    }

    /**
     * Shows the app guides, posted in the View UI thread.
     * @param appGuidesToBeShown The guides to be displayed.
     */
    private void postShowAppGuides(final List<AppGuide> appGuidesToBeShown) {
        // view must be non-null here; both callers return early at isViewOrCallbackNull before
        // reaching this.
        view.post(new ShowAppGuidesRunnable(this, appGuidesToBeShown));
    }

    /**
     * Shows the app guides that were not displayed yet once the view is laid out,
     * or destroys this controller if there are none.
     */
    public void resumeWithDelay(boolean skipKeyboardCheck) {
        UiLog.d(LOG_TAG, "resumeWithDelay | mView=" + view + " | mCallback=" + callback);
        if (isViewOrCallbackNull()) return;

        List<AppGuide> unseenList = callback.getAppGuides();
        List<AppGuide> filteredList = filterUnseenGuides(unseenList);

        if (filteredList.isEmpty()) {
            UiLog.w(LOG_TAG, "resumeWithDelay | appGuidesToBeShown is empty! destroying controller...");
            destroy();
            return;
        }

        // When skipKeyboardCheck is true the listener gets 0 as its initial height instead of the
        // view's current height.
        int initialHeight = skipKeyboardCheck ? 0 : view.getHeight();

        ViewTreeObserver vto = view.getViewTreeObserver();
        // The listener is given the same observer it is registered on, together with this
        // controller and the filtered guides.
        vto.addOnGlobalLayoutListener(new AppGuideLayoutListener(this, vto, initialHeight, filteredList));
    }

    /**
     * Releases the callback, the view and the dialog.
     */
    public void destroy() {
        UiLog.d(LOG_TAG, "destroy | App guide controller was destroyed.");
        // The dialog reference is dropped without removing the fragment, unlike pause, which goes
        // through dismissAppGuide.
        callback = null;
        view = null;
        dialog = null;
        appGuidesToBeShown = null;
    }

    public boolean isCallbackNull() {
        return callback == null;
    }

    /**
     * Shows the received app guide on the screen.
     */
    void showAppGuide(List<AppGuide> appGuidesToBeShown) {
        // Guides whose anchor view is null produce no item, so appGuides can be shorter than the
        // input list.
        ArrayList<AppGuideItem> appGuides = setupAppGuides(appGuidesToBeShown);

        UiLog.d(LOG_TAG, "showAppGuide | appGuidesToBeShown.size=" + appGuidesToBeShown.size()
                + " | appGuideItems.size=" + appGuides.size());

        // If no guide produced an item, any dialog currently attached is removed and the field
        // cleared.
        if (appGuides.isEmpty()) {
            dismissAppGuide();
            return;
        }

        if (dialog == null) {
            // Verify if the Activity is still valid, if not do nothing
            FragmentActivity activity = callback.getActivity();
            // Both the callback's activity and BaseActivity's current activity must be live;
            // otherwise the guides are dropped with no retry and dialog stays null.
            if (activity == null
                    || activity.isFinishing()
                    || BaseActivity.getCurrentActivity() == null
                    || BaseActivity.getCurrentActivity().isFinishing()) {
                return;
            }

            // The fragment tag is the dialog class name, so a dialog already registered under that
            // tag gets this listener and the new items instead of a second dialog being created.
            String dialogRef = AppGuideScreenDialog.class.getName();
            dialog = (AppGuideScreenDialog) activity.getSupportFragmentManager().findFragmentByTag(dialogRef);
            if (dialog != null) {
                dialog.setListener(this);
                dialog.updateAppGuides(appGuides);
            } else {
                // The listener is set so that dismissal reaches onDismissed and from there the
                // callback.
                dialog = AppGuideScreenDialog.newInstance(appGuides);
                dialog.setListener(this);

                // Show the dialog only if the callback allows it, otherwise dismiss it
                if (callback.canShowAppGuide()) {
                    DialogManager.get().createDialog(dialog);
                } else {
                    // The new fragment has not been added yet, so dismissAppGuide only clears the
                    // field here.
                    dismissAppGuide();
                }
            }
        } else {
            // Each false result registers another listener on the view's observer, passing the
            // items already built; view must still be set at this point.
            if (!dialog.updateAppGuides(appGuides)) {
                // The guides were not updated, retry on the next layout
                ViewTreeObserver vto = view.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this, vto, appGuides));
            }
        }
    }

    /**
     * Bottom-right guide with a fixed maximum width of app_guide_chat_bottom_width; the anchor's
     * height becomes the bottom margin.
     */
    private AppGuideItem makeChatQuickShareGuide(View view) {
        int[] viewSize = getViewSize(view);
        int chatBottomWidth = getDimensionOffset(R.dimen.app_guide_chat_bottom_width);
        int textMargin = getDimensionOffset(R.dimen.app_guide_text_margin);

        // Half the gap between anchor width and guide width, kept non-negative by abs: a 200 px
        // anchor with a 120 px guide gives |200 - 120| / 2 = 40 px, and the same holds when the
        // anchor is the narrower one.
        int imageRightMargin = Math.abs(viewSize[0] - chatBottomWidth) / 2;

        UiLog.d(LOG_TAG, "makeChatQuickShareGuide | imageRightMargin=" + imageRightMargin);

        AppGuideItem.Builder builder = new AppGuideItem.Builder();
        builder.setLabels(CollectionUtils.newArrayList(
                new String[]{"preferences_app_guide_chat_quick_share"}));
        builder.setLayout(AppGuideValues.AppGuideLayout.IMAGE_ON_BOTTOM);
        builder.setLocation(AppGuideValues.AppGuideLocation.BOTTOM_RIGHT);
        builder.setMaxWidth(chatBottomWidth);
        builder.setMargin(0, 0, imageRightMargin, viewSize[1]);
        builder.setSpacing(R.drawable.joyn_wit_white_tutorial_arrow_04);
        builder.setAnchorId(Gravity.RIGHT);
        builder.setInnerMargin(0, 0, textMargin, textMargin);
        builder.setText(getString(R.string.app_guide_chat_quick_share));

        return builder.build();
    }

    /**
     * Centred guide with its image above the text, shifted horizontally so the tutorial drawable
     * lines up with the anchor.
     */
    private AppGuideItem makeBasicHomeScreenContactGuide(View view) {
        int[] viewSize = getViewSize(view);
        int[] viewLocation = AppUtils.getLocationOnScreen(view);

        Drawable drawable = CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_ic_call_composer_tutorial_guide);
        int drawableWidth = 0;
        // When the drawable cannot be loaded its width counts as 0.
        if(drawable != null) {
            drawableWidth = drawable.getIntrinsicWidth();
        }
        // Screen x plus half the width difference: an anchor at x = 50 that is 100 px wide with a
        // 60 px drawable gives 50 + 20 = 70; with no drawable it gives 50 + 50 = 100.
        int imageLeftMargin = viewLocation[0] + Math.abs(drawableWidth - viewSize[0]) / 2;

        UiLog.d(LOG_TAG, "makeBasicHomeScreenContactGuide | imageLeftMargin=" + imageLeftMargin);

        AppGuideItem.Builder builder = new AppGuideItem.Builder();
        builder.setLabels(CollectionUtils.newArrayList(
                new String[]{"preferences_app_guide_enriched_call_composer_start_call_displayed"}));
        builder.setLayout(AppGuideValues.AppGuideLayout.IMAGE_ON_TOP);
        builder.setLocation(AppGuideValues.AppGuideLocation.CENTER);
        builder.setMargin(imageLeftMargin, 0, 0, 0);
        builder.setSpacing(R.drawable.joyn_wit_white_ic_call_composer_tutorial_guide);
        builder.setAnchorId(Gravity.TOP);
        builder.setInnerMargin(0, getDimensionOffset(R.dimen.app_guide_contact_text_top_margin), 0, 0);
        builder.setText(getString(R.string.app_guide_pre_call));
        // The scale is the raw float dimension, not the truncated pixel offset used for margins.
        builder.setScale(getDimensionSize(R.dimen.app_guide_text_size_large));
        builder.setOrder(Gravity.CENTER);

        return builder.build();
    }

    /**
     * Bottom-left guide: left padding is the anchor's screen x, left margin half its width, bottom
     * margin its height plus app_guide_chat_bottom_margin.
     */
    private AppGuideItem makeChatShareGuide(View view) {
        int[] viewSize = getViewSize(view);
        int[] viewLocation = AppUtils.getLocationOnScreen(view);
        int chatBottomMargin = getDimensionOffset(R.dimen.app_guide_chat_bottom_margin);
        int textMargin = getDimensionOffset(R.dimen.app_guide_text_margin);

        UiLog.d(LOG_TAG, "makeChatShareGuide | ViewLocation | X=" + viewLocation[0] + " | Y=" + viewLocation[1]);

        AppGuideItem.Builder builder = new AppGuideItem.Builder();
        builder.setLabels(CollectionUtils.newArrayList(
                new String[]{"preferences_app_guide_chat_share"}));
        builder.setPadding(viewLocation[0], 0, 0, 0);
        builder.setLayout(AppGuideValues.AppGuideLayout.IMAGE_ON_BOTTOM);
        builder.setLocation(AppGuideValues.AppGuideLocation.BOTTOM_LEFT);
        builder.setMaxWidth(getDimensionOffset(R.dimen.app_guide_chat_bottom_width));
        // Example: an anchor 48 px wide and 48 px tall with an 8 px bottom margin gives margins
        // left 24 and bottom 56.
        builder.setMargin(viewSize[0] / 2, 0, 0, viewSize[1] + chatBottomMargin);
        builder.setSpacing(R.drawable.joyn_wit_white_tutorial_arrow_03);
        builder.setAnchorId(Gravity.LEFT);
        builder.setInnerMargin(textMargin, 0, 0, textMargin);
        builder.setText(getString(R.string.app_guide_chat_share));

        return builder.build();
    }

    /**
     * Same top-right geometry as the other top guides; only the label and text differ.
     */
    private AppGuideItem makeChatSwitchTechGuide(View view) {
        AppGuideItem.Builder builder = makeChatTopGuideBuilder(view);
        builder.setLabels(CollectionUtils.newArrayList(
                new String[]{"preferences_app_guide_chat_switch_tech"}));
        builder.setText(getString(R.string.app_guide_chat_switch_tech));

        return builder.build();
    }

    /**
     * First pass: each guide with an anchor that matches one of the four cases gets its own item,
     * and duplicates in the list give duplicate items. Second pass: CHAT_ADD_PARTICIPANTS and
     * CHAT_SWITCH_TECH, which reach default in the switch, are merged into at most one top guide.
     */
    private ArrayList<AppGuideItem> setupAppGuides(List<AppGuide> appGuidesToBeShown) {
        ArrayList<AppGuideItem> appGuideItems = new ArrayList<>();

        for (AppGuide appGuide : appGuidesToBeShown) {
            // getAnchorView is also called here for the two guides handled only in the second
            // pass, so a null anchor for them is logged twice.
            View anchorView = callback.getAnchorView(appGuide);
            if (anchorView == null) {
                UiLog.w(LOG_TAG, "setupAppGuides | anchorView is null."
                        + " | appGuideType=" + appGuide);

                continue;
            }

            switch (appGuide) {
                case CHAT_SHARE:
                    appGuideItems.add(makeChatShareGuide(anchorView));
                    break;
                case CHAT_QUICK_SHARE:
                    appGuideItems.add(makeChatQuickShareGuide(anchorView));
                    break;
                case ENRICHED_CALL_COMPOSER_START_CALL:
                    AppGuideItem appGuideItem = makeBasicHomeScreenContactGuide(anchorView);
                    appGuideItems.add(appGuideItem);
                    break;
                case CHAT_COMPOSER_ADD_PARTICIPANTS:
                    appGuideItem = makeChatComposerAddParticipantsGuide();
                    appGuideItems.add(appGuideItem);
                    break;
                default:
                    break;
            }
        }

        // CHAT_ADD_PARTICIPANTS and CHAT_SWITCH_TECH share the same top guide view
        boolean hasGroupChatAddParticipants =
                appGuidesToBeShown.contains(AppGuide.CHAT_ADD_PARTICIPANTS);
        boolean hasGroupChatSwitchTech =
                appGuidesToBeShown.contains(AppGuide.CHAT_SWITCH_TECH);

        if (hasGroupChatAddParticipants && hasGroupChatSwitchTech) {
            // The merged guide is placed on the add-participants anchor, even when only the
            // switch-tech anchor is available.
            View anchorView = callback.getAnchorView(AppGuide.CHAT_ADD_PARTICIPANTS);
            if (anchorView != null) {
                appGuideItems.add(makeChatGroupSwitchGuide(anchorView));
            }
        } else if (hasGroupChatAddParticipants) {
            View anchorView = callback.getAnchorView(AppGuide.CHAT_ADD_PARTICIPANTS);
            if (anchorView != null) {
                appGuideItems.add(makeChatAddParticipantsGuide(anchorView));
            }
        } else if (hasGroupChatSwitchTech) {
            View anchorView = callback.getAnchorView(AppGuide.CHAT_SWITCH_TECH);
            if (anchorView != null) {
                appGuideItems.add(makeChatSwitchTechGuide(anchorView));
            }
        }

        return appGuideItems;
    }

    /**
     * Shared top-right geometry: top margin is the anchor's height and right margin is half its
     * width plus app_guide_chat_right_margin. For a 96 x 48 px anchor with a 12 px margin this
     * gives top 48, right 60 and an inner right margin of 48. Callers add labels and text, then
     * build.
     */
    private AppGuideItem.Builder makeChatTopGuideBuilder(View view) {
        int[] viewSize = getViewSize(view);
        int textMargin = getDimensionOffset(R.dimen.app_guide_text_margin);
        int imageTopMargin = viewSize[1];
        int imageRightMargin = viewSize[0] / 2
                + getDimensionOffset(R.dimen.app_guide_chat_right_margin);

        UiLog.d(LOG_TAG, "makeChatTopGuide | imageTopMargin=" + imageTopMargin
                + " | imageRightMargin=" + imageRightMargin);

        AppGuideItem.Builder builder = new AppGuideItem.Builder();
        builder.setLayout(AppGuideValues.AppGuideLayout.IMAGE_ON_TOP);
        builder.setPadding(getDimensionOffset(R.dimen.app_guide_chat_bottom_width), 0, 0, 0);
        builder.setLocation(AppGuideValues.AppGuideLocation.TOP_RIGHT);
        builder.setMargin(0, imageTopMargin, imageRightMargin, 0);
        builder.setSpacing(R.drawable.joyn_wit_white_tutorial_arrow_02);
        builder.setAnchorId(Gravity.RIGHT);
        builder.setInnerMargin(0, textMargin, viewSize[0] / 2, 0);
        builder.setOrder(Gravity.RIGHT);
        builder.setScale(getDimensionSize(R.dimen.app_guide_text_size_large));

        return builder;
    }

    /**
     * Reads flags through the app context, so it does not touch the callback; a missing key
     * defaults to false and counts as unseen. Input order and duplicates are kept, and null input
     * gives an empty list.
     */
    private List<AppGuide> filterUnseenGuides(final List<AppGuide> guides) {
        final List<AppGuide> filteredList = new ArrayList<>();
        if (guides == null) return filteredList;

        for (final AppGuide guide: guides) {
            final String preferenceKey = guide.getPreferenceKey();
            final boolean hasBeenSeen = PreferencesProvider.getDefaultPreferences()
                    .getBoolean(COMLibApp.getContext(), preferenceKey, false);

            if (!hasBeenSeen) {
                filteredList.add(guide);
            }
        }
        return filteredList;
    }

    @Override
    public void onDismissed() {
        // After destroy the dismissal is only logged, not forwarded.
        if(callback == null) {
            UiLog.w(LOG_TAG, "onDismissed | Callback is not valid.");
            return;
        }
        callback.onAppGuideDismissed();
    }

    /**
     * Returns the unrounded float; getDimensionOffset below truncates to an int.
     */
    private float getDimensionSize(int id) {
        return callback.getActivity().getResources().getDimension(id);
    }

    private int[] getViewSize(View view) {
        int width;
        int height;
        // A view with zero height has not been laid out, so it is measured with UNSPECIFIED specs
        // to get its desired size; this replaces the width as well, even when the current width is
        // non-zero.
        if (view.getHeight() == 0) {
            // The view has no height yet, so measure it to get its size.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        } else {
            width = view.getWidth();
            height = view.getHeight();
        }
        return new int[]{width, height};
    }

    private Bitmap createLabelBitmap(String label, int backgroundResId) {
        LayoutInflater layoutInflater = LayoutInflater.from(callback.getActivity());

        LinearLayout layout = new LinearLayout(callback.getActivity());
        // The throwaway LinearLayout only supplies layout params for inflation; with attachToRoot
        // false the label is not added to it.
        TextView labelTxtView = (TextView) layoutInflater.inflate(R.layout.app_guide_label, layout, false);

        Paint paint = labelTxtView.getPaint();
        float[] widths = new float[1];
        paint.getTextWidths(" ", widths);

        int paddingHorizontal = 0;
        int paddingVertical = 0;

        // A resource id of 0 or less skips the background, so the size comes from the text and
        // fixed insets alone.
        if(backgroundResId > 0) {
            labelTxtView.setBackgroundResource(backgroundResId);
            // The background is cast to NinePatchDrawable, and its padding is added to the size;
            // if no drawable is returned, the padding stays 0.
            NinePatchDrawable bg = (NinePatchDrawable)CompatibilityUtils.getDrawableCompat(backgroundResId);
            Rect padding = new Rect();

            if(bg != null) {
                bg.getPadding(padding);
            }

            paddingHorizontal = padding.left + padding.right;
            paddingVertical = padding.top + padding.bottom;
        }

        labelTxtView.setTextColor(CompatibilityUtils.getColorCompat(R.color.transparent_white_87_percent));
        labelTxtView.setText(label);

        // Width is text width plus background padding plus 6 dp, height background padding plus 19
        // dp; at density 2 with 40 px text and 8 px padding on each side, width is 40 + 16 + 12 =
        // 68.
        paddingHorizontal += (int)Math.floor(paint.measureText(label, 0 , label.length()))
                + (int)AppUtils.dpToPx(6);
        paddingVertical += (int)AppUtils.dpToPx(19);

        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring and then laying out at the computed size lets the detached view draw without
        // ever being attached to a window.
        labelTxtView.measure(spec, spec);
        labelTxtView.layout(0, 0, paddingHorizontal, paddingVertical);

        // ARGB_8888 keeps the transparent areas around the chip background.
        Bitmap bitmap = Bitmap.createBitmap(paddingHorizontal, paddingVertical, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        labelTxtView.draw(canvas);

        return bitmap;
    }

    /**
     * One guide carries both labels, so it stands for both guides; its text joins the two strings
     * with three line breaks.
     */
    private AppGuideItem makeChatGroupSwitchGuide(View view) {
        AppGuideItem.Builder builder = makeChatTopGuideBuilder(view);
        builder.setLabels(Arrays.asList("preferences_app_guide_chat_switch_tech",
                "preferences_app_guide_chat_add_participants"));
        builder.setText(getString(R.string.app_guide_chat_group_chat)
                + "\n\n\n" + getString(R.string.app_guide_chat_switch_tech));

        // build the AppGuideItem and returns
        return builder.build();
    }

    private AppGuideItem makeChatAddParticipantsGuide(View view) {
        AppGuideItem.Builder builder = makeChatTopGuideBuilder(view);
        builder.setLabels(CollectionUtils.newArrayList(
                new String[]{"preferences_app_guide_chat_add_participants"}));
        builder.setText(getString(R.string.app_guide_chat_group_chat));

        // build the AppGuideItem and returns
        return builder.build();
    }

    /**
     * Like the other resource helpers, this needs the callback and its activity to be non-null.
     */
    private String getString(int id) {
        return callback.getActivity().getString(id);
    }

    /**
     * getDimensionPixelOffset truncates the dimension to whole pixels.
     */
    private int getDimensionOffset(int id) {
        return callback.getActivity().getResources().getDimensionPixelOffset(id);
    }
}
