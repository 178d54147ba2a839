/*
 * A base screen for entering a numeric passcode of a subclass-defined length on a ten-key keypad.
 * Each press appends a digit, selects the matching indicator and enables the right action button.
 * When the count reaches getPasscodeLength, the digits are joined into a string, cleared and
 * passed to onPasscodeEntered. showErrorShake locks input, and resetInput unlocks it. Digits
 * survive recreation through saved state. The info area is a ViewSwitcher that holds one static
 * panel, or slides between panels when usesAnimatedInfo is true.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;

import java.util.ArrayList;

public abstract class PasscodeFragment extends BaseFragment {

	private static final String KEY_INSERTED_DIGITS = "bundle_key_inserted_digits";


	/**
	 * Its size stays at or below getPasscodeLength because appendDigit refuses more.
	 */
	protected ArrayList<Integer> insertedDigits = new ArrayList<>();

	/**
	 * Set by showErrorShake and cleared by resetInput. While it is true, appendDigit ignores
	 * presses.
	 */
	protected boolean inputLocked = false;

	/**
	 * The four animations are loaded only in animated mode. showNextInfo returns before using them
	 * otherwise, so they are never read while null.
	 */
	private Animation slideInLeft;

	private Animation slideOutRight;

	private Animation slideInRight;

	private Animation slideOutLeft;

	private ImageView rightActionButton;

	private ViewSwitcher infoSwitcher;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.app_passcode_view_container, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restoring before setupViews lets the indicators and the action button reflect digits
		// entered before recreation.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_INSERTED_DIGITS)) {
			insertedDigits = savedInstanceState.getIntegerArrayList(KEY_INSERTED_DIGITS);
		}
		setupViews();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntegerArrayList(KEY_INSERTED_DIGITS, insertedDigits);
	}

	protected void showErrorShake() {
		// Locks passcode input and shakes the indicators
		AppUtils.vibrateDevice();
		inputLocked = true;
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.horizonal_shake);
		animation.setAnimationListener(new ShakeAnimationListener(PasscodeFragment.this));
		getIndicatorContainer().startAnimation(animation);
	}

	protected void appendDigit(int toAppend) {
		if (inputLocked || insertedDigits.size() >= getPasscodeLength()) {
			return;
		}
		// The digit is added before updateIndicator so that index size-1 points at its indicator.
		// checkPasscodeComplete runs last because it may clear the list.
		insertedDigits.add(toAppend);
		updateIndicator(true);
		updateActionButton();
		checkPasscodeComplete();
	}

	protected void deleteLastDigit() {
		// The indicator is deselected before removal because updateIndicator targets index size-1.
		// With [1,2], it deselects indicator 1, then the 2 is removed.
		updateIndicator(false);
		insertedDigits.remove(insertedDigits.size() - 1);
		updateActionButton();
	}

	protected void resetInput() {
		inputLocked = false;
		// showNextInfo does nothing in static mode. Otherwise it switches to the next panel, so
		// the text and indicator updates below apply to the panel now shown.
		showNextInfo(true);
		updateInfoText(false);
		setIndicatorsError(false);
	}

	@StringRes
	protected abstract int getErrorMessageRes();

	@StringRes
	protected abstract int getDefaultMessageRes();

	protected abstract void onPasscodeEntered(String passcode);

	protected abstract int getPasscodeLength();

	protected abstract boolean usesAnimatedInfo();

	View createInfoContainer() {
		View container = LayoutInflater.from(getContext())
				.inflate(R.layout.app_passcode_view_passcode_information_container, infoSwitcher, false);

		ViewGroup child =
				container.findViewById(R.id.ll_passcode_input_indicators_container);

		populateIndicators(child);

		return container;
	}

	private void checkPasscodeComplete() {
		// This passes only on the press that fills the last slot.
		if (insertedDigits.size() != getPasscodeLength()) {
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();
		// Keypad digits are 0 to 9, so each adds one character; for example, [1,0,4,2] becomes
		// "1042".
		for (Integer digit : insertedDigits) {
			stringBuilder.append(digit);
		}
		// Cleared before onPasscodeEntered, so the subclass callback runs with an empty list and a
		// disabled action button.
		insertedDigits.clear();
		updateActionButton();
		onPasscodeEntered(stringBuilder.toString());
	}

	private void populateIndicators(ViewGroup indicatorsContainer) {
		if (indicatorsContainer == null) {
			UiLog.warnMessage(logTag, "setInputIndicators: Invalid input indicators container!");
			return;
		}
		// Only the shortfall is inflated. For example, length 4 with 1 existing child adds 3
		// indicators.
		int indicatorsToCreate = getPasscodeLength() - indicatorsContainer.getChildCount();
		if (indicatorsToCreate > 0) {
			for (int i = 0; i < indicatorsToCreate; i++) {
				indicatorsContainer.addView(LayoutInflater.from(getContext())
						.inflate(R.layout.passcode_input_indicator_view, indicatorsContainer, false));
			}
		}
		// Re-selects indicators for digits already entered, such as those restored from saved
		// state.
		for (int i = 0; i < insertedDigits.size(); i++) {
			indicatorsContainer.getChildAt(i).setSelected(true);
		}
	}

	private void updateIndicator(boolean state) {
		ViewGroup indicatorsContainer = getIndicatorContainer();
		// Index of the last entered digit. An empty list maps to 0 rather than -1.
		int index = insertedDigits.isEmpty() ? 0 : insertedDigits.size() - 1;
		View indicator = indicatorsContainer.getChildAt(index);
		indicator.setSelected(state);
	}

	private ViewGroup getIndicatorContainer() {
		// Reads the switcher's current child, so after showNext the newly shown panel's indicators
		// are addressed.
		return (ViewGroup) infoSwitcher.getCurrentView()
				.findViewById(R.id.ll_passcode_input_indicators_container);
	}

	private void setupInfoSwitcher() {
		if (getView() == null) {
			return;
		}
		infoSwitcher = getView().findViewById(R.id.vs_passcode_info_switcher);
		if (!usesAnimatedInfo()) {
			infoSwitcher.addView(createInfoContainer());
		} else {
			loadAnimations();
			infoSwitcher.setFactory(new ViewFactoryImpl(this));
		}
	}

	protected void showNextInfo(boolean goNext){
		if (!usesAnimatedInfo()) {
			return;
		}
		if (goNext) {
			infoSwitcher.setInAnimation(slideInLeft);
			infoSwitcher.setOutAnimation(slideOutRight);
		} else {
			infoSwitcher.setInAnimation(slideInRight);
			infoSwitcher.setOutAnimation(slideOutLeft);
		}
		infoSwitcher.showNext();
	}

	protected void updateInfoText(boolean error) {
		int safeMsg;
		int safeColor;
		if (error) {
			safeMsg = getErrorMessageRes();
			safeColor = ContextCompat.getColor(getContext(),
					ThemeAttributes.INSTANCE.getResourceId(R.attr.passcodeIndicatorErrorColor));
		} else {
			safeMsg = getDefaultMessageRes();
			safeColor = ContextCompat.getColor(getContext(),
					ThemeAttributes.INSTANCE.getResourceId(R.attr.passcodeIndicatorColor));
		}

		TextView infoTextView = infoSwitcher.getCurrentView().findViewById(R.id.ftv_passcode_info);
		infoTextView.setText(safeMsg);
		infoTextView.setTextColor(safeColor);
	}

	private void setupKeypad() {
		bindKeyButton(R.id.ftv_key_zero, R.string.call_key_zero, 0);
		bindKeyButton(R.id.ftv_key_one, R.string.call_key_one, 1);
		bindKeyButton(R.id.ftv_key_two, R.string.call_key_two, 2);
		bindKeyButton(R.id.ftv_key_three, R.string.call_key_three, 3);
		bindKeyButton(R.id.ftv_key_four, R.string.call_key_four, 4);
		bindKeyButton(R.id.ftv_key_five, R.string.call_key_five, 5);
		bindKeyButton(R.id.ftv_key_six, R.string.call_key_six, 6);
		bindKeyButton(R.id.ftv_key_seven, R.string.call_key_seven, 7);
		bindKeyButton(R.id.ftv_key_eight, R.string.call_key_eight, 8);
		bindKeyButton(R.id.ftv_key_nine, R.string.call_key_nine, 9);
	}

	private void bindKeyButton(@IdRes int viewId, @StringRes int labelRes, int appendedDigit) {
		if (getView() == null) {
			return;
		}
		TextView keyButton = getView().findViewById(viewId);
		keyButton.setText(getContext().getString(labelRes));
		keyButton.setOnClickListener(new PasscodeKeyClickListener(this, appendedDigit));
	}

	private void setupViews() {
		if (getView() == null) {
			return;
		}
		setupInfoSwitcher();
		setupKeypad();
		rightActionButton = getView().findViewById(R.id.iv_right_action);
		rightActionButton.setEnabled(!insertedDigits.isEmpty());
		rightActionButton.setOnClickListener(new ButtonClickListener(this));

		updateInfoText(false);
	}

	protected void updateActionButton() {
		if (insertedDigits.isEmpty()) {
			rightActionButton.setEnabled(false);
		} else {
			rightActionButton.setEnabled(true);
		}
	}

	protected void setIndicatorsError(boolean error) {
		// On error, every indicator gets the error background and is deselected. Otherwise the
		// selector background returns, and its look follows the selected state.
		int backgroundRes = error ? ThemeAttributes.INSTANCE.getResourceId(R.attr.passcodeIndicatorErrorBackgroundIcon) :
				ThemeAttributes.INSTANCE.getResourceId(R.attr.passcodeIndicatorSelector);
		for (int i = 0; i < getIndicatorContainer().getChildCount(); i++) {
			View indicator = getIndicatorContainer().getChildAt(i);
			indicator.setSelected(false);
			indicator.setBackgroundResource(backgroundRes);
		}
	}

	private void loadAnimations() {
		slideInLeft = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
		slideOutRight = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
		slideInRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
		slideOutLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
	}
}
