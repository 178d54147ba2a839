/*
 * Base for store list views bound to one sticker package model and the store fragment that hosts
 * them. Subclasses inflate their layout in onCreateView. The final createView and detachView
 * methods set and clear the rootView reference around that hook. As a step callback, the view
 * reacts only to failure, by showing the install error dialog. formatText highlights the
 * fragment's current search term inside displayed text.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmetra.wmc.store.StoreUtils;

public abstract class BaseStoreView<T extends StickerPackage> implements StepCallback {
    /**
     * Never assigned, so it holds 0, distinct from the item, header and footer modes 1 to 3.
     */
    public static int DEFAULT_MODE;
    public static int MODE_ITEM = 1;
    public static int MODE_HEADER = 2;
    public static int MODE_FOOTER = 3;
    protected com.calmetra.wmc.store.ui.StoreFragment fragment;
    protected T model;
    protected View rootView;

    public abstract int getLayoutResId();

    protected abstract View onCreateView(View view, LayoutInflater layoutInflater, ViewGroup viewGroup);

    public BaseStoreView(com.calmetra.wmc.store.ui.StoreFragment storeFragment, T t) {
        this.fragment = storeFragment;
        this.model = t;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onFailed() {
        // The dialog is shown only while the fragment is attached and resumed and its activity is
        // not finishing, so a failure that arrives after the screen is gone does nothing.
        if (this.fragment != null && this.fragment.isAdded() && this.fragment.isResumed() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            StoreUtils.showInstallErrorDialog();
        }
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Keeps the returned view as rootView so subclasses can reach it until detachView clears it.
     */
    public final View createView(View view, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View onCreateView = onCreateView(view, layoutInflater, viewGroup);
        this.rootView = onCreateView;
        return onCreateView;
    }

    /**
     * The reference is dropped before the hook runs, so onViewDetached overrides already see
     * rootView as null.
     */
    public final void detachView() {
        this.rootView = null;
        onViewDetached();
    }

    protected void onViewDetached() {
    }

    public T getModel() {
        return this.model;
    }

    protected CharSequence formatText(CharSequence charSequence) {
        // Text is changed only when both the search term and the text are non-empty; otherwise the
        // input is returned as is. The fragment must be non-null here because it is read without a
        // check.
        if (!TextUtils.isEmpty(this.fragment.getSearchTerm()) && !TextUtils.isEmpty(charSequence)) {
            return TextSearchHelper.highlight(charSequence, TextSearchHelper.buildPattern(String.valueOf(charSequence), this.fragment.getSearchTerm()), this.fragment.getHighlightColor());
        }
        return charSequence;
    }
}
