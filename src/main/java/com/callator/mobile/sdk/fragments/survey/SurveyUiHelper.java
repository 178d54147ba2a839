/*
 * Turns a survey definition read as JSON into one view per page, shows one page at a time with
 * back, next and submit buttons, and keeps each question's answer in a map keyed by question id.
 * addSurveyUi must run first: it parses the definition and builds every page through createPage,
 * which also records the question ids in order and hooks up the answer listeners. It then wires
 * the buttons and shows page 0. Every answer change and the next button report through
 * onInteraction to the SurveyUiListener. submitResponse walks the recorded question ids, builds
 * the response JSON and a Bundle, and hands them to AdStorageHelper once per instance.
 */
package com.callator.mobile.sdk.fragments.survey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callator.mobile.sdk.model.survey.ui.SurveyTheme;
import com.callator.mobile.sdk.service.AdStorageHelper;
import com.callator.mobile.utils.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Builds the pages of a survey ad from its JSON definition and collects the answers.
 * Definition: {"id", "title", "responseUri", "pages": [{"questions": [{"id", "text", "type": "single" | "multiple" |
 * "text", "options": [..]}]}]}. The response is stored for {@link com.callator.mobile.sdk.service.SurveySubmissionJobService}
 * as {"surveyId", "responseId", "submitType", "partial", "answers": {questionId: answer}, "attributes"}.
 */
public class SurveyUiHelper {

    private static final String TAG = "SurveyUiHelper";

    /**
     * Application context set by init for storing responses; submitResponse falls back to the
     * activity's application context when init was never called.
     */
    private static Context sContext;

