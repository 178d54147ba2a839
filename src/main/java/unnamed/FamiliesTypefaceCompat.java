/*
 * Builds Typeface objects from a single font family by calling
 * Typeface.createFromFamiliesWithDefault through reflection. findFactoryMethod locates that static
 * factory, and createTypeface invokes it through the inherited createFromFamiliesMethod field.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Creates typefaces from font families through {@code Typeface.createFromFamiliesWithDefault},
 * accessed by reflection.
 */
public class FamiliesTypefaceCompat extends ReflectiveTypefaceCompat {

    @Override
    protected android.graphics.Typeface createTypeface(Object family) {
        try {
            // The factory takes an array of families, so the single family is wrapped in a
            // length-1 array of the inherited fontFamilyClass type.
            Object familyArray = Array.newInstance(fontFamilyClass, 1); // Family[1]
            Array.set(familyArray, 0, family);
            // Passes null as the receiver because the method is static, "sans-serif" as the
            // default family name, and -1 for both int arguments.
            return (Typeface) createFromFamiliesMethod
                    .invoke(null /* static method */, familyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown unchecked, so callers get an exception rather than
            // a null typeface.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Method findFactoryMethod(Class familyClass) throws NoSuchMethodException {
        // A throwaway length-1 array supplies the array class needed to match the factory's first
        // parameter type.
        Object familyArray = Array.newInstance(familyClass, 1);
        Method method = Typeface.class.getDeclaredMethod(
                "createFromFamiliesWithDefault",
                familyArray.getClass(), String.class, int.class, int.class
        );
        // getDeclaredMethod also finds non-public methods, and setAccessible lets invoke call such
        // a method.
        method.setAccessible(true);
        return method;
    }
}
