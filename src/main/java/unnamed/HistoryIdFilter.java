/*
 * Kotlin Function1 predicate that tests whether a CallLogItem's group entries contain the captured
 * HistoryID. invoke casts its argument and boxes the boolean result so the class can be passed as
 * a generic one-argument lambda.
 */
package unnamed;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.dortatra.wcl.HistoryID;

final class HistoryIdFilter extends LambdaBase implements Function1 {
    final HistoryID historyId;

    public final boolean matches(@NonNull CallLogItem it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getGroupEntries().contains(this.historyId);
    }

    @Override
    public Object invoke(Object item) {
        return Boolean.valueOf(matches((CallLogItem) item));
    }

    HistoryIdFilter(HistoryID historyId) {
        super(1);
        this.historyId = historyId;
    }
}
