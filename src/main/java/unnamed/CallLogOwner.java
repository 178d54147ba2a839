package unnamed;

/**
 * The background fetch of every call group that CallLogViewModel.loadHistory starts: it hands
 * CallLogHistoryCallback the view model whose entry-id map the callback fills.
 */
final class CallLogOwner {
    final CallLogViewModel callLogViewModel;

    CallLogOwner(CallLogViewModel callLogViewModel) {
        this.callLogViewModel = callLogViewModel;
    }
}
