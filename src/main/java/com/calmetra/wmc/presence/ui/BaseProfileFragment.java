/*
 * Base for profile-editing screens: it keeps the edited name, mood, photo, availability and
 * location in fields, compares them with the stored presence data, and publishes them. A picked or
 * captured image reaches onActivityResult, is decoded, rotated, cropped and scaled by setPhoto,
 * and is then held by setPhotoBitmap. A location arrives either as an activity result or as a
 * location update, and both paths go through updateLocation. saveProfileData copies the fields
 * into the stored PresenceData, writes a resized photo file when the avatar flag is set,
 * publishes, and clears both flags. Listeners are attached in onResume and removed in onPause, and
 * onSaveInstanceState and onActivityCreated carry the fields across recreation.
 */
package com.calmetra.wmc.presence.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.Geolocation;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreOutputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.grid.ui.ChatGridView;
import com.calmetra.wmc.components.font.FontEditText;
import com.calmetra.wmc.location.CurrentLocationFinder;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.welcomewizard.WelcomeWizardFragment;
import com.calmetra.wmc.whatsnew.WhatsNewFragment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.BottomSheetBuilder;
import unnamed.BottomSheetFragment;
import unnamed.ContentCallback;
import unnamed.DialogManager;
import unnamed.Emoticon;
import unnamed.EmoticonUtils;
import unnamed.LocationUpdateListener;
import unnamed.ListItemConfig;
import unnamed.PanelListener;
import unnamed.ReportPresenter;
import unnamed.ReportView;
import unnamed.SelfieSticker;
import unnamed.SoftKeyboardUtils;
import unnamed.Sticker;
import unnamed.TaskExecutors;
import unnamed.TextChangeWatcher;
import unnamed.TileItem;
import unnamed.ToggleListener;
import unnamed.UiLog;

/**
 * The fragment implements these callback interfaces itself, so location, emoticon panel, grid
 * content, toggle and report events all arrive here.
 */
