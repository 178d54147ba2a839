package unnamed;

class DelayedUpdateRunnable implements Runnable {
  final FileTransferIncomingEntry entry;
  final FileTransferIncomingEntry.FileTransferViewHolder holder;
  final MessageItem item;

  DelayedUpdateRunnable(FileTransferIncomingEntry entry, FileTransferIncomingEntry.FileTransferViewHolder holder, MessageItem item) {
    this.entry = entry;
    this.holder = holder;
    this.item = item;
  }

  @Override
  public void run() {
    // Runs when posted, stopping the GIF for this holder and item.
    entry.stopGif(holder, item, true);
  }
}
