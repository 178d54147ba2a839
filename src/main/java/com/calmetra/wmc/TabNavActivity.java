package com.calmetra.wmc;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.galsavik.join.R;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ServiceManagerData;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.util.KitKatHelper;
import com.calmetra.wmc.calls.ui.CallsLogFragment;
import com.calmetra.wmc.capabilities.AppCapabilities;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatListFragment;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.TabFragmentFactory;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.contacts.ContactsConfigurationHelper;
import com.calmetra.wmc.dialogs.CustomDialogMenuButton;
import com.calmetra.wmc.dialogs.DialogButtonListener;
import com.calmetra.wmc.dialogs.DialogManager;
import com.calmetra.wmc.dialogs.DialogParams;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.modules.ModuleTab;
import com.calmetra.wmc.notifications.BaseNotification;
import com.calmetra.wmc.notifications.StatusNotificationManager;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.utils.DebugFormatter;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PreconditionUtils;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.volte.VolteUtils;
import com.calmetra.wmc.vowifi.VoWifiManager;
import com.calmetra.wmc.whatsnew.WhatsNewFragment;
import com.calmetra.wmc.whatsnew.WhatsNewPageRepository;

import java.util.ArrayList;
import java.util.List;

import unnamed.KeyboardUtils;
import unnamed.UiLog;

/**
 * Main tabbed screen. Tabs and their pager fragments come from the module configuration, incoming
 * intents are routed to tabs, and tab and configuration events are listened to only between
 * onResume and onPause.
 */
public class TabNavActivity extends BaseActivity implements CustomTabLayout.OnTabChangedListener, ConfigurationCache.ConfigurationListener
{
   /**
    * Delay before delayed tab work runs. Such work is tracked in pendingRunnables so onPause can
    * cancel it.
    */
   private static final int PAGE_SWITCH_DELAY_MS = 300;
   private static final String CURRENT_CONTENT_TAB_KEY = "current_content_tab";
   private static final String TABS_HIDDEN_KEY = "is_tabs_hidden";
   private static final String PREVIOUS_SELECTED_TAB_KEY = "previous_selected_tab";

   private String currentContentTab;
   private boolean wizardInProgress;
   private boolean tabsHidden;
   private int previousSelectedTab;
   private List<Runnable> pendingRunnables = new ArrayList<>();

   // Timestamp of the latest intent handled. This is to prevent re-processing
   // of an already handled intent, which might happen by the creation/change of the activity
   // with the same intent
   private long intentTimestamp = 0;

   public TabNavActivity()
   {
      activityName = "TabNavActivity";
   }

   /**
    * True only when a foreground activity exists, its android.R.id.tabs view is VISIBLE and the
    * platform reports application state 2. Otherwise it returns false.
    */
   public static boolean onConfigFetchStarted()
   {
      boolean displayedByTabNav = false;

      // Here we check if the tabs of the foreground activity are displayed
      // and that the current app state is VISIBLE
      if(getForegroundActivity() != null && PlatformService.getApplicationState() == 2)
      {
         View tabLayout = getForegroundActivity().findViewById(android.R.id.tabs);
         if(tabLayout != null && tabLayout.getVisibility() == View.VISIBLE)
         {
            displayedByTabNav = true;
         }
      }
      return displayedByTabNav;
   }

