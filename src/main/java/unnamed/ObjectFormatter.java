/*
 * Appends an object's short class name, an opening brace and its identity hash code in hex, or
 * "null" for a null object.
 */
package unnamed;

/**
 * Helper class to format objects as text.
 */
public class ObjectFormatter {
    /**
     * Append the object details.
     */
    public static void appendObjectInfo(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
        } else {
            String name = obj.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the text after the last dot of the
            // full name is used instead. For example, "a.b.Outer$1" becomes "Outer$1".
            if (name == null || name.length() <= 0) {
                name = obj.getClass().getName();
                int end = name.lastIndexOf('.');
                if (end > 0) {
                    name = name.substring(end + 1);
                }
            }
            sb.append(name);
            sb.append('{');
            sb.append(Integer.toHexString(System.identityHashCode(obj)));
        }
    }
}
