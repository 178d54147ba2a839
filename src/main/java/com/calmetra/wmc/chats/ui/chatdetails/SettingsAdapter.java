package com.calmetra.wmc.chats.ui.chatdetails;


import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.ClickableOption;
import unnamed.CompositeFilter;
import unnamed.CustomPopupBuilder;
import unnamed.HeaderSection;
import unnamed.PreferenceItem;

/**
 * Adapter to bind/manage preference items
 */
public class SettingsAdapter extends UiThreadAdapter<RecyclerView.ViewHolder> {
  // Saved state
  private static final String BUNDLE_KEY_CURRENT_SELECTED_SETTING = "BUNDLE_KEY_CURRENT_SELECTED_SETTING";
  // Fragment/activity host
  BaseFragment fragment;
  /**
   * Used for every row layout; it is tied to the host activity, so the fragment must be attached
   * when the adapter is built.
   */
  private LayoutInflater inflater;
  /**
   * Held by reference as given, and getSettings returns the same list. Adapter positions are
   * indexes into it.
   */
  private List<PreferenceItem> settings;
  // State
  private String selectedSettingKey;

  /**
   * Creates the adapter without any saved state.
   *
   * @param fragment host fragment
   * @param settings settings list
   */
  public SettingsAdapter(BaseFragment fragment, List<PreferenceItem> settings) {
    // Passes a null bundle, so no selected setting is restored.
    this(fragment, settings, null);
  }

  /**
   * Creates the adapter, restoring the selected setting from the saved state if given.
   *
   * @param fragment host fragment
   * @param settings settings list
   * @param savedInstanceState saveInstance bundle
   */
  public SettingsAdapter(
      BaseFragment fragment, List<PreferenceItem> settings, @Nullable Bundle savedInstanceState) {
    // Host fragment
    this.fragment = fragment;
    // Inflater initialization
    this.inflater = LayoutInflater.from(this.fragment.getActivity());

    // Runs before restoreState. On this first call the old list is null, so no behavior gets
    // onDetach.
    setSettings(settings);

    if (savedInstanceState != null) {
      // Only the selected key comes back; a missing key leaves it null.
      restoreState(savedInstanceState);
    }
  }

  /**
   * Restore state
   *
   * @param savedInstanceState bundle with arguments
   */
  private void restoreState(@NonNull Bundle savedInstanceState) {
    selectedSettingKey = savedInstanceState.getString(BUNDLE_KEY_CURRENT_SELECTED_SETTING);
  }

  /**
   * Save state
   *
   * @param outState bundle to save arguments
   */
  public void saveState(@NonNull Bundle outState) {
    // A null key is stored as null and restores as null.
    outState.putString(BUNDLE_KEY_CURRENT_SELECTED_SETTING, selectedSettingKey);
  }

  /**
   * Gets item for given position.
   *
   * @param position item position
   * @return item
   */
  public PreferenceItem getItem(int position) {
    return settings.get(position);
  }

  /** Returns the list of settings. */
  public List<PreferenceItem> getSettings() {
    return settings;
  }

  @Override
  public int getItemCount() {
    return settings.size();
  }

  /**
   * Binds click listener for the given holder if the item has an associated click behavior.
   *
   * @param holder item holder
   * @param item item associated to the holder
   */
  private void bindClickListener(RecyclerView.ViewHolder holder, PreferenceItem item) {
    if (item == null) {
      return;
    }

    // Items without a behavior leave the row's clickability as the layout or an earlier bind set
    // it.
    if (item.createBehavior() == null) {
      return;
    }

    // Hidden behaviors clear the listener explicitly, because holders are recycled between items.
    if (item.createBehavior().isVisible()) {
      holder.itemView.setOnClickListener(createClickListener(holder, item));
      holder.itemView.setClickable(true);
    } else {
      holder.itemView.setOnClickListener(null);
      holder.itemView.setClickable(false);
    }
  }

  /**
   * Sets the settings.
   *
   * @param settings List of settings to set
   */
  public void setSettings(List<PreferenceItem> settings) {
    // Old items detach before the list is replaced so their mute or blacklist listeners are
    // removed. Every item must have a non-null behavior. A null or empty old list skips this.
    if (!CollectionUtils.isEmptyList(this.settings)) {
      for (PreferenceItem item : this.settings) {
        item.createBehavior().onDetach();
      }
    }

    // Nothing is notified here; callers refresh the RecyclerView themselves.
    this.settings = settings;
  }

