/*
 * Models a survey question whose options are a list of SurveyQuestion items, each answered by a
 * checkbox, plus an optional free-text feedback. Answers arrive as a Bundle keyed by option index
 * as a string ("0", "1", ...) and by a "feedback" key. hasAnswer and the XML writers match these
 * keys to the questions list by position. setProductName rewrites the title and option texts in
 * place, and serializeToXml picks the free-text or the choices layout from questionType.
 */
package com.calmetra.wmc.survey;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

import org.xmlpull.v1.XmlSerializer;

/**
 * Model for a question of type string compound.
 */
public class SurveyQuestionTypeStringCompound extends SurveyBaseQuestion implements Parcelable {

    /**
     * Option list; list positions are the answer keys, so reordering it changes which option a
     * stored answer refers to.
     */
    private ArrayList<SurveyQuestion> questions;

    public SurveyQuestionTypeStringCompound(String title, SelectionMode selectionMode, QuestionType questionType,
                                            boolean feedbackEnabled, String productName, ArrayList<SurveyQuestion> questions) {
        super(title, selectionMode, questionType, feedbackEnabled, productName);
        this.questions = questions;
    }

    public SurveyQuestionTypeStringCompound(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields; readExtraFromParcel must read it back at the same
        // position.
        dest.writeTypedList(this.questions);
    }

    public static final Creator<SurveyQuestionTypeStringCompound> CREATOR
            = new Creator<SurveyQuestionTypeStringCompound>() {
        public SurveyQuestionTypeStringCompound createFromParcel(Parcel in) {
            return new SurveyQuestionTypeStringCompound(in);
        }

        public SurveyQuestionTypeStringCompound[] newArray(int size) {
            return new SurveyQuestionTypeStringCompound[size];
        }
    };

    @Override
    protected void readExtraFromParcel(Parcel in) {
        // A fresh list is needed because readTypedList fills an existing list rather than creating
        // one.
        questions = new ArrayList<>();
        in.readTypedList(questions, SurveyQuestion.CREATOR);
    }

    public ArrayList<SurveyQuestion> getQuestions() {
        return questions;
    }

    @Override
    public void setAnswers(Bundle answers) {
        this.answers = answers;
    }

    @Override
    public boolean hasAnswer() {
        boolean hasAnswer = false;
        // Checkboxes
        if (answers != null) {
            // Any checked option is enough: with keys {"0": false, "1": true} the loop returns
            // true at i = 1 without looking at feedback.
            for (int i = 0; i < questions.size(); i++) {
                boolean answer = answers.getBoolean(String.valueOf(i), false);
                if (answer) {
                    return true;
                }
            }
        }

        // Free text
        if (feedbackEnabled && answers != null) {
            // Feedback counts only when it is enabled and non-empty; an empty string is treated as
            // no answer.
            String fb = answers.getString("feedback");
            if (fb != null && !fb.isEmpty()) {
                hasAnswer = true;
            }
        }
        return hasAnswer;
    }

    @Override
    public String getDisplayText() {
        return null;
    }

    @Override
    public void setProductName(String productName) {
        // Replace product name on the question title
        title = title.replace(super.productName, productName);
        // The old name in super.productName is the search text for every replace, so it is
        // overwritten only at the end. Example: title "Rate Foo", old name "Foo", new "Bar" gives
        // "Rate Bar".
        title = title.replace(appNamePlaceholder, WmcApplication.getContext().getString(R.string.app_name));

        // Replace product name on each option
        for (ListIterator<SurveyQuestion> iterator = questions.listIterator(); iterator.hasNext(); ) {
            SurveyQuestion question = iterator.next();
            String questionText = question.getText().replace(super.productName, productName);
            // Options are rebuilt with the same checked flag, and iterator.set keeps list
            // positions, so answer keys still line up.
            iterator.set(new SurveyQuestion(questionText, question.isChecked()));
        }

        // Set new product name
        super.productName = productName;
    }

    @Override
    public void serializeToXml(XmlSerializer serializer) {
        // Free-text questions carry only the feedback string; every other type lists the checked
        // options.
        if (questionType == QuestionType.TYPE_FREE_TEXT) {
            // Serialize free text feedback
            writeFeedbackXml(serializer);
        } else {
            // Serialize answers and optional comment
            writeChoicesXml(serializer);
        }
    }

    private void writeChoicesXml(XmlSerializer serializer) {
        // Counts written Arguments so that the feedback-only fallback below is used only when
        // nothing was checked.
        int checkedItems = 0;
        try {
            if (answers != null) {
                serializer.startTag("", "Question");
                serializer.attribute("", "title", title);
                serializer.attribute("", "type", String.valueOf(questionType.ordinal()));
                for (int i = 0; i < questions.size(); i++) {
                    // Get potential answer
                    boolean answer = answers.getBoolean(String.valueOf(i));
                    // Bundle.getBoolean returns false for a missing key, so unset options are
                    // skipped. Example: options [A, B, C] with "0" and "2" true writes Arguments
                    // for A and C, each with the base feedback inside.
                    if (answer) {
                        serializer.startTag("", "Argument");
                        serializer.attribute("", "answer", questions.get(i).getText());
                        super.serializeFeedback(serializer);
                        serializer.endTag("", "Argument");
                        checkedItems++;
                    }
                }
                // With feedback on, at least one option and nothing checked, the feedback text
                // alone becomes the single Argument.
                if (feedbackEnabled && (checkedItems == 0 && (questions.size() != 0))) {
                    // Serialize only text when no item was checked
                    serializer.startTag("", "Argument");
                    serializer.attribute("", "answer", answers.getString("feedback"));
                    serializer.endTag("", "Argument");
                }
                serializer.endTag("", "Question");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeFeedbackXml(XmlSerializer serializer) {
        try {
            // With no answers Bundle nothing is written, not even an empty Question element.
            if (answers != null) {
                serializer.startTag("", "Question");
                serializer.attribute("", "title", title);
                serializer.attribute("", "type", String.valueOf(questionType.ordinal()));

                serializer.startTag("", "Argument");
                serializer.attribute("", "answer", answers.getString("feedback"));
                serializer.endTag("", "Argument");

                serializer.endTag("", "Question");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
