/*
 * Android Parcelable.Creator for SketchDrawAction: it rebuilds an action through its Parcel
 * constructor and allocates empty typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class SketchDrawActionCreator implements Parcelable.Creator<SketchDrawAction>
{
    @Override
    public SketchDrawAction createFromParcel(Parcel parcel)
    {
        return new SketchDrawAction(parcel);
    }

    @Override
    public SketchDrawAction[] newArray(int size)
    {
        return new SketchDrawAction[size];
    }
}
