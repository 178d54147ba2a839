/*
 * Each time the quick share action changes size, places three favourite sticker items on an arc
 * around its centre. The bottom item sits at the given angle, with the middle and top items 35 and
 * 70 degrees less. Each item is centred on its point at the quick_share_sticker_space_required
 * distance. Nothing moves when the fragment has no view.
 */
package unnamed;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.quickshare.components.QuickShareItem;

class StickerLayoutListener implements SizeChangeListener {
    final QuickShareFragment owner;
    final float angle;

    StickerLayoutListener(QuickShareFragment quickShareFragment, float itemAngle) {
        owner = quickShareFragment;
        angle = itemAngle;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (owner.getView() == null) {
            return;
        }
        int[] location = new int[2];
        owner.touchView.getLocationOnScreen(location);
        QuickShareItem favouriteItem1 = (QuickShareItem) owner.getView().findViewById(R.id.qsi_quick_share_top_favourite_sticker_action);
        QuickShareItem favouriteItem2 = (QuickShareItem) owner.getView().findViewById(R.id.qsi_quick_share_middle_favourite_sticker_action);
        QuickShareItem favouriteItem3 = (QuickShareItem) owner.getView().findViewById(R.id.qsi_quick_share_bottom_favourite_sticker_action);
        int dimension = (int) owner.getResources().getDimension(R.dimen.quick_share_sticker_space_required);
        // the items are placed on an arc of radius "dimension", 35 degrees apart
        double toRadians = Math.toRadians((double) angle);
        double d = (double) dimension;
        // Integer division happens before widening, so a width of 101 gives 50.0.
        double halfWidth = (double) (width / 2);
        double halfHeight = (double) (height / 2);

        // The centre x is the touch view's screen x plus half the width, and the centre y is the
        // action's getY plus half the height. At angle 0 and distance 100, the point is 100 px
        // right of it.
        favouriteItem3.setX(((float) (Math.cos(toRadians) * d + location[0] + halfWidth))
                - ((float) (favouriteItem3.getWidth() / 2)));
        favouriteItem3.setY(((float) (Math.sin(toRadians) * d + owner.quickShareAction.getY() + halfHeight))
                - ((float) (favouriteItem3.getHeight() / 2)));

        // Screen y grows downward, so each -35 degree step turns the point upward: sin(-35°) is
        // about -0.57, about 57 px above at distance 100.
        double middleRadians = toRadians + Math.toRadians(-35.0);
        favouriteItem2.setX(((float) (Math.cos(middleRadians) * d + location[0] + halfWidth))
                - ((float) (favouriteItem2.getWidth() / 2)));
        favouriteItem2.setY(((float) (Math.sin(middleRadians) * d + owner.quickShareAction.getY() + halfHeight))
                - ((float) (favouriteItem2.getHeight() / 2)));

        double topRadians = middleRadians + Math.toRadians(-35.0);
        favouriteItem1.setX(((float) (Math.cos(topRadians) * d + location[0] + halfWidth))
                - ((float) (favouriteItem1.getWidth() / 2)));
        favouriteItem1.setY(((float) (d * Math.sin(topRadians) + owner.quickShareAction.getY() + halfHeight))
                - ((float) (favouriteItem1.getHeight() / 2)));
    }
}
