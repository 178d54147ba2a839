package unnamed;

/**
 * When run, calls owner.slot.doReconfigure(false); holds no other state.
 */
class RefreshRunnable2 implements Runnable {
  final SimCardChangeNotifier owner;

  RefreshRunnable2(SimCardChangeNotifier notifier) {
    owner = notifier;
  }

  @Override
  public void run() {
    owner.slot.doReconfigure(false);
  }
}
