/*
 * Models a survey question whose choices are a list of SurveyQuestion items. The user's selections
 * live in the inherited answers Bundle as booleans keyed by choice index ("0", "1", …), with an
 * optional free-text "feedback" string. The choice list and a string list travel through a Parcel
 * after the base class's data. hasAnswer, getDisplayText and serializeToXml each walk the choice
 * list by position and look up the matching key, so Bundle keys must follow list positions.
 */
package com.calmetra.wmc.survey;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Model for a question of type string image.
 */
public class SurveyQuestionTypeStringImage extends SurveyBaseQuestion implements Parcelable {

    private ArrayList<SurveyQuestion> questions;
    /**
     * Holds the constructor's answers argument and is what getAnswers returns; it is separate from
     * the inherited answers Bundle that holds the user's selections.
     */
    private ArrayList<String> answers2;

    public SurveyQuestionTypeStringImage(String title, SelectionMode selectionMode, QuestionType questionType,
                                         boolean freeTextEnabled, String productName, ArrayList<SurveyQuestion> questions,
                                         ArrayList<String> answers) {
        super(title, selectionMode, questionType, freeTextEnabled, productName);
        this.questions = questions;
        this.answers2 = answers;
    }

    public SurveyQuestionTypeStringImage(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data goes first and the two lists after it, in the same order readExtraFromParcel
        // reads them; changing one side alone misaligns the Parcel.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.questions);
        dest.writeStringList(this.answers2);
    }

    public static final Creator<SurveyQuestionTypeStringImage> CREATOR
            = new Creator<SurveyQuestionTypeStringImage>() {
        public SurveyQuestionTypeStringImage createFromParcel(Parcel in) {
            return new SurveyQuestionTypeStringImage(in);
        }

        public SurveyQuestionTypeStringImage[] newArray(int size) {
            return new SurveyQuestionTypeStringImage[size];
        }
    };

    @Override
    protected void readExtraFromParcel(Parcel in) {
        // Fresh lists are needed because readTypedList and readStringList fill a list passed in
        // rather than returning a new one.
        questions = new ArrayList<>();
        answers2 = new ArrayList<>();
        in.readTypedList(questions, SurveyQuestion.CREATOR);
        in.readStringList(answers2);
    }

    public ArrayList<SurveyQuestion> getQuestions() {
        return questions;
    }

    public ArrayList<String> getAnswers() {
        return answers2;
    }

    @Override
    public void setAnswers(Bundle answers) {
        this.answers = answers;
    }

    /**
     * Returns true at the first index whose key is true; with three choices and only "2" set, it
     * returns on the third pass. Otherwise the result is true only when free text is enabled and
     * "feedback" is non-empty, and a null Bundle gives false.
     */
    @Override
    public boolean hasAnswer() {
        boolean hasAnswer = false;
        // Checkboxes
        if (answers != null) {
            for (int i = 0; i < questions.size(); i++) {
                boolean answer = answers.getBoolean(String.valueOf(i), false);
                if (answer) {
                    return true;
                }
            }
        }

        // Free text
        if (feedbackEnabled && answers != null) {
            String fb = answers.getString("feedback");
            if (fb != null && !fb.isEmpty()) {
                hasAnswer = true;
            }
        }
        return hasAnswer;
    }

    @Override
    public String getDisplayText() {
        String text = null;
        if (answers != null) {
            for (int i = 0; i < questions.size(); i++) {
                boolean answer = answers.getBoolean(String.valueOf(i), false);
                if (answer) {
                    text = questions.get(i).getText();
                    break;
                }
            }
        }
        return text;
    }

    @Override
    public void setProductName(String productName) {
        // No product name replacement in this question
    }

    @Override
    public void serializeToXml(XmlSerializer serializer) {
        try {
            serializer.startTag("", "Question");
            serializer.attribute("", "title", title);
            serializer.attribute("", "type", String.valueOf(questionType.ordinal()));
            for (int i = 0; i < questions.size(); i++) {
                // Get potential answer
                boolean answer = answers != null && answers.getBoolean(String.valueOf(i));
                if (answer) {
                    serializer.startTag("", "Argument");
                    serializer.attribute("", "answer", questions.get(i).getText());
                    super.serializeFeedback(serializer);
                    serializer.endTag("", "Argument");
                }
            }
            serializer.endTag("", "Question");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
