/*
 * Builds a standalone settings row that shows whether the client is online. It inflates the shared
 * base row layout and sets a fixed title. The subtitle is green with the online text only when
 * SessionAPI reports REG_STATE_REGISTERED; any other state gives red with the offline text. The
 * state is read once per getView call, so the row shows the state at that moment and does not
 * update on its own.
 */
package com.calmetra.wmc.settings.ui;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.SessionAPI;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.settings.ICustomLayoutSettingProvider;
import unnamed.TextStyle;
import com.calmetra.wmc.utils.ColorUtils;


/**
 * Implementation of {@link ICustomLayoutSettingProvider} for showing client connectivity status.
 * Status can be online or offline. Status can be obtained from {@link SessionAPI#getSessionState()}.
 *
 */
@Keep
public class SettingServiceStatus implements ICustomLayoutSettingProvider {

    private Fragment fragment;

    @Keep
    public SettingServiceStatus(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(ViewGroup container, TextStyle settingRowData) {
        // Inflation goes through the fragment's activity, so getView must run while the fragment
        // is attached. Passing false for attachToRoot leaves adding the view to the container up
        // to the caller.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.settings_base_row, container, false);
        //Service status
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(R.string.setting_system_status_title);

        TextView subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        switch (SessionAPI.getSessionState()) {
            case REG_STATE_REGISTERED:
                subtitle.setTextColor(ColorUtils.getColor(R.color.joyn_wit_white_green));
                subtitle.setText(WmcApplication.getContext().getString(R.string.service_state_online));
                break;

            default:
                subtitle.setTextColor(ColorUtils.getColor(R.color.joyn_wit_white_red));
                subtitle.setText(WmcApplication.getContext().getString(R.string.service_state_offline));
                break;

        }

        return view;
    }
}
