/*
 * Deferred task that, when run, ends the GIF animation on the owning outgoing entry for the
 * captured view holder and drawable, passing true as the last argument.
 */
package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;

class DeferredReloadRunnable implements Runnable {

    final FileTransferOutgoingEntry owner;
    final FileTransferOutgoingEntry.FileTransferViewHolder holder;
    final GifDrawable item;

    DeferredReloadRunnable(FileTransferOutgoingEntry outgoingEntry,
                           FileTransferOutgoingEntry.FileTransferViewHolder viewHolder, GifDrawable messageItem) {
        this.owner = outgoingEntry;
        this.holder = viewHolder;
        this.item = messageItem;
    }

    @Override
    public void run() {
        this.owner.finishGifAnimation(this.holder, this.item, true);
    }
}
