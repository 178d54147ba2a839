package com.calmetra.wmc.survey;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Base survey question class.
 */
public abstract class SurveyBaseQuestion implements Parcelable {

    /**
     * Selection mode for the question
     */
    public enum SelectionMode {
        /**
         * Multiple selection
         */
        MULTIPLE,
        /**
         * Single selection
         */
        SINGLE
    }

    /**
     * Subclasses write the ordinal of this enum as the XML type, so reordering or inserting
     * constants changes the serialized values.
     */
    public enum QuestionType {
        /**
         * Invalid type
         */
        INVALID,
        /**
         * Type String Image
         */
        TYPE_STRING_IMAGE,
        /**
         * Type String CheckBox
         */
        TYPE_STRING_CHECKBOX,
        /**
         * Type Image Rating
         */
        TYPE_IMAGE_RATING,
        /**
         * Type String RadioButton
         */
        TYPE_STRING_RADIOBUTTON,
        /**
         * Type NPS question
         */
        TYPE_NPS,
        /**
         * Type Free Text
         */
        TYPE_FREE_TEXT
    }

    // XML Tags/Attributes
    public static final String TAG_QUESTION = "Question";
    public static final String ATTR_TITLE = "title";
    public static final String ATTR_TYPE = "type";
    public static final String TAG_ARGUMENT = "Argument";
    public static final String ATTR_QUESTION = "question";
    public static final String ATTR_ANSWER = "answer";
    public static final String ATTR_FEEDBACK = "feedback";

    /**
     * Selection mode for this question
     */
    protected SelectionMode selectionMode;

    /**
     * Type of this question
     */
    protected QuestionType questionType;

    // The question title
    protected String title;

    // True if any of the answers or the question itself defines that the user
    // can provide feedback about his experience
    protected boolean feedbackEnabled;

    // The question question inside of the question title. This might be empty on some questions
    protected String questionText;

    /**
     * Index that defines the position of this question on the survey
     */
    protected int index;

    /**
     * Number of possible answers (select/checkboxes) for this question
     */
    protected int answerCount;

    /**
     * The answers provided by the user
     */
    protected Bundle answers;

    /**
     * This text is what setProductName replaces in titles. Afterwards it holds the new name, so a
     * later call replaces that name instead.
     */
    protected String productName = "OTT";

    /**
     * This literal is replaced by the app_name string resource in setProductName.
     */
    protected String appNamePlaceholder = "app_name";

    /**
     * Instantiates a new Survey base question.
     *
     * @param parcel the parcel
     */
    public SurveyBaseQuestion(Parcel parcel) {
        // readExtraFromParcel runs inside this constructor, before subclass field initializers. A
        // subclass field given an initializer would overwrite the value read from the parcel.
        readFromParcel(parcel);
    }

    /**
     * Instantiates a new Survey base question.
     *
     * @param title           the title. The tittle may contain extra information
     *                        regarding the product or OTT on question string.
     * @param checkType       the check type
     * @param questionType      the questionType
     * @param feedbackEnabled the feedback flag
     * @param question        the question text
     */
    public SurveyBaseQuestion(String title, SelectionMode checkType, QuestionType questionType,
                              boolean feedbackEnabled, String question) {
        this.title = title;
        this.selectionMode = checkType;
        this.questionType = questionType;
        this.feedbackEnabled = feedbackEnabled;
        this.questionText = question;

        // Radio buttons are always in single mode
        if (questionType == QuestionType.TYPE_STRING_RADIOBUTTON) {
            // A radio question is forced to SINGLE whatever checkType was passed.
            this.selectionMode = SelectionMode.SINGLE;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Enums travel by name and are read back with valueOf. Both fields must be non-null here,
        // and a name with no matching constant makes valueOf throw.
        dest.writeString(selectionMode.name());
        dest.writeString(questionType.name());
        dest.writeByte((byte) (feedbackEnabled ? 1 : 0));
        dest.writeString(questionText);
        dest.writeInt(index);
        dest.writeInt(answerCount);
        dest.writeParcelable(answers, flags);
    }

    /**
     * The read order must mirror writeToParcel exactly. Subclass extras come last, after every
     * base field.
     */
    private void readFromParcel(Parcel in) {
        title = in.readString();
        selectionMode = SelectionMode.valueOf(in.readString());
        questionType = QuestionType.valueOf(in.readString());
        feedbackEnabled = in.readInt() == 1;
        questionText = in.readString();
        index = in.readInt();
        answerCount = in.readInt();
        // Bundle's class loader is used to unparcel the answers.
        answers = in.readParcelable(Bundle.class.getClassLoader());
        readExtraFromParcel(in);
    }

    /**
     * Read extra from parcel.
     *
     * @param in the in
     */
    protected abstract void readExtraFromParcel(Parcel in);

    /**
     * Maps values to answers.
     *
     * @param answers the answers
     */
    public abstract void setAnswers(Bundle answers);

    /**
     * Set survey index.
     *
     * @param index index that defines the position of this question on the survey
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Gets the question text.
     *
     * @return the question question string
     * @see SurveyBaseQuestion#questionText
     */
    public String getQuestionText() {
        return questionText;
    }

    /**
     * Is feedback enabled boolean.
     *
     * @return the feedbackEnabled
     */
    public boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    /**
     * Gets check type.
     *
     * @return the checkType
     */
    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    /**
     * Gets the text that will represent this question on the list of questions.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the question index.
     *
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Checks if the question has an answer or not
     *
     * @return true if it has an answer
     */
    public abstract boolean hasAnswer();

    /**
     * Returns the text meant to be displayed to the user when showing curent answer choices
     *
     * @return the text needed in full screen mode
     */
    public abstract String getDisplayText();

    /**
     * Replaces the product name placeholder in the question texts.
     *
     * @param currentProduct the current product name
     */
    public abstract void setProductName(String currentProduct);

    /**
     * Serializes its state to the specified XML serializer.
     *
     * @param serializer the serializer
     */
    public abstract void serializeToXml(XmlSerializer serializer);

    public QuestionType getQuestionType() {
        return questionType;
    }

    /**
     * Converts string type value of the check type defined by the {@link SelectionMode} enum.
     *
     * @param value the value of that type in string
     * @return the check type specified in the parameter
     */
    public static SelectionMode parseSelectionMode(String value) {
        final String selectionModeMultiple = SelectionMode.MULTIPLE.toString();
        final String selectionModeSingle = SelectionMode.SINGLE.toString();
        String checktypeStr = value;
        // The match ignores case. Any value other than "multiple", including unknown ones, yields
        // SINGLE, and a null value throws.
        return checktypeStr.equalsIgnoreCase(selectionModeMultiple)
                ? SelectionMode.MULTIPLE : checktypeStr.equalsIgnoreCase(selectionModeSingle)
                ? SelectionMode.SINGLE : SelectionMode.SINGLE;
    }

    /**
     * Serializes the feedback to the specified serializer.
     *
     * @param serializer the serializer
     */
    public void serializeFeedback(XmlSerializer serializer) {
        if (!feedbackEnabled) {
            return;
        }

        // When feedback is enabled, answers must be non-null by the time this is called.
        try {
            serializer.attribute("", ATTR_FEEDBACK, answers.getString(ATTR_FEEDBACK));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
