/*
 * Adapts a TextAction to the framework ActionMode API, and routes TextAction.Callback events to a
 * framework ActionMode.Callback. The nested callback wrapper keeps one ActionModeWrapper per
 * TextAction, found by reference identity and created on first use. It also caches a wrapped Menu
 * for each incoming Menu, so repeated create and prepare events hand the framework callback the
 * same objects. Every ActionModeWrapper override passes straight through to the wrapped
 * TextAction. getMenu converts the menu on each call instead of using the cache.
 */
package unnamed;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

/**
 * Exposes a wrapped action mode through the framework {@link ActionMode} API.
 */
public class ActionModeWrapper extends ActionMode {

    /**
     * Each event received from the TextAction side is forwarded to callback, with the TextAction
     * replaced by its ActionModeWrapper and menus and items replaced by their converted forms.
     */
    public static class ActionModeCallbackWrapper implements TextAction.Callback {
        final Context context;
        final ActionMode.Callback callback;
        /**
         * Wrappers created so far, searched linearly by getActionMode; this class only ever adds
         * to the list, including after onDestroyActionMode.
         */
        final ArrayList<ActionModeWrapper> actionModes;
        /**
         * Keys are the incoming menus and values their converted forms, so onCreateActionMode and
         * onPrepareActionMode for the same menu pass the same instance.
         */
        final ArrayMap<Menu, Menu> menuMap;

        public ActionModeCallbackWrapper(Context context, ActionMode.Callback callback) {
            this.context = context;
            this.callback = callback;
            actionModes = new ArrayList<>();
            menuMap = new ArrayMap<>();
        }

        @Override
        public boolean onCreateActionMode(TextAction mode, Menu menu) {
            return callback.onCreateActionMode(getActionMode(mode), wrapMenu(menu));
        }

        @Override
        public boolean onPrepareActionMode(TextAction mode, Menu menu) {
            return callback.onPrepareActionMode(getActionMode(mode), wrapMenu(menu));
        }

        @Override
        public boolean onActionItemClicked(TextAction mode, MenuItem item) {
            // The item is cast to SupportMenuItem, so an item of any other type throws
            // ClassCastException here.
            return callback.onActionItemClicked(getActionMode(mode),
                    androidx.appcompat.view.menu.x.a(context, (SupportMenuItem) item));
        }

        /**
         * Compares with == rather than equals, so only the same TextAction object matches.
         * Example: the first call with mode A creates and stores W1, and every later call with A
         * returns W1.
         */
        public ActionMode getActionMode(TextAction mode) {
            int count = actionModes.size();
            for (int i = 0; i < count; i++) {
                ActionModeWrapper wrapper = actionModes.get(i);
                if (wrapper != null && wrapper.wrappedActionMode == mode) {
                    return wrapper;
                }
            }
            ActionModeWrapper wrapper = new ActionModeWrapper(context, mode);
            actionModes.add(wrapper);
            return wrapper;
        }

        @Override
        public void onDestroyActionMode(TextAction mode) {
            // Goes through getActionMode, so a destroy for a mode never seen before still creates
            // and stores a wrapper.
            callback.onDestroyActionMode(getActionMode(mode));
        }

        /**
         * Converts a menu only on its first use and reuses the result after that; the cast to
         * SupportMenu throws for any other Menu type.
         */
        private Menu wrapMenu(Menu menu) {
            Menu wrappedMenu = menuMap.get(menu);
            if (wrappedMenu == null) {
                wrappedMenu = androidx.appcompat.view.menu.x.a(context, (SupportMenu) menu);
                menuMap.put(menu, wrappedMenu);
            }
            return wrappedMenu;
        }
    }

    final Context context;
    final TextAction wrappedActionMode;

    public ActionModeWrapper(Context context, TextAction wrappedActionMode) {
        this.context = context;
        this.wrappedActionMode = wrappedActionMode;
    }

    @Override
    public void finish() {
        wrappedActionMode.finish();
    }

    @Override
    public View getCustomView() {
        return wrappedActionMode.getCustomView();
    }

    @Override
    public Menu getMenu() {
        // Converts on every call and does not consult any cache, unlike
        // ActionModeCallbackWrapper.wrapMenu.
        return androidx.appcompat.view.menu.x.a(context, (SupportMenu) wrappedActionMode.getMenu());
    }

    @Override
    public MenuInflater getMenuInflater() {
        return wrappedActionMode.getMenuInflater();
    }

    @Override
    public CharSequence getSubtitle() {
        return wrappedActionMode.getSubtitle();
    }

    @Override
    public Object getTag() {
        return wrappedActionMode.getTag();
    }

    @Override
    public CharSequence getTitle() {
        return wrappedActionMode.getTitle();
    }

    @Override
    public boolean getTitleOptionalHint() {
        return wrappedActionMode.getTitleOptionalHint();
    }

    @Override
    public void invalidate() {
        wrappedActionMode.invalidate();
    }

    @Override
    public boolean isTitleOptional() {
        return wrappedActionMode.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        wrappedActionMode.setCustomView(view);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        wrappedActionMode.setSubtitle(subtitle);
    }

    @Override
    public void setTag(Object tag) {
        wrappedActionMode.setTag(tag);
    }

    @Override
    public void setTitle(CharSequence title) {
        wrappedActionMode.setTitle(title);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptionalHint) {
        wrappedActionMode.setTitleOptionalHint(titleOptionalHint);
    }
    
    @Override
    public void setSubtitle(int resId) {
        wrappedActionMode.setSubtitle(resId);
    }

    @Override
    public void setTitle(int resId) {
        wrappedActionMode.setTitle(resId);
    }
}
