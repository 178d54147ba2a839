/*
 * Callback interface that reports one change as two boolean values together.
 */
package unnamed;

public interface BooleanPairListener {
    void onChanged(boolean first, boolean second);
}
