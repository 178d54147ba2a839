package com.calmetra.wmc.blacklist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.entities.Contact;
import com.calmetra.wmc.contacts.entities.PhoneNumber;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.Values;

import java.util.ArrayList;
import java.util.List;

import unnamed.PeerResultListener;
import unnamed.UiLog;

/**
 * Lists the numbers of the contact in the intent, each followed by its services and their block
 * state. Tapping a service row toggles the block of its number.
 */
public class BlockedServicesFragment extends BaseFragment implements AdapterView.OnItemClickListener, PeerResultListener {

	BlockedServicesAdapter adapter;

	public BlockedServicesFragment() {
		logTag = "BlockedServicesFragment";
	}

	/**
	 * @param intent the activity's intent; its extras, with the contact under
	 *               {@link Values#extra_contact}, become the fragment's arguments.
	 */
	public static BlockedServicesFragment newInstance(Intent intent) {
		BlockedServicesFragment fragment = new BlockedServicesFragment();
		fragment.setArguments(intent.getExtras());
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.blacklist_blocked_services_fragment, container, false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.block_and_unblock_services);
		toolbar.setNavigationListener(v -> ActivityUtils.finishActivity(getActivity()));

		Contact contact = getArguments() != null ? getArguments().getParcelable(Values.extra_contact) : null;
		List<PhoneNumber> numbers = contact != null ? contact.getNumbers() : new ArrayList<>();
		UiLog.debug(logTag, "onActivityCreated | numbers=" + numbers.size());

		ListView servicesList = getView().findViewById(R.id.lv_blocked_services);
		adapter = new BlockedServicesAdapter(getActivity(), numbers);
		servicesList.setAdapter(adapter);
		servicesList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter.getRow(position).type != BlockedServicesAdapter.RowData.RowType.SERVICE) {
			return;
		}
		// The engine blocks whole peers, so a service row toggles the block of its number.
		BlackListUtils.toggleBlock(adapter.findNumberRow(position).getUri(), this);
	}

	@Override
	public void onResult(URI uri, boolean success) {
		UiLog.debug(logTag, "onResult | uri=" + uri + " success=" + success);
		// Results may come from the engine's thread; the rows are redrawn on the UI thread.
		postToHandler(new FragmentSafeRunnable(this) {
			@Override
			public void runOnFragment() {
				adapter.notifyDataSetChanged();
			}
		});
	}
}
