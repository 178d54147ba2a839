/*
 * Maps characters for keypad matching: normalize lower-cases and drops a composed accent by taking
 * the first char of the NFD decomposition, isMatchable accepts letters, digits, '+', '*' and '#',
 * and convert turns a letter into its keypad digit.
 */
package unnamed;

import java.text.Normalizer;

/**
 * The Latin alphabet on a phone keypad: accents dropped, case ignored, 2=abc … 9=wxyz.
 */
public class DefaultProvider implements CharNormalizer {

    private static final String KEYPAD_DIGITS = "22233344455566677778889999";

    @Override
    public char normalize(char c) {
        String plain = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
        char base = plain.isEmpty() ? c : plain.charAt(0);
        return Character.toLowerCase(base);
    }

    @Override
    public boolean isMatchable(char c) {
        return isConvertible(c) || (c >= '0' && c <= '9') || c == '+' || c == '*' || c == '#';
    }

    @Override
    public boolean isConvertible(char c) {
        char lower = Character.toLowerCase(c);
        return lower >= 'a' && lower <= 'z';
    }

    @Override
    public char convert(char c) {
        // Example: 'M' lower-cases to 'm', which is index 12 in KEYPAD_DIGITS, giving '6';
        // non-letters come back unchanged.
        return isConvertible(c) ? KEYPAD_DIGITS.charAt(Character.toLowerCase(c) - 'a') : c;
    }
}
