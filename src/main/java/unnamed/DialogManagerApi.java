/*
 * Contract for a dialog manager that shows, queues, looks up and removes dialog fragments by id,
 * tag or type, and holds one listener for show events. Each default method forwards to exactly one
 * abstract operation, so an implementer writes only the abstract methods and callers may use
 * either name.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Dialogs are addressed both by int id and by String tag, so implementations must support both
 * forms of dismissDialog. The short names below are the same operations under the names that
 * DialogManager implements.
 */
public interface DialogManagerApi {
    void setShowDialogListener(MultiSelectListener listener);

    void removeShowDialogListener();

    boolean isDialogVisible(String dialogId);

    boolean isDialogQueued(String dialogId);

    void createDialogFromRequest(ListItemConfig itemConfig);

    void removeDialogByIdAndTag(String dialogId, String tag);

    void createDialog(BaseFragment dialog);

    boolean isDialogShowingWithTag(String dialogId, String tag);

    void removeDialog(BaseFragment dialog);

    boolean isAnyDialogVisible();

    void removeDialogById(String dialogId);

    void removeCancelableDialogs();

    void removeDialogByTag(String tag);

    BaseFragment getDialogById(String dialogId);

    void dismissOrRemoveDialog(String dialogId, boolean shouldRemove);

    void removeDialogsOfType(int type);

    void scheduleRemoveDialog(String dialogId, long delay);

    /**
     * clear only drops the show-dialog listener; it removes no dialog.
     */
    default void clear() { removeShowDialogListener(); }

    /**
     * Delegates to the removal of cancelable dialogs, so which dialogs remain depends on the
     * implementation.
     */
    default void dismissAll() { removeCancelableDialogs(); }

    /**
     * The int goes in as a dialog type, so every dialog of that type is affected, not one
     * instance.
     */
    default void dismissDialog(int id) { removeDialogsOfType(id); }

    /**
     * This String overload resolves by dialog id, while remove(String) goes through
     * removeDialogByTag; the two differ wherever a dialog's id and tag differ.
     */
    default void dismissDialog(String tag) { removeDialogById(tag); }

    default void dismiss(String tag) { removeDialogById(tag); }

    default BaseFragment findFragment(String tag) { return getDialogById(tag); }

    default boolean isDialogPending(String tag) { return isDialogQueued(tag); }

    default boolean isDialogShown(String tag) { return isDialogVisible(tag); }

    default boolean isShowing() { return isAnyDialogVisible(); }

    default boolean matches(String first, String second) { return isDialogShowingWithTag(first, second); }

    default void remove(String tag) { removeDialogByTag(tag); }

    default void removeFragment(BaseFragment baseFragment) { removeDialog(baseFragment); }

    /**
     * visible is passed on as the shouldRemove flag.
     */
    default void setDialogVisible(String tag, boolean visible) { dismissOrRemoveDialog(tag, visible); }

    default void showDelayed(String tag, long delay) { scheduleRemoveDialog(tag, delay); }

    default void showFragment(BaseFragment baseFragment) { createDialog(baseFragment); }

    default void showListDialog(ListItemConfig listItemConfig) { createDialogFromRequest(listItemConfig); }

    /**
     * showMultiSelect and save both only install the listener.
     */
    default void showMultiSelect(MultiSelectListener multiSelectListener) { setShowDialogListener(multiSelectListener); }

    default void save(MultiSelectListener multiSelectListener) { setShowDialogListener(multiSelectListener); }

    default void refresh() { removeShowDialogListener(); }

    default void updateDialog(String first, String second) { removeDialogByIdAndTag(first, second); }
}
