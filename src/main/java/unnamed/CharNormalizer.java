package unnamed;

/**
 * Character rules of the contact search: how characters compare, and how letters turn into the
 * digits of a phone keypad.
 */
public interface CharNormalizer {

    /** @return the character in the form it is compared in */
    char normalize(char c);

    /** @return true if the character can take part in a match */
    boolean isMatchable(char c);

    /** @return true if the character has a keypad digit */
    boolean isConvertible(char c);

    /** @return the keypad digit of the character */
    char convert(char c);
}
