/*
 * Builds one survey page in code: the title and question text, then controls chosen by question
 * type, then an optional feedback box. All of it sits in a padded vertical layout inside a
 * ScrollView. Saved answers from question.answers preset the controls. getAnswers reads the
 * controls back with the same keys, so it only works while the view exists.
 */
package com.calmetra.wmc.survey;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.survey.SurveyBaseQuestion.QuestionType;
import com.calmetra.wmc.survey.SurveyBaseQuestion.SelectionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one survey question and reads its answers back in the form the question classes keep:
 * booleans under the option index ("0", "1" …) for choices and NPS scores, ints under the item
 * index for ratings, and the free text under "feedback".
 */
public class SurveyFragment extends Fragment {

    private static final String ARG_QUESTION = "question";
    private static final int RATING_STARS = 5;

    private SurveyBaseQuestion question;
    /**
     * Choice buttons in option order. A button's list index is its answer key, so buttons must be
     * added in option order.
     */
    private final List<CompoundButton> choices = new ArrayList<>();
    /**
     * Rating bars in item order; the list index is the answer key, as for choices.
     */
    private final List<RatingBar> ratings = new ArrayList<>();
    private EditText feedback;

    public static SurveyFragment newInstance(SurveyBaseQuestion question) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_QUESTION, question);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        question = requireArguments().getParcelable(ARG_QUESTION);
        Context context = inflater.getContext();
        // Cleared because a view can be created again; stale controls left in the lists would
        // shift the indexes used as keys.
        choices.clear();
        ratings.clear();
        feedback = null;
        // Missing answers fall back to an empty bundle, whose getters return the defaults passed
        // in: unchecked, 0 stars, null text.
        Bundle previous = question.answers != null ? question.answers : new Bundle();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 this is 32 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        addText(root, question.getTitle());
        addText(root, question.getQuestionText());

        QuestionType type = question.getQuestionType();
        if (type == QuestionType.TYPE_NPS) {
            RadioGroup group = new RadioGroup(context);
            group.setOrientation(LinearLayout.HORIZONTAL);
            // Options are labelled from 1 but keyed from 0, so the option shown as 3 is stored
            // under "2".
            for (int i = 0; i < ((SurveyQuestionTypeNps) question).getOptionCount(); i++) {
                addChoice(group, new RadioButton(context), String.valueOf(i + 1), previous, i);
            }
            root.addView(group);
        } else if (type == QuestionType.TYPE_IMAGE_RATING) {
            List<SurveyQuestion> items = ((SurveyQuestionTypeImageRating) question).getQuestions();
            for (int i = 0; i < items.size(); i++) {
                addText(root, items.get(i).getText());
                RatingBar bar = new RatingBar(context);
                bar.setNumStars(RATING_STARS);
                bar.setStepSize(1f);
                // Ratings use the same "0", "1" … keys as choices. Each question fills only one of
                // the two lists, so the keys do not clash.
                bar.setRating(previous.getInt(String.valueOf(i), 0));
                root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ratings.add(bar);
            }
        } else if (type != QuestionType.TYPE_FREE_TEXT) {
            List<SurveyQuestion> options = type == QuestionType.TYPE_STRING_IMAGE
                    ? ((SurveyQuestionTypeStringImage) question).getQuestions()
                    : ((SurveyQuestionTypeStringCompound) question).getQuestions();
            // Single selection puts RadioButtons into a RadioGroup so that checking one unchecks
            // the others. Multiple selection adds CheckBoxes straight to the root.
            boolean single = question.getSelectionMode() == SelectionMode.SINGLE;
            ViewGroup group = single ? new RadioGroup(context) : root;
            for (int i = 0; i < options.size(); i++) {
                addChoice(group, single ? new RadioButton(context) : new CheckBox(context),
                        options.get(i).getText(), previous, i);
            }
            if (single) {
                root.addView(group);
            }
        }

        // Free text questions always get the box; other types get it only when feedback is
        // enabled.
        if (question.isFeedbackEnabled() || type == QuestionType.TYPE_FREE_TEXT) {
            feedback = new EditText(context);
            feedback.setText(previous.getString(SurveyBaseQuestion.ATTR_FEEDBACK));
            root.addView(feedback, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(root);
        return scrollView;
    }

    /**
     * The answers currently shown, or null before the page has a view.
     */
    public Bundle getAnswers() {
        // Returns null rather than an empty bundle, so callers can tell "no view" from "no
        // answers".
        if (getView() == null) {
            return null;
        }
        Bundle answers = new Bundle();
        for (int i = 0; i < choices.size(); i++) {
            answers.putBoolean(String.valueOf(i), choices.get(i).isChecked());
        }
        for (int i = 0; i < ratings.size(); i++) {
            // The step size of 1 keeps ratings whole; rounding turns the float into an int, so 3.0
            // becomes 3.
            answers.putInt(String.valueOf(i), Math.round(ratings.get(i).getRating()));
        }
        if (feedback != null) {
            answers.putString(SurveyBaseQuestion.ATTR_FEEDBACK, feedback.getText().toString());
        }
        return answers;
    }

    private void addChoice(ViewGroup group, CompoundButton button, String text, Bundle previous, int index) {
        // Radio buttons need distinct ids for their group to keep one checked.
        button.setId(View.generateViewId());
        button.setText(text);
        group.addView(button);
        // The box is checked only after it joins its group, so a RadioGroup sees the check and
        // keeps a single button checked.
        button.setChecked(previous.getBoolean(String.valueOf(index), false));
        choices.add(button);
    }

    private static void addText(ViewGroup parent, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(parent.getContext());
            view.setText(text);
            parent.addView(view);
        }
    }
}
