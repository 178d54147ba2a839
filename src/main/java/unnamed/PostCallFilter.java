/*
 * Acts as a one-argument Kotlin predicate that matches enriched-calling module data to a captured
 * post-call item by id.
 */
package unnamed;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;

final class PostCallFilter extends Lambda implements Function1 {
   final EnrichedCallingPostCallFT ft;

   @Override
   public Object invoke(Object data) {
      // Casting here makes any argument of another type throw ClassCastException; the boolean
      // result is returned boxed.
      return matches((EnrichedCallingModuleData) data);
   }

   public final boolean matches(@NonNull EnrichedCallingModuleData it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return it.getId() == this.ft.getId();
   }

   PostCallFilter(EnrichedCallingPostCallFT ft) {
      // The arity passed to Lambda is one, matching Function1.
      super(1);
      this.ft = ft;
   }
}
