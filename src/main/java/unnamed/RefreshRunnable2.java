package unnamed;

/**
 * When run, calls owner.slot.refresh(false); holds no other state.
 */
class RefreshRunnable2 implements Runnable {
  final SimCardChangeNotifier owner;

  RefreshRunnable2(SimCardChangeNotifier notifier) {
    owner = notifier;
  }

  @Override
  public void run() {
    owner.slot.refresh(false);
  }
}
