package unnamed;

class ChatRefreshRunnable implements Runnable {

    final DragTouchListener owner;

    ChatRefreshRunnable(DragTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Switches the camera mode of the owner of the DragTouchListener.
        this.owner.owner.switchCamera();
    }

}
