/*
 * When run, stops the GIF of an incoming file transfer entry by calling stopGif with the stored
 * holder and drawable and true as the last argument.
 */
package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;

class DelayedUpdateRunnable implements Runnable {
  final FileTransferIncomingEntry entry;
  final FileTransferIncomingEntry.FileTransferViewHolder holder;
  final GifDrawable item;

  DelayedUpdateRunnable(FileTransferIncomingEntry entry, FileTransferIncomingEntry.FileTransferViewHolder holder, GifDrawable item) {
    this.entry = entry;
    this.holder = holder;
    this.item = item;
  }

  @Override
  public void run() {
    entry.stopGif(holder, item, true);
  }
}
