/*
 * Shared stateless supplier of the avatar size. Each supply call builds a new ImageSize from two
 * dimension resources, which ResourceHelperKt resolves to pixels.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.ImageSize;

final class AvatarSizeFactory extends LambdaBase<ImageSize> implements ResultSupplier<ImageSize> {

    public static final AvatarSizeFactory INSTANCE = new AvatarSizeFactory();

    @NonNull
    @Override
    public final ImageSize supply() {
        // Width and height come from different dimension resources, so the size need not be
        // square.
        return new ImageSize(
            ResourceHelperKt.getDimensionPixelSize(R.dimen.contact_list_avatar_width),
            ResourceHelperKt.getDimensionPixelSize(R.dimen.chat_list_avatar_height)
        );
    }

    AvatarSizeFactory() {
        super(0);
    }
}