   /**
    * Returns the pixel height of the foreground activity's android.R.id.tabs view. It requires a
    * foreground activity that has that view, otherwise it throws NullPointerException.
    */
   public static int showSurveyPopUp()
   {
      return getForegroundActivity().findViewById(android.R.id.tabs).getHeight();
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // setFlags(flags, mask) writes only the bits in the mask, so this sets FLAG_TURN_SCREEN_ON
      // and clears FLAG_SHOW_WHEN_LOCKED, which is in the mask but not in the flags.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
              WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

      // The result is discarded; the call only obtains the instance before the tabs are built.
      CapabilitiesManager.getInstance();

      // layout
      setContentView(R.layout.tab_container);

      // setup view pager
      setupViewPager();

      setupToolbar();

      // check if there's any wizard need to be displayed
      showPendingWizards();

      if(savedInstanceState != null)
      {
         // Restored before shouldHandleIntent runs below, so the intent that recreated the
         // activity is not handled a second time. Missing keys fall back to 0, null, false and -1.
         intentTimestamp = savedInstanceState.getLong("com.galsavik.join.intent.extra.INTENT_TIMESTAMP");
         currentContentTab = savedInstanceState.getString(CURRENT_CONTENT_TAB_KEY);
         tabsHidden = savedInstanceState.getBoolean(TABS_HIDDEN_KEY, false);
         // -1 means no page selected yet, so the first onPageSelected always differs from it and
         // always posts the selection work.
         previousSelectedTab = savedInstanceState.getInt(PREVIOUS_SELECTED_TAB_KEY, -1);
      }

      // toggleTabsVisibility recomputes tabsHidden from the container's current visibility. This
      // restores the hidden state only while the container is visible right after setContentView;
      // a GONE container would be toggled back to visible and tabsHidden reset to false.
      if(tabsHidden && DeviceUtils.isLandscape() && DeviceUtils.isTablet())
      {
         // this need to be called here, to prevent a crash in case
         // the fragment was restored by the backstack before the onResume callback of this Activity is called
         toggleTabsVisibility();
      }

      // handle possible intent
      Intent i = getIntent();
      if(shouldHandleIntent(i))
      {
         handleNewIntent(i);
      }

      // restore the last selected Tab
      CustomTabLayout tabHost = (CustomTabLayout) findViewById(R.id.tablayout);
      String lastSelectedTab = PreferenceUtils.getLastSelectedTab(this);
      if(!TextUtils.isEmpty(lastSelectedTab))
      {
         // Validate the last settings selected tab and rebuild it
         String currentTabTag;
         // Uses the same condition getDefaultTabTag uses to skip Calls, so a saved Calls tab is
         // replaced by the default while Calls cannot be the default.
         if("Calls".equals(lastSelectedTab) && (VolteUtils.isVolteAvailable() || WmcApplication.getInstance().isDebugMode()))
         {
            currentTabTag = getDefaultTabTag();
         }
         else
         {
            currentTabTag = lastSelectedTab;
         }

         tabHost.setCurrentTab(currentTabTag);
      }
      else
      {
         tabHost.setCurrentTab(getDefaultTabTag());
      }

      // set the medias auto save
      if(!PreferenceUtils.isAutoSaveMediaInitialized())
      {
         // if the auto save medias configuration is not set, we perform the initialization here
         FileTransferUtils.setAutoSaveMedia(SettingsManager.getInstance().getToggleDefaultValue("setting_auto_save_media"));

         // mark it as initialized, so we don't execute this again
         PreferenceUtils.setAutoSaveMediaInitialized();
      }

      PreconditionUtils.checkCallsPreconditions();
      PreconditionUtils.checkSmsPreconditions();
   }

   /**
    * Shows the OOBE wizard, if it was not displayed yet, or the What's New screen when the app version changed.
    */
   private void showPendingWizards()
   {
      // check if the wizards has been shown
      boolean wizardWasDisplayed = PreferenceUtils.wasWizardDisplayed(WmcApplication.getContext());
      ServiceManagerData.State state = ServiceManagerAPI.getState();

      UiLog.debug(activityName,
              "has wizard been shown: " + wizardWasDisplayed
                      + "\nservice manager get state: " + state
                      + "\nis creating wizard: " + wizardInProgress);

      // no wizard is visible, nor is in the process to be created
      if(!(wizardInProgress))
      {
         // OOBE has priority. While it is enabled and not yet displayed, What's New is never
         // considered. If the service manager is not ENABLED, nothing is shown now, and a later
         // onResume or config change retries.
         if(ModuleManager.getInstance().getBooleanConfig("Configurations", "display_oobe_wizard") && !wizardWasDisplayed)
         {
            if(state == ServiceManagerData.State.STATE_ENABLED)
            {
               wizardInProgress = true;
               startActivity(IntentFactory.AppIconProvider.getOobeWizardIntent(this));
            }
         }
         else if(ModuleManager.getInstance().getBooleanConfig("Configurations", "display_whats_new") && PreferenceUtils.getLastAppVersion() != FileUtils.getAppVersionCode())
         {
            // Make sure that we have the 'What's New' messages pulled from the remote config
            if(WhatsNewPageRepository.hasPages())
            {
               // first, check the last version when What's New was shown
               int targetVersion = WhatsNewPageRepository.getTargetVersion();
               int currentAppVersion = FileUtils.getAppVersionCode();
               int lastAppVersion = PreferenceUtils.getLastAppVersion();

               UiLog.debug(activityName, "showWizards . lastAppVersion=" + lastAppVersion + "; currentAppVersion=" + currentAppVersion + "; whatsNewTargetVersion=" + targetVersion);

               // if the target version for the what's new is less or equal than the last app shown what's new,
               // register the version and don't show the window
               if(targetVersion <= lastAppVersion)
               {
                  PreferenceUtils.setLastAppVersion(currentAppVersion);
               }
               // if the target version is major than the last shown, then display the What's New
               else
               {
                  // if in landscape mode we need to use SupportDialogFragment, otherwise we show in an Activity
                  if(DeviceUtils.isLandscape())
                  {
                     WhatsNewFragment.newInstance().show(getSupportFragmentManager(), WhatsNewFragment.class.getName());
                  }
                  else
                  {
                     startActivity(IntentFactory.AppIconProvider.getWhatsNewIntent(this));
                  }
               }
            }
         }
      }
   }

