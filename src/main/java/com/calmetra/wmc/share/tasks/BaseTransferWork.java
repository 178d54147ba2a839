/*
 * Base for queued transfer work that sorts by priority and then by creation order. When run, it
 * passes its peer list through the blacklist filter and hands the peers that remain to the
 * subclass through onPeersUnblocked.
 */
package com.calmetra.wmc.share.tasks;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.TechResolver;
import unnamed.UiLog;
import unnamed.UriListListener;

public abstract class BaseTransferWork implements Comparable, Runnable {

    public enum TransferWorkPriority {
        MIN(1), NORMAL(5), HIGH(10);

        public int value;

        private TransferWorkPriority(int val) {
            value = val;
        }
    }

    private static final AtomicLong sequenceCounter = new AtomicLong(0);
    protected static String logTag;

    /**
     * Each instance takes the next value of the shared counter when it is constructed, so a lower
     * sequence means earlier-created work.
     */
    private long sequence = sequenceCounter.incrementAndGet();
    private int priority = TransferWorkPriority.NORMAL.value;

    protected List<URI> peers;

    @Override
    public int compareTo(final @NonNull Object param) {
        return comparePriorityTo((BaseTransferWork) param);
    }

    public int getPriority() {
        return this.priority;
    }

    public int comparePriorityTo(final @NonNull BaseTransferWork param) {
        // The reversed subtraction puts higher priority first: this HIGH (10) against NORMAL (5)
        // gives 5 - 10 = -5, so this work sorts before the other.
        int comparison = param.getPriority() - priority;
        if (comparison == 0) {
            // same priority: older work goes first
            return sequence < param.sequence ? -1 : 1;
        }
        return comparison;
    }

    @Override
    public final void run() {
        // With no peers there is nothing to filter or send, so the subclass hook is never reached.
        if (peers == null || peers.isEmpty()) {
            UiLog.debug(logTag, "run | Empty numbers list to send");
            return;
        }

        checkBlockedPeers();
    }

    private void checkBlockedPeers() {
        TechResolver.filterBlacklisted(this.peers, new UriListListener() {
            @Override
            public void onUrisChanged(List<URI> peers, boolean success) {
                UiLog.debug(logTag, "run | checkPeersBlockedForCapabilityService | onUnblockPeerResult | peers=" + peers + " success=" + success);
                // A failed filter or an empty result leaves the stored peers unchanged and skips
                // the hook.
                if (!success || peers == null || peers.isEmpty()) {
                    return;
                }
                BaseTransferWork.this.peers = peers;
                onPeersUnblocked();
            }
        });
    }

    protected abstract void onPeersUnblocked();

    protected abstract void onTransferStart();
}
