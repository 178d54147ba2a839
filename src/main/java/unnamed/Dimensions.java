/*
 * A mutable width and height pair. The no-argument form gives width -1 and height 0.
 */
package unnamed;

public final class Dimensions {
   private int width;

   private int height;

   public Dimensions() {
      // Mask 3 sets both bits, so the 0, 0 arguments are ignored and the defaults apply: width -1,
      // height 0.
      this(0, 0, 3, (kotlin.jvm.internal.DefaultConstructorMarker)null);
   }

   public Dimensions(int width, int height) {
      this.width = width;
      this.height = height;
   }

   // each set bit of defaultsMask replaces the matching argument with its default value
   public Dimensions(int width, int height, int defaultsMask,
      kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? -1 : width, (defaultsMask & 2) != 0 ? 0 : height);
   }

   public final int getWidth() {
      return this.width;
   }

   public final void setWidth(int width) {
      this.width = width;
   }

   public final int getHeight() {
      return this.height;
   }

   public final void setHeight(int height) {
      this.height = height;
   }
}
