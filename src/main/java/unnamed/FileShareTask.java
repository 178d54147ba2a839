/*
 * Passes a file to the owner's host to load as a photo, wrapped in a runnable bound to the given
 * fragment.
 */
package unnamed;

import android.net.Uri;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.io.File;

/**
 * Shows the given file on the owner's host.
 */
class FileShareTask extends FragmentSafeRunnable {


    final File file;
    final SketchImageFileTask owner;

    FileShareTask(SketchImageFileTask owner,BaseFragment fragment, File file) {

        super(fragment);
        this.owner = owner;
        this.file = file;

    }

    @Override
    public void runOnFragment() {
        // Uri.fromFile turns the file path into a file-scheme Uri that the host loads from.
        owner.host.loadPhotoFromUri(Uri.fromFile(file));
    }





}
