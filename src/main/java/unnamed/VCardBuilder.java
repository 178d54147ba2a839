package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardParam;
import com.dortatra.wcl.vcard.VCardProperty;
import com.calmetra.wmc.utils.CollectionUtils;

import java.io.ByteArrayOutputStream;

/**
 * Builds the vCard of a contact for the network contact share, with the contact's picture when
 * there is one.
 */
public final class VCardBuilder {

    public static final VCardBuilder INSTANCE = new VCardBuilder();

    private VCardBuilder() {
    }

    /**
     * The contact's vCard (names, numbers with their type labels, emails, organization) and, when
     * a photo is given, a PHOTO property holding it as a Base64 JPEG, the form VCardUtils reads.
     */
    @NonNull
    public static VCard associateLabels(@NonNull VCardBuilder builder, @NonNull Contact contact, @Nullable Bitmap photo) {
        VCard vCard = VCardFactory.fromContact(contact);
        if (photo != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            byte[] value = Base64.encode(jpeg.toByteArray(), Base64.NO_WRAP);
            vCard.addProperty(new VCardProperty(VCardProperty.VCARD_PHOTO, value,
                    CollectionUtils.newArrayList(new VCardParam("JPEG", VCardParam.VCardParamGroup.Type),
                            new VCardParam("BASE64", VCardParam.VCardParamGroup.Encoding))));
        }
        return vCard;
    }
}