   @Override
   protected void onResume()
   {
      super.onResume();

      CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tablayout);
      // Listeners and the config subscription added here are removed in onPause; keep the two
      // methods in step.
      tabLayout.addOnTabChangedListener(this);
      tabLayout.registerListeners();
      tabLayout.refresh();

      // request to become the default app for SMS, if still pending
      if(PreferenceUtils.wasWizardDisplayed(this))
      {
         // The request flag is cleared before asking, so the default SMS app request is made once,
         // even if the user declines it.
         if(PreferenceUtils.shouldRequestDefaultSmsApp() && AppCapabilities.isSmsSupported())
         {
            PreferenceUtils.setRequestDefaultSmsApp(false);

            boolean isDefaultApp = KitKatHelper.isDefaultSmsApp(this);
            UiLog.info(activityName, "onResume. isDefaultApp=" + isDefaultApp);
            // if the app is no yet the default one then request new set
            if(!isDefaultApp)
            {
               KitKatHelper.setDefaultSmsApp(this);

               if(findViewById(R.id.rolloutbar) != null)
               {
                  RolloutBar rolloutBar = (RolloutBar) findViewById(R.id.rolloutbar);
                  rolloutBar.show(2);
               }
            }
         }
      }

      // we register to config events to be able to handle the OOBE popup
      UiLog.debug(activityName, "subscribe config events");
      // Subscribes before the late check below, so an ENABLED state reported after this point
      // still reaches onConfigurationReceived.
      ConfigurationCache.INSTANCE.subscribeConfiguration(this);

      // here we make sure that we called showPendingWizards, just in case we missed the ENABLED state in the ConfigListener
      UiLog.debug(activityName, "check for late pending wizard");
      showPendingWizards();

