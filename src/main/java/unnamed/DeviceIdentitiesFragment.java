/*
 * Builds the text once per onCreateView, so the values do not refresh while the view stays on
 * screen. describeIdentities does both the reading from TelephonyManager and the formatting into
 * three labelled lines.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Page of the manual configuration screen that shows the identities the device offers for
 * provisioning: phone number, subscriber id and SIM operator. A value the device withholds (no
 * permission or no SIM) shows as unknown.
 */
public class DeviceIdentitiesFragment extends BaseFragment {

    public static DeviceIdentitiesFragment newInstance() {
        return new DeviceIdentitiesFragment();
    }

    public DeviceIdentitiesFragment() {
        logTag = "DeviceIdentitiesFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_identities_fragment, container, false);
        TextView identities = view.findViewById(R.id.tv_device_identities);
        identities.setText(describeIdentities(inflater.getContext()));
        return view;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String describeIdentities(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = null;
        String subscriber = null;
        String operator = null;
        // Without the telephony service all three values stay null and print as unknown.
        if (telephony != null) {
            // Number and subscriber id share one try: if reading the number throws, the subscriber
            // id is never read and both stay null.
            try {
                number = telephony.getLine1Number();
                subscriber = telephony.getSubscriberId();
            } catch (SecurityException e) {
                UiLog.warnMessage(logTag, "describeIdentities | no permission to read the SIM identities");
            }
            // Read outside the try, so a refused number or subscriber id does not hide the
            // operator.
            operator = telephony.getSimOperator();
        }
        String unknown = context.getString(R.string.device_identity_unknown);
        // Each line is label, ": " and value. TextUtils.isEmpty treats null and empty alike, so a
        // missing service, a refused read and an empty answer all print the unknown text.
        return context.getString(R.string.device_identity_msisdn) + ": " + (TextUtils.isEmpty(number) ? unknown : number)
                + "\n" + context.getString(R.string.device_identity_imsi) + ": " + (TextUtils.isEmpty(subscriber) ? unknown : subscriber)
                + "\n" + context.getString(R.string.device_identity_operator) + ": " + (TextUtils.isEmpty(operator) ? unknown : operator);
    }
}
