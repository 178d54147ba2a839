package unnamed;

/**
 * Maps a column name of one provider to the matching column of another.
 */
public interface ColumnTranslator {
    String translate(String name);
}
