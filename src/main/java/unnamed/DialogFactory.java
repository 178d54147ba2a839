/*
 * Chooses the dialog fragment class from the config's getWidth value and builds it with that same
 * config. Values 0 to 5 and 7 to 12 map to specific dialogs. Any other value, including 6,
 * negatives and anything above 12, falls through to the plain BaseCustomDialogFragment, so an
 * unknown value still yields a dialog rather than an error.
 */
package unnamed;

public class DialogFactory {
    public static BaseCustomDialogFragment createDialog(ListItemConfig config) {
        // The selector value is logged before the switch, so the log shows which case was taken.
        UiLog.debug("CustomDialogBuilder", "createCustomDialog | Creating new dialog | type=" + config.getWidth());
        BaseCustomDialogFragment dialog;
        switch (config.getWidth()) {
            case 0:
                dialog = new CustomDialogFragment(config);
                break;
            case 1:
                dialog = new OptionsDialog(config);
                break;
            case 2:
                dialog = new GridDialogFragment(config);
                break;
            case 3:
                dialog = new CustomResizeDialog(config);
                break;
            case 4:
                dialog = new EnrichedCallDisplayDialog(config);
                break;
            case 5:
                dialog = new TermsDialogFragment(config);
                break;
            case 7:
                dialog = new ChangeSimCardNetworkDialog(config);
                break;
            case 8:
                dialog = new SimpleCustomDialog(config);
                break;
            case 9:
                dialog = new DialogContainerFragment(config);
                break;
            case 10:
                dialog = new ChatMessageStateDialog(config);
                break;
            case 11:
                dialog = new ScreenOffCallDialog(config);
                break;
            case 12:
                dialog = new NetworkDiscoveryDialog(config);
                break;
            // Example: getWidth() returning 6 or 13 produces a BaseCustomDialogFragment.
            default:
                dialog = new BaseCustomDialogFragment(config);
                break;
        }
        return dialog;
    }
}
