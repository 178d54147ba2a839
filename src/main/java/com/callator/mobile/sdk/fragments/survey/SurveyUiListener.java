package com.callator.mobile.sdk.fragments.survey;

import java.util.Map;

/**
 * What the survey pages tell the screen that shows them.
 */
public interface SurveyUiListener {

    void onSurveyUserInteraction();

    void onDismissSurvey();

    void onSurveySubmitClicked();

    Map<String, Object> onSupplySurveySubmissionAttributes();

    void onSetSurveyTitle(CharSequence title);

    void onShowPageNavigationBar(boolean show);
}
