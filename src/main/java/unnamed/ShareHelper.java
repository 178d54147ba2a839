package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sends the files that another app shares into this one (their Android URIs) to the chosen
 * numbers: once the numbers are unblocked and a SIM slot is chosen, the numbers become the URIs
 * for a file transfer and the files' sizes are checked before they are sent.
 */
public final class ShareHelper extends BaseTransferWork {

    private final List<Uri> files;

    /**
     * The SIM slot that the slot check chose; -1 until it answers.
     */
    private int shareMode = -1;

    /**
     * Both lists are copied, so later changes by the caller do not reach this work.
     */
    public ShareHelper(@NonNull List<Uri> files, @NonNull List<URI> numbers) {
        setTag("ShareHelper");
        setNumbers(new ArrayList<>(numbers));
        this.files = new ArrayList<>(files);
    }

    static void prepareShare(ShareHelper helper, int shareMode) {
        helper.shareMode = shareMode;
    }

    static int getShareMode(ShareHelper helper) {
        return helper.shareMode;
    }

    String getLogTag() {
        return getTag();
    }

    void post(Function0<?> task) {
        runOnUiThread(() -> {
            task.invoke();
            return Unit.INSTANCE;
        });
    }

    void execute(ResultSupplier<Unit> task) {
        runOnUiThread(task);
    }

    @Override
    protected void sendMessage() {
        TransferHelper.checkSimSlotForShare(getNumbers(), 7, new ForwardingListener(this), true);
    }

    void forEachNumber() {
        TransferHelper.checkFilesSizeAllowed(TransferHelper.toFileDataFromUris(files), getNumbers(),
                new FileSizeCheckCallback(this), true);
    }
}
