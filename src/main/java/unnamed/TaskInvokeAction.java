package unnamed;

final class TaskInvokeAction extends oha implements cha {
   final TimeoutTask task;

   @Override
   public Object a() {
      this.invokeTask();
      return Qea.a;
   }

   /**
    * Runs the task's work on whichever thread calls a().
    */
   public final void invokeTask() {
      this.task.executeTask();
   }

   TaskInvokeAction(TimeoutTask task) {
      super(0);
      this.task = task;
   }
}
