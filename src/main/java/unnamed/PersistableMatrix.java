package unnamed;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extension of android Matrix with Parcelable support.
 * Only the nine values maintained in the matrix are written to and read from the parcel.
 */

public class PersistableMatrix extends Matrix implements Parcelable
{
    public static final Creator<PersistableMatrix> CREATOR = new PersistableMatrixCreator();

    public PersistableMatrix()
    {
        super();
    }

    public PersistableMatrix(final Parcel source)
    {
        super();
        // Reads exactly nine floats. The parcel must hold the array written by writeToParcel,
        // whose length is also nine.
        final float[] values = new float[9];
        source.readFloatArray(values);
        super.setValues(values);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
            final int flags)
    {
        // The nine values come out in the order Matrix.getValues uses, and the parcel constructor
        // reads them back in that order.
        final float[] values = new float[9];
        super.getValues(values);
        dest.writeFloatArray(values);
    }

    public PersistableMatrix(final Matrix source)
    {
        super(source);
    }
}
