package com.calmetra.wmc.emoticons;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.EmojiInputHelper;
import unnamed.EmojiSpan;
import unnamed.EmojiReplacementSpan;
import unnamed.EmoticonMap;
import unnamed.ForwardingResultCallback;
import unnamed.TaskExecutors;

/**
 * Emoticon Manager.
 */
@Keep
public class EmoticonManager {


    /**
     * Singleton instance
     */
    private static volatile EmoticonSource instance = null;


    /**
     * Gets the singleton instance of the EmoticonSource class.
     *
     * @return EmoticonSource instance
     */
    @Keep
    public static EmoticonSource getInstance() {
        // Double-checked locking: the volatile field lets other threads see the fully built
        // instance, so at most one EmoticonManagerImpl is created.
        if (instance == null) {
            synchronized (EmoticonManager.class) {
                if (instance == null) {
                    instance = new EmoticonManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the builder's loader and options to the emoticon source and starts loading the
     * emoticons. Only the first call loads; the tasks registered on the builder run once loading ends.
     */
    public static void init(Builder builder) {
        ((EmoticonManager) getInstance()).load(builder);
    }

    /**
     * 0 while the emoticons load (or before init), 1 once they are loaded, 2 if loading failed.
     */
    private volatile int mode = 0;

    private Throwable failure;

    private Builder builder;

    /**
     * Tasks waiting for the end of loading, run on the main thread in the order they came.
     */
    private final List<EmoticonUpdateTask> pendingTasks = new ArrayList<>();

    /**
     * Panels that are redrawn once the emoticons are loaded.
     */
    private final List<EmoticonPanelListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Walks the loaded emoticon trie; null until loading succeeds.
     */
    protected volatile EmojiInputHelper helper;

    protected EmoticonManager() {
    }

    private void load(Builder builder) {
        synchronized (this) {
            if (this.builder != null) {
                return;
            }
            this.builder = builder;
            pendingTasks.addAll(builder.callbacks);
        }
        try {
            new RequestOwner(this).load();
        } catch (Throwable t) {
            onLoadFailed(t);
        }
    }

    /**
     * True when emoticon spans are set; false leaves the text without spans (existing ones are removed).
     */
    protected boolean isEnabled() {
        return builder == null || builder.enabled;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Runs the task on the main thread once the emoticons are loaded, or its onFailure if loading
     * failed. While they load, the task waits (once, however often it is requested).
     */
    public void requestUpdate(EmoticonUpdateTask task) {
        int current;
        Throwable reason;
        synchronized (this) {
            if (mode == 0) {
                if (!pendingTasks.contains(task)) {
                    pendingTasks.add(task);
                }
                return;
            }
            current = mode;
            reason = failure;
        }
        dispatch(Collections.singletonList(task), current, reason);
    }

    public void registerListener(EmoticonPanelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(EmoticonPanelListener listener) {
        listeners.remove(listener);
    }

    private void onLoadSuccess(EmoticonMap emoticons) {
        helper = new EmojiInputHelper(emoticons, new EmojiSpanFactory());
        finishLoading(1, null);
    }

    public void onLoadFailed(Throwable throwable) {
        finishLoading(2, throwable);
    }

    private void finishLoading(int newMode, Throwable throwable) {
        List<EmoticonUpdateTask> tasks;
        synchronized (this) {
            mode = newMode;
            failure = throwable;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        dispatch(tasks, newMode, throwable);
        if (newMode == 1) {
            for (EmoticonPanelListener listener : listeners) {
                listener.invalidateView();
            }
        }
    }

    private static void dispatch(final List<EmoticonUpdateTask> tasks, final int mode, final Throwable throwable) {
        TaskExecutors.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                for (EmoticonUpdateTask task : tasks) {
                    if (mode == 1) {
                        task.run();
                    } else {
                        task.onFailure(throwable);
                    }
                }
            }
        });
    }

    /**
     * The options of the emoticon source and the dispatcher that loads its emoticons.
     */
    public abstract static class Builder {
        final Dispatcher dispatcher;
        boolean enabled = true;
        boolean replaceAll;
        final Set<EmoticonUpdateTask> callbacks = new LinkedHashSet<>();

        protected Builder(Dispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Kept with the options: the emoticons are drawn from the app's own bitmaps, so every
         * emoticon found is replaced whichever value is set.
         */
        public Builder setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }

        public Builder registerCallback(EmoticonUpdateTask callback) {
            callbacks.add(callback);
            return this;
        }
    }

    /**
     * A builder whose emoticons come from the given dispatcher.
     */
    public static class Loader extends Builder {
        public Loader(Dispatcher dispatcher) {
            super(dispatcher);
        }
    }

    /**
     * Loads the emoticon trie and hands it (or the error) to the callback.
     */
    public interface Dispatcher {
        void load(ResultCallback2 callback);
    }

    /**
     * Receives the loaded emoticon trie, or the error that stopped loading.
     */
    public abstract static class ResultCallback2 {
        public abstract void onResult(EmoticonMap emoticons);

        public abstract void onError(Throwable throwable);
    }

    /**
     * Asks the builder's dispatcher for the emoticons on behalf of its manager.
     */
    public static class RequestOwner {
        public final EmoticonManager manager;

        RequestOwner(EmoticonManager manager) {
            this.manager = manager;
        }

        void load() {
            manager.builder.dispatcher.load(new ForwardingResultCallback(this));
        }

        public void onLoaded(EmoticonMap emoticons) {
            manager.onLoadSuccess(emoticons);
        }
    }

    /**
     * Makes the span that draws an emoticon found in the text.
     */
    public static class EmojiSpanFactory {
        public EmojiReplacementSpan createSpan(EmojiSpan emoticon) {
            return new EmojiReplacementSpan(emoticon);
        }
    }

    /**
     * Work handed to the emoticon source: run once its emoticons are loaded, onFailure if
     * loading fails.
     */
    public abstract static class EmoticonUpdateTask implements Runnable {
        @Override
        public void run() {
            onSuccess();
        }

        public void onSuccess() {
        }

        public void onFailure(Throwable reason) {
        }
    }

}
