package unnamed;

import android.content.res.AssetManager;
import android.hardware.Camera;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.calmetra.wmc.chats.ui.ChatBackgroundUtils;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods that manage {@link com.flipboard.bottomsheet.BottomSheetLayout} based UI.
 */
public final class BottomSheetUtils {

    /**
     * Checks if a bottom sheet of the given type is currently added to the given activity.
     *
     * @param activity The activity that holds the bottom sheet.
     * @param type     The type of the bottom sheet.
     * @return True if a bottom sheet matching the given type is found, false if not.
     */
    public static boolean hasBottomSheetWithTag(final @Nullable FragmentActivity activity, String type) {
        // Matches by the sheet's class name, not by fragment tag. A null activity, a finishing
        // activity or a missing sheet gives false.
        BottomSheetFragment bottomSheetFragment = getBottomSheet(activity);
        return bottomSheetFragment != null && TextUtils.equals(bottomSheetFragment.getClassName(), type);
    }

    /**
     * Gets the currently managed {@link BottomSheetFragment}.
     * <b>NOTE: The bottom sheet may not necessarily be shown to the user.</b>
     *
     * @param activity The current activity context.
     * @return An instance of BottomSheetDialogFragment or null if no {@link BottomSheetFragment}
     * is currently added to the hierarchy.
     */
    public static BottomSheetFragment getBottomSheet(final @Nullable FragmentActivity activity) {
        // A finishing activity is treated like a missing one, so callers get null instead of
        // reaching a fragment manager that is being torn down.
        if (activity == null || activity.isFinishing()) {
            UiLog.errorMessage("BottomSheetUtils", "getBottomSheet | Invalid Activity context.");
            return null;
        }
        return findBottomSheet(activity.getSupportFragmentManager());
    }

    /**
     * Checks if the {@link BottomSheetFragment} is added to the hierarchy and if it is visible.
     *
     * @param activity The current activity context.
     * @return True if the {@link BottomSheetFragment} is visible to the user, false if not.
     */
    public static boolean isBottomSheetVisible(final @Nullable FragmentActivity activity) {
        // Same guard as getBottomSheet, but without logging, because a visibility query is a
        // normal call.
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        // Get the bottom sheet controller from the manager
        BottomSheetFragment bottomSheetFragment = findBottomSheet(activity.getSupportFragmentManager());
        // Any state other than HIDDEN counts as visible.
        return bottomSheetFragment != null && bottomSheetFragment.getSheetState() != BottomSheetLayout.State.HIDDEN;
    }

    /**
     * Finds the currently managed {@link BottomSheetFragment}.
     * <b>NOTE: The bottom sheet may not necessarily be shown to the user.</b>
     *
     * @param fragmentManager The manager to use to retrieve the sheet.
     * @return An instance of {@link BottomSheetFragment} or null if no {@link BottomSheetFragment}
     * is currently added to the hierarchy.
     */
    public static BottomSheetFragment findBottomSheet(final @Nullable FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            UiLog.errorMessage("BottomSheetUtils", "getBottomSheet | Invalid FragmentManager.");
            return null;
        }

