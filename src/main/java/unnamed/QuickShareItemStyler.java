package unnamed;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.quickshare.components.QuickShareItem;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Sets the action icons of a quick share type (0 audio, 1 video, 2 photo, 3 location, 4 sticker):
 * the type's icon on the top action, the camera switch on the secondary one for the camera types,
 * and the cancel icon on the trash.
 */
final class QuickShareItemStyler {

    private QuickShareItemStyler() {
    }

    static void applyStyle(int type, QuickShareItem topAction, QuickShareItem secondaryAction, QuickShareItem trashAction) {
        int topAttr;
        switch (type) {
            case 0:
                topAttr = R.attr.quickShareAudioActive;
                break;
            case 1:
                topAttr = R.attr.quickShareVideoActive;
                break;
            case 2:
                topAttr = R.attr.quickSharePhotoActive;
                break;
            case 3:
                topAttr = R.attr.quickShareLocationActive;
                break;
            case 4:
                topAttr = R.attr.quickShareStickerActive;
                break;
            default:
                return;
        }
        topAction.setImageResource(ThemeAttributes.INSTANCE.getResourceId(topAttr));
        if (type == 1 || type == 2) {
            secondaryAction.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareChangeCameraActive));
        }
        trashAction.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareCancelActive));
    }
}
