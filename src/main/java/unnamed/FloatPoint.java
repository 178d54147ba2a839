/*
 * Holds an x, y pair of floats that can be written to and read from an Android Parcel, with value
 * equality and a short text form. Both coordinates are fixed at construction and only read
 * afterwards.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class that holds float point data.
 */
public class FloatPoint implements Parcelable {
   /** Instance of the creator for this type */
   public static final Parcelable.Creator<FloatPoint> CREATOR =
      new FloatPointCreator();
   /** X position of the point */
   private float x;
   /** Y position of the point */
   private float y;

   public FloatPoint(final float xPos, final float yPos) {
      x = xPos;
      y = yPos;
   }

   /**
    * Must read x then y, the same order writeToParcel writes them, or the values come back
    * swapped.
    */
   FloatPoint(final Parcel in) {
      x = in.readFloat();
      y = in.readFloat();

   }

   @Override
   public int describeContents() {
      return 0;
   }

   public float getX() {
      return x;
   }

   public float getY() {
      return y;
   }

   @Override
   public void writeToParcel(final Parcel dest, final int flags) {
      dest.writeFloat(x);
      dest.writeFloat(y);
   }

   @Override
   public int hashCode() {
      // -0.0f == +0.0f is true, so both zeros hash to 0. equals still tells them apart with
      // Float.compare, which is allowed because unequal objects may share a hash.
      int result = x != +0.0f ? Float.floatToIntBits(x) : 0;
      result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
      return result;
   }

   @Override
   public boolean equals(final Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null || FloatPoint.class != obj.getClass()) {
         return false;
      }
      final FloatPoint that = (FloatPoint) obj;
      // Float.compare treats NaN as equal to NaN, which matches hashCode, since floatToIntBits
      // gives every NaN the same bits.
      return Float.compare(that.x, x) == 0 && Float.compare(that.y, y) == 0;

   }

   @Override
   public String toString() {
      // A point at 1.5, 2 prints as {1.5,2.0}.
      return "{" + x + "," + y + "}";
   }
}
