package unnamed;

/**
 * Adds a refresh request on top of the contact change callbacks it inherits.
 */
public interface StateRefreshListener extends ContactChangeListener {
   /**
    * Tells the implementer to refresh the current state
    */
   void refreshState();

}
