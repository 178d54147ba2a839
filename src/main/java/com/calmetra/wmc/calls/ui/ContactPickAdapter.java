/*
 * List adapter that shows each URI as a row with the contact's avatar and formatted name. Rows are
 * inflated once and then reused, because getView keeps the looked-up views in a holder stored in
 * the row's tag. For each position it loads the avatar through the selected protocol and sets the
 * name text. Avatar shape and default type both come from the same calls avatar theme attribute.
 */
package com.calmetra.wmc.calls.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.StringFormatter;

import java.util.List;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.CallerNameFormatter;
import unnamed.ProtocolSelector;

public class ContactPickAdapter extends ArrayAdapter<URI> {

    /**
     * Constructor
     *
     * @param context   context
     * @param objects   objects
     */
    public ContactPickAdapter(Context context, List<URI> objects) {
        // Resource id 0 is passed because getView inflates its own row layout instead of relying
        // on the base adapter's.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ContactPickViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder is stored in the tag. Otherwise the holder from the earlier inflation is read
        // back from the tag.
        if(itemView == null) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.contact_pick_row, parent, false);
            holder = new ContactPickViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ContactPickViewHolder) itemView.getTag();
        }
        URI uri = getItem(position);

        // Avatar
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView(holder.avatarView)
                .setShape(AvatarShape.fromAttr(R.attr.calls_avatar_style))
                .setType(AvatarDefaults.fromAttr(R.attr.calls_avatar_style))
                .addContact(uri);
        // Avatar loading is handed to the current protocol, using the parameters built above.
        ProtocolSelector.getProtocol().loadAvatar(builder.build());

        // Display name
        CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
        nameBuilder.setUri(uri).setStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.callContactNameTextStyle));
        holder.nameView.setText(CallerNameFormatter.format(nameBuilder));

        return itemView;
    }

    /**
     * View holder
     */
    private static class ContactPickViewHolder {
        private TextView nameView;
        private ImageView avatarView;

        /**
         * Constructor
         *
         * @param view  view
         */
        public ContactPickViewHolder(View view) {
            nameView = view.findViewById(R.id.tv_contact_name);
            avatarView = view.findViewById(R.id.iv_avatar);
        }
    }
}
