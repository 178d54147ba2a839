/*
 * Runs a file picker: it reads its options from the launching intent, builds a FileManager from
 * them, and places a FileBrowserFragment in the content area, which calls back here on item
 * clicks. The FileManager built in onCreate holds the current path and home directory that later
 * clicks, key presses and storage events read. A single-file pick finishes with a result, and
 * pressing back at the home directory finishes cancelled. Storage events arrive between onResume
 * and onPause, where the activity registers and unregisters itself with StorageManager.
 */
package com.calmetra.wmc.filebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.MessageUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.storage.StorageListener;

import java.io.File;
import java.util.ArrayList;

public class FileBrowserActivity extends BaseActivity implements FileBrowserFragment.FileBrowserFragmentListener, StorageListener {

    public enum FileBrowserType {
        INTERNAL, EXTERNAL
    }

    public enum FileBrowserChoiceMode {
        UNKNOWN, SINGLE_FILE, MULTIPLE_FILES, SINGLE_DIR, DELETE;

        /**
         * Matching is by substring in a fixed order, so a value holding several names takes the
         * first hit: "X_SINGLE_DIR" gives SINGLE_DIR, and a string with no known name gives
         * UNKNOWN. The value must not be null, because contains is called on it directly.
         */
        public static FileBrowserChoiceMode toEnum(String value) {
            if (value.contains("SINGLE_FILE")) {
                return SINGLE_FILE;
            } else if (value.contains("SINGLE_DIR")) {
                return SINGLE_DIR;
            } else if (value.contains("DELETE")) {
                return DELETE;
            } else if (value.contains("MULTIPLE_FILES")) {
                return MULTIPLE_FILES;
            } else {
                return UNKNOWN;
            }
        }
    }

    public enum FileBrowserViewMode {
        UNKNOWN, LIST_VIEW, GRID_VIEW;

        /**
         * Uses the same substring rule, and LIST_VIEW is tested before GRID_VIEW.
         */
        public static FileBrowserViewMode toEnum(String value) {
            if (value.contains("LIST_VIEW")) {
                return LIST_VIEW;
            } else if (value.contains("GRID_VIEW")) {
                return GRID_VIEW;
            } else {
                return UNKNOWN;
            }
        }
    }

    public enum FileBrowserFileType {
        UNKNOWN, TYPE_IMAGE, TYPE_VIDEO, TYPE_AUDIO;

        public static FileBrowserFileType toEnum(String value) {
            if (value.contains("TYPE_IMAGE")) {
                return TYPE_IMAGE;
            } else if (value.contains("TYPE_VIDEO")) {
                return TYPE_VIDEO;
            } else if (value.contains("TYPE_AUDIO")) {
                return TYPE_AUDIO;
            } else {
                return UNKNOWN;
            }
        }
    }

    public enum FileBrowserNavigationMode {
        UNKNOWN, NAVIGATION, GALLERY;

        public static FileBrowserNavigationMode toEnum(String value) {
            if (value.contains("NAVIGATION")) {
                return NAVIGATION;
            } else if (value.contains("GALLERY")) {
                return GALLERY;
            } else {
                return UNKNOWN;
            }
        }
    }

    /**
     * Kept from onCreate so onItemClick can tell SINGLE_FILE, which ends the activity, from
     * MULTIPLE_FILES, which toggles a selection.
     */
    private FileBrowserChoiceMode choiceMode;

    private FileManager fileManager;

    /**
     * Root path chosen in onCreate. onStorageUnmounted resets the home directory to it, and
     * onRestoreInstanceState falls back to it when no path was saved.
     */
    private String currentLocation;

    public FileBrowserActivity() {
        TAG = "FileBrowserActivity";
    }

