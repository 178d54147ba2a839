package unnamed;

/**
 * Receives start, stop and reset notifications; none of them carries an argument.
 */
public interface StateListener {

   void onStarted();

   void onStopped();

   void onReset();

}
