package unnamed;

/**
 * Options dialog that shows its entries as they were built (type 8, e.g. the group chat message
 * details: one row per participant with its delivery state), without watching for updates.
 */
public class SimpleCustomDialog extends OptionsDialog {

    public SimpleCustomDialog(ListItemConfig listItemConfig) {
        super(listItemConfig);
        dialogLogTag = "SimpleCustomDialog";
    }
}
