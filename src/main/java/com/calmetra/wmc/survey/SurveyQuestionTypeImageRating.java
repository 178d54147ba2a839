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
 * Represents an image rating survey question.
 */
public class SurveyQuestionTypeImageRating extends SurveyBaseQuestion implements Parcelable {

    /**
     * The items to be rated by the user.
     */
    private ArrayList<SurveyQuestion> questions;

    /**
     * Instantiates a new Survey question type image rating.
     *
     * @param title           the title
     * @param checkType       the check type
     * @param questionType      the type of question
     * @param feedbackEnabled the feedback enabled
     * @param question        the question
     * @param questions       the questions
     */
    public SurveyQuestionTypeImageRating(String title, SelectionMode checkType, QuestionType questionType, boolean feedbackEnabled,
                                         String question, ArrayList<SurveyQuestion> questions) {
        super(title, checkType, questionType, feedbackEnabled, question);

        this.questions = questions;
    }

    /**
     * Constructor for de-serialization.
     * This is used to re-create an object from a parcelable, normally used for fragment state restoration.
     *
     * @param parcel the parcel
     */
    public SurveyQuestionTypeImageRating(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The item list follows the base fields, in the same position readExtraFromParcel reads it
        // from.
        dest.writeTypedList(questions);
    }

    @Override
    protected void readExtraFromParcel(Parcel in) {
        // A fresh list is needed because readTypedList fills the list it is given.
        this.questions = new ArrayList<>();
        in.readTypedList(this.questions, SurveyQuestion.CREATOR);
    }

    /**
     * Gets questions.
     *
     * @return the questions
     */
    public ArrayList<SurveyQuestion> getQuestions() {
        return this.questions;
    }

    @Override
    public void setAnswers(Bundle answers) {
        this.answers = answers;
    }

    @Override
    public boolean hasAnswer() {
        // This always reports an answer, even when answers is null.
        return true;
    }

    @Override
    public String getDisplayText() {
        return null;
    }

    @Override
    public void setProductName(String currentProduct) {
        // The title gets both the product name and the app_name placeholder replaced, while item
        // texts only get the product name.
        this.title = this.title.replace(this.productName, currentProduct);
        this.title = this.title.replace(this.appNamePlaceholder, WmcApplication.getContext().getString(R.string.app_name));
        for (ListIterator<SurveyQuestion> iter = questions.listIterator(); iter.hasNext(); ) {
            SurveyQuestion surveyQuestion = iter.next();
            // Items are replaced by new objects that keep their checked state.
            iter.set(new SurveyQuestion(surveyQuestion.getText().replace(this.productName,
                    currentProduct), surveyQuestion.isChecked()));
        }
        this.productName = currentProduct;
    }

    @Override
    public void serializeToXml(XmlSerializer serializer) {
        try {
            // Without answers nothing is written, not even the Question tag.
            if (answers != null) {
                serializer.startTag("", TAG_QUESTION);
                serializer.attribute("", ATTR_TITLE, title);
                serializer.attribute("", ATTR_TYPE, String.valueOf(questionType.ordinal()));

                for (int i = 0; i < questions.size(); i++) {
                    serializer.startTag("", TAG_ARGUMENT);
                    serializer.attribute("", ATTR_QUESTION, questions.get(i).getText());
                    // Answers are keyed by item index as a string, so item 2 reads
                    // answers.getInt("2"). A missing key gives 0.
                    serializer.attribute("", ATTR_ANSWER, String.valueOf(answers.getInt(String.valueOf(i))));
                    // When feedback is enabled, the same feedback attribute is repeated on every
                    // Argument.
                    super.serializeFeedback(serializer);
                    serializer.endTag("", TAG_ARGUMENT);
                }
                serializer.endTag("", TAG_QUESTION);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Used to regenerate the object.
    public static final Parcelable.Creator<SurveyQuestionTypeImageRating> CREATOR
            = new Parcelable.Creator<SurveyQuestionTypeImageRating>() {
        public SurveyQuestionTypeImageRating createFromParcel(Parcel in) {
            return new SurveyQuestionTypeImageRating(in);
        }

        public SurveyQuestionTypeImageRating[] newArray(int size) {
            return new SurveyQuestionTypeImageRating[size];
        }
    };

}
