/*
 * Toolbar menu handler for the composer: one item toggles the messaging tech and refreshes the
 * toggle action, another opens the chatbot picker.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.utils.IntentCreator;

class ComposerMenuItemListener implements Toolbar.OnMenuItemClickListener {

    final SingleChatComposerFragment composer;

    ComposerMenuItemListener(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_switch_tech:
                // From XMS or XMSoIP the switch goes to IM; from any other tech it goes to the
                // tech TechUtils reports as current.
                switch (composer.shareTechManager.getTech()) {

                    case TECH_XMS:
                    case TECH_XMSoIP:
                        composer.shareTechManager.setTech(ChatMessage.Tech.TECH_IM, true);
                        break;

                    default:
                        composer.shareTechManager.setTech(TechUtils.getCurrentTech(), true);
                        break;
                }

                // After each switch, the action is updated from whether the controller offers more
                // than one tech.
                composer.updateTechSwitchAction(composer.shareTechManager.hasMultipleTechs());
                return true;

            case R.id.action_bots_picker:
                composer.startActivity(IntentCreator.ChatbotIntents.chatbotPicker(composer.getActivity()));
                return true;
        }

        // Other item ids return false, leaving them to other handlers.
        return false;
    }
}
