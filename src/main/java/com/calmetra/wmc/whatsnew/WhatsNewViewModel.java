package com.calmetra.wmc.whatsnew;

import org.jetbrains.annotations.NotNull;
import androidx.lifecycle.B;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;

import kotlinx.coroutines.D;
import kotlinx.coroutines.P;
import kotlinx.coroutines.fa;

import unnamed.Pfa;
import kotlin.jvm.internal.Intrinsics;

/**
 * Starts loading the pages as soon as it is built. Observers get them through pages once loading
 * finishes.
 */
public final class WhatsNewViewModel extends B implements D {
    @NotNull
    private final LiveData<List<WhatsNewPage>> pages;
    private final s<List<WhatsNewPage>> mutablePages;
    private final String logTag;

    @Override
    @NotNull
    public Pfa e() {
        return P.a();
    }

    @NotNull
    public final LiveData<List<WhatsNewPage>> getPages() {
        return this.pages;
    }

    @NotNull
    public final fa resetConfig() {
        // Returns the launched job; the fragment ignores it.
        return kotlinx.coroutines.d.a(this, null, null, new ResetConfigCoroutine(this, null), 3, null);
    }

    private final fa loadPages() {
        return kotlinx.coroutines.d.a(this, null, null, new LoadPagesCoroutine(this, null), 3, null);
    }

    /**
     * Called only after pages have been shown; an empty page list never reaches it.
     */
    public final void saveVersion() {
        AppPreferences preferences = PreferencesProvider.getDefaultPreferences();
        Intrinsics.checkExpressionValueIsNotNull(preferences, "Preferences.getDefault()");
        preferences.setSavedApplicationVersionCode(AppUtils.getVersionCode());
    }

    public WhatsNewViewModel() {
        this.logTag = "WhatsNewViewModel";
        this.mutablePages = new s<>();
        this.pages = this.mutablePages;
        // Called after mutablePages is assigned, so the loading code, which reaches it through
        // access$getMutablePages$p, never finds it null.
        this.loadPages();
    }

    public static final s access$getMutablePages$p(WhatsNewViewModel $this) {
        return $this.mutablePages;
    }

    public static final String access$getLogTag$p(WhatsNewViewModel $this) {
        return $this.logTag;
    }
}
