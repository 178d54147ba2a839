package com.callator.mobile.sdk.model;

/**
 * An id with a name (a profile attribute value, interest, state or city); stored as "id;name".
 */
public class NamedObject {

    private final Long id;
    private final String name;

    public NamedObject(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String toParsableString() {
        return id + ";" + name;
    }

    public static NamedObject parse(String s) {
        int i = s.indexOf(';');
        return new NamedObject(Long.parseLong(s.substring(0, i)), s.substring(i + 1));
    }

    @Override
    public String toString() {
        return name;
    }
}
