/*
 * Holds the welcome wizard's page list as LiveData and launches the work that fills and updates it
 * as coroutines. The constructor starts loadPages, and observers read the list through getPages.
 * The static access methods expose private fields and loadJsonFromAssets to other classes in the
 * package. Every coroutine runs on the main dispatcher under one job, which onCleared cancels, so
 * all launched work stops when the view model is cleared.
 */
package com.calmetra.wmc.welcomewizard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.AppUtils;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import kotlin.text.Charsets;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import unnamed.UiLog;

public final class WelcomeWizardViewModel extends ViewModel implements CoroutineScope {

    private final String logTag;

    private final String welcomeFolder;

    private final String configFileName;

    private final String embeddedConfigFileName;

    private final String smartCalling;

    private final MutableLiveData<List<WelcomeWizardPage>> mutablePages;

    /**
     * Parent of every coroutine launched here, through getCoroutineContext; cancelling it cancels
     * them all together.
     */
    private final Job job = JobKt.Job((Job) null);

    @NotNull()
    private final LiveData<List<WelcomeWizardPage>> pages;

    @NotNull()
    public final LiveData<List<WelcomeWizardPage>> getPages() {
        return this.pages;
    }

    // Reads the wizard configuration from the assets; the embedded variant is used for system installs
    private final String loadJsonFromAssets() {
        WmcApplication application = WmcApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "WmcApplication.getInstance()");
        boolean debuggable = application.isDebuggable();
        // Builds folder, separator and file name: "welcomewizard/config_embedded.json" when the
        // application is debuggable, otherwise "welcomewizard/config.json".
        String filePath = this.welcomeFolder + File.separator + (debuggable ? this.embeddedConfigFileName : this.configFileName);
        UiLog.debug(this.logTag, ("loadJsonFromAssets | isSystemApp=" + debuggable) + " filePath=" + filePath);
        InputStream inputStream = null;

        String localJson = null;
        try {

            // Failures while opening, such as a missing asset, are logged and give null; the
            // finally block still runs with a null stream.
            try {
                WmcApplication application2 = WmcApplication.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(application2, "WmcApplication.getInstance()");
                inputStream = application2.getAssets().open(filePath);
            } catch (Exception e) {
                UiLog.error(this.logTag, "loadWhitelistJsonFromAssets", e);
                return null;
            }
            if (inputStream == null) {
                return null;
            }
            try {
                // The buffer size comes from available(), a single read call fills it, and the
                // bytes are decoded as UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                localJson = new String(buffer, Charsets.UTF_8);
            } catch (Exception e) {
                UiLog.error(this.logTag, "loadWhitelistJsonFromAssets", e);
                return null;
            }

            return localJson;
        } finally {
            // Runs on every return path, including the null returns, so an opened stream is always
            // closed.
            AppUtils.closeQuietly((Closeable) inputStream);
        }
    }

    private final Job loadPages() {
        // Launches in this scope, so the load runs on the main dispatcher as a child of job.
        return BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadWelcomePagesCoroutine(this));
    }

    public WelcomeWizardViewModel() {
        this.logTag = "WelcomeWizardViewModel";
        this.welcomeFolder = "welcomewizard";
        this.configFileName = "config.json";
        this.embeddedConfigFileName = "config_embedded.json";
        this.smartCalling = "smart_calling";
        this.mutablePages = new MutableLiveData<>();
        // pages is the same object as mutablePages, so values set on the mutable side reach the
        // fragment's observer.
        this.pages = this.mutablePages;
        // Loading starts at construction, so each view model instance loads once; the fragment
        // gets the result only through its observer.
        loadPages();
    }

    public static final String accessSmartCalling(WelcomeWizardViewModel viewModel) {
        return viewModel.smartCalling;
    }

    public static final MutableLiveData<List<WelcomeWizardPage>> accessMutablePages(WelcomeWizardViewModel viewModel) {
        return viewModel.mutablePages;
    }

    public static final String accessLogTag(WelcomeWizardViewModel viewModel) {
        return viewModel.logTag;
    }

    public static final String accessLoadJsonFromAssets(WelcomeWizardViewModel viewModel) {
        return viewModel.loadJsonFromAssets();
    }

    @Override
    @NotNull()
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched here resume on the main thread and are children of job.
        return Dispatchers.getMain().plus(this.job);
    }

    @Override
    protected void onCleared() {
        // Cancels all launched coroutines before the superclass clears the view model.
        this.job.cancel((CancellationException) null);
        super.onCleared();
    }

    @NotNull()
    public final Job reloadWhitelist() {
        // Launches SetWelcomeShownCoroutine in this scope and returns its Job.
        return BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetWelcomeShownCoroutine());
    }

    @NotNull()
    public final Job refreshPages() {
        // Launches SaveAlreadyShownCoroutine, passing this view model, in the same scope and
        // returns its Job.
        return BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveAlreadyShownCoroutine(this));
    }
}
