package com.callator.mobile.sdk.fragments.survey;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

/**
 * Builds the pages of a survey ad from its JSON definition and collects the answers.
 */
public class SurveyUiHelper {

    private static Context sContext;

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Survey texts may carry simple HTML markup; a title is shown on one line. */
    public static Spanned getSpannedText(String text, boolean singleLine) {
        String html = text == null ? "" : text;
        if (singleLine) {
            html = html.replace("<br>", " ").replace("<br/>", " ").replace("\n", " ");
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
