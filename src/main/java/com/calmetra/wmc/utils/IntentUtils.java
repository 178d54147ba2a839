/*
 * Turns requests for call, chat, contact, settings, configuration, chatbot and media screens into
 * calls to the matching builder in IntentCreator; the nested holders only group those calls and
 * keep no state. Each Intent-returning method returns what IntentCreator builds, without changing
 * it. The two call-screen methods take no Context and pass the app-wide context from COMLibApp
 * instead. The media methods return nothing: they hand the fragment and photo Uri on to
 * IntentCreator.MediaIntents.
 */
package com.calmetra.wmc.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.sketch.components.PhotoEffects;

import java.util.ArrayList;

import unnamed.Contact;
import unnamed.EmailAddress;
import unnamed.SearchFilter;

/**
 * The intents that the call, media, contact and settings code asks for under these names; they
 * are built by IntentCreator.
 */
public final class IntentUtils {
    /**
     * Private so the holder cannot be instantiated; every member is static.
     */
    private IntentUtils() {
    }

    /**
     * Text comes from DebugStrings.intentToString, so output changes there show up here.
     */
    public static String toLogString(Intent intent) {
        return DebugStrings.intentToString(intent);
    }

    /**
     * Despite the holder's name, every method here builds a call intent, not a share intent.
     */
    public static final class ShareIntentFactory {
        private ShareIntentFactory() {
        }

        public static Intent getCallIntent(String number) {
            return IntentCreator.CallIntents.callNumber(number);
        }

        /**
         * Same builder as IntentUtils.CallIntents.callNumberNewTask, so both give the same result
         * for a number.
         */
        public static Intent getCallIntentNewTask(String number) {
            return IntentCreator.CallIntents.callNumberNewTask(number);
        }

        public static Intent getDialIntent(String number) {
            return IntentCreator.CallIntents.dialNumber(number);
        }

        /**
         * Identical to getCallsActivityIntent: both call callsScreen with the app context and the
         * given URI.
         */
        public static Intent getCallViewIntent(URI callUri) {
            return IntentCreator.CallIntents.callsScreen(COMLibApp.getContext(), callUri);
        }

        public static Intent getCallsActivityIntent(URI callUri) {
            return IntentCreator.CallIntents.callsScreen(COMLibApp.getContext(), callUri);
        }
    }

    public static final class ChatIntentFactory {
        private ChatIntentFactory() {
        }

        /**
         * Unlike the call-screen methods, this uses the caller's Context.
         */
        public static Intent get(Context context, URI uri) {
            return IntentCreator.ChatIntents.openChat(context, uri);
        }
    }

    /**
     * Offers only the new-task call variant; the plain call and dial variants are in
     * ShareIntentFactory.
     */
    public static final class CallIntents {
        private CallIntents() {
        }

        public static Intent callNumberNewTask(String number) {
            return IntentCreator.CallIntents.callNumberNewTask(number);
        }
    }

    public static final class ContactPicker {
        private ContactPicker() {
        }

        /**
         * The search filter is passed through as is to IntentCreator.ContactIntents.contactPicker.
         */
        public static Intent create(Context context, SearchFilter searchFilter) {
            return IntentCreator.ContactIntents.contactPicker(context, searchFilter);
        }
    }

    public static final class ContactIntents {
        private ContactIntents() {
        }

        public static Intent contactShare(Contact contact) {
            return IntentCreator.ContactIntents.contactShare(contact);
        }

        /**
         * The list is passed on, not copied here.
         */
        public static Intent emailsShare(ArrayList<EmailAddress> emails) {
            return IntentCreator.ContactIntents.emailsShare(emails);
        }
    }

    public static final class SettingsIntentFactory {
        private SettingsIntentFactory() {
        }

        /**
         * The settings list opened at the given settings group.
         */
        public static Intent get(Context context, String parentId) {
            return IntentCreator.SettingsIntents.settingsListScreen(context, parentId);
        }
    }

    public static final class SettingsIntents {
        private SettingsIntents() {
        }

        public static Intent rcseServiceSettings(Context context) {
            return IntentCreator.SettingsIntents.rcseServiceSettings(context);
        }
    }

    public static final class Configuration {
        private Configuration() {
        }

        public static Intent manualConfigurationScreen(Context context) {
            return IntentCreator.ConfigurationIntents.manualConfigurationScreen(context);
        }
    }

    public static final class ChatbotIntents {
        private ChatbotIntents() {
        }

        /**
         * The store address stays a String here, unlike the URI objects used for calls and chats.
         */
        public static Intent chatbotStoreTab(Context context, String storeUri) {
            return IntentCreator.ChatbotIntents.chatbotStoreTab(context, storeUri);
        }
    }

    public static final class MediaIntents {
        private MediaIntents() {
        }

        public static void cameraResult(Fragment fragment, Uri photoUri) {
            IntentCreator.MediaIntents.cameraResult(fragment, photoUri);
        }

        /**
         * Also passes the chosen PhotoEffects along with the photo Uri.
         */
        public static void sketchForResult(Fragment fragment, Uri photoUri, PhotoEffects photoEffects) {
            IntentCreator.MediaIntents.sketchForResult(fragment, photoUri, photoEffects);
        }
    }
}
