/*
 * Listener callback that delivers a single int value through onValueReady.
 */
package unnamed;

public interface IntValueListener2 extends BaseListener {
   void onValueReady(int value);
}
