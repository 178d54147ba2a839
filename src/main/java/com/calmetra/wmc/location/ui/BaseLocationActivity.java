/*
 * Hosts one location fragment, chosen from the intent's location mode, and when opened from a call
 * ties its lifetime to that call. onCreate picks FavoriteLocationFragment for mode 1,
 * CallLocationFragment for mode 5 and LocationFragment otherwise, then records whether a call URI
 * extra was present. That flag and the URI are saved in onSaveInstanceState and restored on
 * recreation. While the flag is set, the activity stays registered with CallsManager and
 * CallHandlerHolder from onCreate to onDestroy. Its call callbacks finish it once the matching
 * peer's call disconnects, is removed or ends.
 */
package com.calmetra.wmc.location.ui;

import android.app.Activity;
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
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.CallInfo;
import unnamed.CallListener;
import unnamed.CallEventListener;
import unnamed.DialogManager;

public class BaseLocationActivity extends BaseActivity implements CallListener,
		CallEventListener, CallHandlerHolder.EventCallback {

	/**
	 * Set only in onCreate, from the call URI extra or the saved bundle; each call callback checks
	 * it, so a plain location screen never closes on call events.
	 */
	private boolean launchedFromCall = false;

	private URI callUri;

	public boolean registerBackgroundDataReceiver() {
		return launchedFromCall;
	}

	@Override
	public void onEvent(CallInfo callInfo) {
		// Finishes only for a disconnect whose peer matches the stored URI; events for other calls
		// leave the screen open.
		if (launchedFromCall && callInfo.getState() == Call.State.STATE_DISCONNECTED && UriUtils
				.isEqualUri(callInfo.getPeer(), callUri)) {
			ActivityUtils.finishActivity(this);
		}
	}

	public void onCallMuted() {
		// Do nothing
	}

	public void onCallHeld() {
		// Do nothing
	}

	public void onCallResumed() {
		// Do nothing
	}

	@Override
	public void onCallAdded(Call call) {
		// Do nothing
	}

	@Override
	public void onCallRemoved(Call call) {
		if (launchedFromCall && UriUtils.isEqualUri(call.getPeer(), callUri)) {
			ActivityUtils.finishActivity(this);
		}
	}


	/**
	 * From a call the modes are 5 and 1, the CallLocationFragment and FavoriteLocationFragment
	 * cases in onCreate; otherwise only 0, which falls to the default LocationFragment case.
	 */
	public Integer[] getSupportedModes() {
		if (launchedFromCall) {
			return new Integer[]{5, 1};
		} else {
			return new Integer[]{0};
		}
	}

	public void onCallEnded() {
		if (launchedFromCall) {
			ActivityUtils.finishActivity(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen returning RESULT_OK has its data passed back to this activity's caller
		// and this activity closes; other results keep it open.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			ActivityUtils.finishActivity(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fragment choice and the call flag are computed only on first creation; on recreation the
		// fragment manager restores the fragment and the flag comes from the saved bundle.
		if (savedInstanceState == null) {
			// Without Google Play services no map can be shown, so the activity toasts and
			// finishes before adding a fragment or registering listeners.
			if (!AppUtils.isGooglePlayServicesAvailable(this)) {
				ToastUtils.showLongToastResId(R.string.location_no_map);
				finish();
				return;
			}
			BaseLocationFragment fragment;
			int locationMode =
					getIntent().getIntExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE", 0);
			switch (locationMode) {
				case 1:
					fragment = FavoriteLocationFragment.newInstance(getIntent());
					break;
				case 5:
					fragment = CallLocationFragment.newInstance(getIntent());
					break;
				default:
					fragment = LocationFragment.newInstance(getIntent());
					break;
			}
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(android.R.id.content, fragment);
			fragmentTransaction.commit();


			if (getIntent() != null && getIntent()
					.hasExtra("com.galsavik.join.intent.extra.LOCATION_CALL_URI")) {
				launchedFromCall = true;
				callUri = (URI) getIntent()
						.getSerializableExtra("com.galsavik.join.intent.extra.LOCATION_CALL_URI");
			}
		} else {
			launchedFromCall = savedInstanceState.getBoolean("LAUNCHED_FROM_CALL");
			if (launchedFromCall) {
				callUri = (URI) savedInstanceState.getSerializable("CALL_URI");
			}
		}

		// The registration here is undone in onDestroy under the same flag, so the flag must not
		// change in between.
		if (launchedFromCall) {
			CallsManager.getInstance().addListener(this);
			CallsManager.getInstance().addListener(this);
			CallHandlerHolder.getInstance().subscribeCallCSStateChanged(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (launchedFromCall) {
			CallsManager.getInstance().removeListener(this);
			CallsManager.getInstance().removeListener(this);
			CallHandlerHolder.getInstance().unsubscribeCallCSStateChanged(this);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		boolean wasHandled = false;
		if (fragment != null) {
			wasHandled = fragment.consumeMenuEvent(keyCode);
		}

		if (!wasHandled) {
			return super.onKeyUp(keyCode, event);
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		DialogManager.get().removeDialogById("Location layers");
		DialogManager.get().removeDialogById("Location Add to Favorites");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("LAUNCHED_FROM_CALL", launchedFromCall);
		if (launchedFromCall) {
			outState.putSerializable("CALL_URI", callUri);
		}
		super.onSaveInstanceState(outState);
	}
}