    /**
     * Returns the FileManager built in onCreate. It is null before onCreate and again after
     * onDestroy.
     */
    public FileManager onConfigFetchStarted() {
        return fileManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Warns when external storage is in the shared state, before any options are read.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
            MessageUtils.showMessage(findViewById(android.R.id.content), R.string.file_browser_storage_mounted_message);
        }
        // Read the browser options from the intent
        boolean excludeReadOnly = getIntent().getBooleanExtra("com.calmetra.wmc.intent.extra.FILE_BROWSER_EXCLUDE_READONLY", false);
        boolean showFiles = getIntent().getBooleanExtra("com.calmetra.wmc.intent.extra.FILE_BROWSER_SHOW_FILES", true);
        boolean showHidden = getIntent().getBooleanExtra("com.calmetra.wmc.intent.extra.FILE_BROWSER_SHOW_HIDDEN", false);
        String externalLocation = getIntent().getStringExtra("com.calmetra.wmc.intent.extra.FILE_BROWSER_LOCATION");
        // Missing extras come back null. The view mode (LIST_VIEW) and sort mode (SORT_ALPHA) get a
        // default; the others pass null to FileManager.
        choiceMode = (FileBrowserChoiceMode) getIntent().getSerializableExtra("com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_CHOICE_MODE");
        FileBrowserViewMode viewMode = (FileBrowserViewMode) getIntent().getSerializableExtra("com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_VIEW_MODE");
        FileBrowserFileType fileType = (FileBrowserFileType) getIntent().getSerializableExtra("com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_FILE_TYPE");
        FileBrowserNavigationMode navigationMode = (FileBrowserNavigationMode) getIntent().getSerializableExtra("com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_NAVIGATION_MODE");
        FileManager.SortMode sortMode = (FileManager.SortMode) getIntent().getSerializableExtra("com.calmetra.wmc.intent.extra.EXTRA_FILE_MANAGER_SORT_MODE");

        fileManager = new FileManager();
        fileManager.setWritableOnly(excludeReadOnly);
        fileManager.setShowHidden(showHidden);
        fileManager.setShowFiles(showFiles);
        fileManager.setChoiceMode(choiceMode);
        fileManager.setViewMode(viewMode == null ? FileBrowserViewMode.LIST_VIEW : viewMode);
        fileManager.setFileType(fileType);
        fileManager.setNavigationMode(navigationMode);
        fileManager.setSortMode(sortMode == null ? FileManager.SortMode.SORT_ALPHA : sortMode);