  @Override
  public int getItemViewType(int position) {
    // The view type is the enum ordinal, and onCreateViewHolder turns it back through
    // Type.values(), so both sides must use the same Type enum.
    return settings.get(position).getType().ordinal();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    BaseViewHolder viewHolder = null;
    PreferenceItem.Type2 settingType = PreferenceItem.Type2.values()[viewType];

    switch (settingType) {
      case HEADER:
        {
          View view =
              inflater.inflate(R.layout.chat_details_settings_header_row, parent, false);
          viewHolder = new HeaderViewHolder(view);
          break;
        }
      case TOGGLE:
        {
          View view = inflater.inflate(R.layout.settings_toggle_row, parent, false);
          viewHolder = new ToggleViewHolder(view);
          break;
        }
      case CUSTOM:
        {
          View view = inflater.inflate(R.layout.settings_base_row, parent, false);
          viewHolder = new BaseViewHolder(view);
          break;
        }
      // Other types yield a null holder, so every Type that can appear in the list needs a case
      // above.
      default:
        break;
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PreferenceItem item = settings.get(position);

    if (item == null) {
      return;
    }

    PreferenceItem.Type2 type = item.getType();

    // The casts assume each type is paired with its class: HEADER with HeaderSection, TOGGLE with
    // ClickableOption, CUSTOM with CustomPopupBuilder. A mismatch throws ClassCastException.
    switch (type) {
      case HEADER:
        bindHeader((HeaderSection) item, (HeaderViewHolder) holder);
        break;
      case TOGGLE:
        bindToggle((ClickableOption) item, (ToggleViewHolder) holder);
        break;
      case CUSTOM:
        bindCustom((CustomPopupBuilder) item, (BaseViewHolder) holder);
        break;
      default:
        break;
    }

    bindClickListener(holder, item);

    // Listeners are registered only while the fragment is resumed. onDetach runs first because
    // onBind returns early when a listener already exists, so the new registration is tied to this
    // fragment.
    if (fragment.isResumed()) {
      item.createBehavior().onDetach();
      item.createBehavior().onBind(fragment, this);
    }
  }

  /**
   * Binds a title section item
   *
   * @param item section item
   * @param holder holder to bind to
   */
  private void bindHeader(HeaderSection item, HeaderViewHolder holder) {
    if (!TextUtils.isEmpty(item.createBehavior().getDescription(fragment, item))) {
      holder.title2.setVisibility(View.VISIBLE);
      holder.title2.setText(item.createBehavior().getDescription(fragment, item));
    } else {
      holder.title2.setVisibility(View.GONE);
    }

    bindClickListener(holder, item);
  }

  /**
   * Binds a setting item with a toggle
   *
   * @param item item with configuration information to bind
   * @param holder holder to bind to
   */
  private void bindToggle(ClickableOption item, ToggleViewHolder holder) {
    // The old listener is cleared before setChecked, so restoring a recycled switch does not fire
    // the previous item's toggle callback.
    setCheckedListener(holder.toggle, null);
    bindBase(item, holder);
    ClickableOption.Handler2 behavior = item.createBehavior();
    holder.toggle.setChecked(behavior.isChecked());
    holder.toggle.setContentDescription(behavior.getDescription(fragment, item));
    // The new listener is attached only after the checked state is set, so binding itself never
    // reports a toggle.
    setCheckedListener(holder.toggle, createToggleListener(item));
    holder.toggle.setVisibility(isBusy() ? View.GONE : View.VISIBLE);
    setViewEnabled(holder.itemView, behavior.isEnabled());
    if (holder.separator2 != null) {
      // Only the last row hides its separator. With 5 items, index 4 gives 4 + 1 = 5 = size, so it
      // is GONE. indexOf matches with equals and scans the list on each bind.
      holder.separator2.setVisibility(
          (settings.indexOf(item) + 1) != settings.size() ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Binds a custom item
   *
   * @param item item with configuration information to bind
   * @param holder holder to bind to
   */
  private void bindCustom(CustomPopupBuilder item, BaseViewHolder holder) {
    bindBase(item, holder);
    setViewEnabled(holder.itemView, item.createBehavior().isEnabled());
  }

  /**
   * Binds the basic layer of information
   *
   * @param item item with configuration information to bind
   * @param holder holder to bind to
   */
  private void bindBase(PreferenceItem item, BaseViewHolder holder) {
    holder.title.setText(item.createBehavior().getDescription(fragment, item));

    // getSpanCount supplies a color int here, and -1 means keep the layout's colors. Opaque white
    // (0xFFFFFFFF) equals -1, so it also falls back.
    if (item.createBehavior().getSpanCount(fragment) != -1) {
      holder.title.setTextColor(item.createBehavior().getSpanCount(fragment));
    } else {
      // The colors captured at holder creation undo a custom color left by a recycled row.
      holder.title.setTextColor(holder.titleColors);
    }

    if (holder.subtitle != null) {
      // CompositeFilter items never show a summary, even when one is available.
      if (!(item instanceof CompositeFilter) && !TextUtils.isEmpty(item.createBehavior().getSummary(item))) {
        holder.subtitle.setVisibility(View.VISIBLE);
        holder.subtitle.setText(item.createBehavior().getSummary(item));
      } else {
        holder.subtitle.setVisibility(View.GONE);
      }
    }

    if (holder.currentOption != null) {
      String subtitle = item.createBehavior().getSubtitle(item);

      if (!TextUtils.isEmpty(subtitle)) {
        holder.currentOption.setVisibility(View.VISIBLE);
        holder.currentOption.setText(subtitle);
      } else {
        holder.currentOption.setVisibility(View.GONE);
      }
    }

    if (holder.icon != null) {
      // The value of getTextColorAttr is used as an image resource id; 0 hides the left icon.
      if (item.getTextColorAttr() != 0) {
        holder.icon.setImageResource(item.getTextColorAttr());
        holder.icon.setVisibility(View.VISIBLE);
      } else {
        holder.icon.setVisibility(View.GONE);
      }
    }

    if (holder.rightIcon != null) {
      boolean isBusy = isBusy();
      int iconRes = item.createBehavior().getIconRes(item);

      if (iconRes != 0 && !isBusy) {
        holder.rightIcon.setImageResource(iconRes);
        holder.rightIcon.setVisibility(View.VISIBLE);
      } else if (isBusy) {
        holder.rightIcon.setVisibility(View.VISIBLE);
        holder.rightIcon.setImageResource(
            ThemeAttributes.INSTANCE.getResourceId(R.attr.iconRightSettingsProgress));

        // The animation is loaded from the host activity, so the fragment must still be attached.
        Animation rotation = AnimationUtils.loadAnimation(
                fragment.getActivity(), R.anim.rotate_indefinitely);
        holder.rightIcon.startAnimation(rotation);
      } else {
        holder.rightIcon.setVisibility(View.GONE);
      }
    }

    bindClickListener(holder, item);

    if (holder.separator != null) {
      holder.separator.setVisibility(
          (settings.indexOf(item) + 1) != settings.size() ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Adds the checked changed listener to the checkbox
   *
   * @param cb checkbox to set listener
   * @param listener listener to set (or null to clean it)
   */
  private void setCheckedListener(
      CompoundButton cb, CompoundButton.OnCheckedChangeListener listener) {
    cb.setOnCheckedChangeListener(listener);
  }

  /**
   * Creates the click listener for the item base on its type
   *
   * @param holder associated view holder
   * @param item item associated with holder
   * @return OnClickListener or null if type displays no option
   */
  private View.OnClickListener createClickListener(RecyclerView.ViewHolder holder, PreferenceItem item) {
    // TOGGLE row clicks go through the holder, CUSTOM clicks through the item, and other types get
    // no listener.
    switch (item.getType()) {
      case CUSTOM:
        return new ItemClickListener(this, item);
      case TOGGLE:
        return new CheckableClickListener(this, holder);
      default:
        return null;
    }
  }

  /**
   * Creates the listener for the checkbox to listen to item changes
   *
   * @param item item to associate with listener
   * @return OnCheckedChangeListener to listen onto
   */
  private CompoundButton.OnCheckedChangeListener createToggleListener(ClickableOption item) {
    return new CheckedChangeListener(this, item);
  }

  /**
   * Recursive view enable/disable
   *
   * @param container view with possible children
   * @param enabled if views should be clickable/enable
   */
  private void setViewEnabled(View container, boolean enabled) {
    // The busy state overrides enabled. Children receive the parent's final value, so a disabled
    // row disables its whole subtree.
    boolean finalEnabled = enabled && !isBusy();

    container.setEnabled(finalEnabled);

    if (container instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) container;

      for (int k = 0; k < group.getChildCount(); k++) {
        setViewEnabled(group.getChildAt(k), finalEnabled);
      }
    }
  }

  /**
   * Whether a progress indicator is shown instead of the usual controls.
   *
   * @return true if busy
   */
  private boolean isBusy() {
    return false;
  }

  /** Base view item */
  public static class BaseViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView currentOption;
    public TextView subtitle;
    /**
     * Captured once per holder, so later binds can restore the layout's title colors.
     */
    public ColorStateList titleColors;
    public ImageView icon;
    public ImageView rightIcon;
    public View separator;
    public RelativeLayout container;

    /**
     * Constructor
     *
     * @param itemView view to attach
     */
    public BaseViewHolder(View itemView) {
      super(itemView);
      // findViewById gives null for ids a layout lacks; bindBase checks these fields before use.
      title = itemView.findViewById(R.id.tv_title);
      subtitle = itemView.findViewById(R.id.tv_subtitle);
      currentOption = itemView.findViewById(R.id.tv_current_option);
      icon = itemView.findViewById(R.id.iv_icon);
      rightIcon = itemView.findViewById(R.id.iv_right_icon);
      separator = itemView.findViewById(R.id.v_separator);
      container = itemView.findViewById(R.id.rl_base_row_container);
      if (title != null) {
        titleColors = title.getTextColors();
      }
    }
  }

  /** Header item */
  public static class HeaderViewHolder extends BaseViewHolder {
    public TextView title2;

    /**
     * Constructor
     *
     * @param itemView view to attach
     */
    public HeaderViewHolder(View itemView) {
      super(itemView);
      // Looks up the same id as title, so title and title2 refer to one view.
      title2 = itemView.findViewById(R.id.tv_title);
    }
  }

  /** Item with toggle button */
  public static class ToggleViewHolder extends BaseViewHolder {
    public SwitchCompat toggle;
    public View separator2;

    /**
     * Constructor
     *
     * @param itemView view to attach
     */
    public ToggleViewHolder(View itemView) {
      super(itemView);
      toggle = itemView.findViewById(R.id.cb_toggle);
      // Uses the same id as separator, so both fields refer to one view.
      separator2 = itemView.findViewById(R.id.v_separator);
    }
  }
}
