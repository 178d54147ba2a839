/*
 * A zero-argument task that records a position as the status of the holder's transfer work. It
 * then filters the work's numbers for sharing using that status. Finally it processes each number,
 * or logs when the filtered list is null or empty.
 */
package unnamed;

import kotlin.Unit;
import com.dortatra.wcl.URI;

import java.util.List;

final class ShareNumbersTask extends LambdaBase implements ResultSupplier {
    final int position;

    final ShareHolder owner;

    public final void prepareNumbers() {
        ShareHolder shareHolder = this.owner;
        ForwardHistoryWork.setStatus(shareHolder.work, this.position);
        BaseTransferWork baseTransferWork = shareHolder.work;
        // The filter reads back the status set just above, so setStatus must run first.
        baseTransferWork.setNumbers(TransferHelper.filterUrisForShare(baseTransferWork.getNumbers(), 2, ForwardHistoryWork.getStatus(shareHolder.work)));
        if (shareHolder.work.getNumbers() != null) {
            List<URI> numbers = shareHolder.work.getNumbers();
            if (!numbers.isEmpty()) {
                shareHolder.work.forEachNumber();
                return;
            }
        }
        UiLog.debug(shareHolder.work.getTag(), "prepareNumbersForShare | Empty numbers list");
    }

    @Override
    public Object supply() {
        this.prepareNumbers();
        // Unit is returned only to satisfy the supplier signature.
        return Unit.INSTANCE;
    }

    ShareNumbersTask(ShareHolder shareHolder, int i) {
        super(0);
        this.owner = shareHolder;
        this.position = i;
    }
}
