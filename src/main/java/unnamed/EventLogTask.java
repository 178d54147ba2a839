/*
 * A Runnable that records the name and timestamp in the owning request's event log, then records
 * the request's string form.
 */
package unnamed;

class EventLogTask implements Runnable {
	final Request owner;
	final String name;
	final long timestamp;

	EventLogTask(Request request, String name, long timestamp) {
		owner = request;
		this.name = name;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		owner.mEventLog.record(name, timestamp);
		owner.mEventLog.record(owner.toString());
	}
}
