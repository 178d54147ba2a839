package unnamed;

import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;

/**
 * Both methods only delegate to SequencesBase.
 */
public final class SequencesKt extends SequencesBase {

    /**
     * Creates a mapped {@link Sequence} that applies the {@code transform} function to iterated elements.
     * @param collection {@link Sequence}
     * @param fnc transform function
     * @param <T> Generic type
     * @param <R> Generic type
     * @return mapped {@link Sequence}
     */
    @NotNull
    public static <T, R> Sequence<R> map(@NotNull Sequence<? extends T> collection, @NotNull Function1<? super T, ? extends R> fnc) {
        return SequencesBase.map(collection, fnc);
    }

    /**
     * joins all elements of {@code iterable} into a {@link String} using {@code separator}, {@code prefix} and {@code postfix}
     * @param iterable {@link Sequence}
     * @param separator when joining each item
     * @param prefix prefix of the result
     * @param postfix postfix of the result
     * @param limit max number of elements
     * @param truncated text used when the limit is reached
     * @param transform change each iterable item
     * @param mask flags of the arguments that take their default values
     * @param marker unused marker argument
     * @return {@link String}
     */
    public static String joinToString(Sequence iterable, CharSequence separator,
                                      CharSequence prefix, CharSequence postfix,
                                      int limit, CharSequence truncated,
                                      Function1 transform, int mask, Object marker) {
        // Arguments go through unchanged. Which of them take default values depends on the mask
        // bits interpreted by SequencesBase.
        return SequencesBase.joinToString(iterable, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }
}
