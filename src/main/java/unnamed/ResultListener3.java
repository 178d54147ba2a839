package unnamed;

import androidx.annotation.H;
import androidx.annotation.Z;

/**
 * Receives an error either as a plain message or as a type with a Chatbot note.
 */
public interface ResultListener3 {
    @Z
    void onError(@H String error);

    @Z
    void onErrorDetail(@H String type, @H Chatbot note);
}
