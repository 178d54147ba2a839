/*
 * Fragment-guarded action that starts a call to a URI. When the default account reports no
 * VoIP-capable URI for it, the call is passed to ChatbotChatMessageHelper.startVoiceCsCall.
 * Otherwise it dials the URI's username if CALL_PHONE is granted, or only requests that
 * permission.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.List;

/**
 * Fragment safe action to start a voice call
 */
final class VoiceCallAction extends FragmentSafeRunnable {

    final URI uri;
    final ChatBaseFragment chatFragment;
    final ParcelableSuggestion listener;
    VoiceCallAction(BaseFragment fragment,
                    URI uri,
                    ChatBaseFragment chatFragment,
                    ParcelableSuggestion listener) {
        super(fragment);
        this.uri = uri;
        this.chatFragment = chatFragment;
        this.listener = listener;
    }

    @Override
    public void runOnFragment() {
        // The single URI is wrapped in a list for the capability filter; a null or empty result
        // means VoIP is unavailable.
        List<URI> voipUris = CapabilityFilter.filterDefaultAccount(CollectionUtils.newArrayList(uri));
        boolean isVoipAvailable = voipUris != null && !voipUris.isEmpty();
        if (!isVoipAvailable) {
            UiLog.debug("ChatbotChatMessageHelper", "startVoiceCallAction. Do not show option if VOIP calls are not available.");
            ChatbotChatMessageHelper.startVoiceCsCall(chatFragment, listener, uri);
            return;
        }

        if (PermissionUtils.areAllPermissionsGrantedFor(chatFragment.getActivity(),
                new String[]{"android.permission.CALL_PHONE"})) {
            // Started from the application context with a dial intent for the URI's username.
            COMLibApp.getContext().startActivity(IntentCreator.CallIntents.callNumber(uri.getUsername()));
        } else {
            // No call is placed on this path; only the permission request is made, with request
            // code 56.
            PermissionUtils.requestPermissions(56,
                    chatFragment.getActivity(), "android.permission.CALL_PHONE");
        }
    }
}
