/*
 * Holds the what's-new page list and records the app version as seen. The constructor starts a
 * background load that posts the current version's pages from WhatsNewController into a
 * MutableLiveData, exposed read-only as pages. saveVersion writes the current version code to the
 * default preferences on the caller's thread, and resetConfig runs it through
 * TaskExecutors.launchSafely.
 */
package com.calmetra.wmc.whatsnew;

import org.jetbrains.annotations.NotNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;

import unnamed.TaskExecutors;
import kotlin.jvm.internal.Intrinsics;

public final class WhatsNewViewModel extends ViewModel {
    @NotNull
    private final LiveData<List<WhatsNewPage>> pages;
    /**
     * Written only by the background load via postValue, which hands the value to the main thread
     * for observers.
     */
    private final MutableLiveData<List<WhatsNewPage>> mutablePages;
    private final String logTag;

    @NotNull
    public final LiveData<List<WhatsNewPage>> getPages() {
        return this.pages;
    }

    /**
     * Runs in the background: records the current version as seen, so the pages are not shown
     * again.
     */
    public final void resetConfig() {
        TaskExecutors.launchSafely(new Runnable() {
            @Override
            public void run() {
                saveVersion();
            }
        });
    }

    /**
     * Runs in the background: reads the pages of the current what's-new version and posts them.
     */
    private final void loadPages() {
        TaskExecutors.launchSafely(new Runnable() {
            @Override
            public void run() {
                mutablePages.postValue(WhatsNewController.INSTANCE.getPagesForVersion(WhatsNewController.getCurrentVersion()));
            }
        });
    }

    /**
     * Synchronous preference write on whatever thread calls it.
     */
    public final void saveVersion() {
        AppPreferences preferences = PreferencesProvider.getDefaultPreferences();
        Intrinsics.checkExpressionValueIsNotNull(preferences, "Preferences.getDefault()");
        preferences.setSavedApplicationVersionCode(AppUtils.getVersionCode());
    }

    public WhatsNewViewModel() {
        this.logTag = "WhatsNewViewModel";
        this.mutablePages = new MutableLiveData<>();
        // The same object, typed as LiveData, so observers cannot set values themselves.
        this.pages = this.mutablePages;
        // Called last, after mutablePages is assigned, so the background task never sees a null
        // holder; the load happens once per view model instance.
        this.loadPages();
    }

    /**
     * Static accessors for the private mutablePages and logTag fields.
     */
    public static final MutableLiveData access$getMutablePages$p(WhatsNewViewModel viewModel) {
        return viewModel.mutablePages;
    }

    public static final String access$getLogTag$p(WhatsNewViewModel viewModel) {
        return viewModel.logTag;
    }
}
