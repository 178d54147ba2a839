package unnamed;

import org.jetbrains.annotations.NotNull;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.ArrayList;

/* Callback for the contact share request. */
public final class ContactShareCallback implements SearchCallback<ServerResponse2> {
    final LoadContactsAction owner;
    final ArrayList recipients;

    ContactShareCallback(LoadContactsAction owner, ArrayList recipients) {
        this.owner = owner;
        this.recipients = recipients;
    }

    @Override
    public void onResponse(@NotNull Call2<ServerResponse2> call, @NotNull SearchResponse<ServerResponse2> response) {
        NullChecks.checkParameterNotNull(call, "call");
        NullChecks.checkParameterNotNull(response, "response");
        if (response.isSuccessful()) {
            // Exactly one recipient gets the singular message. Any other count, including zero,
            // gets the plural message with the count.
            if (this.recipients.size() == 1) {
                ToastUtils.showLongToastResId(R.string.contacts_share_message);
            } else {
                ToastUtils.showLongToast(ResourceHelperKt.getFormattedString(R.string.contacts_share_message_plural, String.valueOf(this.recipients.size())));
            }
        } else {
            // A response that is not successful is handled the same way as a call failure.
            ContactShareHelper.handleShareFailure(ContactShareHelper.INSTANCE, this.owner.contacts);
        }

    }

    @Override
    public void onFailure(@NotNull Call2<ServerResponse2> call, @NotNull Throwable t) {
        NullChecks.checkParameterNotNull(call, "call");
        NullChecks.checkParameterNotNull(t, "t");
        // Failure handling uses the owner's contacts, not the recipients list.
        ContactShareHelper.handleShareFailure(ContactShareHelper.INSTANCE, this.owner.contacts);
    }
}
