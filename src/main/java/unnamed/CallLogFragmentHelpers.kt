package unnamed

import android.view.View
import com.dortatra.wcl.URI
import com.calmetra.wmc.application.ui.BaseFragment
import com.calmetra.wmc.components.fab.CustomFabContainer
import com.calmetra.wmc.components.fab.OnFabClickListener
import com.calmetra.wmc.components.toolbar.CustomToolbar
import com.calmetra.wmc.utils.IntentCreator

/**
 * Delete button of the delete-selection dialog: removes every selected entry and leaves action
 * mode.
 */
internal class CallLogFragmentOnConfirm(private val fragment: CallLogFragment) : UiCallback {

    override fun handleUiEvent(dialogFragment: BaseFragment?) {
        val viewModel = CallLogFragment.getCallLogViewModel(fragment)
        viewModel.visibleCallLogs.forEach { viewModel.deleteCallLogItem(it) }
        fragment.activity?.findViewById<CustomToolbar>(ViewIds.toolbar)?.finishActionMode()
    }
}

/**
 * Receives the peer's fetched capabilities and refreshes the open "Call from log" dialog of that
 * entry.
 */
internal class CallLogFragmentCapabilitiesListener(
    private val fragment: CallLogFragment,
    private val callItem: CallLogItem
) : ChatRequestListener {

    override fun onUri(uri: URI) {
        val activity = fragment.activity
        if (fragment.isFragmentUsable() && activity != null) {
            CallLogDialogs.companion.showCallFromLogDialog(activity, callItem, false)
        }
    }
}

/**
 * Dialer FAB of the calls tab. Only the active (mode 1) FAB opens the dialer, from the FAB's
 * centre.
 */
internal class CallLogFragmentFabListener(
    private val container: CustomFabContainer,
    private val fragment: CallLogFragment,
    private val active: Boolean
) : OnFabClickListener {

    override fun onClick(view: View?) {
        if (active && fragment.isFragmentUsable()) {
            fragment.startActivity(
                IntentCreator.DialerIntents.dialerWithFabLocation(fragment.activity, container.getFabCenterLocation())
            )
        }
    }
}

/**
 * Posted on a registration change: the FAB mode follows the registration.
 */
internal class CallLogFragmentRun(private val fragment: CallLogFragment) : Runnable {

    override fun run() {
        if (fragment.isFragmentUsable()) {
            fragment.updateFabVisibility()
        }
    }
}
