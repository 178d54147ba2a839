package unnamed;

/**
 * When run, calls owner.slot.doReconfigure(false); holds no other state.
 */
class SimSlotReconfigureTask implements Runnable {
  final SimCardChangeNotifier owner;

  SimSlotReconfigureTask(SimCardChangeNotifier notifier) {
    owner = notifier;
  }

  @Override
  public void run() {
    owner.slot.doReconfigure(false);
  }
}
