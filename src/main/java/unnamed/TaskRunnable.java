/*
 * A Runnable base that carries a timeout and a task context, and the scheduler is read from that
 * context.
 */
package unnamed;

import kotlin.jvm.JvmField;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class TaskRunnable
  implements Runnable
{
  @JvmField
  public long timeoutMillis;
  @JvmField
  @NotNull
  public TaskContext taskContext;
  
  @NotNull
  public final Scheduler getScheduler()
  {
    return taskContext.getScheduler();
  }
  
  public TaskRunnable(long timeoutMillis, @NotNull TaskContext taskContext)
  {
    // A null taskContext throws here.
    Intrinsics.checkParameterIsNotNull(taskContext, "taskContext");
    this.timeoutMillis = timeoutMillis;
    this.taskContext = taskContext;
  }
  
  public TaskRunnable()
  {
    // The no-argument form uses a zero timeout and TaskContexts.DEFAULT.
    this(0L, TaskContexts.DEFAULT);
  }
}
