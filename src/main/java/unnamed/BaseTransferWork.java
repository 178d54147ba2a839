/*
 * An abstract runnable that holds a log tag and a nullable list of URIs to work on. run() only
 * logs when the list is null or empty. Otherwise it calls processNumbers, which by default passes
 * the list to TechResolver.filterBlacklisted together with an UnblockPeerListener bound to this
 * instance. Subclasses supply sendMessage and fill the list through setNumbers before run is
 * reached.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import android.os.Looper;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Base work for sending to a list of numbers.
 */
public abstract class BaseTransferWork extends BaseRunnable {
    /**
     * Log tag used by run's empty-list message; subclasses replace the default through setTag.
     */
    @NotNull
    private String tag = "BaseTransferWork";

    @Nullable
    private List<URI> numbers;

    protected final void setTag(@NotNull String tag) {
        this.tag = tag;
    }

    @Nullable
    protected final List<URI> getNumbers() {
        return this.numbers;
    }

    protected final void setNumbers(@Nullable List<URI> numbers) {
        this.numbers = numbers;
    }

    protected abstract void sendMessage();

    protected final void runOnUiThread(@NotNull ResultSupplier<kotlin.Unit> task) {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            task.supply();
        } else {
            final InvokeWrapper wrapper = new InvokeWrapper(task::supply);
            TaskExecutors.executeSingle(new BaseRunnable() {
                @Override
                public void run() {
                    wrapper.invoke();
                }
            });
        }

    }

    /**
     * Overridable entry point for a non-empty list; the default delegates to forEachNumber.
     */
    protected void processNumbers() {
        forEachNumber();
    }

    @Override
    public void run() {
        // A null list and an empty list are treated alike: nothing is processed and only a debug
        // line is written.
        if (numbers != null && !numbers.isEmpty()) {
            processNumbers();
        } else {
            UiLog.debug(tag, "run | Empty numbers list to send");
        }
    }

    private final void forEachNumber() {
        // The listener is built with this instance, so per-number results can reach the subclass's
        // methods.
        TechResolver.filterBlacklisted(numbers, new UnblockPeerListener(this));
    }

    @NotNull
    protected final String getTag() {
        return this.tag;
    }
}
