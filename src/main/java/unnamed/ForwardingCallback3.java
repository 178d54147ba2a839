/*
 * PreferenceItem.Behavior subclass that holds the PreferenceItem it was created for.
 */
package unnamed;

class ForwardingCallback3 extends PreferenceItem.Behavior {

    final PreferenceItem preferenceItem;

    ForwardingCallback3(PreferenceItem preferenceItem) {
        super();
        this.preferenceItem = preferenceItem;
    }

}
