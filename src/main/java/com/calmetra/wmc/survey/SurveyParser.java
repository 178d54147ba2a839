/*
 * Builds a Survey from a survey-questions XML stream in one forward pass of a pull parser. The
 * attributes of each Question start tag are kept in local variables, and each Argument inside the
 * question adds one option text and one image entry. The Question end tag hands these values to
 * create, which picks the question class by type. The stream is closed on every exit, and any
 * parse or runtime failure reaches the caller as one IOException.
 */
package com.calmetra.wmc.survey;

import android.content.Context;
import android.util.Xml;

import com.calmetra.wmc.survey.SurveyBaseQuestion.QuestionType;
import com.calmetra.wmc.survey.SurveyBaseQuestion.SelectionMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the survey questions (assets/survey_questions.xml) with the tags and attributes the
 * report uses: a Question has a title, a type (the QuestionType ordinal, as in the report), an
 * optional question text, selection ("single" or "multiple") and feedback flag; each Argument is
 * one option (question = its text, answer = the image of a string-image option). A feedback flag
 * on an Argument enables feedback for its question. An NPS question has one Argument per score.
 */
public final class SurveyParser {

    /**
     * Read from Question tags only; when the attribute is missing, an empty string is passed on
     * instead.
     */
    private static final String ATTR_SELECTION = "selection";

    private SurveyParser() {
    }

    public static Survey parse(Context context, InputStream in) throws IOException {
        Survey survey = new Survey(context);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // These locals carry the current Question's values from its start tag to its end tag.
            // Their starting values (INVALID, SINGLE, no feedback) only matter for Arguments met
            // before any Question, which fill the first lists.
            String title = null;
            String questionText = null;
            QuestionType type = QuestionType.INVALID;
            SelectionMode mode = SelectionMode.SINGLE;
            boolean feedback = false;
            ArrayList<SurveyQuestion> options = new ArrayList<>();
            ArrayList<String> images = new ArrayList<>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && SurveyBaseQuestion.TAG_QUESTION.equals(parser.getName())) {
                    title = parser.getAttributeValue(null, SurveyBaseQuestion.ATTR_TITLE);
                    questionText = parser.getAttributeValue(null, SurveyBaseQuestion.ATTR_QUESTION);
                    // The type attribute is an index into QuestionType.values(), so "2" selects
                    // the third constant. A missing attribute throws NumberFormatException and an
                    // index past the enum throws ArrayIndexOutOfBoundsException; the catch below
                    // turns both into IOException.
                    type = QuestionType.values()[Integer.parseInt(parser.getAttributeValue(null, SurveyBaseQuestion.ATTR_TYPE))];
                    String selection = parser.getAttributeValue(null, ATTR_SELECTION);
                    mode = SurveyBaseQuestion.parseSelectionMode(selection != null ? selection : "");
                    // Boolean.parseBoolean gives false for null or any text other than "true"
                    // (case ignored), so a missing flag means no feedback.
                    feedback = Boolean.parseBoolean(parser.getAttributeValue(null, SurveyBaseQuestion.ATTR_FEEDBACK));
                    // Fresh lists for each question, so the options of one Question never carry
                    // over into the next.
                    options = new ArrayList<>();
                    images = new ArrayList<>();
                } else if (event == XmlPullParser.START_TAG && SurveyBaseQuestion.TAG_ARGUMENT.equals(parser.getName())) {
                    // Each Argument adds one option and one image at the same index, so
                    // options.get(i) and images.get(i) belong together. The image is null when the
                    // Argument has no answer attribute.
                    options.add(new SurveyQuestion(parser.getAttributeValue(null, SurveyBaseQuestion.ATTR_QUESTION), false));
                    images.add(parser.getAttributeValue(null, SurveyBaseQuestion.ATTR_ANSWER));
                    // OR-ing means a true flag on any Argument turns feedback on for the whole
                    // question, and it can never turn off the question's own true flag.
                    feedback |= Boolean.parseBoolean(parser.getAttributeValue(null, SurveyBaseQuestion.ATTR_FEEDBACK));
                } else if (event == XmlPullParser.END_TAG && SurveyBaseQuestion.TAG_QUESTION.equals(parser.getName())) {
                    // The question is built only at the end tag, so all of its Arguments have been
                    // collected by then. Types that create does not map give null and are skipped.
                    SurveyBaseQuestion question = create(title, mode, type, feedback, questionText, options, images);
                    if (question != null) {
                        survey.addQuestion(question);
                    }
                }
            }
        } catch (XmlPullParserException | RuntimeException e) {
            // Pull-parser errors and runtime errors, such as a bad type number or a failing
            // constructor, reach the caller as one IOException with the cause attached.
            throw new IOException("invalid survey questions", e);
        } finally {
            // The stream is closed here on success and on failure alike, so callers must not reuse
            // it.
            in.close();
        }
        return survey;
    }

    /**
     * Picks the question class by type. Only string-image questions receive the image list, and an
     * NPS question receives just the number of Arguments as its score count. Any other type, such
     * as INVALID, yields null.
     */
    private static SurveyBaseQuestion create(String title, SelectionMode mode, QuestionType type, boolean feedback,
                                             String questionText, ArrayList<SurveyQuestion> options,
                                             ArrayList<String> images) {
        switch (type) {
            case TYPE_STRING_IMAGE:
                return new SurveyQuestionTypeStringImage(title, mode, type, feedback, questionText, options, images);
            case TYPE_IMAGE_RATING:
                return new SurveyQuestionTypeImageRating(title, mode, type, feedback, questionText, options);
            case TYPE_NPS:
                return new SurveyQuestionTypeNps(title, mode, type, feedback, questionText, options.size());
            case TYPE_STRING_CHECKBOX:
            case TYPE_STRING_RADIOBUTTON:
            case TYPE_FREE_TEXT:
                return new SurveyQuestionTypeStringCompound(title, mode, type, feedback, questionText, options);
            default:
                return null;
        }
    }
}
