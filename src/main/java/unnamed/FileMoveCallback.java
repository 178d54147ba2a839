/*
 * Runs one completion step of a file batch on a fragment. It adds a FileData built for the target
 * view to the targets list and drops the source item from pending. It then updates the fragment's
 * selection and calls processFilesWithStorage again with the same lists. The lists are changed in
 * place, so every holder of them sees each change.
 */
package unnamed;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.List;

final class FileMoveCallback implements UiCallback {
    final List targets;
    final boolean notifyListeners;
    final FileStorePath.View view;
    final FileData data;
    final String name;
    final List pending;
    final List completed;
    final FileDataCallback callback;
    final boolean flag;

    FileMoveCallback(List targets, boolean notifyListeners, FileStorePath.View view, FileData data, String name, List pending, List completed, FileDataCallback callback, boolean flag) {
        this.targets = targets;
        this.notifyListeners = notifyListeners;
        this.view = view;
        this.data = data;
        this.name = name;
        this.pending = pending;
        this.completed = completed;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        this.targets.add(FileResizeHelper.createFileDataForView(this.notifyListeners, this.view, this.data, this.name));
        this.pending.remove(this.data);
        FileResizeHelper.updateSelection(fragment, this.notifyListeners, this.view);
        FileResizeHelper.processFilesWithStorage(this.targets, this.pending, this.completed, this.callback, this.flag);
    }
}
