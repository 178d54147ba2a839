/*
 * Callback reporting a step change for a contact at an index.
 */
package unnamed;

public interface ResultCallback7 {

  void onStepChanged(int step, ContactListContact contact, int index);
}
