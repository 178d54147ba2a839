package unnamed;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Sends shared texts, and the caption that came with them, to a list of numbers once the SIM slot
 * to use is known.
 */
public final class UrlShareWork extends BaseTransferWork {

    private final List<String> texts;

    /**
     * Stays -1 until the SIM slot check stores its result through setSendState.
     */
    private int sendState = -1;

    public UrlShareWork(List<String> texts, List<URI> numbers, String caption) {
        setTag("UrlShareWork");
        setNumbers(new ArrayList<>(numbers));
        this.texts = new ArrayList<>(texts);
        // The caption is sent after the texts, as one more message.
        if (caption != null && !caption.isEmpty()) {
            this.texts.add(caption);
        }
    }

    public static void setSendState(UrlShareWork work, int state) {
        work.sendState = state;
    }

    public static void runPrepare(UrlShareWork work) {
        work.prepareTexts();
    }

    void runAction(Function0<?> action) {
        runOnUiThread(() -> {
            action.invoke();
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    protected void sendMessage() {
        TransferHelper.checkSimSlotForShare(getNumbers(), 2, new StateListenerAdapter(this), false);
    }

    private void prepareTexts() {
        setNumbers(TransferHelper.filterUrisForShare(getNumbers(), 2, sendState));
        List<URI> numbers = getNumbers();
        if (numbers == null || numbers.isEmpty()) {
            UiLog.debug(getTag(), "prepareTexts | Empty numbers list");
            return;
        }
        TransferManagerImpl.getInstance().onUrisSharedWithNames(numbers, texts);
    }
}
