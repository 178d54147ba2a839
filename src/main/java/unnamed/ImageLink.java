package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageLink implements Parcelable
{
	/**
	 * Utility to create an instance of this class from a parcel
	 */
	public static final Parcelable.Creator< ImageLink > CREATOR =
		new ImageLinkCreator();

	/**
	 * Link of the image
	 */
	private String link;

	/**
	 * Link of the image's thumbnail
	 */
	private String thumbnailLink;

	/**
	 * Flag indicating whether this link is selected
	 */
	private boolean selected;

	/**
	 * Creates a new entry image link
	 *
	 * @param link          image link
	 * @param thumbnailLink thumbnail link
	 */
	public ImageLink( String link,
	                  String thumbnailLink )
	{
		this.link = link;
		// An empty or null thumbnail falls back to the main link, so the thumbnail link is null
		// only when the link is null.
		this.thumbnailLink =
			!TextUtils.isEmpty( thumbnailLink ) ? thumbnailLink : link;
		this.selected = false;  // false by default
	}

	ImageLink( Parcel parcel )
	{
		link = parcel.readString( );
		thumbnailLink = parcel.readString( );
		// Fields are read in the order writeToParcel writes them. The selected flag travels as 1
		// or 0.
		selected = parcel.readInt( ) == 1;
	}

	@Override
	public int describeContents( )
	{
		return 0;
	}

	public String getLink( )
	{
		return link;
	}

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
		{
			return true;
		}
		else if ( o == null || ImageLink.class != o.getClass( ) )
		{
			return false;
		}
		else
		{
			final ImageLink other = ( ImageLink ) o;

			// Equality uses only the two links and ignores selected, so a selected copy equals an
			// unselected one.
			return TextUtils.equals( link, other.link ) && TextUtils.equals( thumbnailLink,
				other.thumbnailLink );

		}
	}

	public String getThumbnailLink( )
	{
		return thumbnailLink;
	}

	public boolean isSelected( )
	{
		return selected;
	}

	public void setSelected( boolean selected )
	{
		this.selected = selected;
	}

	@Override
	public int hashCode( )
	{
		int result = link != null ? link.hashCode( ) : 0;
		// Combines the two hashes with 31, and a null link counts as 0. This matches equals.
		result = 31 * result + ( thumbnailLink != null ? thumbnailLink.hashCode( ) : 0 );
		return result;
	}

	@Override
	public String toString( )
	{
		return "image link: " + link + " image thumbnail link: " + thumbnailLink;
	}

	@Override
	public void writeToParcel( Parcel parcel, int flags )
	{
		// The write order must match the Parcel constructor.
		parcel.writeString( link );
		parcel.writeString( thumbnailLink );
		parcel.writeInt( this.selected ? 1 : 0 );
	}
}
