/*
 * Runs against a fragment through FragmentSafeRunnable and starts a voice call to callUri on the
 * default account when it can. The URI first goes through the primary-account capability filter;
 * if nothing passes, the suggestion's URL action opens instead. Otherwise the audio and camera
 * permissions must both be granted; if not, they are requested and no call starts on this run.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.List;

final class StartCallAction extends FragmentSafeRunnable
{
    final URI callUri;
    final ChatBaseFragment callView;
    final ParcelableSuggestion callCallback;

    StartCallAction(BaseFragment fragment, URI uri, ChatBaseFragment chatView, ParcelableSuggestion suggestion)
    {
        super(fragment);
        callUri = uri;
        callView = chatView;
        callCallback = suggestion;
    }

    @Override
    public void runOnFragment()
    {
        List<URI> list = CapabilityFilter.filterPrimaryAccount(CollectionUtils.newArrayList(new URI[]{
                callUri
        }));

        // A null result and an empty result both count as no capable URI.
        if (list == null || list.isEmpty())
        {
            ChatbotChatMessageHelper.openUrlAction(callView, callCallback);
        }
        else if (!PermissionUtils.areAllPermissionsGrantedFor(callView.getActivity(), new String[]{
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA"
        }))
        {
            PermissionUtils.requestPermissions(56, callView.getActivity(), new String[]{
                    "android.permission.RECORD_AUDIO", "android.permission.CAMERA"
            });
        }
        else
        {
            // Reached only when both permissions are already granted for the fragment's activity.
            CallsManager.getInstance().startVoiceCall(callUri, true, AccountManager.getInstance().getDefaultAccount());
        }
    }
}
