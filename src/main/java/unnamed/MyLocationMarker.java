/*
 * Map marker for a location that belongs either to the local user or to another contact. The
 * isSelf flag is fixed at construction and picks the title and the icon. Self markers get a fixed
 * string title and a location icon. Other markers get a title derived from the contact URI by
 * setLocation, and draw requests their avatar asynchronously. The flag and the URI are written to
 * a parcel after the superclass fields and read back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

public class MyLocationMarker extends MapMarkerAction
{
	public static final Parcelable.Creator<MyLocationMarker> CREATOR = new MyLocationMarkerCreator();

	private boolean isSelf;
	private URI uri;

	public MyLocationMarker(LatLng latLng, boolean src)
	{
		super(latLng, src);

		this.isSelf = src;
		if (isSelf)
		{
			this.title = COMLibApp.getContext().getString(R.string.location_me);
			markerOptions.title(title);
		}
	}

	public void setLocation(URI uri)
	{
		this.uri = uri;

		// Self markers keep the URI but leave the fixed title unchanged.
		if (isSelf)
		{
			return;
		}

		CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
		builder.setUri(uri);
		builder.setContact(com.calmetra.wmc.utils.ContactUtils.getContactByUri(uri));
		// Call this before draw, because draw adds the marker from markerOptions, so a later title
		// change does not reach a marker that is already drawn.
		title = CallerNameFormatter.format(builder).toString();
		markerOptions.title(title);
	}

	@Override
	public void draw(GoogleMap m)
	{
		if (m == null)
		{
			return;
		}

		// A null map is ignored, so nothing is added and marker is left as it was.
		UiLog.debug("SharedMapActionMe", "draw | Drawing " + (this.isLocal() ? "my" : "other") + " me");

		if (isSelf)
		{
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(
					com.calmetra.wmc.location.LocationUtils.getLocationIconForType(0));

			markerOptions.icon(markerIcon);
			marker = m.addMarker(markerOptions);
		}
		else
		{
			// The avatar is loaded asynchronously and set on the marker by the callback
			int avatarSize = (int) COMLibApp.getContext().getResources().getDimension(R.dimen.map_contact_profile_avatar_size);
			final com.calmetra.wmc.utils.ImageSize size = new com.calmetra.wmc.utils.ImageSize(avatarSize, avatarSize);
			// marker is assigned before loadAvatar is called, so it is already set when the
			// callback can reach this object.
			marker = m.addMarker(markerOptions);

			MainThreadDrawableCallback callback = new MainThreadDrawableCallback(this, size, m);

			AvatarControllerParams.Builder myBuilder = new AvatarControllerParams.Builder();
			myBuilder.setCallback(callback);
			myBuilder.setAvatarSize(size);
			myBuilder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
			myBuilder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
			// uri comes from setLocation and is still null here if setLocation was never called.
			myBuilder.addContact(uri);
			ProtocolSelector.getProtocol().loadAvatar(myBuilder.build());
		}
	}

	@Override
	public boolean isDraggable()
	{
		return false;
	}

	@Override
	public LatLng getPosition()
	{
		return markerOptions.getPosition();
	}

	/**
	 * Returns false and leaves any added map marker in place.
	 */
	@Override
	public boolean remove(GoogleMap m)
	{
		// do nothing
		return false;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		// The flag is written as byte 1 for self and 0 otherwise, ahead of the URI, matching the
		// read order of the Parcel constructor.
		dest.writeByte((byte) (isSelf ? 1 : 0));
		dest.writeSerializable(uri);
	}

	@Override
	protected void release()
	{
		// do nothing
	}

	/**
	 * Creates the marker from a parcel
	 *
	 * @param in Parcelable
	 */
	public MyLocationMarker(Parcel in)
	{
		super(in);

		// Reads in writeToParcel's order: superclass fields first, then the flag byte, where any
		// non-zero value means self, then the serialized URI.
		this.isSelf = in.readByte() != 0;
		this.uri = (URI) in.readSerializable();
	}
}
