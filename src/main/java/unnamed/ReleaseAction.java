/*
 * Kotlin no-argument lambda. When invoked, it sets the send state of the UrlShareWork reached
 * through owner.owner to the captured argument, runs its prepare step, and returns Unit.
 */
package unnamed;

final class ReleaseAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   final StateListenerAdapter owner;
   final int argument;

   @Override
   public Object invoke() {
      this.invokeRelease();
      return kotlin.Unit.INSTANCE;
   }

   public final void invokeRelease() {
      // The state is set before runPrepare, so the prepare step sees the new value.
      UrlShareWork.setSendState(this.owner.owner, this.argument);
      UrlShareWork.runPrepare(this.owner.owner);
   }

   ReleaseAction(StateListenerAdapter owner, int argument) {
      super(0);
      this.owner = owner;
      this.argument = argument;
   }
}
