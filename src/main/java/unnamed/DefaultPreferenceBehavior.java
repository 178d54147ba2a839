/*
 * A PreferenceItem behavior that adds nothing to the base behavior beyond holding its preference
 * item.
 */
package unnamed;

class DefaultPreferenceBehavior extends PreferenceItem.Behavior {

    final PreferenceItem preferenceItem;

    DefaultPreferenceBehavior(PreferenceItem preferenceItem) {
        super();
        this.preferenceItem = preferenceItem;
    }

}