      showBatteryOptimizationDialog();
   }

   @Override
   protected void onPause()
   {
      // Remove all pending actions scheduled on the toolbar
      CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
      if(toolbar != null)
      {
         // Cancels delayed toolbar work so no fragment is notified while the activity is paused.
         // The list is kept only when the toolbar view is missing.
         for(Runnable pendingRunnable : pendingRunnables)
         {
            toolbar.removeCallbacks(pendingRunnable);
         }
         pendingRunnables.clear();
      }

      CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tablayout);
      tabLayout.removeOnTabChangedListener(this);
      tabLayout.unregisterListeners();

      // save the last selected Tab
      PreferenceUtils.setLastSelectedTab(this, tabLayout.getCurrentTabTag());

      UiLog.debug(activityName, "unsubscribe config events");
      ConfigurationCache.INSTANCE.unsubscribeConfiguration(this);
      // Lets the next onResume start the OOBE wizard again if it still was not marked as
      // displayed.
      this.wizardInProgress = false;

      super.onPause();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState)
   {
      // needs to save the intent timestamp to avoid intents from being re[handled]
      // when the activity goes through a configuration change
      outState.putLong("com.galsavik.join.intent.extra.INTENT_TIMESTAMP", intentTimestamp);
      outState.putString(CURRENT_CONTENT_TAB_KEY, currentContentTab);
      outState.putBoolean(TABS_HIDDEN_KEY, tabsHidden);
      outState.putInt(PREVIOUS_SELECTED_TAB_KEY, previousSelectedTab);
      super.onSaveInstanceState(outState);
   }

   /**
    * Check if an intent should be processed or not
    *
    * @param intent to be verified
    * @return true if we should handle, false otherwise
    */
   private boolean shouldHandleIntent(Intent intent)
   {
      if(intent != null)
      {
         // Don't save the timestamp of such intent, these are notifications!
         if("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGE_DIALOG".equals(intent.getAction())
                 || "com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGES_DIALOG".equals(intent.getAction())
                 || "com.galsavik.join.intent.action.ACTION_OPEN_FCD_DIALOG".equals(intent.getAction()))
         {
            return true;
         }

         if(intent.getLongExtra("com.galsavik.join.intent.extra.INTENT_TIMESTAMP", 0) > intentTimestamp)
         {
            intentTimestamp = intent.getLongExtra("com.galsavik.join.intent.extra.INTENT_TIMESTAMP", 0);
            return true;
         }
      }

      return false;
   }

   @Override
   protected void onNewIntent(Intent intent)
   {
      super.onNewIntent(intent);
      if(shouldHandleIntent(intent))
      {
         // store the new intent object for later use
         setIntent(intent);

         handleNewIntent(intent);
      }
   }

   /**
    * Handle a new intent
    *
    * @param intent to be processed
    */
   private void handleNewIntent(Intent intent)
   {
      UiLog.info(activityName, "handleNewIntent. intent=" + DebugFormatter.format(intent));

      String intentAction = intent.getAction();
      CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tablayout);

      if("com.galsavik.join.intent.action.START_GROUP_CHAT".equals(intentAction) || "com.galsavik.join.intent.action.START_SMS_BROADCAST".equals(intentAction))
      {
         // move to the recent chats
         tabLayout.setCurrentTab("Recent");
         getChatListFragment().handleIntentAction(intentAction, intent.getExtras());
      }
      else if("com.galsavik.join.intent.action.SHOW_CONTACT_PROFILE".equals(intentAction))
      {
         // move to the contacts tab
         tabLayout.setCurrentTab("Contacts");
         getFragmentAt(tabLayout.getTabPosition("Contacts")).handleIntentAction(intentAction, intent.getExtras());
      }
      else if("com.galsavik.join.intent.action.ACTION_START_FT_FROM_URI".equals(intentAction) || "com.galsavik.join.intent.action.START_FT_FILE_PICKER".equals(intentAction)
              || "com.galsavik.join.intent.action.ACTION_START_STICKER_FT".equals(intentAction)
              || "com.galsavik.join.intent.action.ACTION_START_DROPBOX_FT".equals(intentAction) || "com.galsavik.join.intent.extra.ACTION_START_GOOGLE_IMAGES_FT".equals(intentAction))
      {
         // move to the recent chats
         tabLayout.setCurrentTab("Recent");
         getChatListFragment().handleIntentAction(intentAction, intent.getExtras());
      }
      else if("com.galsavik.join.intent.action.VCARD_SHARE".equals(intentAction))
      {
         // move to the recent chats
         tabLayout.setCurrentTab("Recent");
         getChatListFragment().handleIntentAction(intentAction, intent.getExtras());
      }
      else if("com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH".equals(intentAction) || "com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER".equals(intentAction))
      {
         tabLayout.setCurrentTab("Recent");
         getChatListFragment().handleIntentAction(intentAction, intent.getExtras());
      }
      else if("com.galsavik.join.intent.action.GO_APP_HOME".equals(intentAction))
      {
         String tabTag = getDefaultTabTag();
         tabLayout.setCurrentTab(tabTag);
      }
      else if("com.galsavik.join.intent.action.ACTION_OPEN_CALL_LOG".equals(intentAction))
      {
         tabLayout.setCurrentTab("Calls");
      }
      else if("com.galsavik.join.intent.action.ACTION_GO_CONTACTS_TAB".equals(intentAction))
      {
         tabLayout.setCurrentTab("Contacts");
      }
      else if("com.galsavik.join.intent.action.START_CHAT".equals(intentAction) || "com.galsavik.join.intent.action.OPEN_GROUP_CHAT".equals(intentAction) || "com.galsavik.join.intent.action.OPEN_SMS_BROADCAST".equals(intentAction))
      {
         tabLayout.setCurrentTab("Recent");
         getChatListFragment().handleIntentAction(intentAction, intent.getExtras());
      }
      else if("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGE_DIALOG".equals(intentAction))
      {
         if(intent.getExtras() != null)
         {
            Bundle extras = intent.getExtras();
            int msgId = extras.getInt("com.galsavik.join.intent.extra.CHAT_MESSAGE_ID");
            String msgContent = extras.getString("com.galsavik.join.intent.extra.CHAT_MESSAGE");
            ChatManager.getInstance().showFlashMessage(msgId, msgContent);
            StatusNotificationManager.cancelNotification(msgId, BaseNotification.StatusNotificationID.NOTIFICATION_FLASH_IM);
            StatusNotificationManager.removeFlashMessage(msgId);
         }
      }
      else if("com.galsavik.join.intent.action.ACTION_OPEN_FLASH_MESSAGES_DIALOG".equals(intentAction))
      {
         if(intent.getExtras() != null)
         {
            Bundle extras = intent.getExtras();
            // Ids and contents are paired by index. The content array must hold at least as many
            // entries as the id array, and a missing id array throws on length.
            int[] msgIdArray = extras.getIntArray("com.galsavik.join.intent.extra.CHAT_MESSAGE_ID");
            String[] msgContentArray = extras.getStringArray("com.galsavik.join.intent.extra.CHAT_MESSAGE");
            for(int i = 0; i < msgIdArray.length; i++)
            {
               ChatManager.getInstance().showFlashMessage(msgIdArray[i], msgContentArray[i]);
               StatusNotificationManager.cancelNotification(msgIdArray[i], BaseNotification.StatusNotificationID.NOTIFICATION_FLASH_IM);
               StatusNotificationManager.removeFlashMessage(msgIdArray[i]);
            }
         }
      }
      // goto the recent tab
      else if("com.galsavik.join.intent.action.ACTION_GO_RECENT_TAB".equals(intentAction))
      {
         tabLayout.setCurrentTab("Recent");
      }
      // goto the calls screen
      else if("com.galsavik.join.intent.action.ACTION_GO_CALLS_TAB".equals(intentAction))
      {
         tabLayout.setCurrentTab("Calls");
      }
      // open FCD dialog when intent is received
      else if("com.galsavik.join.intent.action.ACTION_OPEN_FCD_DIALOG".equals(intentAction))
      {
         tabLayout.setCurrentTab("Contacts");

         if(intent.getExtras() != null)
         {
            // get the list of FCD contacts
            ArrayList contacts = intent.getExtras().getParcelableArrayList("com.galsavik.join.intent.extra.CONTACTS");

            UiLog.debug(activityName, "handleNewIntent ACTION_OPEN_FCD_DIALOG | contacts: " + contacts);

            ContactsConfigurationHelper.showFcdDialog(this, contacts);

            // The cancel id is the hash of a fixed string, so it must equal the id the FCD
            // notification was posted with.
            StatusNotificationManager.cancelNotification("notification_fcd_id".hashCode(), BaseNotification.StatusNotificationID.NOTIFICATION_FCD_NEW_RCS_CONTACTS);
         }
      }
      // open the VoWiFi Dialog
      else if("com.galsavik.join.intent.action.OPEN_VOWIFI_DIALOG".equals(intentAction))
      {
         // The VoWiFi notification is cancelled even when no SSID is present. An empty SSID
         // returns without showing the dialog.
         StatusNotificationManager.cancelNotification("notification_vowifi".hashCode(), BaseNotification.StatusNotificationID.NOTIFICATION_VOWIFI);
         String ssid = intent.getStringExtra("com.galsavik.join.intent.extra.SSID");
         if(TextUtils.isEmpty(ssid))
         {
            return;
         }

         VoWifiManager.getInstance().showVoWifiDialog(ssid);
      }

      // clean the intent action to avoid it to be repeated on a later call (resume, config change, etc)
      intent.setAction(null);
   }

   // we override this method to catch the back key events
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event)
   {
      boolean uaHandled = false;

      // getFragmentAt returns null when the adapter holds no fragment at that position.
      DialogView fragment = getFragmentAt(((CustomTabLayout) findViewById(R.id.tablayout)).getCurrentTabPosition());
      if(fragment != null && fragment.isVisible())
      {
         // try to delegate the event to the inner fragment
         uaHandled = fragment.handleKeyUp(keyCode);
      }

      if(uaHandled)
      {
         return true;
      }

      switch(keyCode)
      {
         case KeyEvent.KEYCODE_BACK:
            /* Handle back key here if the EditText search or the FAB are showing */
            CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
            if(toolbar == null)
               break;
            if(toolbar.isSearchOpen())
            {
               toolbar.closeSearch();
               return true;
            }
            if(toolbar.isSelectionModeOn())
            {
               toolbar.exitSelectionMode();
               return true;
            }
            CustomFabContainer customFab = (CustomFabContainer) findViewById(R.id.fab_container);
            if(customFab != null && customFab.isExpanded())
            {
               customFab.collapse();
               return true;
            }
            if(getSupportFragmentManager().f() == 0)
            {
               // Moves the task to the back instead of finishing the activity, so the tabs keep
               // their state.
               moveTaskToBack(true);
               return true;
            }

            break;
      }

      return super.onKeyUp(keyCode, event);
   }

   /**
    * This method set the view pager and the necessary adapter
    */
   private void setupViewPager()
   {
      final ViewPager viewPager = (ViewPager) findViewById(R.id.tabcontent);
      final CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tablayout);
      TabPagerAdapter adapter = showRatePopUp();
      viewPager.setAdapter(adapter);
      // The offscreen limit equals the page count, so every tab fragment stays alive. This lets
      // getFragmentAt and the tag lookups find any tab, not only the visible one.
      viewPager.setOffscreenPageLimit(adapter.getCount());
      tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
      viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
      {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
         {
            // Once the page has settled, notify the currently visible fragment
            if(positionOffsetPixels == 0)
            {
               // Retrieve currently visible fragment
               final Fragment fragment = getFragmentAt(viewPager.getCurrentItem());
               if(fragment != null && fragment.isAdded() && fragment instanceof TabContentFragment)
               {
                  Runnable runnable = new Runnable()
                  {
                     @Override
                     public void run()
                     {
                        ((TabContentFragment) fragment).onScrollSettled();
                        // Each posted runnable removes itself once run, so pendingRunnables only
                        // holds work that has not run yet.
                        pendingRunnables.remove(this);
                     }
                  };

                  // Run after a short delay
                  CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
                  toolbar.postDelayed(runnable, PAGE_SWITCH_DELAY_MS);
                  pendingRunnables.add(runnable);
               }
            }
         }

         @Override
         public void onPageSelected(final int tabPosition)
         {
            final Runnable uiChanges;

            // Check the fragment instance
            final Fragment fragment = getFragmentAt(tabPosition);
            if(fragment != null && fragment.isAdded() && fragment instanceof TabContentFragment)
            {
               // The toolbar reset and onTabSelected run only when the page actually changes, not
               // when the same position is reported again.
               if(previousSelectedTab != tabPosition)
               {
                  final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);

                  // Close the selection and search modes of the toolbar and notify the selected fragment
                  Runnable runnable = new Runnable()
                  {
                     @Override
                     public void run()
                     {
                        toolbar.exitSelectionMode();
                        toolbar.closeSearch();
                        ((TabContentFragment) fragment).onTabSelected();
                        pendingRunnables.remove(this);
                     }
                  };
                  toolbar.postDelayed(runnable, PAGE_SWITCH_DELAY_MS);
                  pendingRunnables.add(runnable);
               }

               // UI changes handed to the currently shown fragment as its pending action
               uiChanges = new Runnable()
               {
                  @Override
                  public void run()
                  {
                     ((TabContentFragment) fragment).onTabShown();
                     hideFab();
                  }
               };
            }
            else
            {
               uiChanges = null;
            }

            // Hand the UI changes to the currently shown fragment
            Fragment currentFragment = getFragmentAt(tabLayout.getCurrentTabPosition());
            if(currentFragment != null && currentFragment.isAdded() && currentFragment instanceof TabContentFragment)
            {
               ((TabContentFragment) currentFragment).setPendingAction(uiChanges);
            }

            // Select the new tab
            tabLayout.setCurrentTab(tabPosition);

            previousSelectedTab = tabPosition;
         }

         @Override
         public void onPageScrollStateChanged(int state)
         {

         }
      });
   }

   /**
    * Creates the pager adapter and the tabs of the tab layout from the module configuration
    *
    * @return the adapter with the fragments of the tabs
    */
   protected TabPagerAdapter showRatePopUp()
   {
      TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

      // create tabs dinamically from ModuleConfiguration
      CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tablayout);
      List<ModuleTab> moduleTabs = ModuleManager.getInstance().getTabs();

      for(ModuleTab tab : moduleTabs)
      {
         if(tab.getPosition() > 0)
         {
            tabLayout.addTab(tab.getPosition(), tab.getTag());
            adapter.addFragment(TabFragmentFactory.createFragment(getSupportFragmentManager(), tab.getTag()));
         }
      }

      return adapter;
   }

   /**
    * Send all the status notifications pending existent in the FabContainer
    */
   public void sendPendingStatusNotifications()
   {
      CustomFabContainer fabContainerView = (CustomFabContainer) findViewById(R.id.fab_container);
      if(fabContainerView != null)
      {
         fabContainerView.sendPendingStatusNotifications();
      }
   }

   /**
    * Hides the FAB if its already visible.
    */
   public void hideFab()
   {
      CustomFabContainer fabContainerView = (CustomFabContainer) findViewById(R.id.fab_container);
      if(fabContainerView != null)
      {
         fabContainerView.hide();
      }
   }

   /**
    * Returns the default tab tag.
    *
    * @return The default tab tag.
    */
   private String getDefaultTabTag()
   {
      List<ModuleTab> moduleTabs = ModuleManager.getInstance().getTabs();

      for(ModuleTab tab : moduleTabs)
      {
         // The CALLS tab is never the default one if the Volte feature is available
         // OR if debug mode is active
         if("Calls".equals(tab.getTag()) && (VolteUtils.isVolteAvailable() || WmcApplication.getInstance().isDebugMode()))
         {
            continue;
         }

         // the RECENT tab is the default one if debug mode is active, if it is marked as default or if the Volte feature is available
         if("Recent".equals(tab.getTag()))
         {
            if(WmcApplication.getInstance().isDebugMode())
            {
               return tab.getTag();
            }
            else if(tab.isDefault() || VolteUtils.isVolteAvailable() || WmcApplication.getInstance().isDebugMode())
            {
               return tab.getTag();
            }
         }

         if(tab.isDefault())
         {
            UiLog.debug(activityName, "getDefaultTabTag. Default tab=" + tab.getTag());
            return tab.getTag();
         }
      }

      // Fallback is the first configured tab, even a Calls tab skipped above: with VoLTE and only
      // [Calls], Calls is returned. An empty tab list throws IndexOutOfBoundsException here.
      ModuleTab defaultTab = moduleTabs.get(0);
      UiLog.debug(activityName, "getDefaultTabTag. Default tab=" + defaultTab.getTag());
      return defaultTab.getTag();
   }

   /**
    * This method returns the specific DialogView in the desired position
    */
   private DialogView getFragmentAt(int tabPosition)
   {
      // this is the adapter of the ViewPager
      final TabPagerAdapter fragmentAdapter = (TabPagerAdapter) ((ViewPager) findViewById(R.id.tabcontent)).getAdapter();

      // retrieve the current page
      final Fragment currentFragment = fragmentAdapter.getFragment(tabPosition);
      if(currentFragment == null)
      {
         return null;
      }

      return (DialogView) currentFragment;
   }

   private DialogView getTabFragment(String tabTag)
   {
      final int position = ((CustomTabLayout) findViewById(R.id.tablayout)).getTabPosition(tabTag);

      // this is the adapter of the ViewPager
      final TabPagerAdapter fragmentAdapter = (TabPagerAdapter) ((ViewPager) findViewById(R.id.tabcontent)).getAdapter();

      // retrieve the fragment at the specified position
      final Fragment currentFragment = fragmentAdapter.getFragment(position);
      if(currentFragment == null)
      {
         return null;
      }

      return (DialogView) currentFragment;
   }

   public boolean isCurrentTab(String tabTag)
   {
      ViewPager pager = (ViewPager) findViewById(R.id.tabcontent);
      CustomTabLayout customTabLayout = (CustomTabLayout) findViewById(R.id.tablayout);

      // Compares against the pager's item, not the tab layout's selection.
      return pager.getCurrentItem() == customTabLayout.getTabPosition(tabTag);
   }

   public ChatListFragment getChatListFragment()
   {
      return (ChatListFragment) getFragmentAt(((CustomTabLayout) findViewById(R.id.tablayout)).getTabPosition("Recent"));
   }

   public CallsLogFragment getCallsLogFragment()
   {
      return (CallsLogFragment) getFragmentAt(((CustomTabLayout) findViewById(R.id.tablayout)).getTabPosition("Calls"));
   }

   public Fragment findFragmentByTag(String tag)
   {
      return getSupportFragmentManager().findFragmentByTag(tag);
   }

   /**
    * The previous content tab's fragment gets onTabHidden only when the content tab changes. The
    * first call, with currentContentTab still null, notifies nothing.
    */
   public void showFragment(Fragment fragment, String tag, String contentTab)
   {
      if(currentContentTab != null && !currentContentTab.equals(contentTab))
      {
         Fragment hiddenFragment = getTabFragment(currentContentTab);
         if(hiddenFragment != null && hiddenFragment.isAdded() && hiddenFragment instanceof TabContentFragment)
         {
            ((TabContentFragment) hiddenFragment).onTabHidden();
         }
      }

      currentContentTab = contentTab;

      getSupportFragmentManager().a().b(R.id.fl_content, fragment, tag).h();
   }

   /**
    * Toggle the tabs layout visibility to VISIBLE/GONE
    */
   public void toggleTabsVisibility()
   {
      // tabsHidden is computed before flipping: a visible container becomes GONE and sets
      // tabsHidden to true. If either view is missing, nothing changes, including tabsHidden.
      View tabsContainer = findViewById(R.id.tabs_container);
      View dividerView = findViewById(R.id.v_fragments_divider);
      if(tabsContainer != null && dividerView != null)
      {
         tabsHidden = tabsContainer.getVisibility() == View.VISIBLE;

         int visibility = tabsContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
         tabsContainer.setVisibility(visibility);
         dividerView.setVisibility(visibility);
      }
   }

   /**
    * Check if the tabs layout is visible or not
    *
    * @return true of the tabs layout is visible, false otherwise
    */
   public boolean areTabsShown()
   {
      return !tabsHidden;
   }

   /**
    * Shown only with a remote configuration, on API level M or higher, after the wizard, while
    * battery optimisation is not ignored, and when the dialog is not already showing. The showing
    * check matters because both onResume and the config callback call this.
    */
   private void showBatteryOptimizationDialog()
   {
      if(ConfigurationCache.INSTANCE.hasConfig() && !ConfigurationCache.INSTANCE.isLocalConfig())
      {
         final String dialogTag = "dialog_fragment_battery_optimization";

         if(!PreferenceUtils.wasBatteryOptimizationDialogShown(this) && ColorUtils.isApiLevelAtLeast(Build.VERSION_CODES.M) && PreferenceUtils.wasWizardDisplayed(this) && !DialogManager.isDialogShowing(dialogTag) && !DeviceUtils.isIgnoringBatteryOptimizations())
         {
            DialogParams dialogParams = new DialogParams.Builder(DialogParams.CustomDialogType.DIALOG_BUTTONS, DialogParams.PriorityLevel.PRIORITY_NULL)
                    .setTag(dialogTag)
                    .setMessage(getString(R.string.battery_optimisation_dialog_title))
                    .setCancelable(true)
                    .setSubtitle(getString(R.string.battery_optimisation_dialog_message, getString(R.string.app_name)))
                    .addButton(getString(R.string.dialog_dismiss), CustomDialogMenuButton.ButtonType.BUTTON_NEGATIVE, new DialogButtonListener()
                    {
                       @Override
                       public void onClick(DialogView dialogView)
                       {
                          // The dialog is marked as shown only from its buttons. Cancelling it
                          // leaves the flag unset, so it appears again on a later resume.
                          DialogManager.dismissDialog(dialogView);
                          PreferenceUtils.setBatteryOptimizationDialogShown(TabNavActivity.this);
                       }
                    })
                    .addButton(getString(R.string.battery_optimisation_dialog_positive, getString(R.string.app_name)), CustomDialogMenuButton.ButtonType.BUTTON_POSITIVE, new DialogButtonListener()
                    {
                       @Override
                       public void onClick(DialogView dialogView)
                       {
                          DialogManager.dismissDialog(dialogView);
                          PreferenceUtils.setBatteryOptimizationDialogShown(TabNavActivity.this);
                          startActivity(IntentFactory.SystemSettings.getBatteryOptimizationSettingsIntent(TabNavActivity.this));
                       }
                    })
                    .build();
            DialogManager.showDialog(dialogParams);
         }
      }
      else
      {
         UiLog.debug(activityName, "Remote config is not available yet");
      }
   }

   /*
    * CustomTabLayout interfaces implementations
    */

   @Override
   public void onTabChanged(String tabId)
   {
      UiLog.debug(activityName, "onTabChanged. tag=" + tabId);
      // The keyboard is hidden on every tab change, but only when this view is found.
      CustomTabLayout tabLayout = (CustomTabLayout) findViewById(android.R.id.tabhost);
      if(tabLayout != null)
      {
         KeyboardUtils.hideKeyboard(tabLayout, this);
      }
   }

   @Override
   public void onConfigurationReceived(Configuration configuration, boolean hasErrors)
   {
      // Configurations with errors are ignored; the wizard and battery checks wait for the next
      // successful configuration or onResume.
      if(!hasErrors)
      {
         // check if a wizard needs to be displayed
         UiLog.debug(activityName, "enable state, check for pending wizards");

         showPendingWizards();

         showBatteryOptimizationDialog();
      }
   }
}
