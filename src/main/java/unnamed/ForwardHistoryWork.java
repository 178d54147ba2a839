/*
 * Forwards a list of chat message texts to recipient URIs. sendMessage has TransferHelper check
 * the SIM slot for the numbers. On success, the UI thread stores the slot in status and runs
 * forEachNumber, which filters the numbers for that slot and hands them with the messages to the
 * transfer manager.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

public final class ForwardHistoryWork extends BaseTransferWork {

    private final List<String> chatMessageList;

    /**
     * Stays -1 until a slot check succeeds; forEachNumber called before that filters with -1.
     */
    private int status = -1;


    public static final int getStatus(ForwardHistoryWork work) {
        return work.status;
    }

    public static final void setStatus(ForwardHistoryWork work, int status) {
        work.status = status;
    }

    @Override
    protected void sendMessage() {
        TransferHelper.checkSimSlotForShare(this.getNumbers(), 2, (succeeded, slot) -> {
            // Failures are dropped; the chosen slot is kept and the texts are forwarded on the UI thread.
            if (succeeded) {
                this.runOnUiThread(() -> {
                    setStatus(this, slot);
                    this.forEachNumber();
                    return kotlin.Unit.INSTANCE;
                });
            }
        }, true);
    }

    protected void forEachNumber() {
        if (this.chatMessageList != null && !this.chatMessageList.isEmpty()) {
            // Overwrites the stored numbers with the filtered list, so later getNumbers calls see
            // only the filtered URIs.
            this.setNumbers(TransferHelper.filterUrisForShare(this.getNumbers(), 2, this.status));
            TransferManagerImpl.getInstance().onUrisSharedWithNames(this.getNumbers(), this.chatMessageList);
        } else {
            UiLog.debug(this.getTag(), "prepareFilesForShare | Empty mChatMessageList");
        }

    }

    public ForwardHistoryWork(@NotNull List<URI> numbers, @NotNull List<String> chatMessageList) {
        super();
        Intrinsics.checkParameterIsNotNull(numbers, "numbers");
        Intrinsics.checkParameterIsNotNull(chatMessageList, "messageList");
        this.setTag("ForwardHistoryIDsWork");
        // Both lists are copied, so later changes to the caller's lists do not reach this work.
        this.setNumbers(new ArrayList(numbers));
        this.chatMessageList = new ArrayList(chatMessageList);
    }


}
