package unnamed;

import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One worker thread runs tasks in the order set by RunnablePriorityComparator, not submission
 * order.
 */
public class StoreTaskExecutor extends ThreadPoolExecutor {
	private Set<ItemListener> listeners = new SynchronizedSet<>();
	private volatile IdentifiedTask runningTask;

	/**
	 * Default constructor.
	 */
	public StoreTaskExecutor() {
		super(1, // Core pool size
				1, // Maximum pool size
				0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(11, new RunnablePriorityComparator()));
	}

	/**
	 * Add item listeners to the executor.
	 *
	 * @param listener
	 *        listeners to be added to the executor
	 */
	public void addListener(final ItemListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * See {@link ThreadPoolExecutor#afterExecute(Runnable, Throwable)}
	 *
	 * @param task
	 *        the running Task
	 * @param throwable
	 *        the throwable that may happen during the execution
	 */
	@Override
	protected void afterExecute(Runnable task, Throwable throwable) {
		// Runs even when the task threw. runningTask is cleared before listeners run, so isIdle
		// and containsTask no longer count it.
		UiLog.trace("StoreTaskExecutor", "afterExecute | task=" + task);
		runningTask = null;
		for (ItemListener listener : listeners) {
			listener.onItemAdded((IdentifiedTask) task);
		}
	}

	/**
	 * Method that queues a task to be executed in the store thread pool.
	 *
	 * @param task
	 *        The task to be executed
	 */
	public void submitTask(final IdentifiedTask task) {
		//discard the submitted task if it already is in the queue
		if (((PriorityBlockingQueue) getQueue()).contains(task)) {
			UiLog.trace("StoreTaskExecutor", "Discarding duplicate task " + task);
			return;
		}
		UiLog.trace("StoreTaskExecutor", "execute. task=" + task);
		// super.execute is required because this class's execute throws. Only the queue is checked
		// for duplicates, so a task equal to the running one is still queued.
		super.execute(task);
	}

	/**
	 * See {@link ThreadPoolExecutor#beforeExecute(Thread, Runnable)}
	 *
	 * @param runnable
	 *        the runnable that is going to be executed
	 * @param thread
	 *        the thread where the runnable is waiting
	 */
	@Override
	protected void beforeExecute(Thread thread, Runnable runnable) {
		UiLog.trace("StoreTaskExecutor", "beforeExecute | task=" + runnable);
		// Only submitTask can enqueue work, so every runnable here is an IdentifiedTask.
		runningTask = (IdentifiedTask) runnable;
		for (ItemListener listener : listeners) {
			listener.onItemRemoved(runningTask);
		}
	}

	/**
	 * Cancel a specific task, and add its id to the list of canceled tasks (the list to be returned).
	 *
	 * @param identifiedTask
	 *        the Identified task to be canceled
	 * @return the list of ids removed to the queue
	 */
	public List<Integer> cancelTask(final IdentifiedTask identifiedTask) {
		// Removes every queued task equal to the argument, not just the first. Returns an empty
		// list when nothing matches.
		List<Integer> canceled = new ArrayList<>();
		final Iterator<Runnable> iterator = getQueue().iterator();
		while (iterator.hasNext()) {
			final Runnable runnable = iterator.next();
			if (identifiedTask.equals(runnable)) {
				final IdentifiedTask task = (IdentifiedTask) runnable;
				canceled.add(task.getId());
				task.cancel();
				iterator.remove();
			}
		}
		// A running task is only told to cancel and stays as runningTask until afterExecute; its
		// id is still reported.
		final IdentifiedTask current = runningTask;
		if (identifiedTask.equals(current)) {
			canceled.add(current.getId());
			current.cancel();
		}
		return canceled;
	}

	/**
	 * The old execute method. Should never be used.
	 *
	 * @deprecated use {@link StoreTaskExecutor#submitTask(IdentifiedTask)} instead.
	 * @param runnable
	 *        the runnable to be executed
	 */
	@Override
	@Deprecated
	public void execute(Runnable runnable) {
		// Blocks the inherited entry points, including submit, so the duplicate check and the
		// IdentifiedTask casts always hold.
		throw new UnsupportedOperationException();
	}

	/**
	 * An unsupported method.
	 *
	 * @deprecated this should not be used.
	 * @param o
	 *        the {@link IdentifiedTask} object
	 * @return never returns, always throws
	 */
	@Deprecated
	@Override
	public boolean remove(Runnable o) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Checks if the specific task is registered in the store either to be executed or queued.
	 *
	 * @param identifiedTask
	 *        the identifiedTask to be tested
	 * @return true if this task is registered, false otherwise
	 */
	public boolean containsTask(final IdentifiedTask identifiedTask) {
		return identifiedTask.equals(runningTask) || getQueue().contains(identifiedTask);
	}

	/**
	 * Remove the listeners from the list.
	 *
	 * @param listener
	 *        listeners to be removed from the executor
	 */
	public void removeListener(final ItemListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Checks if there are tasks either queued or being executed.
	 *
	 * @return true if there is not task either queued or being executed
	 */
	public boolean isIdle() {
		return (runningTask == null) && getQueue().isEmpty();
	}

	/**
	 * Check if currently exists a task of the type passed as parameter.
	 * 
	 * @param type
	 *            type of task to check
	 * @return true if there is a task of the type running or queued, false otherwise.
	 */
	public boolean hasTaskOfType(Class<? extends IdentifiedTask> type) {
		if (type.isInstance(runningTask)) {
			return true;
		} else {
			for (Runnable task : getQueue()) {
				if (type.isInstance(task)) {
					return true;
				}
			}
		}
		return false;
	}

}
