package com.calmetra.wmc.calls.sharedsketchandmap;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModulesColor;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.sketch.components.DrawArea;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ResetColorAction;
import unnamed.SharedAction;
import unnamed.SharedSketchActionFactory;
import unnamed.SharedSketchItem;
import unnamed.UiLog;

public final class SharedSketchAndMapUtils {

    /**
     * Checks if the uri passed is kept by the map capability filter.
     *
     * @return
     * true if the uri has this capability,
     * otherwise false.
     */
    public static boolean isStoredSketch(URI uri) {

        // A null uri is never capable, so the capability filter is not queried for it.
        if (uri == null)
            return false;

        // The filter works on lists, so the uri is wrapped alone and counts as capable only if it
        // is still in the result; a null result also means false.
        final List<URI> capabilities = CapabilityFilter.filterMapCapable(CollectionUtils.newArrayList(uri));
        return capabilities != null && capabilities.contains(uri);
    }

    /**
     * Verify if the uri passed is for a shared sketch or map capability.
     *
     * @return
     * true if it is a shared sketch or map, otherwise false.
     */
    public static boolean isSharedSketch(URI uri) {

        if (uri == null)
            return false;

        final List<URI> capabilities = CapabilityFilter.filterSharingCapable(CollectionUtils.newArrayList(uri));
        return capabilities != null && capabilities.contains(uri);
    }

    /**
     * Checks and returns if the uri passed is for an active shared sketch session.
     *
     * @return
     * true if it's an active shared sketch with the given uri, otherwise false.
     */
    public static boolean isActiveSharedSketch(URI uri) {

        // Only peers kept by the map capability filter can match; the manager's current session
        // must also have this exact peer and be in STATE_ACTIVE.
        if (!isStoredSketch(uri)) {
            return false;
        }

        final EnrichedCallingSharedModuleData data = SharedSketchAndMapManager.getInstance().getCurrentModuleData();
        return data != null && UriUtils.isEqualUri(uri, data.getPeer()) && data.getState() == EnrichedCallingSharedModuleData.State.STATE_ACTIVE;
    }

    /**
     * Pixel to fraction of the area width.
     *
     * @return
     * fraction of the area width.
     */
    public static float pixelsToFraction(float value, DrawArea area) {
        // Both x and y values are divided by the area width alone, e.g. 150 px on a 600 px wide
        // area gives 0.25. A zero width gives an infinite or NaN float instead of an exception.
        return value / area.getAreaWidth();
    }

    /**
     * Fraction of the area width to pixel.
     *
     * @return
     * the value in pixels.
     */
    public static float fractionToPixels(float value, DrawArea area) {
        // Inverse of pixelsToFraction, again using width for both axes, e.g. 0.25 on an 800 px
        // wide area gives 200 px.
        return area.getAreaWidth() * value;
    }

    /**
     * Check if the session is ended or not
     *
     * @return
     * true if is ended, or otherwise.
     */
    public static boolean isSessionEnded(EnrichedCallingSharedModuleData data) {

        // data must not be null. Only closed, cancelled and failed count as ended; active and
        // every other state return false.
        final EnrichedCallingSharedModuleData.State state = data.getState();
        return state == EnrichedCallingSharedModuleData.State.STATE_CLOSED ||
                state == EnrichedCallingSharedModuleData.State.STATE_CANCELLED ||
                state == EnrichedCallingSharedModuleData.State.STATE_FAILED;
    }

    /**
     * Packs the four channels into an Android ARGB int, e.g. A=255, R=255, G=0, B=0 gives
     * 0xFFFF0000.
     */
    public static int argbToColor(EnrichedCallingSharedModulesColor color) {
        return Color.argb(color.getA(), color.getR(), color.getG(), color.getB());
    }

    /**
     * Same name but the opposite direction: splits an ARGB int back into its four channels.
     */
    public static EnrichedCallingSharedModulesColor argbToColor(int color) {
        return new EnrichedCallingSharedModulesColor(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Returns the size available of sketch and map fragments.
     *
     * @return
     * the available size.
     */
    public static int getAvailableSketchSize() {

        final Point screenSize = AppUtils.getScreenSize(COMLibApp.getContext());
        // Uses the smaller screen side, so the result is the same in portrait and landscape.
        final int width = Math.min(screenSize.x, screenSize.y);

        final Resources resources = WmcApplication.getInstance().getResources();
        final int margin = resources.getDimensionPixelSize(R.dimen.shared_container_margin);
        final int actionBar = resources.getDimensionPixelSize(R.dimen.horizontal_action_height);
        final int buttonsMargin = resources.getDimensionPixelSize(R.dimen.margin_xnormal);

        // e.g. width 1080, margin 16, action bar 56, buttons margin 24 gives 1080 - 32 - 56 - 24 =
        // 968 px.
        return width - (margin * 2) - actionBar - buttonsMargin;
    }

    public static void drawSharedActions(DrawArea drawArea, List<EnrichedCallingSharedModuleAction> actions,
                                  boolean applyDefaultColors) {

        UiLog.debug("SharedSketchAndMapUtils", "drawSharedSketchActions. Building " +
                actions.size() + " actions");

        CopyOnWriteArrayList<SharedAction> sharedSketchActions = new CopyOnWriteArrayList<>();
        for (EnrichedCallingSharedModuleAction action : actions) {
            SharedAction sharedSketchAction = SharedSketchActionFactory.createAction(drawArea, action);
            // The factory can return null; those actions are neither drawn nor used to remove
            // earlier ones.
            if (sharedSketchAction != null) sharedSketchActions.add(sharedSketchAction);

            if (sharedSketchAction instanceof SharedSketchItem) {
                SharedSketchItem item = (SharedSketchItem) sharedSketchAction;
                // Find the latest removable action with the same flag and drop it
                SharedAction toRemoveAction = null;

                // The scan starts at the item just added, so if that item is itself removable, it
                // is the one dropped.
                for(int i = (sharedSketchActions.size() - 1); i >= 0; i--) {
                    SharedAction previousSharedAction = sharedSketchActions.get(i);

                    // Only actions with the same local or remote origin as the new item are
                    // considered.
                    if(item.isEnabled() != previousSharedAction.isEnabled()) continue;

                    if(previousSharedAction.isDrawing()) {
                        toRemoveAction = previousSharedAction;
                        break;
                    }
                }

                if(toRemoveAction != null) {
                    // At most one earlier action is removed per item.
                    sharedSketchActions.remove(toRemoveAction);
                }
            }
        }

        for (SharedAction sharedSketchAction : sharedSketchActions) {
            // When the flag is false, ResetColorAction keeps its own color setting.
            if (applyDefaultColors && sharedSketchAction instanceof ResetColorAction) {
                ((ResetColorAction) sharedSketchAction).setUseDefaultColor(true);
            }

            // Actions are drawn in the order received, and only after every removal is done.
            sharedSketchAction.draw(drawArea);
        }
    }
}
