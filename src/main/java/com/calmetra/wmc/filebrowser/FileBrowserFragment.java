/*
 * Lists the entries of the FileManager's current directory in a plain ListView built in code. The
 * FileManager is fetched from the hosting FileBrowserActivity on each use, and taps go to that
 * activity cast to FileBrowserFragmentListener, so the host must be both. FileAdapter caches the
 * directory listing and reloads it in notifyDataSetChanged. refresh, navigation, selection and
 * deletion all go through that reload. confirmSelection returns the selected paths as a result
 * extra and finishes the activity.
 */
package com.calmetra.wmc.filebrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current directory of the browser's {@link FileManager}; taps and long taps go to the
 * hosting screen, which decides to enter a directory, pick or select a file, or show its options.
 */
public class FileBrowserFragment extends BaseFragment {

    /**
     * The screen that hosts the list.
     */
    public interface FileBrowserFragmentListener {

        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    private FileAdapter adapter;

    public FileBrowserFragment() {
        logTag = "FileBrowserFragment";
    }

    /**
     * Nothing is cached; each call asks the hosting activity, so the fragment must be attached.
     */
    FileManager getFileManager() {
        return ((FileBrowserActivity) getActivity()).onConfigFetchStarted();
    }

    public FileAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new FileAdapter();
        list.setAdapter(adapter);
        // Only the position is passed on; the host maps it to an entry through
        // getAdapter().getFileName.
        list.setOnItemClickListener((parent, view, position, id) -> listener().onItemClick(position));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            listener().onItemLongClick(position);
            // Returning true consumes the long tap, so no click follows it.
            return true;
        });
        return list;
    }

    private FileBrowserFragmentListener listener() {
        return (FileBrowserFragmentListener) getActivity();
    }

    /** Reads the current directory again. */
    public void refresh() {
        // The adapter exists only after onCreateView; before that, refresh does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void toggleItemSelection(int position) {
        FileManager fileManager = getFileManager();
        // Selection is keyed by the current path joined with the entry name. For example, the
        // current path /sdcard/ and the entry a.txt give /sdcard/a.txt.
        fileManager.toggleSelection(fileManager.getCurrentPath(), fileManager.getCurrentPath() + adapter.getFileName(position));
        refresh();
    }

    /** Returns the selected files to the caller and closes the browser. */
    public void confirmSelection() {
        Activity activity = getActivity();
        // When the fragment is detached, no result is set and nothing is closed.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_FILE_PATHS", getFileManager().getAllSelectedFiles());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /** Deletes the selected files. */
    public void performDelete() {
        FileManager fileManager = getFileManager();
        // Iterating over a copy lets deselect change the selection while the loop runs.
        for (String path : new ArrayList<>(fileManager.getAllSelectedFiles())) {
            fileManager.delete(path);
            fileManager.deselect(path);
        }
        refresh();
    }

    /** Offers to delete a file or directory. */
    public void showItemOptions(final File file, String name) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(name)
                .setItems(new CharSequence[] {getString(R.string.dialog_delete)}, (dialog, which) -> {
                    getFileManager().delete(file.getAbsolutePath());
                    refresh();
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * The entries of the current directory, selected ones highlighted.
     */
    public class FileAdapter extends BaseAdapter {

        /**
         * The listing stays empty until the first reload, so the list shows nothing until refresh
         * or a navigation call.
         */
        private List<String> names = new ArrayList<>();

        @Override
        public void notifyDataSetChanged() {
            // The listing is replaced before super notifies the list, so rebuilt rows read the new
            // names.
            names = getFileManager().listCurrentDirectory();
            super.notifyDataSetChanged();
        }

        public String getFileName(int position) {
            return names.get(position);
        }

        public void navigateUp() {
            getFileManager().navigateUp();
            notifyDataSetChanged();
        }

        public void enterDirectory(String name, boolean absolute) {
            getFileManager().enterDirectory(name, absolute);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public String getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is only the position, so ids change from one reload to the next.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is a TextView; otherwise a standard single-line
            // row is inflated.
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            String name = names.get(position);
            FileManager fileManager = getFileManager();
            // Each row checks the file system to see whether the entry is a directory, and
            // directories are shown with the separator appended.
            boolean directory = new File(fileManager.getCurrentPath() + name).isDirectory();
            view.setText(directory ? name + FileManager.SEPARATOR : name);
            // Both branches set a color, so a recycled row never keeps the highlight of its
            // previous entry.
            view.setBackgroundColor(fileManager.isSelected(fileManager.getCurrentPath() + name) ? 0x3322AA55 : Color.TRANSPARENT);
            return view;
        }
    }
}
