/*
 * Single-method listener that receives the new ProgressStatus on each capability change.
 */
package unnamed;

import com.calmetra.wmc.capabilities.ProgressStatus;

public interface CapabilitiesListener {

    /**
     * 能力发生更改的回调
     */
    void onCapabilitiesChanged(ProgressStatus status);
}
