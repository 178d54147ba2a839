/*
 * Backs a text action mode with an ActionBarContextView and a MenuBuilder. Title, subtitle and
 * custom view calls go to the context view, and menu events go to the supplied
 * TextAction.Callback. The constructor builds the menu and registers this object as the menu's
 * callback, so item selections arrive in onMenuItemSelected and mode changes arrive in
 * onMenuModeChange. invalidate asks the callback to prepare the same menu again, and finish
 * notifies the callback of destruction once, guarded by the finished flag.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ActionModeImpl extends TextAction implements MenuBuilder.Callback {

    private Context context;
    private TextAction.Callback callback;
    private ActionBarContextView contextView;
    private MenuBuilder menu;
    /**
     * Held weakly so the mode does not keep the custom view alive; getCustomView returns null once
     * the view is collected or after null was set.
     */
    private WeakReference<View> customViewRef;
    /**
     * Set by the first finish call and never reset here, so later finish calls return before
     * reaching the callback again.
     */
    private boolean finished;
    private boolean titleOptional;

    public ActionModeImpl(Context context, ActionBarContextView contextView,
                          TextAction.Callback callback, boolean isTitleOptional) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        // The menu is built on the context view's context, as is the inflater from
        // getMenuInflater, rather than on the constructor's context.
        MenuBuilder menu = new MenuBuilder(contextView.getContext());
        menu.setDefaultShowAsAction(1);
        this.menu = menu;
        // Without this registration, item clicks and menu mode changes would not reach this object
        // or the callback.
        menu.setCallback(this);
        this.titleOptional = isTitleOptional;
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Each call creates a new inflater.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public void invalidate() {
        // Re-runs the callback's prepare step on the one shared menu; onMenuModeChange also goes
        // through here.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return contextView.b();
    }

    @Override
    public void setSubtitle(int resId) {
        // Resolves the resource through the constructor's context and then takes the CharSequence
        // path.
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        // The flag is stored in the base class and pushed to the context view; isTitleOptional
        // reads it back from the context view, not from the titleOptional field.
        super.setTitleOptional(titleOptional);
        contextView.setTitleOptional(titleOptional);
    }

    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public void setCustomView(View view) {
        contextView.setCustomView(view);
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        contextView.sendAccessibilityEvent(32);
        callback.onDestroyActionMode(this);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // The menu is prepared again before d is called on the context view.
        invalidate();
        contextView.d();
    }
}
