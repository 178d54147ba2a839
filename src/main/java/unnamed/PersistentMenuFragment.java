/*
 * Shows a nested menu as a list, keeping a stack of item lists whose first entry is the root menu
 * and whose last entry is the level on screen. Choosing an item of type 0 pushes its sub-items;
 * any other item goes to the listener and the stack falls back to the root. The pop button and
 * isConnected drop the top level, and updateMenu redraws the adapter from the stack after every
 * change. setupViews runs from onActivityCreated and creates the views, adapter and stack that the
 * other methods use.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.components.fab.CustomFab;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PersistentMenuFragment extends BaseFragment implements MediaStateListener, ChatbotCacheListener, MenuItemCallback, PersistentMenuController {

    private MenuItemCallback listener;

    private View mContainer;
    private ListRecyclerView menuList;
    private PersistentMenuAdapter adapter;
    private CustomFab popButton;

    /**
     * Stack of menu levels: index 0 is the root list from the arguments and the last entry is
     * shown; every path that shrinks it keeps at least the root level.
     */
    List<List<MenuItem2>> menuStack;

    private void setupViews() {
        Bundle arguments = getArguments();
        List<MenuItem2> menuItems = arguments.getParcelableArrayList("com.galsavik.join.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU");
        boolean isInteractionEnabled = arguments.getBoolean("com.galsavik.join.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU_INTERACTION");

        menuStack = new ArrayList<>();
        menuStack.add(menuItems);

        mContainer = getView().findViewById(R.id.bot_persistent_menu_container);
        menuList = getView().findViewById(R.id.bot_persistent_menu_list);
        popButton = getView().findViewById(R.id.bot_persistent_menu_pop);

        // Sizes the container to the height reported for the soft keyboard, so the menu fills that
        // space.
        mContainer.getLayoutParams().height = SoftKeyboardUtils.getKeyboardSize();
        adapter = new PersistentMenuAdapter(this, isInteractionEnabled);
        menuList.setAdapter(adapter);
        popButton.setOnClickListener(v -> {
            if (menuStack.size() > 1) {
                // Drops the top level: with [root, sub], subList(0, 1) leaves [root], and
                // updateMenu then hides the pop button.
                menuStack = menuStack.subList(0, menuStack.size() - 1);
                updateMenu();
            }
        });

        updateMenu();
    }

    public static PersistentMenuFragment newInstance(@NonNull ArrayList<MenuItem2> menuItems, boolean isInteractionEnabled) {
        PersistentMenuFragment fragment = new PersistentMenuFragment();

        Bundle arguments = new Bundle(2);
        arguments.putParcelableArrayList("com.galsavik.join.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU", menuItems);
        arguments.putBoolean("com.galsavik.join.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU_INTERACTION", isInteractionEnabled);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isBlocked() {
        // Counts as blocked while the menu container is visible, which setMuted(true) causes.
        return mContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setMuted(boolean isMuted) {
        // True shows the container; false removes it from layout with GONE rather than INVISIBLE.
        mContainer.setVisibility(isMuted ? View.VISIBLE : View.GONE);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                          @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatbot_persistent_menu_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist only after onCreateView, so setup waits until here.
        setupViews();
    }

    @Override
    public void setInteractionEnabled(boolean enabled) {
        adapter.setEnabled(enabled);
        adapter.refresh();
    }

    @Override
    public boolean isConnected() {
        // Works as a back step: at the root it returns false so the caller can handle it,
        // otherwise it pops one level through the pop button's click handler and returns true.
        if (menuStack.size() == 1) {
            return false;
        }
        popButton.performClick();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list before dropping the reference.
        menuList.setAdapter(null);
        adapter = null;
    }

    public void setListener(MenuItemCallback listener) {
        this.listener = listener;
    }



    @SuppressLint("WrongThread")
    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        List<MenuItem2> items = ChatbotsUtils.getChatbotsByServiceId(chatbot.getServiceId());
        // A null or empty item list hides the menu instead of showing an empty one.
        if (CollectionUtils.isEmptyList(items)) {
            setMuted(false); // hide the layout
        } else {
            // The stack is reset to the new root only when setItems returns true; otherwise the
            // existing levels stay.
            if (adapter.setItems(items)) {
                menuStack.clear();
                menuStack.add(items);
                updateMenu();
            }
        }
    }

    @Override
    public void onResult(@NonNull MenuItem2 item) {
        // Type 0 opens a submenu whose sub-items become the new top level; other types are
        // actions.
        if (item.getType() == 0) {
            menuStack.add(item.getSubItems());
            updateMenu();
        } else {
            if (listener != null) {
                listener.onResult(item);
            }
            // After an action the menu returns to the root: [root, a, b] becomes [root].
            menuStack = menuStack.subList(0, 1);
            updateMenu();
        }
    }

    final void updateMenu() {
        // At the root there is nothing to pop, so the button is hidden; deeper levels show it.
        if (menuStack.size() == 1) {
            adapter.setItems(menuStack.get(0));
            popButton.hide();
        } else {
            adapter.setItems(menuStack.get(menuStack.size() - 1));
            popButton.show();
        }
    }
}
