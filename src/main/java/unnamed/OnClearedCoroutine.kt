/*
 * Asks the view model for its visible call logs and discards the result.
 */
package unnamed

class OnClearedCoroutine(private val viewModel: CallLogViewModel) {
  fun run() {
    viewModel.getVisibleCallLogs()
  }
}
