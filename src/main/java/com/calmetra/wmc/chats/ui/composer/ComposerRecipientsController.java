/*
 * Turns typed phone numbers into recipient chips inside a container view whose last child is the
 * text input. Text is committed when a newline or comma is typed or the container is touched.
 * resolveRecipient parses it into a URI: an unparseable number becomes an invalid chip at once,
 * and a parseable one is handed to a network task. Valid chips ask CapabilitiesManager for
 * capabilities and stay in pendingUris until a callback answers; UI updates are posted back to the
 * container. The input keeps a hair-space placeholder at its start so that a backspace on
 * otherwise empty input can remove chips. release() nulls the views and listener, so every method
 * checks for null first.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.components.composer.ComposerRecipientChip;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ContactChangeListener;
import unnamed.StateRefreshListener;
import unnamed.TaskExecutors;
import unnamed.CapabilitiesUpdateListener;
import unnamed.UiLog;
import unnamed.ChatRequestListener;
import unnamed.PeerResultListener;
import unnamed.SoftKeyboardUtils;

/**
 * Acts as its own text watcher for the input, touch listener for the container, and contact and
 * capabilities listener; the last two only receive events between register() and unregister().
 */
public class ComposerRecipientsController
        implements TextWatcher,
        View.OnTouchListener,
        StateRefreshListener,
        CapabilitiesUpdateListener,
        ChatRequestListener {
    /**
     * Null after release(); every method that uses it checks for null first.
     */
    @Nullable
    private EditText inputField;
    /**
     * Captured once in the constructor; cleared when the first chip appears and put back when the
     * last chip is removed.
     */
    private CharSequence hint;
    /**
     * Children are chips followed by the input as the last child, so new chips are inserted at
     * getChildCount() - 1 and the chip before the input is at getChildCount() - 2.
     */
    @Nullable
    ViewGroup chipContainer;
    @Nullable
    private RecipientsListener listener;
    /**
     * Holds URIs whose capability request has not been answered yet; the wrapper synchronizes each
     * add and remove, because onUri and onCapabilitiesListUpdate remove entries while
     * createValidChip adds them.
     */
    private Set<URI> pendingUris = Collections.synchronizedSet(new HashSet<>());
    /**
     * Used when the input holds real text; when it holds only the placeholder, the color is set to
     * 0, which is fully transparent as an ARGB value.
     */
    private int textColor;

    public interface RecipientsListener {
        void onChipsRemoved(List<ComposerRecipientChip> list);

        void onChipsAdded(List<ComposerRecipientChip> list);

        boolean isValidPeer(URI uri);

        void onPeerUpdated(URI uri);

        boolean isRcsCapable(URI uri);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Throws if the container has no composer_chip_input child, before any listener is attached;
     * the hint must be read before any chip clears it.
     */
    public ComposerRecipientsController(ViewGroup container, RecipientsListener listener) {
        chipContainer = container;
        inputField = (EditText) chipContainer.findViewById(R.id.composer_chip_input);
        if (inputField == null) {
            throw new NullPointerException("The input chip is not available");
        }
        this.listener = listener;
        chipContainer.setOnTouchListener(this);
        inputField.addTextChangedListener(this);
        hint = inputField.getHint();
        textColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.composerChipInputTextColor));
        focusInputField();
    }

    public void release() {
        listener = null;
        inputField = null;
        chipContainer = null;
    }

    public void commitPendingText() {
        CharSequence sequence = getInputText();
        if (sequence.length() > 1 || sequence.length() > 0 && sequence.charAt(0) != '\u200a') {
            resolveRecipient(sequence.toString());
        }
    }

    /**
     * Pair each call with unregister(); release() does not detach these listeners.
     */
    public void register() {
        ContactManager.getInstance().addGeneralListener(this);
        CapabilitiesManager.getDefault().registerListener(this);
    }

    public void unregister() {
        ContactManager.getInstance().unregisterListener((ContactChangeListener) this);
        CapabilitiesManager.getDefault().unregisterListener(this);
    }

    final void focusInputField() {
        if (inputField != null) {
            SoftKeyboardUtils.showKeyboard(inputField);
        }
    }

    /**
     * Leaves only the placeholder in the input, with the caret after it.
     */
    final void resetInputText() {
        setInputText(String.valueOf('\u200a'));
    }

    private void setInputText(String input) {
        if (inputField != null) {
            inputField.setText(input);
            inputField.setSelection(input.length());
        }
    }

    /**
     * Removes every selected chip, notifying once per chip; index-- makes up for the shift after
     * each removeViewAt. If nothing was selected, it removes the chip just before the input: for
     * children [chipA, chipB, input], index 3 - 2 = 1 picks chipB. That fallback happens only when
     * there is no listener or the listener accepts the chip's peer.
     */
    private void removeSelectedChips() {
        if (chipContainer != null) {
            int cycles = 0;
            for (int index = 0; index < chipContainer.getChildCount(); index++) {
                View childAt = chipContainer.getChildAt(index);
                if (childAt instanceof ComposerRecipientChip) {
                    ComposerRecipientChip chip = (ComposerRecipientChip) childAt;
                    if (chip.isSelected()) {
                        chipContainer.removeViewAt(index);
                        notifyChipsRemoved(CollectionUtils.newArrayList(new ComposerRecipientChip[]{chip}));
                        cycles++;
                        index--;
                    }
                }
            }
            // Nothing selected: remove the last chip before the input field
            if (cycles == 0) {
                int index = chipContainer.getChildCount() - 2;
                View childAt = chipContainer.getChildAt(index);
                if (childAt instanceof ComposerRecipientChip) {
                    ComposerRecipientChip chip = (ComposerRecipientChip) childAt;
                    if (listener == null || listener.isValidPeer(chip.getPeer())) {
                        chipContainer.removeViewAt(index);
                        notifyChipsRemoved(CollectionUtils.newArrayList(new ComposerRecipientChip[]{chip}));
                    }
                }
            }
        }
    }

    /**
     * Returns null, and resets the input, when the number is already present or the container is
     * released. If capabilities are already cached, the chip stops loading and takes its RCS state
     * from the listener. Otherwise a valid peer shows loading until a capabilities callback
     * arrives. A peer the listener rejects is drawn at half alpha, gets no click listener and
     * triggers no capability request.
     */
    private ComposerRecipientChip createValidChip(String name, String internationalNumber, URI uri) {
        if (containsNumber(internationalNumber)) {
            UiLog.purge("ChatComposerRecipientsController", "doAddValidRecipientToView | This number already exists. | internationalNumber=" + internationalNumber);
            resetInputText();
            return null;
        } else if (chipContainer == null) {
            UiLog.purge("ChatComposerRecipientsController", "doAddValidRecipientToView | Invalid mRecipientsLayout");
            resetInputText();
            return null;
        } else {
            ComposerRecipientChip chip = (ComposerRecipientChip) LayoutInflater.from(chipContainer.getContext()).inflate(R.layout.message_composer_chip_recipient, chipContainer, false);
            chip.setValid(true);
            chip.setNumber(name, internationalNumber, uri);
            boolean isValidPeer = listener != null && listener.isValidPeer(uri);
            if (CapabilitiesManager.getDefault().getCapabilities(uri) != null) {
                boolean isRcsCapable = listener != null && listener.isRcsCapable(uri);
                chip.setLoading(false);
                chip.setRCS(isRcsCapable);
            } else if (isValidPeer) {
                chip.setLoading(true);
                chip.setRCS(false);
            }
            if (!isValidPeer) {
                chip.setAlpha(0.5f);
            }
            chip.setOnClickListener(isValidPeer ? new ChipSelectListener(this, chip) : null);
            chipContainer.addView(chip, chipContainer.getChildCount() - 1);
            if (isValidPeer) {
                // Added before the request, so a callback that answers at once still finds and
                // removes it.
                pendingUris.add(uri);
                CapabilitiesManager.getDefault().requestCapabilities(uri, this, true);
            }
            return chip;
        }
    }

    /**
     * The input is reset and the listener notified only when a chip was actually created.
     */
    public void addValidRecipient(String name, String internationalNumber, URI uri) {
        ComposerRecipientChip chip = createValidChip(name, internationalNumber, uri);
        if (chip != null) {
            resetInputText();
            notifyChipsAdded(CollectionUtils.newArrayList(new ComposerRecipientChip[]{chip}));
        }
    }

    /**
     * The URI username serves both as the display name and as the source of the international
     * number, using the current country code. Duplicates are skipped, and all new chips go to the
     * listener in a single onChipsAdded call.
     */
    public void addValidRecipients(List<URI> uris) {
        List<ComposerRecipientChip> chips = new ArrayList();
        for (URI uri : uris) {
            ComposerRecipientChip chip = createValidChip(uri.getUsername(), PhoneNumberUtils.toInternationalFormat(
                    uri.getUsername(),
                    UriManager.getInstance().getCountryCode()),
                    uri);
            if (chip != null) {
                chips.add(chip);
            }
        }
        if (!chips.isEmpty()) {
            resetInputText();
            notifyChipsAdded(chips);
        }
    }

    /**
     * Only the first valid chip whose peer matches is removed; invalid chips are never matched
     * here.
     */
    public boolean removeRecipient(URI uri) {
        if (chipContainer == null) {
            return false;
        }
        for (int index = 0; index < chipContainer.getChildCount(); index++) {
            View childAt = chipContainer.getChildAt(index);
            if (childAt instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) childAt;
                if (chip.isValid() && UriUtils.isEqualUri(uri, chip.getPeer())) {
                    chipContainer.removeViewAt(index);
                    notifyChipsRemoved(CollectionUtils.newArrayList(new ComposerRecipientChip[]{chip}));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Invalid chips are keyed by the raw typed number and get a toggle listener instead of the
     * select listener used for valid ones.
     */
    private void addInvalidRecipient(String internationalNumber) {
        if (containsNumber(internationalNumber)) {
            UiLog.purge(
                    "ChatComposerRecipientsController",
                    "addInvalidRecipient | This number already exists. | internationalNumber=" + internationalNumber
            );
            resetInputText();
            return;
        }
        ViewGroup container = this.chipContainer;
        if (container == null) {
            UiLog.purge("ChatComposerRecipientsController", "addInvalidRecipient | Invalid mRecipientsLayout");
            resetInputText();
            return;
        }
        ComposerRecipientChip chip = (ComposerRecipientChip) LayoutInflater.from(container.getContext()).inflate(R.layout.message_composer_chip_recipient, this.chipContainer, false);
        chip.setValid(false);
        chip.setNumber(internationalNumber);
        chip.setOnClickListener(new ChipToggleListener(this, chip));
        container.addView(chip, this.chipContainer.getChildCount() - 1);
        resetInputText();
        notifyChipsAdded(CollectionUtils.newArrayList(new ComposerRecipientChip[]{chip}));
    }

    /**
     * Writes one bundle per chip in child order; nothing is written once the container has been
     * released.
     */
    public void saveState(Bundle outState) {
        if (chipContainer != null) {
            ArrayList<Bundle> bundles = new ArrayList();
            for (int i = 0; i < chipContainer.getChildCount(); i++) {
                View childAt = chipContainer.getChildAt(i);
                if (childAt instanceof ComposerRecipientChip) {
                    bundles.add(((ComposerRecipientChip) childAt).saveState());
                }
            }
            outState.putSerializable("save_state_chip_list", bundles);
        }
    }

    /**
     * Chips are rebuilt by passing each saved number through resolveRecipient, the same path as
     * typed input, so validity and capabilities are worked out again rather than read from the
     * bundle.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (chipContainer != null && savedInstanceState != null) {
            List<Bundle> bundles = savedInstanceState.getParcelableArrayList("save_state_chip_list");
            if (bundles != null && !bundles.isEmpty()) {
                for (Bundle bundle : bundles) {
                    if (bundle != null) {
                        resolveRecipient(bundle.getString("save_state_number"));
                    }
                }
            }
        }
    }

    /**
     * Valid chips are compared by international number and invalid chips by raw number, matching
     * the key each was created with; number must not be null.
     */
    public boolean containsNumber(String number) {
        if (chipContainer == null) {
            return false;
        }
        for (int index = 0; index < chipContainer.getChildCount(); index++) {
            View childAt = chipContainer.getChildAt(index);
            if (childAt instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) childAt;
                if (number.equals(chip.isValid() ? chip.getInternationalNumber() : chip.getNumber())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tells the listener first, so that its isRcsCapable answer is current, then updates only the
     * first matching valid chip: loading stops, and RCS is flipped only when it differs from the
     * listener's answer.
     */
    void refreshRecipient(URI uri) {
        if (listener != null && chipContainer != null) {
            listener.onPeerUpdated(uri);
            for (int index = 0; index < chipContainer.getChildCount(); index++) {
                View childAt = chipContainer.getChildAt(index);
                if (childAt instanceof ComposerRecipientChip) {
                    ComposerRecipientChip chip = (ComposerRecipientChip) childAt;
                    if (chip.isValid() && UriUtils.isEqualUri(chip.getPeer(), uri)) {
                        chip.setLoading(false);
                        boolean isRcsCapable = listener.isRcsCapable(uri);
                        if (chip.isRcs() != isRcsCapable) {
                            chip.setRCS(!chip.isRcs());
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    public boolean containsPeer(URI uri) {
        if (chipContainer == null) {
            return false;
        }
        for (int index = 0; index < chipContainer.getChildCount(); index++) {
            View child = chipContainer.getChildAt(index);
            if (child instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) child;
                if (chip.isValid() && UriUtils.isEqualUri(uri, chip.getPeer())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A child count of 2 means exactly one chip plus the input. In that case the hint is cleared,
     * and an empty input gets the placeholder so that a later backspace can reach the chips.
     */
    private void notifyChipsAdded(List<ComposerRecipientChip> chips) {
        if (inputField != null && chipContainer != null && chipContainer.getChildCount() == 2) {
            if (!TextUtils.isEmpty(hint)) {
                inputField.setHint(R.string.empty_string);
            }
            Editable editable = inputField.getText();
            if (TextUtils.isEmpty(editable)) {
                setInputText(String.valueOf('\u200a') + editable);
            }
        }
        if (listener != null) {
            listener.onChipsAdded(chips);
        }
    }

    /**
     * The count is taken after removal. Removing the last chip leaves [input], and 1 - 1 == 0, so
     * the text is cleared and the hint restored.
     */
    private void notifyChipsRemoved(List<ComposerRecipientChip> ComposerRecipientChips) {
        if (inputField != null && chipContainer != null && chipContainer.getChildCount() - ComposerRecipientChips.size() == 0 && !TextUtils.isEmpty(hint)) {
            inputField.setText("");
            inputField.setHint(hint);
        }
        if (listener != null) {
            listener.onChipsRemoved(ComposerRecipientChips);
        }
    }

    /**
     * Checks if a number has the placeholder characters at start and returns a
     * new CharSequence without it
     *
     * @param sequence the CharSequence to be processed
     * @return a new CharSequence without the placeholders
     */
    public CharSequence stripPlaceholder(CharSequence sequence) {
        // Removes at most one leading placeholder.
        if (sequence.length() > 0 && sequence.charAt(0) == '\u200a') {
            sequence = sequence.subSequence(1, sequence.length());
        }
        return sequence;
    }

    /**
     * Uses the same keys as containsNumber and removes only the first match.
     */
    public boolean removeByNumber(String number) {
        if (chipContainer == null) {
            return false;
        }
        for (int index = 0; index < chipContainer.getChildCount(); index++) {
            View childAt = chipContainer.getChildAt(index);
            if (childAt instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) childAt;
                if (number.equals(chip.isValid() ? chip.getInternationalNumber() : chip.getNumber())) {
                    chipContainer.removeViewAt(index);
                    notifyChipsRemoved(CollectionUtils.newArrayList(new ComposerRecipientChip[]{chip}));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Without a listener this returns an empty list, even when valid chips exist.
     */
    public List<URI> getValidPeers() {
        List<URI> validUris = new ArrayList();
        if (chipContainer == null) {
            return validUris;
        }
        for (int index = 0; index < chipContainer.getChildCount(); index++) {
            View childAt = chipContainer.getChildAt(index);
            if (childAt instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) childAt;
                if (chip.isValid() && listener != null && listener.isValidPeer(chip.getPeer())) {
                    validUris.add(chip.getPeer());
                }
            }
        }
        return validUris;
    }

    /**
     * True once every requested capability has been answered through onUri or
     * onCapabilitiesListUpdate.
     */
    public boolean isPendingEmpty() {
        return pendingUris.isEmpty();
    }

    public EditText getInputField() {
        return inputField;
    }

    public View getChipContainer() {
        return chipContainer;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
        // Detects a backspace that deletes the lone placeholder: one character removed at 0, none
        // inserted, text still the placeholder before the change, and at least one chip present.
        // This is the only path that removes chips from the keyboard.
        if (before == 1 && start == 0 && count == 0 && sequence.length() == 1 && sequence.charAt(0) == '\u200a' && chipContainer != null && chipContainer.getChildCount() > 1) {
            removeSelectedChips();
        }
    }

    PeerResultListener createResolveCallback(String number, final URI uri) {
        return new RecipientResolveCallback(this, number, uri);
    }

    /**
     * Only parseable numbers go to BlacklistCheckTask on the network executor; the original text
     * is passed along with the URI.
     */
    private void resolveRecipient(String number) {
        URI uri = UriManager.getInstance().parseUri(number);
        if (uri == null) {
            addInvalidRecipient(number);
            return;
        }
        TaskExecutors.submitNetworkTask(
                new BlacklistCheckTask(this, uri, number)
        );
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (inputField != null) {
            if (count > before) {
                // count > before means characters were inserted, so the sequence is not empty and
                // this index is in range.
                char lastCharacter = sequence.charAt(sequence.length() - 1);
                if (lastCharacter == '\n' || lastCharacter == ',') {
                    CharSequence number = stripPlaceholder(sequence.subSequence(0, sequence.length() - 1)).toString().trim();
                    if (!TextUtils.isEmpty(number)) {
                        setInputText(number.toString());
                        resolveRecipient(number.toString());
                    } else {
                        setInputText(sequence.subSequence(0, sequence.length() - 1).toString().trim());
                    }
                }
                // Reads the field again, because setInputText above may have replaced the text.
                String trim = inputField.getText().toString().trim();
                if (trim.length() == 1 && trim.charAt(0) == '\u200a') {
                    inputField.setTextColor(0);
                    return;
                } else {
                    inputField.setTextColor(textColor);
                    return;
                }
            } else if (before > count) {
                // After a deletion that empties the field while chips remain, the placeholder is
                // put back so the next backspace still reaches beforeTextChanged's chip removal.
                if (chipContainer != null && chipContainer.getChildCount() > 1) {
                    if (sequence.length() == 0) {
                        inputField.setTextColor(0);
                        setInputText(String.valueOf('\u200a'));
                        return;
                    } else if (sequence.length() == 1 && sequence.charAt(0) == '\u200a') {
                        inputField.setTextColor(0);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else if (sequence.length() == 1 && sequence.charAt(0) == '\u200a') {
                inputField.setTextColor(0);
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Any touch on the container commits pending text and refocuses the input; returning true
     * consumes the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        commitPendingText();
        focusInputField();
        return true;
    }

    public boolean hasInvalidChips() {
        if (chipContainer == null) {
            return false;
        }
        for (int index = 0; index < chipContainer.getChildCount(); index++) {
            View childAt = chipContainer.getChildAt(index);
            if (childAt instanceof ComposerRecipientChip) {
                if (!((ComposerRecipientChip) childAt).isValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void refreshState() {
        if (chipContainer != null) {
            // Posting defers the refresh to the view's UI thread queue.
            chipContainer.post(new ChipRefreshTask(this));
        }
    }

    /**
     * Returns "" after release(); otherwise the text without its leading placeholder.
     */
    public CharSequence getInputText() {
        return stripPlaceholder(inputField != null ? inputField.getText() : "");
    }

    /**
     * Counts chips flagged valid, without asking the listener, unlike getValidPeers.
     */
    public int getValidChipCount() {
        if (chipContainer == null) {
            return 0;
        }
        int count = 0;
        for (int index = 0; index < chipContainer.getChildCount(); index++) {
            View childAt = chipContainer.getChildAt(index);
            if ((childAt instanceof ComposerRecipientChip) && ((ComposerRecipientChip) childAt).isValid()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onUri(URI uri) {
        if (chipContainer != null) {
            // The pending set is updated at once, while the chip update is posted to the UI
            // thread.
            pendingUris.remove(uri);
            chipContainer.post(new RemoveUriTask(this, uri));
        }
    }

    @Override
    public void onCapabilitiesListUpdate(Set<URI> contacts) {
        if (chipContainer != null) {
            for (URI uri : contacts) {
                // Each reported URI leaves the pending set before the batch chip update is posted.
                pendingUris.remove(uri);
            }
            chipContainer.post(new RemoveUrisTask(this, contacts));
        }
    }
}