        // Only a fragment stored under this exact tag is found. A fragment of another type under
        // the same tag gives null.
        Fragment result = fragmentManager.findFragmentByTag("Bottom sheet dialog fragment");
        if (result instanceof BottomSheetFragment) {
            return (BottomSheetFragment) result;
        }
        return null;
    }

    /**
     * Method that creates the list of items that will be shown in the bottom sheet
     *
     * @param addNoneAction Whether the action that clears the current image selection is added
     * @return The list of bottom sheet items
     */
    public static List<TileItem> buildDefaultTiles(final boolean addNoneAction) {
        // Tiles appear in this order: camera (when present), gallery, the optional none tile, then
        // assets.
        List<TileItem> items = new ArrayList<>();
        addCameraAndDefaultTiles(items);
        if (addNoneAction) {
            items.add(new ImagePickerNoneTile());
        }
        addAssetTiles(items, TilePaths.profilePath);
        return items;
    }

    /**
     * Detaches a {@link com.flipboard.bottomsheet.OnSheetDismissedListener} from the sheet.
     *
     * @param fragmentManager The manager to use to retrieve the sheet.
     * @param sheetCallback   The callback to detach.
     */
    public static void removeSheetCallback(@Nullable FragmentManager fragmentManager,
                                           com.flipboard.bottomsheet.OnSheetDismissedListener sheetCallback) {
        BottomSheetFragment bottomSheetFragment = findBottomSheet(fragmentManager);
        // Does nothing when no sheet is found.
        if (bottomSheetFragment != null) {
            bottomSheetFragment.removeSheetListener(sheetCallback);
        }
    }

    /**
     * Attempts to find the managed {@link BottomSheetFragment} and closes it.
     *
     * @param activity The current activity context.
     */
    public static void dismissBottomSheet(final @Nullable FragmentActivity activity) {
        // Get the bottom sheet controller from the manager
        BottomSheetFragment bottomSheetFragment = getBottomSheet(activity);
        // Does nothing when the activity is null or finishing, or when no sheet exists.
        if (bottomSheetFragment != null) {
            bottomSheetFragment.dismissSheet();
        }
    }

    /**
     * Method that creates the list of items that will be shown in the bottom sheet, including
     * the sketch tile.
     *
     * @param addNoneAction Whether the action that clears the current image selection is added
     * @return The list of bottom sheet items
     */
    public static List<TileItem> buildCameraTiles(final boolean addNoneAction) {
        List<TileItem> items = new ArrayList<>();

        addCameraAndDefaultTiles(items);
        // The sketch tile goes after gallery and before the none tile. This is the only difference
        // from buildDefaultTiles.
        items.add(new SketchBottomSheetTile());

        if (addNoneAction) {
            items.add(new ImagePickerNoneTile());
        }
        addAssetTiles(items, TilePaths.profilePath);
        return items;
    }

    /**
     * Attempts to retrieve the managed {@link BottomSheetFragment} and sets the given callback
     * to listen to state changes.
     *
     * @param fragmentManager The manager to use to retrieve the sheet.
     * @param callback        The callback to attach.
     */
    public static void setSheetCallback(@Nullable FragmentManager fragmentManager,
                                        com.flipboard.bottomsheet.OnSheetDismissedListener callback) {
        // Get the bottom sheet controller from the manager
        BottomSheetFragment sheetFragment = findBottomSheet(fragmentManager);
        // With no sheet present, a non-null callback is called at once with null and is not
        // stored. The caller then does not wait for a state change that cannot come.
        if (sheetFragment != null) {
            sheetFragment.addSheetListener(callback);
        } else if (callback != null) {
            // Force the sheet to be considered hidden.
            callback.onDismissed(null);
        }
    }

    /**
     * Method that creates the list of items that will be shown in the bottom sheet
     *
     * @return The list of bottom sheet items
     */
    public static List<TileItem> buildDefaultBackgroundTiles() {
        List<TileItem> items = new ArrayList<>();

        addCameraAndDefaultTiles(items);

        // Adds a remove action only if there is a background to remove
        if (ChatBackgroundUtils.getBackgroundFile("default_background").exists()) {
            items.add(new ImagePickerNoneTile());
        }
        addAssetTiles(items, TilePaths.backgroundsPath);
        return items;
    }

    /**
     * Method that creates the list of items that will be shown in the bottom sheet
     *
     * @return The list of bottom sheet items
     */
    public static List<TileItem> buildAssetTiles() {
        // Never adds the none tile, so the selection cannot be cleared from this list.
        ArrayList<TileItem> items = new ArrayList<>();

        addCameraAndDefaultTiles(items);

        addAssetTiles(items, TilePaths.backgroundsPath);
        return items;
    }

    /**
     * Method that creates the list of items that will be shown in the bottom sheet
     *
     * @param chatId The chat's unique identifier.
     * @return The list of bottom sheet items
     */
    public static List<TileItem> buildUriTiles(final URI chatId) {
        List<TileItem> items = new ArrayList<>();

        addCameraAndDefaultTiles(items);

        // Only enables the "remove background" option if a background is being used.
        if (ChatBackgroundUtils.hasBackground(chatId)) {
            items.add(new ImagePickerNoneTile());
        }
        addAssetTiles(items, TilePaths.backgroundsPath);
        return items;
    }

    /**
     * Builds the same list as buildDefaultTiles: camera and gallery, the optional none tile, then
     * profile assets.
     */
    public static List<TileItem> buildOptionTiles(final boolean addNoneAction) {
        List<TileItem> items = new ArrayList<>();

        addCameraAndDefaultTiles(items);

        if (addNoneAction) {
            items.add(new ImagePickerNoneTile());
        }
        addAssetTiles(items, TilePaths.profilePath);
        return items;
    }

    private static void addCameraAndDefaultTiles(final @NonNull List<TileItem> tiles) {
        // The camera tile is offered only when the device reports at least one camera. Gallery is
        // always added.
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras > 0) {
            tiles.add(new CameraTile());
        }
        tiles.add(new GalleryTile());
    }

    /**
     * Loads the list of predefined images stored in the given assets folder.
     *
     * @param items The list where to add the tiles.
     * @param path  The assets folder from which to collect assets.
     */
    private static void addAssetTiles(final @NonNull List<TileItem> items,
                                      @Nullable String path) {
        // A null or empty path adds nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final AssetManager assetManager = COMLibApp.getContext().getAssets();
        try {
            // Every entry listed under the folder becomes a tile, with no filtering by name or
            // type.
            String[] files = assetManager.list(path);
            if (files == null) {
                return;
            }
            // Iterate over all the local folder and add a new tile item per asset.
            path += File.separator;
            for (String file : files) {
                items.add(new AssetTileItem(path + file));
            }
        } catch (IOException e) {
            // A failed listing adds no asset tiles and leaves the tiles already in the list.
            UiLog.warnMessage("BottomSheetUtils", "addBackgroundAssetsTiles | Background path from assets is not valid.");
        }
    }
}
