package com.calmetra.wmc.chats.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.galsavik.join.R;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.components.fab.FabItemOptions;
import com.calmetra.wmc.components.fab.FabOptions;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.List;

/**
 * Floating options shown over the composer, one per ready SIM slot, to pick the slot a message
 * is sent through. It is added to the back stack under its class name; a pick or a collapse
 * pops it.
 */
public class SimCardFabOptionsFragment extends Fragment {

    /**
     * Receives the slot id of the SIM the user picked.
     */
    public interface SimSlotListener {
        void onSimSlotSelected(int simSlotId);
    }

    private static final String ARG_BOTTOM_OFFSET = "bottom_offset";

    private SimSlotListener simSlotListener;

    /**
     * @param bottomOffset Height kept free below the options (the open emoticon grid), in pixels.
     */
    public static SimCardFabOptionsFragment newInstance(int bottomOffset) {
        SimCardFabOptionsFragment fragment = new SimCardFabOptionsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BOTTOM_OFFSET, bottomOffset);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSimSlotListener(SimSlotListener simSlotListener) {
        this.simSlotListener = simSlotListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final CustomFabContainer fabContainer = new CustomFabContainer(inflater.getContext());
        int bottomOffset = getArguments() != null ? getArguments().getInt(ARG_BOTTOM_OFFSET) : 0;
        fabContainer.setPadding(0, 0, 0, bottomOffset);

        FabOptions options = new FabOptions();
        options.setIconRes(CompatibilityUtils.generateViewIdCompat());
        options.setSize(R.drawable.joyn_wit_white_ic_im_sim);
        options.setVisibilityListener(new ChatFabListenerAdapter(this));

        List<SIMSlotInfo> slots = SimCardUtils.getReadySimSlots();
        for (int i = 0; i < slots.size(); i++) {
            final int slotId = slots.get(i).getSlotId();
            FabItemOptions item = new FabItemOptions();
            item.setIconRes(CompatibilityUtils.generateViewIdCompat());
            item.setColor(i == 0 ? R.drawable.joyn_wit_white_ic_im_sim_1 : R.drawable.joyn_wit_white_ic_im_sim_2);
            item.setClickListener(new ChatFabOptionIndexClickListener(this, slotId));
            options.addItem(item);
        }

        fabContainer.setParams(options);
        fabContainer.post(fabContainer::expand);
        return fabContainer;
    }

    /**
     * Hands the picked slot id to the listener.
     */
    void applyOption(int simSlotId) {
        if (simSlotListener != null) {
            simSlotListener.onSimSlotSelected(simSlotId);
        }
    }

    void dismissFabMenu() {
        if (!isAdded()) {
            return;
        }
        getParentFragmentManager().popBackStack(SimCardFabOptionsFragment.class.getName(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
