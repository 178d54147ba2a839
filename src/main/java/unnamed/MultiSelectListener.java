package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Class that defines actions, to be executed by implementors, that need to be performed during
 * multi-selection.
 */
public interface MultiSelectListener {

    /**
     * Event called when the selection has started.
     *
     * @param fragment Fragment which started the selection
     */
    void onSelectionStarted(BaseFragment fragment);

    /**
     * Event called when the selection has ended.
     *
     * @param fragment Fragment which ended the selection
     */
    void onSelectionEnded(BaseFragment fragment);

    /**
     * Callback to check if the entries can be moved.
     *
     * @param fromPosition Position from where it will be dragged.
     * @param toPosition   Position to where the entry will be dragged to.
     * @return True, if the entries can be moved
     */
    boolean canMove(int fromPosition, int toPosition);
}
