package com.dortatra.wcl.sync;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class which allows constructing sqlite multiple-columns queries,
 * such as SELECT * FROM tablename WHERE tablename.id IN (id1, id2, id3..., idN)
 */
class MultipleColumnQueryCtx {
    public String[] args;
    public String query;

    /**
     * columns must be non-empty because get(0) is read before the loop. The number of placeholders
     * is fixed here.
     */
    MultipleColumnQueryCtx(final String columnName, final List<Long> columns) {
        StringBuilder queryBuilder = new StringBuilder();

        queryBuilder.ensureCapacity(columns.size() * 5);

        // Initialize args to values which guarantee a no-match result.
        args = new String[columns.size()];
        Arrays.fill(args, "-1");
        args[0] = String.valueOf(columns.get(0));
        queryBuilder.append(columnName + " IN (?");

        for(int i = 1; i< columns.size(); ++i) {
            args[i] = String.valueOf(columns.get(i));
            queryBuilder.append(",?");
        }
        queryBuilder.append(")");

        query = queryBuilder.toString();
    }

    /**
     * Reuses the built query for another batch, so the list must not be longer than the original.
     * Unused slots keep "-1". Example: built with 3 ids and refilled with 2 gives [a, b, "-1"].
     */
    void fillArgs(final List<Long> columns) {
        Arrays.fill(args, "-1");
        for(int i = 0; i< columns.size(); ++i) {
            args[i] = String.valueOf(columns.get(i));
        }
    }
}
