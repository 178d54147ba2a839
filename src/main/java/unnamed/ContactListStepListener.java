/*
 * Callback interface reporting a step change with its contact and index.
 */
package unnamed;

public interface ContactListStepListener {

  void onStepChanged(int step, ContactListContact contact, int index);
}
