package com.callator.mobile.sdk.model.survey.ui;

/**
 * The root of a survey theme file: {"definition": {…}}.
 */
public class SurveyThemeParent {

    public SurveyTheme definition;
}
