package unnamed;

class ChatRefreshRunnable implements Runnable {

    final DragTouchListener owner;

    ChatRefreshRunnable(DragTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Calls animateLastEntryFullscreen on the owner of the DragTouchListener.
        this.owner.owner.animateLastEntryFullscreen();
    }

}
