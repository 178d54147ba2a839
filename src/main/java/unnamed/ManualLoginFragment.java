package unnamed;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.font.FontEditText;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.font.FontUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CipherUtils;
import com.calmetra.wmc.utils.ConfigUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the login options for the manual configuration
 */
public class ManualLoginFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        ConfigXmlBuilder.ValueProvider {

    /**
     * Bundle keys shared by newInstance arguments and saved instance state; each must stay the
     * same in both places. The selected XML name is written only to saved state.
     */
    private static final String CONFIG_ASSETS_PATH_KEY = "CONFIG_ASSETS_PATH_KEY";

    private static final String CONFIG_STORED_NAME_KEY = "CONFIG_STORED_NAME_KEY";

    private static final String CONFIG_STORED_NAME_ENCRYPT_KEY = "CONFIG_STORED_NAME_ENCRYPT_KEY";

    private static final String CONFIG_STORED_XML_NAME_KEY = "CONFIG_STORED_XML_NAME_KEY";

    private static final String CONFIG_ACCOUNT_TYPE_KEY = "CONFIG_ACCOUNT_TYPE_KEY";

    /**
     * List of keywords that should be used to detect whether the correspondent string setting
     * should be presented as a password
     */
    private static final List<String> passwordKeywords = Arrays.asList("password", "pwd");

    /**
     * Contains the assets path where the config XMLs are located
     */
    private String assetsPath;

    /**
     * Contains the name of the config stored XML
     **/
    private String storedName;

    /**
     * Contains the name of the encrypted config stored XML
     **/
    private String storedNameEncrypted;

    /**
     * Contains the name of the previous selected XML
     **/
    private String selectedXmlName;

    /**
     * Contains the type of account
     */
    private int accountType;

    /**
     * Contains the default config file
     */
    private ListHolder defaultConfig;

    /**
     * Contains the config of the selected server
     */
    private ListHolder selectedConfig;

    /**
     * Contains the collection of servers to be displayed
     */
    private List<ServerEntry> servers = new ArrayList<>();

    /**
     * List that contains all the input fields created for the settings
     */
    private List<InputField> inputFields = new ArrayList<>();

    /**
     * Server entry holding the display name and the config XML file name
     */
    private static class ServerEntry {
        /**
         * xmlName is the full asset file name, or "None". displayName is the part captured from
         * it.
         */
        public String displayName;
        public String xmlName;

        public ServerEntry(final String displayName, final String xmlName) {
            this.displayName = displayName;
            this.xmlName = xmlName;
        }
    }

    /**
     * Class that encapsulates the correspondent view descriptions
     */
    private static class InputField {
        /**
         * Text settings set textInput and checkBox, where checkBox is null without an overwrite
         * param. Toggle settings set only toggleInput. The list position is the index used by
         * getValue and shouldOverwrite.
         */
        public EditText textInput;
        public ToggleButton toggleInput;
        public ConfigParam setting;
        public CheckBox checkBox;

        InputField(final EditText textInput, final CheckBox overwriteCheckbox, final ConfigParam setting) {
            this.textInput = textInput;
            this.checkBox = overwriteCheckbox;
            this.setting = setting;
        }

        InputField(final ToggleButton toggleInput, final ConfigParam setting) {
            this.toggleInput = toggleInput;
            this.setting = setting;
        }
    }

    public ManualLoginFragment() {
        logTag = "ManualLoginFragment";
    }

