/*
 * Handles the keyboard's configured send action in the chat input. With more than one usable SIM
 * it offers a SIM choice, and otherwise it sends at once with -2.
 */
package com.calmetra.wmc.chats.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.SimCardUtils;

class EditorActionHandler implements TextView.OnEditorActionListener
{
  final ChatInputFormFragment owner;

  EditorActionHandler(ChatInputFormFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (actionId == owner.getResources().getInteger(R.integer.chat_input_form_ime_action_id))
    {
      // Ready SIM slots plus one if a mobile-data SIM is selected. For example, two ready slots
      // give 2 or 3, and either count opens the chooser.
      final int simCardCount = SimCardUtils.countReadySimSlots() + (SimCardUtils.isMobileDataSimSelected() ? 1 : 0);
      if (owner.sendButton != null && !owner.sendButton.isSelected() &&
          simCardCount > 1)
      {
        // In landscape the keyboard is hidden before the SIM options appear.
        if (!DeviceUtils.isPortrait())
        {
          owner.setKeyboardVisible(false);
        }
        owner.showSimCardFabOptions();
      }
      else
      {
        owner.sendMessage(-2);
      }
      // Returns true to consume the matching action, and false so other actions keep their default
      // handling.
      return true;
    }
    else
    {
      return false;
    }
  }
}
