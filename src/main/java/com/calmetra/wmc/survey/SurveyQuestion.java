package com.calmetra.wmc.survey;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a question, with its text and state.
 */
public class SurveyQuestion implements Parcelable {

    /**
     * The question text
     */
    private String text;

    /**
     * Defines if the question is currently checked or not
     */
    private boolean checked;

    /**
     * Instantiates a question.
     *
     * @param text    the question text
     * @param checked defines if the question is currently checked or not
     */
    public SurveyQuestion(String text, boolean checked) {
        // Holds the text and checked state of one entry; SurveyQuestionTypeImageRating keeps a
        // list of these.
        this.text = text;
        this.checked = checked;
    }

    /**
     * Constructor for de-serialization.
     * This is used to re-create an object from a parcelable, normally used for fragment state restoration.
     *
     * @param parcel the parcel
     */
    public SurveyQuestion(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel: text first, then the checked flag.
        dest.writeString(text);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    private void readFromParcel(Parcel in) {
        text = in.readString();
        checked = in.readInt() == 1;
    }

    // Used to regenerate the object.
    public static final Parcelable.Creator<SurveyQuestion> CREATOR
            = new Parcelable.Creator<SurveyQuestion>() {
        // Parcel.readTypedList needs this creator to rebuild the list in
        // SurveyQuestionTypeImageRating.
        public SurveyQuestion createFromParcel(Parcel in) {
            return new SurveyQuestion(in);
        }

        public SurveyQuestion[] newArray(int size) {
            return new SurveyQuestion[size];
        }
    };

    /**
     * Gets the question text
     *
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the question text
     *
     * @param text the text
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Gets the question checked state, used to determine if the question is selected or not
     *
     * @return the checked state
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the question checked state, used to represent if the question is selected or not
     *
     * @param checked checked or not
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
