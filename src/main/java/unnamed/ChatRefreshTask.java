package unnamed;

/**
 * Runnable that stops the shared player (its file's entry was deleted) on whatever thread runs it.
 */
class ChatRefreshTask implements Runnable {
    final ChatLoadedHandler controller;

    ChatRefreshTask(ChatLoadedHandler handler) {
        controller = handler;
    }

    @Override
    public void run() {
        SingletonHolder.getInstance().stop();
    }
}
