/*
 * Holds a list of CanvasDrawable items and two ImageSize values, and moves them through an Android
 * Parcel. writeToParcel writes the typed list, then the primary size, then the secondary size, and
 * the Parcel constructor must read them back in exactly that order.
 */
package unnamed;

import com.calmetra.wmc.utils.ImageSize;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContactListParcel implements Parcelable {
    //Contact list to be displayed
    private ArrayList<CanvasDrawable> items = null;

    public static final Creator<ContactListParcel> CREATOR = new ContactListParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Cria um contato sem nenhuma informação associada.
     */
    public ContactListParcel () {
        items = new ArrayList<>();
    }

    public void addItem(CanvasDrawable item) {
        // Null items are ignored, so the list holds only entries that were actually given.
        if (item == null) {
            return;
        }
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller are what later gets
     * written to a parcel.
     */
    public ArrayList<CanvasDrawable> getItems() {
        return items;
    }

    private ImageSize primaryContact = null;
    private ImageSize secondaryContact = null;

    /**
     * Escreve os dados do objeto no parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);

        // A missing size is replaced by a 0x0 ImageSize and stored back into the field, so writing
        // also fills in these fields on this object.
        if(primaryContact == null) {
            primaryContact = new ImageSize(0, 0);
        }
        dest.writeParcelable(primaryContact, flags);

        if(secondaryContact == null) {
            secondaryContact = new ImageSize(0, 0);
        }
        dest.writeParcelable(secondaryContact, flags);
    }

    /**
     * Construtor com parcel
     */
    public ContactListParcel(Parcel in) {
        // readTypedList fills an existing list, so the list must exist before the read.
        items = new ArrayList<>();

        in.readTypedList(items, CanvasDrawable.CREATOR);
        // Reads the two sizes in the order writeToParcel wrote them: primary first, then
        // secondary.
        primaryContact = in.readParcelable(ImageSize.class.getClassLoader());
        secondaryContact = in.readParcelable(ImageSize.class.getClassLoader());
    }
}
