/*
 * Holds an id, a label and an int kind, with no setters. The shorter constructors chain into the
 * three-argument one. A source-retained marker annotation is nested inside.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActionInfo {
    private int kind;
    private String id;
    private String label;

    public ActionInfo(String id) {
        // With only an id, the id doubles as the label and the kind is 1.
        this(id, id, 1);
    }

    public ActionInfo(String id, int displayType) {
        // The label is empty here, and the second argument becomes the kind.
        this(id, "", displayType);
    }

    public ActionInfo(String id, String label, int kind) {
        this.label = label;
        this.kind = kind;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnly {
    }
}
