/*
 * Immutable HTTP header name/value pair with value-based equality and hashing, either field
 * possibly null.
 */
package unnamed;

import android.text.TextUtils;

/**
 * HTTP header class.
 */
public final class HttpHeader {
    private final String name;
    private final String value;

    /** Create HTTP header with given parameters */
    public HttpHeader(String name,
                      String value) {

        this.name = name;
        this.value = value;
    }

    /**
     * Getter for header name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Getter for header value.
     */
    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match; since the class is final, this behaves like an instanceof
        // check.
        if (o == null || !getClass().equals(o.getClass())) return false;
        HttpHeader header = (HttpHeader) o;
        // TextUtils.equals counts two nulls as equal, so headers with null fields can still match.
        return TextUtils.equals(name, header.name) && TextUtils.equals(value, header.value);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, consistent with equals. For example, a null name with value "a"
        // gives 31*0 + 97 = 97.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Header[name=" + name + ",value=" + value + "]";
    }
}
