package unnamed;

import com.dortatra.wcl.ChatMessage;

/**
 * Task that passes a {@link com.dortatra.wcl.ChatMessage.Tech} to the monitor's current listener, if any.
 *
 */
class TechNotifyTask implements Runnable {

  final TechSwitchController monitor;
  final ChatMessage.Tech tech;
  final int timestamp;

  TechNotifyTask(TechSwitchController monitor, ChatMessage.Tech tech, int x) {
    this.monitor = monitor;
    this.tech = tech;
    this.timestamp = x;
  }

  @Override
  public void run() {
    // The listener is read when the task runs, so one registered after creation still gets the
    // change. With none, nothing happens.
    if (monitor.listener != null) {
      monitor.listener.onTechSelected(tech, timestamp);
    }
  }
}
