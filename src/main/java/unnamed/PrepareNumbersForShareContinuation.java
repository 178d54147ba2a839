/*
 * Wraps one share step as a no-argument Kotlin lambda. Invoking it prepares the owner's handler
 * for the given share type and filters the handler's number list in place. It then walks the
 * remaining numbers, or logs that none are left.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

final class PrepareNumbersForShareContinuation extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function0 {
   final ForwardingListener owner;
   final int shareType;

   @Override
   public Object invoke() {
      this.prepareNumbersForShare();
      return kotlin.Unit.INSTANCE;
   }

   public final void prepareNumbersForShare() {
      ShareHelper.prepareShare(this.owner.handler, this.shareType);
      ShareHelper handler = this.owner.handler;
      handler.setNumbers(TransferHelper.filterUrisForShare(handler.getNumbers(), 7, ShareHelper.getShareMode(this.owner.handler)));
      // A null list and an empty list both reach the debug log below, so forEachNumber runs only
      // when filtering leaves at least one number.
      if (this.owner.handler.getNumbers() != null) {
         List<URI> numbers = this.owner.handler.getNumbers();

         if (!numbers.isEmpty()) {
            this.owner.handler.forEachNumber();
            return;
         }
      }

      UiLog.debug(this.owner.handler.getTag(), "prepareNumbersForShare | Empty numbers list");
   }

   PrepareNumbersForShareContinuation(ForwardingListener owner, int shareType) {
      // An arity of zero matches Function0, whose invoke takes no arguments.
      super(0);
      this.owner = owner;
      this.shareType = shareType;
   }
}
