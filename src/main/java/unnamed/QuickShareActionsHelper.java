/*
 * Manages up to three quick share buttons inside a given custom view. bindActions must run first:
 * it reads the configured share type ids, fills the three action slots and wires each button. The
 * update methods then enable each button by whether the selected recipients can take that share
 * type. Until bindActions has run, the slots are null and are skipped, so the update methods
 * return false.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;

import java.util.List;

public class QuickShareActionsHelper {
    private QuickShareType[] actions = new QuickShareType[3];
    ItemTouchCallback presenter;

    public boolean hasPresenter() {
        // True only when a callback is set and it reports drag as enabled.
        return presenter != null && presenter.isDragEnabled();
    }

    public void setPresenter(ItemTouchCallback presenter) {
        this.presenter = presenter;
    }

    public void setActionsVisible(View custom, boolean visible) {
        if (custom == null) {
            return;
        }

        View actions = custom.findViewById(R.id.ll_quick_share_wrapper_actions);
        actions.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void clearPresenter() {
        presenter = null;
    }

    public void setActionEnabled(View custom, QuickShareType action, boolean enabled) {
        if (custom == null || action == null) {
            return;
        }

        // The action's rank value is used as the view id of its button, and a missing button is
        // ignored.
        View button = custom.findViewById(action.getRank());
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void bindActions(View custom) {
        if (custom == null) {
            return;
        }
        // create actions
        int[] types = QuickShareSettings.getQuickShareTypeIds();
        // Order is counted so the configured types end at 3. With two ids, slots 0 to 2 get orders
        // 1, 2 and 3, and slot 2, past the end of the array, gets type -1. With more than three
        // ids, only the first three are used and the orders start below 1.
        for (int i = 0; i < 3; i++) {
            if (i > types.length - 1) {
                actions[i] = createAction(-1, i, 3 - types.length + i);
            } else {
                actions[i] = createAction(types[i], i, 3 - types.length + i);
            }
        }

        for (QuickShareType action : actions) {
            if (action == null) {
                continue;
            }
            ImageView imageView = custom.findViewById(action.getRank());
            if (imageView == null) {
                continue;
            }
            // Type -1 marks an unused slot, whose button is hidden and given no listeners.
            if (action.getType() == -1) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageResource(action.getIconRes());
                imageView.setOnClickListener(new QuickShareActionClickListener(this, action));
                imageView.setOnLongClickListener(new LongClickListener(this, action));
            }

        }
    }

    public boolean updateActionStates(View custom, List<URI> selectedUris, boolean recipientsReachable, boolean enabled) {
        if (custom == null) {
            return false;
        }

        boolean atLeastOneSupported = false;
        for (QuickShareType action : actions) {
            if (action == null) {
                continue;
            }
            List<URI> capableUris = QuickShareSettings.getCapableUris(selectedUris, recipientsReachable, action.getType());
            // A non-null list, even an empty one, counts as support, so the method can return true
            // while every button stays disabled.
            atLeastOneSupported |= capableUris != null;
            // A button is enabled only when some selected URI can take this type and the caller
            // allows it.
            boolean isCapableEnabled = capableUris != null && !capableUris.isEmpty() && enabled;
            setActionEnabled(custom, action, isCapableEnabled);
        }
        return atLeastOneSupported;
    }

    public boolean updateActionStatesForGroup(View custom, List<URI> selectedUris, GroupChatInfo groupChatInfo, boolean enabled) {
        if (custom == null) {
            return false;
        }

        boolean atLeastOneSupported = false;
        for (QuickShareType action : actions) {
            if (action == null) {
                continue;
            }
            // Same rules as updateActionStates, but capability is judged against the group's info
            // instead of recipient reachability.
            List<URI> capableUris = QuickShareSettings.getGroupCapableUris(selectedUris, groupChatInfo, action.getType());
            atLeastOneSupported |= capableUris != null;
            boolean isCapableEnabled = capableUris != null && !capableUris.isEmpty() && enabled;
            setActionEnabled(custom, action, isCapableEnabled);
        }
        return atLeastOneSupported;
    }

    public void setAllActionsEnabled(View custom, boolean enabled) {
        if (custom == null) {
            return;
        }

        View button = custom.findViewById(R.id.btn_chat_quick_share_second_action);
        button.setEnabled(enabled);
        View secondButton = custom.findViewById(R.id.btn_chat_quick_share_third_action);
        secondButton.setEnabled(enabled);
        View thirdButton = custom.findViewById(R.id.btn_chat_quick_share_first_action);
        thirdButton.setEnabled(enabled);
    }

    private QuickShareType createAction(int type, int rank, int order) {
        // rank here is the slot index and picks the button id and cancel id. bindActions only
        // passes 0 to 2, so it never reaches the null branch.
        switch (rank) {
            case 0:
                return new QuickShareType(type, R.id.btn_chat_quick_share_first_action, R.id.btn_chat_quick_share_first_action_cancel, order);
            case 1:
                return new QuickShareType(type, R.id.btn_chat_quick_share_second_action, R.id.btn_chat_quick_share_second_action_cancel, order);
            case 2:
                return new QuickShareType(type, R.id.btn_chat_quick_share_third_action, R.id.btn_chat_quick_share_third_action_cancel, order);
            default:
                return null;
        }
    }

}
