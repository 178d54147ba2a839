/*
 * Dismisses the bottom sheet of the held fragment's activity each time it runs.
 */
package unnamed;

class ActivityRunnable implements Runnable {
    final FingerprintFragment fragment;

    ActivityRunnable(FingerprintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BottomSheetUtils.dismissBottomSheet(fragment.getActivity());
    }
}
