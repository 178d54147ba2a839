/*
 * Turns each contact it is given into vCard bytes and appends them to a list owned by the caller.
 * invoke is the Function1 entry point: it casts its argument to Contact and calls addContact.
 * Starred contacts get the picture from ContactUtils.getMyPicture(). Other contacts get their
 * photo, or their thumbnail if no photo bitmap is found. A counter shared with the caller rises
 * once per contact, and every hundredth contact shows a long toast with the running count.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import android.graphics.Bitmap;

import com.galsavik.join.R;
import com.calmetra.wmc.contacts.AndroidContactsDataSource;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.ArrayList;

final class ContactVcardCollector extends LambdaBase implements Function1 {
    final ArrayList vcards;

    final AndroidContactsDataSource contactRepository;

    final ImageSize photoOptions;

    /**
     * Boxed counter shared with the caller, so the count carries over between invocations and
     * stays visible outside this object.
     */
    final Ref.IntRef progressCounter;

    public final void addContact(@NotNull Contact contact) {
        Intrinsics.checkParameterIsNotNull(contact, "contact");
        if (!contact.isStarred()) {
            BitmapState bitmapState = this.contactRepository.getContactPhoto(contact.getId(), this.photoOptions);
            // Fall back to the thumbnail when no photo is available
            if ((bitmapState != null ? bitmapState.bitmap : null) == null) {
                bitmapState = this.contactRepository.getContactThumbnail(contact.getId());
            }
            // Stays null when neither lookup yields a bitmap, and associateLabels then receives a
            // null photo.
            Bitmap photo = bitmapState != null ? bitmapState.bitmap : null;
            this.vcards.add(VCardBuilder.associateLabels(VCardBuilder.INSTANCE, contact, photo).toByteArray(30));
        } else {
            this.vcards.add(VCardBuilder.associateLabels(VCardBuilder.INSTANCE, contact, ContactUtils.getMyPicture())
                    .toByteArray(30));
        }
        Ref.IntRef progressCounter = this.progressCounter;
        progressCounter.element++;
        int count = progressCounter.element;
        // Counts of 100, 200 and so on show the toast, while a count such as 150 does not.
        if (count % 100 == 0) {
            ToastUtils.showLongToast(ResourceHelperKt.getFormattedString(R.string.contacts_share_progress_message,
                    String.valueOf(count)));
        }
    }

    @Override
    public Object invoke(Object contact) {
        this.addContact((Contact) contact);
        return Unit.INSTANCE;
    }

    ContactVcardCollector(ArrayList arrayList, AndroidContactsDataSource androidContactsDataSource, ImageSize imageSize,
            Ref.IntRef progressCounter) {
        // Arity 1 matches the single-argument invoke.
        super(1);
        this.vcards = arrayList;
        this.contactRepository = androidContactsDataSource;
        this.photoOptions = imageSize;
        this.progressCounter = progressCounter;
    }
}
