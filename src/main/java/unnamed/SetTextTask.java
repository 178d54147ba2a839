/*
 * Sets text on the handler listener's nameText view, run through FragmentSafeRunnable with the
 * given fragment.
 */
package unnamed;

class SetTextTask extends com.calmetra.wmc.components.FragmentSafeRunnable {
  @Override
  public void runOnFragment() {
    // outerInstance.listener must be non-null by the time this runs.
    outerInstance.listener.nameText.setText(text);
  }

  SetTextTask(ContentLinkHandler outerInstance, final com.calmetra.wmc.application.ui.BaseFragment fragment, String text) { super(fragment); this.outerInstance = outerInstance; this.text = text; }

  final ContentLinkHandler outerInstance;

  final String text;
}
