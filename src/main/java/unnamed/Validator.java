/*
 * Single check on non-null text, annotated to run on the UI thread.
 */
package unnamed;

public interface Validator {
   @androidx.annotation.UiThread
   boolean validate(@androidx.annotation.NonNull String content);
}
