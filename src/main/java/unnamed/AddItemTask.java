/*
 * Kotlin no-argument lambda that, when invoked, adds the stored listener to the handler's listener
 * collection, skipping the add when it is already there, so repeated invocations register it at
 * most once.
 */
package unnamed;

final class AddItemTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
 @Override
 public Object invoke() {
 this.registerItem();
 return kotlin.Unit.INSTANCE;
 }

 public final void registerItem() {
 if (!RoamingHandler.getListeners(this.owner).contains(this.item)) {
 RoamingHandler.getListeners(this.owner).add(this.item);
 }

 }

 AddItemTask(RoamingHandler handler, EnabledChangeListener enabledChangeListener) {
 super(0);
 this.owner = handler;
 this.item = enabledChangeListener;
 }

 final RoamingHandler owner;

 final EnabledChangeListener item;
}
