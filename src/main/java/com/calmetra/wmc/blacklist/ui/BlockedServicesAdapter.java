/*
 * Shows blocked services as a flat list of rows: each phone number with a URI is followed by one
 * row per service from BlackListManager. getView inflates a number or service layout per row, and
 * a service row finds its owning number by scanning backward to the nearest number row, then shows
 * whether BlackListManager blocks that service for it.
 */
package com.calmetra.wmc.blacklist.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilityService;
import com.calmetra.wmc.contacts.entities.PhoneNumber;
import com.calmetra.wmc.utils.UriParser;

import java.util.ArrayList;
import java.util.List;

public class BlockedServicesAdapter extends BaseAdapter {

    /**
     * One list row; data holds a PhoneNumber for NUMBER rows and a CapabilityService for SERVICE
     * rows.
     */
    public static class RowData {
        public enum RowType {
            NUMBER,
            SERVICE
        }

        public RowType type;
        public Object data;


        public RowData(final RowType type, final Object data) {
            this.type = type;
            this.data = data;
        }
    }


    /**
     * Views of a row kept as a view tag, so findViewById is not repeated when a view is reused.
     */
    private static class NumberRowHolder {
        public TextView label;
        public TextView number;
    }

    private static class ServiceRowHolder {
        public ImageView icon;
        public TextView name;
        public ImageView status;
    }


    /**
     * Flat row list built once by the constructor through addRows.
     */
    private List<RowData> rows;
    private LayoutInflater inflater;


    public BlockedServicesAdapter(final Activity activity, final List<PhoneNumber> numbers) {
        rows = new ArrayList<>();
        addRows(numbers);
        inflater = LayoutInflater.from(activity);
    }


    private void addRows(final List<PhoneNumber> numbers) {

        // Iterates over all numbers, adding a row for each number
        // and one row per capability service available
        if (!numbers.isEmpty()) {
            for (PhoneNumber number : numbers) {

                // Adding the row for the number
                URI uri = number.getUri();

                // Numbers without a URI get no rows at all. Example: two numbers with URIs and
                // three services give eight rows, numbers at 0 and 4, services at 1 to 3 and 5 to
                // 7.
                if (uri != null) {
                    rows.add(new RowData(RowData.RowType.NUMBER, number));

                    // Adding the services row for the number already added
                    List<CapabilityService> servicesList = BlackListManager.getInstance().getServices();
                    // Every number gets the same services in the same order; capabilities are then
                    // requested for its URI so the services can be known.
                    for (CapabilityService service : servicesList) {
                        rows.add(new RowData(RowData.RowType.SERVICE, service));
                    }

                    // We need to make sure we have capabilities, otherwise we'll not be able to get services
                    CapabilitiesManager.getDefault().requestCapabilities(uri);
                }

            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(final int position) {
        return getRow(position);
    }

    public RowData getRow(final int position) {
        return rows.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Reports two view types, one per RowType; getView itself checks the row-type tag before
        // reusing a view.
        return RowData.RowType.values().length;
    }

    @Override
    public long getItemId(final int position) {
        // Positions double as ids, so an id only names a row while the row list stays the same.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        RowData row = getRow(position);

        switch (row.type) {
            case NUMBER: {
                NumberRowHolder holder;
                // A reused view is kept only when its type tag equals this row's type; otherwise
                // this branch's layout is inflated anew. Enum constants are single instances, so
                // == compares them exactly.
                if (convertView != null && convertView.getTag(R.id.tag_key_list_row_type) == row.type) {
                    holder = (NumberRowHolder) convertView.getTag(R.id.tag_key_list_row_holder);
                } else {
                    convertView = inflater.inflate(R.layout.blacklist_blocked_services_row_number, parent, false);
                    holder = new NumberRowHolder();
                    holder.label = (TextView) convertView.findViewById(R.id.tv_label);
                    holder.number = (TextView) convertView.findViewById(R.id.tv_number);
                    convertView.setTag(R.id.tag_key_list_row_holder, holder);
                }

                PhoneNumber number = (PhoneNumber) row.data;
                // getLabel is upper-cased without a null check, so each number shown needs a
                // label.
                holder.label.setText(number.getLabel().toUpperCase());
                holder.number.setText(number.getNumber());

                break;
            }
            case SERVICE: {
                ServiceRowHolder holder;
                if (convertView != null && convertView.getTag(R.id.tag_key_list_row_type) == row.type) {
                    holder = (ServiceRowHolder) convertView.getTag(R.id.tag_key_list_row_holder);
                } else {
                    convertView = inflater.inflate(R.layout.blacklist_blocked_services_row_service, parent, false);
                    holder = new ServiceRowHolder();
                    holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.status = (ImageView) convertView.findViewById(R.id.iv_status);
                    convertView.setTag(R.id.tag_key_list_row_holder, holder);
                }

                CapabilityService service = (CapabilityService) row.data;
                // Found by scanning upward; with the eight-row example, position 6 resolves to the
                // number at row 4.
                PhoneNumber number = findNumberRow(position);
                // The URI for the block check is parsed from the number text, not taken from
                // getUri; a null parse shows the service as not blocked.
                URI uri = UriParser.parse(number.getNumber());
                boolean isServiceBlocked = false;
                if (uri != null) {
                    isServiceBlocked = BlackListManager.getInstance().isServiceBlocked(uri, service);
                }
                int iconAttrId = AttributeManager.INSTANCE.getAttributeId(service.getIconAttr());
                holder.icon.setImageResource(iconAttrId);
                holder.name.setText(service.getSummaryText(true));
                // The selected state of the status icon marks a blocked service.
                holder.status.setSelected(isServiceBlocked);
                break;
            }
        }

        // Set after either branch so the next reuse check sees this view's current row type.
        convertView.setTag(R.id.tag_key_list_row_type, row.type);

        return convertView;
    }

    /**
     * Checks fromPosition itself first, then each earlier row, returning the first NUMBER row
     * found or null if none lies at or before it; since addRows puts a number row before every
     * service row, a service position always finds one.
     */
    public PhoneNumber findNumberRow(int fromPosition) {
        do {
            RowData row = getRow(fromPosition);
            if (row.type == RowData.RowType.NUMBER) {
                return (PhoneNumber) row.data;
            }
        } while (--fromPosition >= 0);

        return null;
    }

}