        // Configure the location of the root directory
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The intent's location becomes home only while external storage is mounted.
            // Otherwise, or when no location was passed, home is the external storage root path.
            currentLocation = (externalLocation == null) ? Environment.getExternalStorageDirectory().getAbsolutePath() : externalLocation;
        } else {
            currentLocation = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        fileManager.setHomeDirectory(currentLocation);

        // The passed location is entered only if it exists as a readable directory. Otherwise
        // browsing starts at the home directory set above.
        if (externalLocation != null) {
            File file = new File(externalLocation);
            if (file.exists() && file.isDirectory() && file.canRead()) {
                fileManager.enterDirectory(file.getPath(), true);
            }
        }

        // With no saved state a new fragment is added. After recreation, one is added only when
        // none is found in the content area, so a restored fragment is not added twice. It gets
        // the same intent extras the options were read from.
        if (getCurrentFragment() == null || savedInstanceState == null) {
            FileBrowserFragment fragment = new FileBrowserFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();

        }

    }

    private FileBrowserFragment getCurrentFragment() {
        return (FileBrowserFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public void showSurveyPopUp() {
        File parentDir = new File(fileManager.getCurrentPath());
        // Needs a fragment in the content area; with none, the call on the null result throws.
        getCurrentFragment().refresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
        StorageManager.getInstance().registerListener(this);
        // Redraws the list on every resume. The null checks cover a fragment or adapter that is
        // not there yet.
        if (getCurrentFragment() != null && getCurrentFragment().getAdapter() != null) {
            getCurrentFragment().getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current path under the same key as the launch extra, which
        // onRestoreInstanceState reads back.
        if (outState != null) {
            outState.putString("com.calmetra.wmc.intent.extra.FILE_BROWSER_LOCATION", fileManager.getCurrentPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String location = savedInstanceState.getString("com.calmetra.wmc.intent.extra.FILE_BROWSER_LOCATION");
            // onCreate runs before this method, so currentLocation is already set when the bundle
            // holds no path.
            location = (location != null) ? location : currentLocation;
            File file = new File(location);
            if (file.exists() && file.isDirectory() && file.canRead()) {
                fileManager.enterDirectory(file.getPath(), true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // At the home directory, back sets RESULT_CANCELED and closes. Anywhere else it moves
            // the adapter up one level. Back is consumed by returning true in both cases, and
            // other keys go to the superclass.
            if (fileManager.isAtHomeDirectory()) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                getCurrentFragment().getAdapter().navigateUp();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void showRatePopUp() {
        getCurrentFragment().performDelete();
    }

    public void sendPendingStatusNotifications() {
        getCurrentFragment().confirmSelection();
    }

    @Override
    public void onItemClick(int position) {
        String name = getCurrentFragment().getAdapter().getFileName(position);
        // Joins the current path and the adapter's name by plain concatenation, with no separator
        // added here. Clicks on names that no longer exist do nothing. File clicks in SINGLE_DIR,
        // DELETE or UNKNOWN mode also do nothing.
        File file = new File(fileManager.getCurrentPath() + name);
        if (file.exists()) {
            if (file.isDirectory()) {
                if (file.canRead()) {
                    getCurrentFragment().getAdapter().enterDirectory(name, false);
                } else {
                    // An unreadable folder is not entered; a message shows the folder's name
                    // instead.
                    MessageUtils.showMessage(findViewById(android.R.id.content), getString(R.string.file_browser_warning_permission_denied_read_folder, file.getName()));
                }
            } else if (file.isFile() && choiceMode == FileBrowserChoiceMode.SINGLE_FILE) {
                // The result carries the absolute path on its own (also under the file path key that
                // the chat's result reads) and as a one-item list.
                Intent intent = new Intent();
                intent.putExtra("com.calmetra.wmc.intent.extra.FILE_BROWSER_LOCATION", file.getAbsolutePath());

                ArrayList<String> files = new ArrayList<String>();
                files.add(file.getAbsolutePath());

                intent.putExtra("com.galsavik.join.intent.extra.FILE_PATH", file.getAbsolutePath());
                intent.putExtra("com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_FILE_PATHS", files);

                setResult(RESULT_OK, intent);
                finish();
            } else if (file.isFile() && choiceMode == FileBrowserChoiceMode.MULTIPLE_FILES) {
                // In MULTIPLE_FILES mode a file click only toggles the item's selection and leaves
                // the activity open. sendPendingStatusNotifications is what calls the fragment's
                // confirmSelection.
                getCurrentFragment().toggleItemSelection(position);
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {
        String name = getCurrentFragment().getAdapter().getFileName(position);
        File file = new File(fileManager.getCurrentPath() + name);

        // Show the item options if the file exists, unless the gallery is being browsed at its home directory.
        if (file.exists() &&
                (fileManager.getNavigationMode() != FileBrowserNavigationMode.GALLERY || !fileManager.getHomeDirectory().equalsIgnoreCase(fileManager.getCurrentPath()))) {
            // The home check ignores case, so a current path that differs from home only in letter
            // case still counts as home and gets no options in gallery mode.
            getCurrentFragment().showItemOptions(file, name);
        }

    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, matching the registration in onResume, so storage
        // callbacks come only while the activity is resumed.
        StorageManager.getInstance().unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here, and both storage handlers check it for null before using it.
        fileManager = null;
    }

    @Override
    public void onStorageUnmounted() {
        MessageUtils.showMessage(findViewById(android.R.id.content), R.string.file_browser_storage_unmounted_message);
        // Needs the manager, the fragment and its adapter all present; otherwise only the message
        // is shown.
        if (fileManager != null && getCurrentFragment() != null && getCurrentFragment().getAdapter() != null) {
            // The selections and the home directory change before notifyDataSetChanged, so the
            // redraw reflects the new state.
            fileManager.removeNonStorageSelections();
            fileManager.setHomeDirectory(currentLocation);
            getCurrentFragment().getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onStorageMounted() {
        MessageUtils.showMessage(findViewById(android.R.id.content), R.string.file_browser_storage_mounted_message);
        if (fileManager != null && getCurrentFragment() != null && getCurrentFragment().getAdapter() != null) {
            String path = fileManager.getCurrentPath();
            // Enters the current path again, with the same true flag that onCreate and
            // onRestoreInstanceState pass, before the list is redrawn.
            fileManager.enterDirectory(path, true);
            getCurrentFragment().getAdapter().notifyDataSetChanged();
        }

    }
}
