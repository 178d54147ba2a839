/*
 * Reports how a Retrofit contact upload ended. A successful response shows a long toast confirming
 * the share, with the singular message for one recipient and a plural message carrying the count
 * otherwise. An unsuccessful response or a transport failure passes the owning action's sources to
 * the shared NetworkContactSharer failure handler.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.ArrayList;

/* Callback for the contact share request. */
public final class ContactShareCallback implements retrofit2.Callback<ContactUploadResponse> {
    final LoadContactsAction owner;
    final ArrayList recipients;

    ContactShareCallback(LoadContactsAction owner, ArrayList recipients) {
        this.owner = owner;
        this.recipients = recipients;
    }

    @Override
    public void onResponse(@NotNull retrofit2.Call<ContactUploadResponse> call, @NotNull retrofit2.Response<ContactUploadResponse> response) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(call, "call");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(response, "response");
        if (response.isSuccessful()) {
            // The recipient count picks the message: one recipient uses the singular string, while
            // three recipients format the plural string with "3".
            if (this.recipients.size() == 1) {
                ToastUtils.showLongToastResId(R.string.contacts_share_message);
            } else {
                ToastUtils.showLongToast(ResourceHelperKt.getFormattedString(R.string.contacts_share_message_plural, String.valueOf(this.recipients.size())));
            }
        } else {
            // In Retrofit, non-2xx responses land here, so they are handled like onFailure.
            NetworkContactSharer.getInstance().handleShareFailure(this.owner.sources);
        }

    }

    @Override
    public void onFailure(@NotNull retrofit2.Call<ContactUploadResponse> call, @NotNull Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(call, "call");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(t, "t");
        NetworkContactSharer.getInstance().handleShareFailure(this.owner.sources);
    }
}
