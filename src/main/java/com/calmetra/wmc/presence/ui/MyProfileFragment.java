/*
 * Editor for the user's own profile. It inflates the profile layout, fills the name, photo,
 * status, location and mood from the presence manager, and wires the toolbar, whose done item
 * saves, publishes and closes. The fragment also watches the name and mood fields, and each edit
 * posts a DoneMenuStateListener that enables done only while hasChanges is true. The back key
 * closes the emoticon panel first, then asks to discard any changes. onCreateView chooses between
 * dialog and embedded display.
 */
package com.calmetra.wmc.presence.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.galsavik.join.R;
import com.dortatra.wcl.PresenceData;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.List;

import unnamed.BottomSheetUtils;
import unnamed.TileItem;

public class MyProfileFragment extends BaseProfileFragment
        implements Toolbar.OnMenuItemClickListener, TextWatcher
{

    /**
     * Enforced by a length filter on the name field, so longer input, including text set through
     * setNameText, is cut to 32 characters.
     */
    private static final int MAX_NAME_LENGTH = 32;
    private AppBarLayout appBar;

    public MyProfileFragment()
    {
        logTag = "MyProfileFragment";
    }

    public static MyProfileFragment newInstance()
    {
        return new MyProfileFragment();
    }

    @Override
    protected List<TileItem> getPickerItems()
    {
        // The tile set depends only on whether a photo is currently loaded.
        return BottomSheetUtils.buildDefaultTiles(photo != null);
    }

    @Override
    public void updateDoneButton()
    {
        // Posted to the handler, so the done item updates after this call returns rather than
        // within it.
        postToHandler(new DoneMenuStateListener(this, this));
    }

    @Override
    protected void updatePhotoView()
    {
        // With a photo, the shadow overlay is hidden and the image replaces the themed default
        // background. Without one, the default background is restored and the shadow is shown.
        if (getView() == null)
        {
            return;
        }

        ImageView ivPicture = (ImageView) getView().findViewById(R.id.iv_my_profile_picture);
        if (photo != null)
        {
            getView().findViewById(R.id.v_shadow).setVisibility(View.GONE);
            ivPicture.setImageBitmap(photo);
            ivPicture.setBackgroundResource(0);
        } else
        {
            ivPicture.setImageResource(0);
            ivPicture.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.myProfileDefaultPicture));
            getView().findViewById(R.id.v_shadow).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Order matters here. setNameText runs before updateStatusView, so the name's keyboard action
     * ends as next, and setupMoodText finds the mood field that setupMoodField then reuses.
     * presenceData is used directly, so it must exist when these views are set up.
     */
    private void setupViews()
    {
        if (getView() == null)
        {
            return;
        }

        appBar = (AppBarLayout) getView().findViewById(R.id.appbar);
        setupToolbar();

        PresenceData presenceData =
                AccountManager.getInstance().getPresenceManager().getPresenceData();

        setupPhotoSection(getView(), presenceData);
        nameEditText = (EditText) getView().findViewById(R.id.et_display_name);
        nameEditText.setFilters(
                new InputFilter[] {
                        new InputFilter.LengthFilter(MAX_NAME_LENGTH) });
        setNameText(presenceData.getName());
        // Overrides any availability restored from instance state in the base class's
        // onActivityCreated.
        availability = presenceData.getAvailability();

        updateStatusView(getView());
        setupStatusClick(getView());

        setupLocationClick(getView(), presenceData);
        setupMoodText(presenceData);

        setupMoodField();

        View contactInfo =
                getView().findViewById(R.id.ll_other_information_container);
        contactInfo.setOnClickListener(new OtherInfoClickListener(this));

        // A final refresh once every field has been filled.
        updateDoneButton();
    }

    private void setupToolbar()
    {
        if (getView() == null)
        {
            return;
        }

        CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.myprofile);
        toolbar.inflateMenu(R.menu.myprofile_menu);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationListener(new NavigationClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.my_profile_fragment, container, false);
        // Shown as a dialog, the window has no title, a transparent background, resizes for the
        // keyboard and ignores outside touches. Otherwise dialog mode is turned off and the
        // fragment is embedded.
        if (getDialog() != null)
        {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().setCanceledOnTouchOutside(false);
        } else
            setShowsDialog(false);

        return view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Done saves and closes only when canProceed allows it, but it returns true either
            // way. Other items return false so they can be handled elsewhere.
            case R.id.action_done:
                if (canProceed(true))
                {
                    saveProfileData();
                    closeEditor();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        nameEditText.removeTextChangedListener(this);
        moodEditText.removeTextChangedListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The fragment itself watches both fields, alongside the base class's name watcher. It is
        // added here and removed in onPause.
        nameEditText.addTextChangedListener(this);
        moodEditText.addTextChangedListener(this);
    }

    /**
     * Back is handled in steps: close an open emoticon panel, stay if canProceed refuses, offer to
     * discard when there are changes, and otherwise use the default handling. Other keys go
     * straight to the base class.
     */
    @Override
    public boolean consumeMenuEvent(int keyCode)
    {
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.consumeMenuEvent(keyCode);
        }

        if (isPanelOpen())
        {
            setMoodPanelVisible(false);
            return true;
        }

        if (!canProceed(true))
        {
            return true;
        }

        if (hasChanges())
        {
            showDiscardDialog();
            return true;
        }

        return super.consumeMenuEvent(keyCode);
    }

    @Override
    public void onPanelHidden()
    {
        super.onPanelHidden();

        // After the panel is hidden, the app bar collapses with animation.
        appBar.setExpanded(false, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Any edit to the name or mood checks the done item again.
        updateDoneButton();
    }

    @Override
    public void onToggle(boolean visible)
    {
        // Collapses the app bar only when visible is true; false leaves it as it is.
        if (visible)
        {
            appBar.setExpanded(false, true);
        }
    }
}
