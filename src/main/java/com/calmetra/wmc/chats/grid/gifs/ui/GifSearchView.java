/*
 * Hosts a GIF search panel: it inflates a layout with a text input, a results list, a progress
 * wheel and an empty label, binds a delayed watcher to the input, and owns a MediaSearchController
 * that fetches results. With no query, loading goes through searchMediaById. With a query, it goes
 * through searchMediaWithCallback, with page 0 for a fresh search and the reported position for
 * more pages. Results come back through callback objects that hold this view, and setEmptyResults
 * picks between the list and the empty label. Chosen content goes to two listeners, either of
 * which may be null.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.ProgressWheel;

import unnamed.BackgroundListener;
import unnamed.ContentCallback;
import unnamed.EditTextWatcherBinder;
import unnamed.MediaSearchController;
import unnamed.PositionListener;
import unnamed.SelfieSticker;
import unnamed.Emoticon;
import unnamed.SoftKeyboardUtils;
import unnamed.Sticker;

public class GifSearchView extends RelativeLayout
        implements ContentCallback, PositionListener {

    BackgroundListener gifsSearchListener;
    EditText searchInput;
    RecyclerView resultsView;
    /**
     * A null or empty query makes paging list recent items by id instead of running a text search.
     */
    String query = null;
    View clearButton;
    GifAdapter adapter;
    private ContentCallback callback;
    private MediaSearchController gifLoader;
    private TextView emptyView;
    ProgressWheel progressWheel;

    public GifSearchView(Context context) {
        super(context);

        initViews();
    }

    // Reacts to the search input after a 500 ms delay.
    private EditTextWatcherBinder getDelayGifSearchListener() {
        return new EditTextWatcherBinder(500L, new SearchTextCallback(this));
    }

    final void setEmptyResults(boolean empty) {
        progressWheel.setVisibility(GONE);
        if (empty) {
            emptyView.setVisibility(VISIBLE);
            // INVISIBLE keeps the list's layout space while it is hidden, whereas the empty label
            // uses GONE.
            resultsView.setVisibility(INVISIBLE);
        } else {
            emptyView.setVisibility(GONE);
            resultsView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The null check means a second detach does nothing, because the loader is cleared right
        // after it is destroyed.
        if (gifLoader != null) {
            gifLoader.destroy();
            gifLoader = null;
        }
    }

    public void setGifsSearchListener(BackgroundListener gifsSearchListener) {
        this.gifsSearchListener = gifsSearchListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility change clears a non-empty query, so the panel reappears without a stale
        // search. An empty query skips the redundant setText.
        if (!TextUtils.isEmpty(query)) {
            searchInput.setText("");
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.chat_grid_gif_search, this, true);

        // Turns off touch splitting across children, so one multi-touch gesture is not divided
        // between child views.
        setMotionEventSplittingEnabled(false);

        resultsView = (RecyclerView) findViewById(R.id.rv_gif_search_recycler_view);
        progressWheel = (ProgressWheel) findViewById(R.id.pb_loading);
        emptyView = (TextView) findViewById(R.id.tv_empty_values);
        searchInput = (EditText) findViewById(R.id.et_gif_search_input);
        getDelayGifSearchListener().bind(searchInput);

        findViewById(R.id.iv_gif_search_back).setOnClickListener(new BackClickListener(this));

        clearButton = findViewById(R.id.iv_gif_search_clear);
        // Text is empty right after inflation, so the clear button normally starts out GONE.
        clearButton.setVisibility(TextUtils.isEmpty(searchInput.getText()) ? GONE : VISIBLE);
        clearButton.setOnClickListener(new ClearClickListener(this));

        gifLoader = new MediaSearchController();
    }

    final void searchGifs() {
        // Page 0 starts a new result set for the current query.
        gifLoader.searchMediaWithCallback(query, 0, new RecentResultsCallback(this));
    }

    public void hideKeyboard() {
        SoftKeyboardUtils.hideKeyboardFor(searchInput);
    }

    public void clearCallback() {
        callback = null;
    }

    public GifSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    @Override
    public void onPositionChanged(int pageIndex) {
        // For example, position 3 with query "cat" requests page 3 of "cat" results, while
        // position 3 with an empty query requests id page 3 and appends it.
        if (TextUtils.isEmpty(query)) {
            gifLoader.searchMediaById(pageIndex, new AppendResultsCallback(this));
        } else {
            gifLoader.searchMediaWithCallback(query, pageIndex, new MoreResultsCallback(this));
        }
    }

    public void setCallback(ContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPairReceived(String url, String localPath) {
        // Each listener is optional, and a null one is simply skipped.
        if (callback != null) {
            callback.onPairReceived(url, query);
        }
        if (gifsSearchListener != null)
            gifsSearchListener.onLoadError();
    }

    public GifSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Sticker and emoji events are accepted but ignored here.
     */
    @Override
    public void onPrimaryEvent(SelfieSticker sticker) {
    }

    @Override
    public void onSecondaryEvent(Sticker sticker) {
    }

    public void loadRecentGifs() {
        // Requests page 0 of the id-based listing; later pages come from onPositionChanged while
        // the query is empty.
        gifLoader.searchMediaById(0, new SearchResultsCallback(this));
    }

    @Override
    public void onTertiaryEvent(Emoticon emoji) {
    }
}
