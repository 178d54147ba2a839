package unnamed;

/**
 * Implementations decide whether content is acceptable and return true to accept it.
 */
public interface Validator {
   @androidx.annotation.X
   boolean validate(@androidx.annotation.H String content);
}