public abstract class BaseProfileFragment extends BaseFragment
        implements LocationUpdateListener, PanelListener, ContentCallback, ToggleListener, ReportView
{

    /**
     * Set by either photo result and by restored state, and cleared by saveProfileData; while
     * true, hasChanges reports a change without comparing fields.
     */
    protected boolean shouldSavePresence = false;
    /**
     * While true, saveProfileData writes a new presence photo and loadPhoto leaves the in-memory
     * photo alone, so a freshly picked image is not replaced by the stored one.
     */
    protected boolean shouldSaveAvatar = false;
    protected EditText nameEditText;
    protected TextWatcher nameTextWatcher;
    /**
     * Source path of the last image passed to setPhoto, saved in instance state so the photo can
     * be decoded again after recreation.
     */
    protected String photoPath;
    /**
     * Filled lazily by getPhotoDimensions or restored from state, so it keeps the size computed in
     * whichever orientation came first.
     */
    protected ImageSize photoDimensions;
    /**
     * Starts empty so getNameText can trim it before setNameText has run.
     */
    protected String nameText = "";
    protected Bitmap photo = null;
    protected FontEditText moodEditText;
    /**
     * The value 2 is shown as available, counts as "no change" when there is no stored presence,
     * and becomes 0 when published.
     */
    protected int availability = 2;
    // 2.147483647E09 marks a coordinate that has not been set
    protected double latitude = 2.147483647E09;
    protected double longitude = 2.147483647E09;
    /**
     * Set from Location.getAccuracy, which is in meters, when the value comes from a device fix.
     */
    protected double precision = 2.147483647E09;
    /**
     * Assigned only in setupMoodField; onResume, onPause, isPanelOpen and setMoodPanelVisible use
     * it without a null check, so setupMoodField must run first.
     */
    private ChatGridView emoticonGrid;
    /**
     * Created in onActivityCreated, attached in onResume and detached in onPause; its keyboard
     * state backs isPopupShowing.
     */
    private ReportPresenter popupHelper;
    /**
     * Checked for null at each use here, and disconnected on pause and after the first location
     * fix.
     */
    CurrentLocationFinder locationHelper;

    /**
     * Writes the current photo as a PNG after resizing it with resizeProfilePhoto. Returns null
     * without the storage write permission, with no photo, when resizing yields null, or when
     * writing fails.
     */
    private FileStorePath savePresencePhoto()
    {
        if (!PermissionUtils
                .areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
        {
            return null;
        }

        UiLog.debug(logTag, "savePhoto. Saving profile photo to file");

        // This refresh task is queued before the photo check, so it runs even when no file ends up
        // written.
        TaskExecutors.executeSingle(new DeferredRefreshTask(this));
        if (photo == null)
        {
            return null;
        }
        String file =
                StorageManager.getInstance().createFilePath("presence_profile_photo",
                        ".png");
        // Only this resized copy is written; photo itself stays as it is for display and for
        // saveLocalProfilePhoto.
        Bitmap bm = BitmapUtils.resizeProfilePhoto(photo, 240);
        if (bm == null)
        {
            return null;
        }
        File f = new File(file);

        f.mkdirs();

        FileStorePath path = new FileStorePath(file, FileStorePath.View.ORIGINAL);
        FileStoreOutputStream fileout = null;
        try
        {
            fileout = new FileStoreOutputStream(path);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fileout);
            UiLog.debug(logTag, "savePhoto. Profile photo saved to " + DebugStrings.fileStorePathToString(path));
        } catch (IOException e)
        {
            UiLog.errorMessage(logTag, "savePhoto. Unable to save the profile photo: " + e.getLocalizedMessage());
            return null;
        } finally
        {
            // Runs on success and on failure; fileout is still null if the stream constructor
            // threw.
            AppUtils.closeQuietly(fileout);
        }
        // saveProfileData stores this ORIGINAL-view path as the presence picture.
        return path;
    }

    /**
     * An empty or null path is still stored, but the method returns before the done button update
     * and decoding, so photo keeps its old bitmap.
     */
    void setPhoto(String photoPath)
    {
        this.photoPath = photoPath;

        if (TextUtils.isEmpty(this.photoPath))
        {
            return;
        }

        // Runs before decoding, so the button reflects the new path even if the decode below
        // fails.
        updateDoneButton();

        Bitmap file;

        ImageSize m_PhotoDimensions = getPhotoDimensions();
        // Decoding is sampled to the cached photo dimensions, so the whole image is not loaded at
        // its full size.
        file = BitmapUtils.decodeSampledBitmap(
                photoPath,
                m_PhotoDimensions.getWidth(),
                m_PhotoDimensions.getHeight());

        if (file == null)
        {
            // When decoding fails, photo and the parent fragment stay untouched.
            return;
        }

        try
        {
            file = BitmapUtils.applyExifRotation(photoPath, file, -1);
            file = BitmapUtils.cropToSquare(file);
            file = BitmapUtils.scaleToHeight(file, m_PhotoDimensions.getHeight());
        } catch (Exception e)
        {
            // After an exception, file holds the result of the last step that succeeded, and that
            // bitmap is still shown below.
            UiLog.errorMessage(logTag, "setPhoto. Exception=" + e.toString());
        }
        setPhotoBitmap(file);
    }

    /**
     * The preference is cleared only when File.delete succeeds; a missing or undeletable file
     * leaves the old path in preferences, where loadPhoto will still read it.
     */
    private void deleteCachedPhoto()
    {
        String cachedPhoto = PreferencesProvider.getDefaultPreferences().getPhotoPath();
        if (cachedPhoto != null)
        {
            if (new File(cachedPhoto).delete())
            {
                PreferencesProvider.getDefaultPreferences().setPhotoPath(null);
            }
        }
    }

    private String getMoodText()
    {
        // Returns null until the mood field is bound; otherwise returns the trimmed text, so "  hi
        // " becomes "hi".
        return moodEditText != null ? String.valueOf(moodEditText.getText()).trim() : null;
    }

    /**
     * One watcher instance is created and reused, so the listener that onPause removes is the same
     * one onResume added.
     */
    private TextWatcher getNameWatcher()
    {
        if (nameTextWatcher != null)
        {
            return nameTextWatcher;
        }

        nameTextWatcher = new TextChangeWatcher(nameEditText,
                new TextChangeListener(this));
        return nameTextWatcher;
    }

    final void setInputVisible(boolean visible)
    {
        // Does nothing without a view, or when the keyboard state reported by popupHelper already
        // matches the request.
        if (getView() == null || (isPopupShowing() == visible))
        {
            return;
        }

        SoftKeyboardUtils.showOrHide(visible, moodEditText);
    }

    private boolean hasMoodChanged()
    {
        boolean result = false;
        PresenceData presenceData = AccountManager.getInstance().getPresenceManager().getPresenceData();
        String currentMood = getMoodText();
        if (presenceData != null)
        {
            // TextUtils.equals treats two nulls as equal but null and "" as different; a stored
            // null mood with an empty field gives equals(null, "") false, so this counts as
            // changed.
            result = !TextUtils.equals(presenceData.getMood(), currentMood);
        } else
        {
            result = !TextUtils.isEmpty(currentMood);
        }
        return result;
    }

    private boolean hasNameChanged()
    {
        boolean result = false;
        PresenceData presenceData = AccountManager.getInstance().getPresenceManager().getPresenceData();
        if (presenceData != null)
        {
            // A stored null name always counts as changed, and any difference from the trimmed
            // field text counts as well.
            result = presenceData.getName() == null || !presenceData.getName().equals(getNameText());
        } else
        {
            // With no stored presence, the name always counts as changed, so hasChanges is then
            // always true.
            result = true;
        }
        return result;
    }

    private boolean hasLocationChanged()
    {
        boolean result = false;
        PresenceData presenceData = AccountManager.getInstance().getPresenceManager().getPresenceData();
        if (presenceData != null)
        {
            // Each coordinate is compared as an exact double: stored latitude 1.0 against field
            // 1.0 is unchanged, but any difference in precision alone counts as changed.
            result = presenceData.getLocation().getLatitude() != latitude
                    || presenceData.getLocation().getLongitude() != longitude
                    || presenceData.getLocation().getPrecision() != precision;
        } else
        {
            // With no stored presence, the location counts as changed only once one of the three
            // values differs from the unset marker.
            if (latitude != 2.147483647E09
                    || longitude != 2.147483647E09
                    || precision != 2.147483647E09)
            {
                result = true;
            }
        }
        return result;
    }

    private boolean hasAvailabilityChanged()
    {
        boolean result = false;
        PresenceData presenceData = AccountManager.getInstance().getPresenceManager().getPresenceData();
        if (presenceData != null)
        {
            result = presenceData.getAvailability() != availability;
        } else
        {
            // With no stored presence, only a value other than the initial 2 counts as changed.
            if (availability != 2)
            {
                result = true;
            }
        }

        return result;
    }

    private boolean isPopupShowing()
    {
        return popupHelper != null && popupHelper.isKeyboardVisible();
    }

    /**
     * The old cached file is deleted first. With no photo, nothing more happens. Otherwise the
     * full-size photo is written without resizing, and once written its full path is stored in
     * preferences.
     */
    final void saveLocalProfilePhoto()
    {
        UiLog.debug(logTag, "saveLocalProfilePhoto. Saving local profile photo to file");
        // Deleting first means that, when there is no photo, the preference ends up cleared,
        // provided the old file could be deleted.
        deleteCachedPhoto();
        if (photo == null)
        {
            return;
        }
        String file =
                StorageManager.getInstance().createFilePath("local_profile_photo",
                        ".png");
        File f = new File(file);

        f.mkdirs();

        FileStorePath path = new FileStorePath(file, FileStorePath.View.ORIGINAL);
        FileStoreOutputStream fileout = null;
        try
        {
            fileout = new FileStoreOutputStream(path);
            // Unlike savePresencePhoto, this writes photo at its current size without any
            // resizing.
            photo.compress(Bitmap.CompressFormat.PNG, 100, fileout);
            UiLog.debug(logTag, "saveLocalProfilePhoto. Local Profile photo saved to " + DebugStrings.fileStorePathToString(path));
        } catch (IOException e)
        {
            UiLog.errorMessage(logTag, "saveLocalProfilePhoto. Unable to save the profile photo: " + e.getLocalizedMessage());
            // On a write failure the preference is left in whatever state deleteCachedPhoto left
            // it.
            return;
        } finally
        {
            AppUtils.closeQuietly(fileout);
        }
        // loadPhoto later builds a FileStorePath from this string when it reads from preferences.
        PreferencesProvider.getDefaultPreferences().setPhotoPath(FileStore.fullpath(path));
    }

    @Override
    public void onPanelHidden()
    {
        // When the grid reports that it has been hidden, the mood field is also deselected through
        // the same path used to close the panel.
        setMoodPanelVisible(false);
    }

    protected abstract List<TileItem> getPickerItems();

    protected void showPhotoPicker(List<TileItem> items)
    {
        // ProfileImageActionHandler receives the item the user picks from the bottom sheet.
        BottomSheetBuilder builder = new BottomSheetBuilder("Bottom sheet photo picker", 3);
        builder.addItems(items);
        builder.setItemListener(new ProfileImageActionHandler(this));
        BottomSheetFragment.show(builder, getActivity());
    }

    protected void closeEditor()
    {
        ActivityUtils.finishActivity(getActivity());
    }

    protected boolean canProceed(boolean validateFields)
    {
        // The base implementation accepts any input regardless of validateFields.
        return true;
    }

    protected ImageSize getPhotoDimensions()
    {
        if (photoDimensions == null)
        {
            // The computed point is used as width by height in portrait and swapped in landscape;
            // because the result is cached and saved in state, it is not recomputed after
            // rotation.
            Point screenSize = BitmapUtils.getScreenSize(
                    540,
                    getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_cover_image_height));
            if (DeviceUtils.isPortrait())
            {
                photoDimensions = new ImageSize(screenSize.x, screenSize.y);
            } else
            {
                photoDimensions = new ImageSize(screenSize.y, screenSize.x);
            }
        }

        return photoDimensions;
    }

    protected String getNameText()
    {
        // Trims on every call, so leading and trailing spaces are neither compared nor published.
        return nameText.trim();
    }

    @Override
    public void onSearchStarted()
    {
        // When a location search starts, this shows the no-locations dialog.
        LocationUtils.showNoLocationsFoundDialog(this, false, 1);
    }

    protected ChatGridView getEmoticonGrid()
    {
        // Needs an existing view, because getView() is dereferenced directly.
        return (ChatGridView) getView().findViewById(R.id.eg_emoticons_grid);
    }

    protected void notifyParentFragment()
    {
        // Only a welcome-wizard or what's-new parent gets its start button enabled; with any other
        // parent nothing happens.
        if (getParentFragment() instanceof WelcomeWizardFragment)
        {
            ((WelcomeWizardFragment) getParentFragment()).enableStartButton();
        } else if (getParentFragment() instanceof WhatsNewFragment)
        {
            ((WhatsNewFragment) getParentFragment()).enableStartButton();
        }
    }

    protected void saveProfileData()
    {
        // The stored presence is dereferenced below without a check, so it must exist before this
        // is called.
        PresenceData presenceData = AccountManager.getInstance().getPresenceManager().getPresenceData();
        String name = getNameText();
        TextUtils.isEmpty(name);
        presenceData.setName(name);
        if (shouldSaveAvatar)
        {
            FileStorePath photoPath = savePresencePhoto();
            // A new file path is used when writing succeeded; with no photo the null path clears
            // the picture; with a photo whose write failed, the existing picture is kept.
            presenceData.setPicture(photoPath != null || photo == null ? photoPath : presenceData.getPicture());
        } else
        {
            presenceData.setPicture(presenceData.getPicture());
        }
        // The initial value 2 is published as 0, and the field is updated too, so later
        // comparisons use 0.
        if (availability == 2)
        {
            availability = 0;
        }
        presenceData.setAvailability(availability);

        // Coordinates still at the unset marker are published as they are when no location was
        // chosen.
        presenceData.setLocation(new Geolocation(latitude, longitude, precision, ""));
        presenceData.setMood(getMoodText());

        UiLog.debug(logTag, "saveProfileData. presence=" + DebugStrings.presenceDataToString(presenceData));

        // No callback is passed, so this method learns nothing about whether publishing worked.
        AccountManager.getInstance().getPresenceManager().publishPresence(presenceData, (unnamed.PresenceUpdateCallback) null);

        // Both flags are cleared right after the publish call is made.
        shouldSavePresence = false;
        shouldSaveAvatar = false;
    }

    protected void setupMoodField()
    {
        if (getView() == null)
        {
            return;
        }

        // Keeps a field already bound by setupMoodText and looks it up only when none is bound.
        moodEditText = moodEditText != null ? moodEditText : (FontEditText) getView().findViewById(R.id.et_mood);
        emoticonGrid = getEmoticonGrid();
        moodEditText.setListener(new FontChangeListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A new presenter is created on each activity creation; onResume attaches it to the
        // current view.
        popupHelper = new ReportPresenter();

        if (savedInstanceState != null)
        {
            // onSaveInstanceState always writes this key, even for a null path, so state from this
            // fragment always restores the photo flags; setPhoto then returns early on a null
            // path.
            if (savedInstanceState.containsKey("contact_photo_path"))
            {
                shouldSavePresence = savedInstanceState.getBoolean("should_save_presence_data");
                shouldSaveAvatar = savedInstanceState.getBoolean("should_save_avatar");
                // Restored before setPhoto so decoding uses the saved size and not a size
                // recomputed for the new orientation.
                photoDimensions = savedInstanceState.getParcelable("contact_photo_dimensions");

                setPhoto(savedInstanceState.getString("contact_photo_path"));
            }
            // Availability and coordinates are restored whether or not the photo key is present.
            availability = savedInstanceState.getInt("contact_status");
            latitude = savedInstanceState.getDouble("contact_latitude");
            longitude = savedInstanceState.getDouble("contact_longitude");
            precision = savedInstanceState.getDouble("contact_precision");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results leave all fields and flags unchanged.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }

        switch (requestCode)
        {
            case 24:
                // Code 24 loads the picked content URI on a background task; the flags are set
                // before loading, so they stay set even if the load fails.
                shouldSaveAvatar = true;
                shouldSavePresence = true;
                loadPickedImage(data.getData());
                break;
            case 23:
                // Code 23 reads the image URI from an extra and resolves it to a file path before
                // decoding.
                shouldSaveAvatar = true;
                shouldSavePresence = true;
                setPhotoFromUri((Uri) data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE"));
                break;
            case 14:
                // Code 14 takes coordinates from extras, and a missing extra falls back to the
                // unset marker.
                updateLocation(data.getDoubleExtra("com.galsavik.join.intent.extra.LOCATION_LATITUDE", 2.147483647E09),
                        data.getDoubleExtra("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", 2.147483647E09),
                        data.getDoubleExtra("com.galsavik.join.intent.extra.LOCATION_PRECISION", 2.147483647E09));
                break;
        }
    }

    private void loadPickedImage(Uri uri)
    {
        // The URI is decoded off the UI thread by ImageUriLoadTask instead of by setPhoto here.
        TaskExecutors.executeSingle(new ImageUriLoadTask(this, uri));
    }

    private void setPhotoFromUri(Uri photoUri)
    {
        // A null URI, or one that cannot be resolved to a path, is ignored, but the flags already
        // set by the caller stay true.
        if (photoUri == null)
        {
            return;
        }

        String path = AppUtils.getRealPathFromUri(photoUri);
        if (path != null)
        {
            setPhoto(path);
        }
    }

    void setPhotoBitmap(Bitmap bitmap)
    {
        // Stores the bitmap even when it is null; the parent's start button is enabled either way.
        photo = bitmap;

        notifyParentFragment();
        // The refresh is posted to the handler, so it runs after the current call returns.
        postToHandler(new ProfileRefreshTask(this, this));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // Removes exactly what onResume added, in the same order; the null checks cover a fragment
        // that never bound the name field.
        if (nameEditText != null && nameTextWatcher != null)
        {
            nameEditText.removeTextChangedListener(nameTextWatcher);
        }

        if (locationHelper != null)
        {
            locationHelper.disconnect();
        }
        emoticonGrid.clearGridListener();
        emoticonGrid.clearVisibilityListener();
        // Clearing the edit text keeps the grid from holding on to the mood field while paused.
        emoticonGrid.setEditText(null);
        if (popupHelper != null)
        {
            popupHelper.detach();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (nameEditText != null)
        {
            // Added on each resume and removed on each pause, so the watcher is never attached
            // twice.
            nameEditText.addTextChangedListener(getNameWatcher());
        }
        emoticonGrid.setGridListener(this);
        emoticonGrid.setVisibilityListener(this);
        emoticonGrid.setEditText(moodEditText);
        if (popupHelper != null)
        {
            // Attached only when the presenter exists, which depends on onActivityCreated having
            // run.
            popupHelper.attach(getView(), this);
        }
    }

    protected void loadPhoto(PresenceData presenceData, boolean usePreferences)
    {
        // With usePreferences and a cached local path, the cached file wins and the presence
        // picture is not read, even while shouldSaveAvatar keeps photo as it is.
        if (usePreferences)
        {
            String savedPhotoPath = PreferencesProvider.getDefaultPreferences().getPhotoPath();
            if (savedPhotoPath != null)
            {
                if (!shouldSaveAvatar)
                {
                    this.photo = BitmapUtils.getBitmapFromFileStore(new FileStorePath(savedPhotoPath));
                }
                return;
            }
        }

        // A freshly picked photo, marked by shouldSaveAvatar, is never replaced by the stored
        // picture.
        if (!shouldSaveAvatar)
        {
            this.photo = BitmapUtils.getBitmapFromFileStore(presenceData.getPicture());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // These keys must match the ones read in onActivityCreated, or restored fields fall back
        // to the bundle defaults.
        outState.putString("contact_photo_path", photoPath);
        outState.putParcelable("contact_photo_dimensions", photoDimensions);
        outState.putBoolean("should_save_presence_data", shouldSavePresence);
        outState.putBoolean("should_save_avatar", shouldSaveAvatar);
        outState.putInt("contact_status", availability);
        outState.putDouble("contact_latitude", latitude);
        outState.putDouble("contact_longitude", longitude);
        outState.putDouble("contact_precision", precision);

        super.onSaveInstanceState(outState);
    }

    protected boolean hasChanges()
    {
        // The checks short-circuit, so while shouldSavePresence is true no stored presence is
        // read.
        return shouldSavePresence || hasNameChanged() || hasMoodChanged() || hasAvailabilityChanged() || hasLocationChanged();
    }

    protected void setupStatusClick(View headers)
    {
        headers.findViewById(R.id.rl_status_container).setOnClickListener(new StatusClickListener(this));
    }

    protected void setupLocationClick(View headers, PresenceData presenceData)
    {
        // Without stored presence, the current fields (by default the unset marker) are passed
        // through updateLocation again so the location request still runs.
        if (presenceData == null)
        {
            updateLocation(latitude, longitude, precision);
        } else
        {
            updateLocation(presenceData.getLocation().getLatitude(),
                    presenceData.getLocation().getLongitude(),
                    presenceData.getLocation().getPrecision());
        }
        headers.findViewById(R.id.rl_location_container).setOnClickListener(new LocationClickListener(this));
    }

    final void updateLocation(double latitude, double longitude, double precision)
    {
        // Ignored when the fragment is not usable, so late location results do not change the
        // fields.
        if (!isFragmentUsable())
        {
            return;
        }
        this.latitude = latitude;
        this.longitude = longitude;
        this.precision = precision;
        // Only latitude and longitude go to the location request; precision is stored but not
        // passed on.
        LocationManager.getInstance().requestLocationUpdate(latitude, longitude, new LocationChangeListener(this));
    }

    protected void setNameText(String name)
    {
        nameEditText.setText(name);
        nameEditText.setSelection(nameEditText.getText().length());
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Set directly so getNameText matches the shown text without relying on the watcher.
        nameText = name;
    }

    protected abstract void updateDoneButton();

    protected void updateStatusView(View headers)
    {
        // Sets NEXT, while setNameText sets DONE, so whichever of these runs last decides the
        // keyboard action.
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        ImageView ivStatus = (ImageView) headers.findViewById(R.id.iv_status);
        TextView tvStatus = (TextView) headers.findViewById(R.id.tv_current_status);
        switch (availability)
        {
            case 0:
            // Both 0 and the initial 2 are shown as available, matching how saveProfileData
            // publishes 2 as 0.
            case 2:
                ivStatus.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.myProfileStateAvailable));
                tvStatus.setText(getString(R.string.my_profile_available));
                break;
            case 1:
                ivStatus.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.myProfileStateBusy));
                tvStatus.setText(getString(R.string.my_profile_busy));
                break;
            default:
                // Any other value clears the icon with resource 0 and shows the "none" text.
                ivStatus.setImageResource(0);
                tvStatus.setText(getString(R.string.my_profile_location_none));
                break;
        }
    }

    protected void setupMoodText(PresenceData presenceData)
    {
        if (getView() == null)
        {
            return;
        }
        // Looks up the field again on every call, replacing any earlier binding.
        moodEditText = (FontEditText) getView().findViewById(R.id.et_mood);
        if (presenceData == null)
        {
            return;
        }
        // A stored null mood leaves the field's current text in place.
        if (presenceData.getMood() != null)
        {
            moodEditText.setText(presenceData.getMood());
        }
    }

    protected abstract void updatePhotoView();

    protected void setupPhotoSection(View headers, PresenceData presenceData)
    {
        if (presenceData != null)
        {
            // Preferences are checked first, so a locally cached photo takes priority over the
            // presence picture.
            loadPhoto(presenceData, true);
        }
        updatePhotoView();
        headers.findViewById(R.id.fab_add_photo).setOnClickListener(new ProfileClickListener(this));
    }

    protected void showDiscardDialog()
    {

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);

        builder.setPrefix("Save profile data");
        builder.setSubject(getString(R.string.presence_my_profile_discard_changes_title));
        builder.setTitle(getString(R.string.presence_my_profile_discard_changes_message));
        builder.setMaxCount(7);
        // Cancel has no listener and only closes the dialog; discard runs FragmentRefreshListener.
        builder.addSecondaryItem(getString(R.string.dialog_cancel), 0,
                null);
        builder.addSecondaryItem(getString(R.string.dialog_discard_button), 2,
                new FragmentRefreshListener(this));

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    protected void setMoodPanelVisible(boolean visible)
    {
        if (visible)
        {
            // The keyboard is hidden before the grid is shown; hiding the panel does not bring the
            // keyboard back.
            setInputVisible(false);
            emoticonGrid.setVisibility(View.VISIBLE);
            moodEditText.setSelected(true);
            moodEditText.setFocusableInTouchMode(true);
            moodEditText.requestFocus();
        } else
        {
            emoticonGrid.setVisibility(View.GONE);
            moodEditText.setSelected(false);
        }
    }

    @Override
    public void onSearchStopped()
    {
        SnackbarUtils.showShortRes(getView(), R.string.location_unable_acquire_address);
    }

    @Override
    public void onLocationUpdate(Location location)
    {
        // Disconnecting first means only the first fix after connecting is applied.
        if (locationHelper != null)
        {
            locationHelper.disconnect();
        }
        // The float accuracy is widened to double and stored as precision.
        updateLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }

    @Override
    public void onError()
    {
        // A location error is answered with the improve-accuracy dialog.
        LocationUtils.showImproveAccuracyDialog(this, false, 1);
    }

    /**
     * Selfie stickers and stickers are ignored; only emoticons reach the mood field.
     */
    @Override
    public void onPrimaryEvent(SelfieSticker selfieSticker)
    {
    }

    @Override
    public void onSecondaryEvent(Sticker sticker)
    {
    }

    @Override
    public void onTertiaryEvent(Emoticon emoticon)
    {
        // The emoticon is inserted into the mood field, so moodEditText must already be bound.
        EmoticonUtils.insertEmoticon(moodEditText, emoticon);
    }

    @Override
    public boolean isPanelOpen()
    {
        // The panel counts as open only while the grid is VISIBLE; INVISIBLE also counts as
        // closed.
        return emoticonGrid.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPanelShown()
    {
    }

    @Override
    public void onPairReceived(String contact, String status)
    {
    }
}
