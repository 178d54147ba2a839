/*
 * Replaces the activity's support action bar content with an inflated survey header, or hides the
 * bar entirely. setupActionBar reads boolean resources as defaults and lets nullable integer flags
 * from an optional SurveyTheme override them, where a value above zero means enabled. It then
 * fills in the logo, title, alignment and background, installs the header as the bar's custom view
 * and clears the Toolbar insets. The dismiss button is wired last and forwards clicks to the
 * SurveyUiListener, or is removed when no listener is given or the X button is disabled.
 */
package com.callator.mobile.sdk.fragments.survey;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import com.callator.mobile.sdk.model.survey.ui.SurveyTheme;
import com.callator.mobile.sdk.utils.ManifestMetaDataReader;
import com.callator.mobile.sdk.utils.PackageManagerHelper;
import com.callator.mobile.utils.log.Logger;
import com.callator.mobile.utils.StringUtils;
import com.galsavik.join.R;

public class SurveyActionBarHelper {
    /**
     * Uses the host app's launcher icon as the logo, and throws when the ApplicationInfo can't be
     * read, which the caller treats as "hide the logo".
     */
    private static int getLauncherIconResId() throws PackageManagerHelper.ApplicationInfoNotAvailableException {
        return PackageManagerHelper.getApplicationInfo().icon;
    }