    public static synchronized void init(Context context) {
        // The given context is kept only when getApplicationContext returns null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Survey texts may carry simple HTML markup; a title is shown on one line. */
    public static Spanned getSpannedText(String text, boolean singleLine) {
        // A null text becomes empty; for one line, both br forms and newlines turn into spaces
        // before parsing, so "Age<br/>group" shows as "Age group".
        String html = text == null ? "" : text;
        if (singleLine) {
            html = html.replace("<br>", " ").replace("<br/>", " ").replace("\n", " ");
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    private final Activity activity;
    private final DisplayMetrics metrics;
    private final SurveyUiListener listener;
    private final ViewGroup content;
    private final View backButton, nextButton, submitButton;
    private final Reader jsonReader;
    private final String correlationId;
    private final String responseId;

    private JSONObject definition;
    private final List<View> pages = new ArrayList<>();
    /**
     * Question id to a String (text or single choice) or a Set of strings (multiple choice); text
     * and single-choice questions get an entry only once answered.
     */
    private final Map<String, Object> answers = new LinkedHashMap<>();
    private final List<String> questionIds = new ArrayList<>();
    /**
     * Index into pages of the page on screen; changed only by showPage.
     */
    private int currentPage;
    private boolean uiAdded;
    private boolean userInteracted;
    private boolean submitted;

    /**
     * @param responseId id of the response to store, or null for a new one
     */
    public SurveyUiHelper(Activity activity, LayoutInflater inflater, DisplayMetrics metrics, SurveyUiListener listener,
                          ViewGroup content, View backButton, View nextButton, View submitButton, Reader jsonReader,
                          SurveyTheme theme, String correlationId, String responseId) {
        this.activity = activity;
        this.metrics = metrics;
        this.listener = listener;
        this.content = content;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.submitButton = submitButton;
        this.jsonReader = jsonReader;
        this.correlationId = correlationId;
        // A null id gets a random UUID; a given id is kept as is.
        this.responseId = responseId != null ? responseId : UUID.randomUUID().toString();
    }

    /** Reads the definition and shows its first page; {@link #isUiAdded()} tells whether it worked. */
    public void addSurveyUi() throws IOException, JSONException {
        StringBuilder json = new StringBuilder();
        // Closing the BufferedReader closes the passed jsonReader too; lines are rejoined with
        // newlines before parsing.
        try (BufferedReader reader = new BufferedReader(jsonReader)) {
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line).append('\n');
            }
        }
        definition = new JSONObject(json.toString());
        JSONArray pageArray = definition.optJSONArray("pages");
        // A missing "pages" array leaves the list empty; a page that is not an object, or a
        // question without an id, throws JSONException and aborts the whole call.
        for (int i = 0; pageArray != null && i < pageArray.length(); i++) {
            pages.add(createPage(pageArray.getJSONObject(i)));
        }
        // With no pages the buttons stay unwired and uiAdded stays false, which is how callers
        // learn the survey could not be shown.
        if (pages.isEmpty()) {
            Logger.d(TAG, "Survey has no pages");
            return;
        }
        listener.onSetSurveyTitle(getSpannedText(definition.optString("title"), true));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(currentPage - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving forward counts as interaction even when nothing was answered; moving back
                // does not.
                onInteraction();
                showPage(currentPage + 1);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answers are stored before the listener hears of the click.
                submitResponse("user");
                listener.onSurveySubmitClicked();
            }
        });
        // uiAdded is set only after the first page is on screen.
        showPage(0);
        uiAdded = true;
    }

    public boolean isUiAdded() {
        return uiAdded;
    }

    public boolean didUserInteract() {
        return userInteracted;
    }

    /** Back goes to the previous page; returns true when it did. */
    public boolean onBackPressed() {
        // Returns false on the first page so the caller handles back itself.
        if (currentPage > 0) {
            showPage(currentPage - 1);
            return true;
        }
        return false;
    }

    /** Stores the answers given so far for submission; a response is stored once. */
    public void submitResponse(String submitType) {
        // The flag is set before the JSON is built, so any later call stores nothing, whatever its
        // submit type.
        if (submitted || definition == null) {
            return;
        }
        submitted = true;
        boolean partial = false;
        JSONObject response = new JSONObject();
        try {
            JSONObject answerJson = new JSONObject();
            // Walks questionIds rather than the map, so questions come in definition order and
            // unanswered ones are noticed; an empty set, empty text or missing entry makes the
            // response partial and is left out of "answers". Example: a="x", b an empty set and c
            // never touched give answers {a:"x"} and partial true.
            for (String questionId : questionIds) {
                Object answer = answers.get(questionId);
                if (answer instanceof Collection && !((Collection<?>) answer).isEmpty()) {
                    answerJson.put(questionId, new JSONArray((Collection<?>) answer));
                } else if (answer instanceof String && !TextUtils.isEmpty((String) answer)) {
                    answerJson.put(questionId, answer);
                } else {
                    partial = true;
                }
            }
            response.put("surveyId", definition.optString("id"));
            response.put("responseId", responseId);
            response.put("submitType", submitType);
            response.put("partial", partial);
            response.put("answers", answerJson);
            // A null map adds no "attributes" key.
            Map<String, Object> attributes = listener.onSupplySurveySubmissionAttributes();
            if (attributes != null) {
                response.put("attributes", new JSONObject(attributes));
            }
        } catch (JSONException e) {
            Logger.logException(e);
            return;
        }
        // The Bundle repeats the survey id, response id and partial flag beside the full JSON, and
        // adds responseUri (null when the definition has none) and the correlation id.
        Bundle data = new Bundle();
        data.putString("surveyId", definition.optString("id"));
        data.putString("responseId", responseId);
        data.putString("responseUri", definition.optString("responseUri", null));
        data.putString("correlationId", correlationId);
        data.putBoolean("isPartial", partial);
        data.putString("json", response.toString());
        Context context = sContext != null ? sContext : activity.getApplicationContext();
        AdStorageHelper.getInstance().addSurveyResponse(context, data);
    }

    private void showPage(int index) {
        // Out-of-range indexes are ignored, so back on page 0 and next on the last page leave the
        // screen unchanged.
        if (index < 0 || index >= pages.size()) {
            return;
        }
        currentPage = index;
        // Only one page view is attached at a time; the built views stay in pages, so their inputs
        // keep their state when the user returns to a page.
        content.removeAllViews();
        content.addView(pages.get(index));
        // Back shows after the first page, next before the last, submit only on the last; a
        // one-page survey shows only submit.
        backButton.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(index < pages.size() - 1 ? View.VISIBLE : View.GONE);
        submitButton.setVisibility(index == pages.size() - 1 ? View.VISIBLE : View.GONE);
    }

    private void onInteraction() {
        userInteracted = true;
        listener.onSurveyUserInteraction();
    }

    /**
     * Besides building the layout, appends each question id to questionIds, so submitResponse sees
     * every question of every page.
     */
    private View createPage(JSONObject page) throws JSONException {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, e.g. density 1.5 gives 24.
        int padding = Math.round(16 * metrics.density);
        layout.setPadding(padding, padding, padding, padding);
        JSONArray questions = page.optJSONArray("questions");
        for (int i = 0; questions != null && i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            final String id = question.getString("id");
            questionIds.add(id);
            TextView text = new TextView(activity);
            text.setText(getSpannedText(question.optString("text"), false));
            text.setPadding(0, padding, 0, padding / 2);
            layout.addView(text);
            JSONArray options = question.optJSONArray("options");
            // A missing type falls back to "single"; any type other than "text" or "multiple" also
            // gets radio buttons.
            String type = question.optString("type", "single");
            if ("text".equals(type)) {
                EditText edit = new EditText(activity);
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit stores the whole current text; clearing the field leaves an
                        // empty string, which submitResponse treats as unanswered.
                        answers.put(id, s.toString());
                        onInteraction();
                    }
                });
                layout.addView(edit);
            } else if ("multiple".equals(type)) {
                // The set is put in the map at once and then changed in place by the checkboxes,
                // so the map holds the live selection, in the order the options were checked.
                final Set<String> selected = new LinkedHashSet<>();
                answers.put(id, selected);
                for (int j = 0; options != null && j < options.length(); j++) {
                    final String option = options.getString(j);
                    CheckBox box = new CheckBox(activity);
                    box.setText(getSpannedText(option, true));
                    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selected.add(option);
                            } else {
                                selected.remove(option);
                            }
                            onInteraction();
                        }
                    });
                    layout.addView(box);
                }
            } else {
                RadioGroup group = new RadioGroup(activity);
                // A missing options array gives a question with no choices.
                for (int j = 0; options != null && j < options.length(); j++) {
                    final String option = options.getString(j);
                    RadioButton button = new RadioButton(activity);
                    button.setText(getSpannedText(option, true));
                    // RadioGroup unchecks the previous button, whose false callback is ignored, so
                    // the answer is the last option checked.
                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                answers.put(id, option);
                                onInteraction();
                            }
                        }
                    });
                    group.addView(button);
                }
                layout.addView(group);
            }
        }
        return layout;
    }
}
