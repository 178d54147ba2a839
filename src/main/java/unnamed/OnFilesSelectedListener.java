package unnamed;

import java.io.File;
import java.util.List;

/**
 * Listener used to notify the files that were selected
 */
public interface OnFilesSelectedListener {
  /**
   * Notifies that one or more files were selected
   */
  void onFilesSelected(List<File> files);
}
