package unnamed;

/**
 * Runnable that calls refresh on the SingletonHolder instance on whatever thread runs it.
 */
class ChatRefreshTask implements Runnable {
    final ChatLoadedHandler controller;

    ChatRefreshTask(ChatLoadedHandler handler) {
        controller = handler;
    }

    @Override
    public void run() {
        SingletonHolder.getInstance().refresh();
    }
}
