/*
 * Shows one what's-new page: a background image, a title and an optional secondary text, taken
 * from a WhatsNewPage stored as a Parcelable argument under "page_data". newInstance packs the
 * page into the arguments; after onCreateView inflates the layout, onActivityCreated calls
 * bindPage, which turns the page's image and string keys into resource ids through AppUtils and
 * fills the views. Views are found through an id cache emptied in onDestroyView.
 */
package com.calmetra.wmc.whatsnew;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AppUtils;

import java.util.HashMap;

import unnamed.RetainedFragmentMarker;
import unnamed.ViewIds;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@RetainedFragmentMarker
public final class WhatsNewPageFragment extends BaseFragment {
    private HashMap viewCache;
    public static final WhatsNewPageFragment.Companion Companion = new WhatsNewPageFragment.Companion(null);

    public WhatsNewPageFragment() {
        this.logTag = "WhatsNewPageFragment";
    }

    /**
     * Without arguments or page data the layout stays as inflated.
     */
    private final void bindPage() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            WhatsNewPage data = (WhatsNewPage)arguments.getParcelable("page_data");
            if (data != null) {
                Intrinsics.checkExpressionValueIsNotNull(data, "arguments?.getParcelable…(ARG_PAGE_DATA) ?: return");
                ((ImageView)this.findViewCached(ViewIds.iv_whats_new_backgroundImages)).setImageResource(AppUtils.getTypeOneResourceId(data.getImageResource()));
                ((FontTextView)this.findViewCached(ViewIds.tv_whats_new)).setText(AppUtils.getTypeTwoResourceId(data.getTitleStringKey()));
                int secondaryTextId = AppUtils.getTypeTwoResourceId(data.getTextStringKey());
                // A zero id is treated as no secondary text; the view is set GONE so it takes no
                // space, otherwise it is shown with the resolved text.
                if (secondaryTextId != 0) {
                    TextView secondaryView = (FontTextView)this.findViewCached(ViewIds.tv_whats_new_secondary);
                    Intrinsics.checkExpressionValueIsNotNull(secondaryView, "tv_whats_new_secondary");
                    secondaryView.setVisibility(View.VISIBLE);
                    ((FontTextView)this.findViewCached(ViewIds.tv_whats_new_secondary)).setText(secondaryTextId);
                } else {
                    TextView secondaryView = (FontTextView)this.findViewCached(ViewIds.tv_whats_new_secondary);
                    Intrinsics.checkExpressionValueIsNotNull(secondaryView, "tv_whats_new_secondary");
                    secondaryView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until here, when the view from onCreateView exists, so cached lookups find
        // the views.
        this.bindPage();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.whats_new_page, container, false);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Same id cache as the parent fragment: null when no view exists, and a miss is stored as null
     * and searched again next time.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        /**
         * Wraps the page in an arguments bundle under "page_data", which bindPage reads back.
         */
        @NotNull
        public final WhatsNewPageFragment newInstance(@NotNull WhatsNewPage data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            WhatsNewPageFragment fragment = new WhatsNewPageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("page_data", data);
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
