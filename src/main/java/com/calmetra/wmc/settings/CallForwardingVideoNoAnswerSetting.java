/*
 * Builds a forwarding dialog item for video calls that go unanswered. The item wraps one
 * forwarding entry that ties the no-answer status key and target key to the no-answer forwarding
 * type and the video media type. It starts with the localized "forwarding disabled" summary, and
 * its action is a status item keyed the same as the dialog.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;

import java.util.LinkedList;
import java.util.List;

import unnamed.ForwardingSettingItem;
import unnamed.SettingItem;

/**
 * Area: Settings.
 *
 * Call forwarding for video calls when subscriber is not answering
 */
class CallForwardingVideoNoAnswerSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   CallForwardingVideoNoAnswerSetting(SettingsInitializer owner) {
      this.owner = owner;
   }

   @Override
   public SettingItem createSetting() {
      // The status key comes first and the target key second, the same keys used by the no-answer
      // status toggle and the no-answer target input providers.
      ForwardingSettingItem.ForwardingEntry entry = new ForwardingSettingItem.ForwardingEntry(
            "settings_call_forwarding_video_status_no_answer",
            "settings_call_forwarding_video_target_no_answer",
            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER,
            SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO);

      // The status item takes a list of entries; this dialog passes a list holding exactly one.
      List<ForwardingSettingItem.ForwardingEntry> list = new LinkedList<>();
      list.add(entry);

      ForwardingSettingItem dialog = new ForwardingSettingItem();
      dialog.setKey("settings_call_forwarding_video_call_no_answer");
      // The summary string is resolved from the app context when createSetting runs, so it uses
      // the locale active at that moment.
      dialog.setSummary(COMLibApp.getContext().getString(R.string.settings_call_forwarding_disabled));

      // The action uses the same key string as the dialog item it is attached to.
      ForwardingSettingItem.ForwardingStatusItem item = new ForwardingSettingItem.ForwardingStatusItem(
            "settings_call_forwarding_video_call_no_answer", list);
      dialog.setAction(item);

      return dialog;
   }
}
