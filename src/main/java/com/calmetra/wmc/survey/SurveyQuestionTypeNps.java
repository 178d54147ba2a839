package com.calmetra.wmc.survey;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Represents a NPS survey question. A NPS question is where the user can select between a range of numbers and
 * possibly answer with feedback
 */
public class SurveyQuestionTypeNps extends SurveyBaseQuestion implements Parcelable {

    /**
     * The number of options, which is always predefined by the survey
     */
    private int optionCount;

    /**
     * Instantiates a new Survey question type nps.
     *
     * @param title           the title
     * @param checkType       the check type
     * @param questionType    the type of question
     * @param feedbackEnabled the feedback flag
     * @param question        the question
     * @param optionCount     the option count
     */
    public SurveyQuestionTypeNps(String title, SelectionMode checkType, QuestionType questionType, boolean feedbackEnabled,
                                 String question, int optionCount) {
        super(title, checkType, questionType, feedbackEnabled, question);
        this.optionCount = optionCount;
    }

    /**
     * Constructor for de-serialization.
     * This is used to re-create an object from a parcelable, normally used for fragment state restoration.
     *
     * @param parcel the parcel
     */
    public SurveyQuestionTypeNps(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(optionCount);

    }

    @Override
    protected void readExtraFromParcel(Parcel in) {
        // Read last, matching where writeToParcel puts it after the base fields.
        this.optionCount = in.readInt();
    }

    /**
     * Returns the number of options, which is always predefined by the survey
     *
     * @return the option count
     */
    public int getOptionCount() {
        return this.optionCount;
    }

    @Override
    public void setAnswers(Bundle answers) {
        this.answers = answers;
    }

    @Override
    public boolean hasAnswer() {
        boolean hasAnswer = false;

        // First we should test if any of the options is selected
        if (answers != null) {
            // Options are stored as booleans under keys "0" to optionCount-1.
            for (int i = 0; i < optionCount; i++) {
                if (answers.getBoolean(String.valueOf(i), false)) {
                    hasAnswer = true;
                    break;
                }
            }
        }

        // We still might have an answer even if we didnt select any option from 1 to "optionCount"
        if (!hasAnswer && feedbackEnabled && answers != null) {
            String feedback = answers.getString(ATTR_FEEDBACK);
            hasAnswer = feedback != null && !feedback.isEmpty();
        }
        return hasAnswer;
    }

    @Override
    public String getDisplayText() {
        return null;
    }

    @Override
    public void setProductName(String currentProduct) {
        this.title = this.title.replace(this.productName, currentProduct);
        this.title = this.title.replace(this.appNamePlaceholder, WmcApplication.getContext().getString(R.string.app_name));
        // Only the title is rewritten; this question has no item texts to update.
        this.productName = currentProduct;
    }

    @Override
    public void serializeToXml(XmlSerializer serializer) {
        try {
            // Unlike the image rating question, the Question tag is written even when no option is
            // selected, leaving it empty.
            serializer.startTag("", TAG_QUESTION);
            serializer.attribute("", ATTR_TITLE, title);
            serializer.attribute("", ATTR_TYPE, String.valueOf(questionType.ordinal()));

            for (int i = 0; i < optionCount; i++) {
                boolean selected = answers != null && answers.getBoolean(String.valueOf(i));
                if (selected) {
                    serializer.startTag("", TAG_ARGUMENT);
                    // Keys are 0-based but written answers are 1-based. With optionCount 10, key
                    // "0" writes "1" and key "9" writes "10".
                    serializer.attribute("", ATTR_ANSWER, String.valueOf(i + 1));
                    // Feedback is attached to each selected option's Argument.
                    super.serializeFeedback(serializer);
                    serializer.endTag("", TAG_ARGUMENT);
                }
            }

            serializer.endTag("", TAG_QUESTION);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Used to regenerate the object.
    public static final Parcelable.Creator<SurveyQuestionTypeNps> CREATOR
            = new Parcelable.Creator<SurveyQuestionTypeNps>() {
        public SurveyQuestionTypeNps createFromParcel(Parcel in) {
            return new SurveyQuestionTypeNps(in);
        }

        public SurveyQuestionTypeNps[] newArray(int size) {
            return new SurveyQuestionTypeNps[size];
        }
    };
}
