/*
 * Kotlin zero-argument lambda that prepares the owner handler's numbers for sharing. When invoked,
 * it records the index as progress on the handler, filters the handler's URI list for sharing, and
 * stores the result back. It then calls forEachNumber if the stored list is non-empty, or logs
 * that the list is empty. All of the state it reads and writes lives on the owner's handler.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.dortatra.wcl.URI;

import java.util.List;

final class PrepareNumbersForShareTask extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function0 {
    final int index;
    final StateChangeListener owner;

    @Override
    public Object invoke() {
        shareNumbers();
        return kotlin.Unit.INSTANCE;
    }

    public final void shareNumbers() {
        // Progress must be set first because the filter call below reads it back through
        // getProgress as its third argument.
        ForwardExternalFilesWork.setProgress(owner.handler, index);
        BaseTransferWork handler = owner.handler;
        List<URI> numbers = handler.getNumbers();
        if (numbers == null) {
            // A null list never reaches the filter. If Intrinsics.throwNpe() returns, "throw null" raises a
            // NullPointerException.
            Intrinsics.throwNpe();
            throw null;
        }
        // Replaces the handler's list with the filtered one; the value 7 is passed through as it
        // stands.
        handler.setNumbers(TransferHelper.filterUrisForShare(numbers, 7, ForwardExternalFilesWork.getProgress(owner.handler)));
        // The list is read again from the handler after setNumbers instead of reusing the filter
        // result.
        if (owner.handler.getNumbers() != null) {
            List<URI> currentNumbers = owner.handler.getNumbers();
            if (currentNumbers == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!currentNumbers.isEmpty()) {
                owner.handler.forEachNumber();
                return;
            }
        }
        // Reached when the filtered list is null or empty.
        UiLog.debug(owner.handler.getTag(), "prepareNumbersForShare | Empty numbers list");
    }

    PrepareNumbersForShareTask(StateChangeListener stateChangeListener, int index) {
        // An arity of 0 matches the Function0 interface.
        super(0);
        this.owner = stateChangeListener;
        this.index = index;
    }
}
