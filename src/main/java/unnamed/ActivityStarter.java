/*
 * Runnable that, when run, dismisses the bottom sheet of the held fragment's current activity.
 */
package unnamed;

class ActivityStarter implements Runnable {

    final FingerprintFragment fragment;

    ActivityStarter(FingerprintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BottomSheetUtils.dismissBottomSheet(fragment.getActivity());
    }

}
