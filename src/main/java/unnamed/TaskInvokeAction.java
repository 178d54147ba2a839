/*
 * Kotlin no-argument lambda wrapping a TimeoutTask. Invoking it calls the task's executeTask and
 * returns Unit.
 */
package unnamed;

final class TaskInvokeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   final TimeoutTask task;

   @Override
   public Object invoke() {
      this.invokeTask();
      return kotlin.Unit.INSTANCE;
   }

   public final void invokeTask() {
      this.task.executeTask();
   }

   TaskInvokeAction(TimeoutTask task) {
      super(0);
      this.task = task;
   }
}