    /**
     * The X button is wired to onDismissSurvey only when a listener exists and showButton is true;
     * in the other cases it is set GONE so it takes no space in the header.
     */
    private static void initDismissButton(final SurveyUiListener listner, boolean showButton, ViewGroup actionBarContainer) {
        ImageButton dismissButton = (AppCompatImageButton) actionBarContainer.findViewById(R.id.cancel_survey);

        if (actionBarContainer == null) {
            return;
        }
        if (listner != null) {
            if (showButton) {
                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listner.onDismissSurvey();
                    }
                });
            } else {
                dismissButton.setVisibility(View.GONE);
            }
        } else {
            dismissButton.setVisibility(View.GONE);
        }
    }

    /**
     * With no listener, initDismissButton always hides the X button, so headers set up through
     * this overload can't be dismissed from the bar.
     */
    public static void setupActionBar(AppCompatActivity actionBarActivity, SurveyTheme theme) {
        setupActionBar(actionBarActivity, theme, null);
    }

    public static void setupActionBar(AppCompatActivity actionBarActivity, SurveyTheme theme,
                                      SurveyUiListener listener) {

        ActionBar actionBar = actionBarActivity.getSupportActionBar();
        // The metrics are only used later, to convert the theme's title font size into pixels.
        Display display = actionBarActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Every theme override below is guarded by this flag, so with a null theme only the
        // resource defaults apply.
        boolean useTheme = theme != null;

        boolean displaySurveyHeader = actionBarActivity.getResources().getBoolean(
                R.bool.callator_enable_survey_header);
        // Null keeps the resource value, any positive number enables and zero or below disables;
        // e.g. enable_survey_header = 0 hides the bar even when the resource is true.
        if (useTheme && theme.enable_survey_header != null) {
            displaySurveyHeader = theme.enable_survey_header > 0;
        }

        // The theme's override for this flag is applied only inside the header branch, because the
        // X button lives in the header layout.
        boolean displaySurveyXButton = actionBarActivity.getResources().getBoolean(
                R.bool.callator_enable_survey_x_button_enabled);

        // ensure we are not displaying any action bar if the header should not be displayed
        if (displaySurveyHeader) {
            boolean enableLogo = actionBarActivity.getResources().getBoolean(
                    R.bool.callator_enable_survey_logo);
            boolean enableTitle = actionBarActivity.getResources().getBoolean(
                    R.bool.callator_enable_survey_title);
            boolean enableCustomerTitle = actionBarActivity.getResources().getBoolean(
                    R.bool.callator_enable_survey_customer_title);
            // Below, a non-empty theme survey_title can switch the customer title on but never
            // off, since it is OR-ed into the resource value.
            if (useTheme) {
                if (theme.enable_survey_logo != null) {
                    enableLogo = theme.enable_survey_logo > 0;
                }
                if (theme.enable_survey_title != null) {
                    enableTitle = theme.enable_survey_title > 0;
                }
                if (theme.enable_survey_x_button != null) {
                    displaySurveyXButton = theme.enable_survey_x_button > 0;
                }

                // if theme contains the survey title, let user use it
                enableCustomerTitle |= StringUtils.isEmpty(theme.survey_title) ? false : true;
            }

            // load custom layout for the action bar
            ViewGroup actionBarContainer = (ViewGroup) actionBarActivity.getLayoutInflater().inflate(R.layout.callator_survey_header, null);

            // align the header and the logo / title pair
            if (useTheme && theme.survey_header_alignment != null) {
                // The alignable view gets new FrameLayout params copied from its current ones,
                // with gravity taken from the theme's alignment; the instanceof check limits this
                // to a FrameLayout root, whose params honour gravity.
                View alignableView = actionBarContainer.findViewById(R.id.callator_survey_header_alignable);
                if (alignableView != null && actionBarContainer instanceof android.widget.FrameLayout) {
                    FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                            alignableView.getLayoutParams()
                    );
                    params.gravity =  SurveyTheme.getGravityValue(theme.survey_header_alignment);
                    alignableView.setLayoutParams(params);
                }
            }

            actionBarContainer.getChildCount();

            // The header fills the whole custom area, so where the logo and title sit inside it is
            // decided by the alignable view's gravity, not by the action bar.
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
                    Gravity.LEFT);

            // Set the content of the Logo
            ImageView logo = (ImageView) actionBarContainer.findViewById(R.id.logo);
            // Either view may be absent from the layout; each null check then skips that part.
            TextView title = (TextView)actionBarContainer.findViewById(R.id.title);;
            if (logo != null) {
                if (enableLogo) {
                    try {
                        logo.setImageResource(getLauncherIconResId());
                    } catch (PackageManagerHelper.ApplicationInfoNotAvailableException e) {
                        Logger.logException(e);
                        // do not display the logo - prevents empty spot on the left side
                        logo.setVisibility(View.GONE);
                    }
                } else {
                    // do not display the logo - prevents empty spot on the left side
                    logo.setVisibility(View.GONE);
                }
            }

            // Set the content of the Title
            if (title != null) {
                if (enableTitle) {
                    // Title precedence: resource string, then the theme's survey_title if
                    // non-null, then dropped unless enableCustomerTitle, then the app label, then
                    // "". E.g. with the customer-title resource false and no theme title, the app
                    // label is shown.
                    String titleText = actionBarActivity.getResources().getString(
                            R.string.callator_survey_title);

                    if (useTheme) {
                        // use theme's title, if exists
                        if (theme.survey_title != null) {
                            titleText = theme.survey_title;
                        }
                        if (theme.survey_header_title_font_color != null) {
                            title.setTextColor(SurveyTheme.getColor(
                                    theme.survey_header_title_font_color));
                        }
                    }

                    // reset to null, if there is not an appropriate customer setting
                    titleText = enableCustomerTitle ? titleText : null;
                    // try to display at least the app label
                    if (TextUtils.isEmpty(titleText)) {
                        ManifestMetaDataReader metaDataReader = new ManifestMetaDataReader();
                        try {
                            titleText = metaDataReader.getApplicationLabel();
                        } catch (PackageManagerHelper.ApplicationInfoNotAvailableException e) {
                            Logger.logException(e);
                            // use empty title to avoid NPE
                            titleText = "";
                        }

                    }

                    title.setText(SurveyUiHelper.getSpannedText(titleText, true));
                    if (useTheme) {
                        if (theme.survey_header_title_font_size != null) {
                            // The theme size is converted to pixels with the display metrics and
                            // set as COMPLEX_UNIT_PX so it isn't scaled again.
                            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    SurveyTheme.getPixelDimension(theme.survey_header_title_font_size, metrics));
                        }
                    }
                } else {
                    title.setVisibility(View.GONE);
                }
            }

            // Put the container in place of actionbars original content
            actionBar.setDisplayShowHomeEnabled(false);
            // The home icon and the built-in title are turned off so that only the custom header
            // is visible.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(actionBarContainer, lp);

            // The custom view is attached before it is enabled, so the bar never shows custom mode
            // with no view in it.
            actionBar.setDisplayShowCustomEnabled(true);

            if (useTheme && theme.survey_header_background_color != null) {
                actionBar.setBackgroundDrawable(
                        new ColorDrawable(SurveyTheme.getColor(theme.survey_header_background_color)));
            }

            // fix invalid padding of action bar's parent
            ViewParent actionBarParent = actionBar.getCustomView().getParent();
            // Under AppCompat the custom view sits in a Toolbar; zeroing its content insets and
            // padding lets the MATCH_PARENT header span the whole bar.
            if (actionBarParent instanceof Toolbar) {
                Toolbar actionBarContainerParentToolbar = (Toolbar)actionBarParent;
                actionBarContainerParentToolbar.setContentInsetsAbsolute(0, 0);
                actionBarContainerParentToolbar.setPadding(0, 0, 0, 0);
            }

            // Runs after the theme's X-button override has been applied and the header is
            // installed.
            initDismissButton(listener, displaySurveyXButton, actionBarContainer);

        } else {
            // With the header disabled the whole bar is hidden, so no logo, title or X button
            // appears.
            actionBar.hide();
        }
    }
}
