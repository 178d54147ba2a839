/*
 * A transfer job that shares stickers with a list of recipients. sendMessage checks the recipients
 * against service 7 and filters them. forEachNumber then converts each sticker once and hands a
 * map from recipient to files to the TransferManagerImpl instance.
 */
package unnamed;

import com.dortatra.wcl.FileData;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SendStickerWork extends BaseTransferWork {

    private final List<Sticker> stickers;

    public SendStickerWork(List<? extends Sticker> stickers, List<URI> numbers) {
        super();
        setTag("SendStickerWork");
        this.setNumbers(new ArrayList<URI>(numbers));
        // Both lists are copied, so later changes to the caller's lists do not affect this job.
        this.stickers = new ArrayList<>(stickers);
    }

    protected void forEachNumber() {
        if (stickers == null || stickers.isEmpty()) {
            UiLog.debug(this.getTag(), "prepareFilesForShare | Empty Stickers list to send");
            return;
        }
        Map<URI, List<FileData>> map = new HashMap<>();
        ArrayList fileList = new ArrayList<>();

        for (Sticker sticker : stickers) {
            fileList.add(TransferHelper.fromStickerItem(sticker));
        }
        List<URI> numbers = getNumbers();

        for (URI uri : numbers) {
            // Every recipient maps to the same list object, and duplicate URIs collapse into a
            // single map key.
            map.put(uri, fileList);
        }

        ContentShareListener instance = TransferManagerImpl.getInstance();
        instance.onFileDataShared(map);
    }

    @Override
    protected void sendMessage() {
        // If any recipient supports service 7, nothing is sent to any recipient.
        if (TechResolver.anySupportsService(getNumbers(), 7)) {
            UiLog.debug(this.getTag(), "prepareNumbersForShare | Stickers are not supported for XMS Tech");
        } else {
            // Replaces the stored numbers with the filtered list, so forEachNumber sees only the
            // filtered recipients.
            setNumbers(TransferHelper.filterUrisForShare(this.getNumbers(), 7, -1));
            List<URI> numbers = getNumbers();
            if ((numbers == null) || numbers.isEmpty()) {
                UiLog.debug(this.getTag(), "prepareNumbersForShare | Empty numbers list");
                return;
            }
            forEachNumber();
        }
    }
}
