/*
 * Hosts the contacts list pager fragment and, when started with a call URI extra, ties its
 * lifetime to that call. onCreate sets the layout, reads the URI into callUri and hasCallUri, and
 * adds the fragment only on a fresh start. While a call URI is present, onResume and onPause
 * register and unregister the activity with CallsManager and CallHandlerHolder. The call callbacks
 * finish the activity when that peer's call disconnects or is removed, or when calls are reset.
 * Key-up events are offered to the hosted fragment before default handling.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.CallEventListener;
import unnamed.CallInfo;
import unnamed.CallListener;

/**
 * Activity that allows the user to pick contacts.
 * <p>
 * This activity extends a {@link BaseActivity} and encapsulates a
 * {@link ContactsListPagerFragment} that shows the contacts list.
 *
 * @see ContactsListPagerFragment
 */
public class ContactPickerActivity extends BaseActivity implements CallListener, CallEventListener, CallHandlerHolder.EventCallback {

    /**
     * Peer of the call this picker belongs to; null when the intent carries no usable call URI.
     */
    private URI callUri;
    /**
     * True only when callUri was read as non-null. It gates every listener registration and every
     * call-driven finish.
     */
    private boolean hasCallUri;

    public ContactPickerActivity() {
        TAG = "ContactPickerActivity";
    }

    /**
     * Read the call URI from the activity intent.
     */
    private void readCallUri() {
        Intent intent = getIntent();
        // A null intent leaves both fields at their defaults, null and false.
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI")) {
            // An extra that is present but holds null still leaves hasCallUri false.
            callUri = (URI) intent.getSerializableExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI");
            hasCallUri = callUri != null;
        } else {
            callUri = null;
            hasCallUri = false;
        }

    }

    /**
     * Adds the contacts list fragment to the activity.
     */
    protected void registerBackgroundDataReceiver() {
        ContactsListPagerFragment fragment = ContactsListPagerFragment.newInstance(getIntent());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_contacts_list_fragment, fragment);
        transaction.commit();
        executePendingTransitions(getSupportFragmentManager());
    }

    @Override
    public void onEvent(CallInfo info) {
        // Finishes only when the call is disconnected and belongs to the same peer; other states
        // and other peers are ignored.
        if (hasCallUri && info.getState() == Call.State.STATE_DISCONNECTED && UriUtils.isEqualUri(info.getPeer(), callUri)) {
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        // Removal of any call whose peer matches callUri closes the picker, whatever state that
        // call was in.
        if (hasCallUri && UriUtils.isEqualUri(call.getPeer(), callUri)) {
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    public void onCallAdded(Call call) {
        // Not used for this class.
    }

    public void onCallHeld() {
        // Not used for this class.
    }

    public void onCallConnected() {
        // Not used for this class.
    }

    public void onCallEnded() {
        // Not used for this class.
    }

    public Integer[] getSubscribedEvents() {
        return new Integer[]{1};
    }

    public void onCallsReset() {
        // A reset closes the picker without checking any peer, as long as a call URI was given.
        if (hasCallUri) {
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contacts_picker_activity);
        // The call URI is read here, before onResume, so hasCallUri is already set when the
        // listeners are registered.
        readCallUri();

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would put a second fragment in the same container.
        if (savedInstanceState == null) {
            registerBackgroundDataReceiver();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_contacts_list_fragment);
        // When the hosted fragment consumes the key as a menu event, the activity's default key
        // handling is skipped.
        if (fragment != null && fragment.consumeMenuEvent(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // When launched as an external picker, the activity finishes as soon as it leaves the
        // foreground.
        if (getIntent().getBooleanExtra("com.galsavik.joinintent.action.EXTRA_EXTERNAL_CONTACT_PICKER", false)) {
            finish();
        }

        // Uses the same hasCallUri check as onResume, so every registration made there is undone
        // here.
        if (hasCallUri) {
            CallsManager.getInstance().removeListener(this);
            CallsManager.getInstance().removeListener(this);
            CallHandlerHolder.getInstance().unsubscribeCallCSStateChanged(this);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (hasCallUri) {
            CallsManager.getInstance().addListener(this);
            CallsManager.getInstance().addListener(this);
            CallHandlerHolder.getInstance().subscribeCallCSStateChanged(this);
        }
    }
}