    /**
     * These arguments are read back in onActivityCreated only when there is no saved state.
     */
    public static ManualLoginFragment newInstance(
            final String assetsConfigPath, final String loginModule,
            final String loginModuleEncrypt, @AccountType int accountType) {
        final ManualLoginFragment fragment = new ManualLoginFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(CONFIG_ASSETS_PATH_KEY, assetsConfigPath);
        arguments.putString(CONFIG_STORED_NAME_KEY, loginModule);
        arguments.putString(CONFIG_STORED_NAME_ENCRYPT_KEY, loginModuleEncrypt);
        arguments.putInt(CONFIG_ACCOUNT_TYPE_KEY, accountType);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Given the setting ID, tries to get the data from the default config XML file and return it
     *
     * @param setting The correspondent setting to be searched
     * @return String with the keyed value or null if not found
     */
    private String findDefaultValue(final ConfigParam setting) {
        // The first characteristic in defaultConfig that finds the name wins, and its overwrite
        // value is returned, not its value. The result is null when defaultConfig is missing or
        // empty.
        String result = null;
        if (defaultConfig != null && !defaultConfig.getItems().isEmpty()) {
            // Check if there is an ID that matches
            for (final ConfigCharacteristic characteristic : defaultConfig.getItems()) {
                // Check if this characteristic contains the ID
                ConfigParam found = characteristic.findCharacteristic(setting.getName());
                if (found != null) {
                    // Found the value keyed, return it
                    result = found.getOverwrite();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Load the default settings from the device's config XML file
     */
    private void loadDefaultConfig(final String loginModule, final String loginModuleEncrypt) {
        // Any failure leaves defaultConfig unchanged, null on first load. Fields then start from
        // placeholder defaults.
        try {
            defaultConfig = TemplateConfigParser.parseConfig(
                    ConfigUtils.openConfigStream(getActivity(),
                            loginModule, loginModuleEncrypt));
        } catch (Exception e) {
            // Failed reading the file
            UiLog.warnMessage(logTag, "parseDefaultXML | Failed reading the default config file. "
                    + "Exception. |  reason=" + e.getLocalizedMessage());
        }
    }

    /**
     * Saves the inserted settings into the app config stored XML file
     */
    private boolean saveLocalConfig(final String loginModule, final String loginModuleEncrypt) {
        try {
            // This fragment is the value provider, so the saved values come from inputFields
            // through getValue and shouldOverwrite. Any failure returns false, and applySettings
            // then leaves the stored server selection as it was.
            String config = ConfigXmlBuilder.buildConfig(selectedConfig, this);
            ConfigUtils.writeConfigFile(getActivity(), config, loginModule, loginModuleEncrypt);
            return true;
        } catch (Exception e) {
            UiLog.errorMessage(logTag, "Error storing new local config: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Collect all settings per settingId starting in a root
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, ConfigParam> collectKeyedSettings(List<ConfigCharacteristic> characteristics) {
        // Keyed by value-param id. Descendants are merged after their parent's params, so a
        // duplicate id from a deeper level replaces the earlier entry.
        Map<Integer, ConfigParam> result = new HashMap<>();
        for (ConfigCharacteristic parent : characteristics) {
            // Loop all parameters
            for (final ConfigParam param : parent.getCharacteristics()) {
                if (param.hasValueParam()) {
                    result.put(param.getValueParam().getId(), param);
                }
            }
            // Check descendents
            if (parent.hasChildren()) {
                result.putAll(collectKeyedSettings(parent.getChildren()));
            }
        }

        return result;
    }

    /**
     * Builds the input views section: labels and character input fields
     */
    private void buildInputViews() {
        // Init the layout
        final ViewGroup inputViews = (ViewGroup) getView().findViewById(R.id.rl_manual_login_inputs);

        // Query panels
        for (final ConfigParam setting : getSortedSettings(selectedConfig)) {
            // Each setting becomes one row: a title, an input, and an optional overwrite checkbox.
            ConfigParamPlaceholder placeholder = setting.getValueParam();
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Parameter Title View
            TextView tvFieldTitle = new FontTextView(getActivity());
            tvFieldTitle.setText(placeholder.getKey());

            // Get default parameters
            final String defautValue = placeholder.getDefaultValue();
            // Long-pressing the title shows the default value in a snackbar, but only when that
            // value is non-empty.
            if (!TextUtils.isEmpty(defautValue)) {
                tvFieldTitle.setOnLongClickListener(v -> {
                    SnackbarUtils.showShort(getView(),
                            defautValue);
                    return true;
                });
            }

            // Add title view
            linearLayout.addView(tvFieldTitle);

            String preferredServer;
            // Account type 1 reads the ext preferences; any other value reads the default
            // preferences.
            if (accountType != 1) {
                preferredServer = PreferencesProvider.getDefaultPreferences().getSelectedServerConfig();
            } else {
                preferredServer = PreferencesProvider.getExtPreferences().getSelectedServerConfig();
            }

            String selectedValue = null;
            String selectedOverwrite = null;
            // Stored values prefill the fields only when the shown server is the one saved in
            // preferences. preferredServer must be non-null here.
            if (preferredServer.equalsIgnoreCase(selectedXmlName)) {
                selectedValue = resolveValue(setting);
                if (setting.hasOverwriteParam()) {
                    // Look for overwrites
                    selectedOverwrite = findDefaultValue(setting);
                }
            }

            final CheckBox checkBox;
            if (setting.hasOverwriteParam()) {
                checkBox = new CheckBox(getActivity());
            } else {
                checkBox = null;
            }

            // LayoutParameters so it looks pretty
            LinearLayout.LayoutParams editTextViewLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 15dp left and right margins converted to pixels; for example, at density 2.0 this
            // gives 30px. Weight 1 lets the input take the spare width of the row.
            editTextViewLayout.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    15, getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), 0);
            editTextViewLayout.weight = 1;

            // Create view according to placeholder type
            LinearLayout.LayoutParams row = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            row.gravity = Gravity.CENTER_HORIZONTAL;
            // 15dp bottom margin separates consecutive rows.
            row.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    getResources().getDisplayMetrics()));
            // For any other value type the row is never added to inputViews and no InputField is
            // created, so that setting is neither shown nor saved.
            switch (placeholder.getValueType()) {
                case INTEGER:
                case STRING:
                    // New edit field
                    EditText defaultInput = new FontEditText(getActivity());
                    defaultInput.setSingleLine();
                    defaultInput.setGravity(Gravity.CENTER);
                    // Display as password if it corresponds
                    if (passwordKeywords.contains(placeholder.getKey().toLowerCase())) {
                        defaultInput.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                        final String typefaceName = ThemeAttributes.INSTANCE.getString(R.attr.fontPasswordProvisioning);
                        defaultInput.setTypeface(FontUtils.getTypeface(getActivity(), typefaceName));
                    }
                    defaultInput.setLayoutParams(editTextViewLayout);

                    // The stored value is used first, then the placeholder's second default. An
                    // empty string counts as absent.
                    if (!TextUtils.isEmpty(selectedValue)) {
                        defaultInput.setText(selectedValue);
                    } else if (!TextUtils.isEmpty(placeholder.getDefaultValue2())) {
                        defaultInput.setText(placeholder.getDefaultValue2());
                    }

                    if (placeholder.getValueType() == Setting.ValueType.STRING) {
                        defaultInput.setHint(getString(R.string.setting_external_hint_string));
                    } else {
                        defaultInput.setHint(getString(R.string.setting_external_hint_integer));
                    }

                    linearLayout.addView(defaultInput);
                    inputViews.addView(linearLayout, row);
                    inputFields.add(new InputField(defaultInput, checkBox, setting));
                    break;
                case BOOLEAN:
                    ToggleButton toggle = new ToggleButton(getActivity());
                    toggle.setTextOn("True");
                    toggle.setTextOff("False");
                    toggle.setLayoutParams(editTextViewLayout);
                    // A null stored value falls back to the default. parseBoolean is true only for
                    // "true" in any case, so "1" or null leave the toggle unchecked.
                    if (selectedValue == null) {
                        selectedValue = placeholder.getDefaultValue2();
                    }
                    toggle.setChecked(Boolean.parseBoolean(selectedValue));
                    linearLayout.addView(toggle);
                    inputViews.addView(linearLayout, row);
                    inputFields.add(new InputField(toggle, setting));
                    break;
                default:
                    break;
            }

            // Check if overwrites can be done
            if (checkBox != null) {
                ConfigParamOverwritePlaceholder overwritePlaceholder = setting.getOverwriteParam();
                // A stored overwrite of "true" (any case) or "1" checks the box, and any other
                // stored text unchecks it. With no stored value, the placeholder's flag decides.
                if (selectedOverwrite == null) {
                    checkBox.setChecked(overwritePlaceholder.isOverwrite());
                } else {
                    boolean isChecked = ("true".equalsIgnoreCase(selectedOverwrite) ||
                            "1".equals(selectedOverwrite));
                    checkBox.setChecked(isChecked);
                }
                // Show the overwrite default value on long click
                final String overwriteDefault = overwritePlaceholder.getDefaultValue();
                if (!TextUtils.isEmpty(overwriteDefault)) {
                    checkBox.setOnLongClickListener(new OverwriteDefaultLongClickListener(this, overwriteDefault));
                }
                // Add to layout
                linearLayout.addView(checkBox);
            }
        }
    }

    /**
     * Obtain's the correct index for the server list
     */
    private int selectedServerIndex() {
        // Falls back to 0, the "None" entry, when no entry matches, including when selectedXmlName
        // is null.
        int result = 0;
        int index = 0;
        for (ServerEntry entry : servers) {
            if (entry.xmlName.equalsIgnoreCase(selectedXmlName)) {
                result = index;
                break;
            }
            ++index;
        }
        return result;
    }

    /**
     * Obtain a list of server names
     */
    private List<String> getServerNames() {
        List<String> result = new ArrayList<>();
        for (ServerEntry entry : servers) {
            result.add(entry.displayName);
        }
        return result;
    }

    /**
     * Loads the assets configs' list to show the list of servers
     */
    private void loadServerList() {
        if (getActivity() == null) {
            return;
        }

        // "None" is always at index 0, so the spinner always offers a no-server choice and
        // selectedServerIndex can fall back to it.
        servers = new ArrayList<>();
        servers.add(new ServerEntry("None", "None"));

        // find() only needs the pattern somewhere in the name. The greedy group takes the text
        // between "config_" and the last ".xml"; for example, "config_lab.xml" is shown as "lab".
        final Pattern pattern = Pattern.compile("config_(.*)\\.xml");
        final AssetManager assetManager = getActivity().getAssets();
        try {
            final String[] files = assetManager.list(assetsPath);
            for (String filename : files) {
                final Matcher matcher = pattern.matcher(filename);
                if (matcher.find()) {
                    servers.add(new ServerEntry(matcher.group(1), filename));
                }
            }
        } catch (IOException ex) {
            UiLog.warnMessage(logTag,
                    "loadServers | Failed trying to list configuration files. |  mAssetsConfigPath="
                            + assetsPath);
        }
    }

    /**
     * Loads the config file from the menu into the view and fill all the settings with the values
     */
    private void refreshUi() {
        if (getActivity() == null || getView() == null) {
            return;
        }

        // Show login options only when a server config is selected
        boolean showContent = false;

        // Show server list if it is available
        if (!servers.isEmpty()) {
            // Set spinner data and selection
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_spinner_dropdown_item, getServerNames());

            Spinner spinner = (Spinner) getView().findViewById(R.id.sp_manual_login_spinner);
            spinner.setAdapter(adapter);
            spinner.setSelection(selectedServerIndex());
            // The listener is set after setSelection. onItemSelected ignores a name equal to the
            // current one, so the spinner's own selection callback does not rebuild the UI again.
            spinner.setOnItemSelectedListener(this);
        }

        // Only load config file if data is valid
        if (!TextUtils.isEmpty(selectedXmlName) && !"None".equalsIgnoreCase(selectedXmlName)) {
            // Set login options
            loadConfigFile(selectedXmlName);

            // Build inputs
            buildInputViews();

            // Always true here, given the check above.
            showContent = !selectedXmlName.equalsIgnoreCase("None");
        }

        // Show or hide the options layout
        getView().findViewById(R.id.ll_manual_login_buttons).setVisibility(
                !showContent ? View.GONE : View.VISIBLE);

        if (showContent) {
            // Loads the config buttons in case they're visible
            View btnApply = getView().findViewById(R.id.bt_apply);
            btnApply.setOnClickListener(this);
            FontUtils.applyFont(btnApply, 2);

            final View btnCancel = getView().findViewById(R.id.bt_cancel);
            btnCancel.setOnClickListener(this);
            FontUtils.applyFont(btnCancel, 2);
        }
    }

    /**
     * Parses the config xml file in order to fill the inputs with the saved values
     */
    private void loadConfigFile(String selectedModule) {
        // The stream is closed in finally even when parsing fails. An IOException keeps the
        // previous selectedConfig and shows a snackbar.
        InputStream in = null;
        try {
            in = ConfigUtils.openAssetConfig(getActivity(),
                    assetsPath + File.separator + selectedModule);

            selectedConfig = TemplateConfigParser.parseConfig(CipherUtils.decryptStreamLegacy(in));
        } catch (IOException ex) {
            UiLog.errorMessage(logTag, "Failed reading the config ("
                    + selectedModule + "): " + ex.getLocalizedMessage());
            SnackbarUtils.showShortRes(getActivity().findViewById(android.R.id.content),
                    R.string.dialog_configuration_message);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    UiLog.error(logTag, "parseXMLFile | Error closing stream", ex);
                }
            }
        }
    }

    /**
     * Method that applies all the settings to the application. It will store a new local app config
     * XML file and then store the selected server in the preferences.
     */
    public boolean applySettings() {
        // Preferences are updated only after the config file was written, so a failed write keeps
        // the previous server selection.
        if (saveLocalConfig(storedName, storedNameEncrypted)) {
            if (accountType != 1) {
                PreferencesProvider.getDefaultPreferences().setSelectedServerConfig(selectedXmlName);
            } else {
                PreferencesProvider.getExtPreferences().setSelectedServerConfig(selectedXmlName);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Load the values
        if (savedInstanceState == null) {
            // Load values from arguments
            Bundle bundle = getArguments();
            // Without arguments the fields stay null. An account type other than 0 or 1 leaves
            // selectedXmlName unset.
            if (bundle != null) {
                assetsPath = bundle.getString(CONFIG_ASSETS_PATH_KEY, "");
                storedName = bundle.getString(CONFIG_STORED_NAME_KEY, "");
                storedNameEncrypted = bundle.getString(CONFIG_STORED_NAME_ENCRYPT_KEY, "");
                accountType = bundle.getInt(CONFIG_ACCOUNT_TYPE_KEY, 0);

                switch (accountType) {
                    case 0:
                        selectedXmlName = PreferencesProvider.getDefaultPreferences().getSelectedServerConfig();
                        break;
                    case 1:
                        selectedXmlName = PreferencesProvider.getExtPreferences().getSelectedServerConfig();
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Load arguments values
            assetsPath = savedInstanceState.getString(CONFIG_ASSETS_PATH_KEY, "");
            storedName = savedInstanceState.getString(CONFIG_STORED_NAME_KEY, "");
            storedNameEncrypted = savedInstanceState.getString(CONFIG_STORED_NAME_ENCRYPT_KEY, "");
            selectedXmlName = savedInstanceState.getString(CONFIG_STORED_XML_NAME_KEY, "");
            accountType = savedInstanceState.getInt(CONFIG_ACCOUNT_TYPE_KEY, 0);
        }
        UiLog.debug(logTag, "onActivityCreated. lastServer: " + selectedXmlName + " | configPath: " + assetsPath);

        // Order matters: defaults must be loaded and servers listed before refreshUi, which
        // prefills from defaultConfig and fills the spinner from servers.
        loadDefaultConfig(storedName, storedNameEncrypted);

        loadServerList();

        // Refresh server list according to the new selection
        refreshUi();
    }

    @Override
    public void onClick(View view) {
        if (getActivity() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_apply:
                // Apply the settings
                TaskExecutors.submitLogin(new ManualConfigLauncher(this));
                break;
            case R.id.bt_cancel:
                // Finish
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reload server list
        loadServerList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.manual_login_fragment, container, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reset UI when the xml file is changed in the list
        String xmlName = servers.get(position).xmlName;
        // selectedXmlName must be non-null here. Reselecting the current server does nothing.
        if (!selectedXmlName.equalsIgnoreCase(xmlName)) {
            UiLog.debug(logTag, "onItemSelected. xmlName=" + xmlName);
            selectedXmlName = xmlName;
            ViewGroup inputViews = (ViewGroup) getView().findViewById(R.id.rl_manual_login_inputs);
            // Old rows are removed before refreshUi builds new ones.
            inputViews.removeAllViews();
            inputFields.clear();
            refreshUi();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(CONFIG_ASSETS_PATH_KEY, assetsPath);
        outState.putString(CONFIG_STORED_NAME_KEY, storedName);
        outState.putString(CONFIG_STORED_NAME_ENCRYPT_KEY, storedNameEncrypted);
        outState.putString(CONFIG_STORED_XML_NAME_KEY, selectedXmlName);
        outState.putInt(CONFIG_ACCOUNT_TYPE_KEY, accountType);
    }

    /**
     * Returns a list of parameters ordered by their priority
     *
     * @return List<ConfigParam> with the items ordered by priority
     */
    private List<ConfigParam> getSortedSettings(ListHolder selectedConfig) {
        // No config means no settings and no inputs.
        if (selectedConfig == null) {
            return new ArrayList<>();
        }
        List<ConfigParam> characteristics = new ArrayList<>(collectKeyedSettings(selectedConfig.getItems()).values());
        // Use a comparator to sort items, so that their priority is respected in UI
        Collections.sort(characteristics, new PriorityComparator(this));
        return characteristics;
    }

    @Override
    public String getValue(int index) {
        // An index past the last field returns null, as does a value type other than INTEGER,
        // STRING or BOOLEAN.
        if (inputFields.size() > index) {
            InputField input = inputFields.get(index);
            switch (input.setting.getValueParam().getValueType()) {
                case INTEGER:
                case STRING:
                    return input.textInput.getText().toString();

                case BOOLEAN:
                    // Booleans are written as lowercase "true" or "false".
                    return input.toggleInput.isChecked() ? "true" : "false";
            }
        }
        return null;
    }

    @Override
    public boolean shouldOverwrite(int index) {
        if (inputFields.size() > index) {
            // Toggles and settings without an overwrite param have no checkbox, so they report
            // false.
            return isBoxChecked(inputFields.get(index).checkBox);
        }
        return false;
    }

    /**
     * Helper method that search for the selected value in a hierarchical collection of parameters.
     *
     * @param keyPlaceHolder ConfigParam that identifies the the value that we want to resolve
     * @return String with the value, or null if this parameter could not be located
     */
    private String resolveValue(final ConfigParam keyPlaceHolder) {
        // Same search as findDefaultValue, but this returns the matched param's stripMatching
        // result instead of its overwrite value.
        if (defaultConfig != null && !defaultConfig.getItems().isEmpty()) {
            // Look for parameter
            for (final ConfigCharacteristic characteristic : defaultConfig.getItems()) {
                // Check if a value can be used from the defaults
                ConfigParam found = characteristic.findCharacteristic(keyPlaceHolder.getName());
                if (found != null) {
                    // Found the value keyed, return it
                    return found.stripMatching(keyPlaceHolder);
                }
            }
        }
        return null;
    }

    /**
     * Checks if an object is not null and if it is checked
     *
     * @param box CheckBox object that represents the value
     */
    private boolean isBoxChecked(CheckBox box) {
        if (box != null) {
            return box.isChecked();
        }
        return false;
    }

}
