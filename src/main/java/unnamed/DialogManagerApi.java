package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Dialogs are addressed both by int id and by String tag, so implementations must support both
 * forms of dismissDialog.
 */
public interface DialogManagerApi {
    void clear();

    void dismissAll();

    void dismissDialog(int id);

    void dismissDialog(String tag);

    BaseFragment findFragment(String tag);

    boolean isDialogPending(String tag);

    boolean isDialogShown(String tag);

    boolean isShowing();

    boolean matches(String first, String second);

    void remove(String tag);

    void removeFragment(BaseFragment baseFragment);

    void setDialogVisible(String tag, boolean visible);

    void showDelayed(String tag, long delay);

    void showFragment(BaseFragment baseFragment);

    void showListDialog(ListItemConfig listItemConfig);

    void showMultiSelect(MultiSelectListener multiSelectListener);

    void updateDialog(String first, String second);
}
