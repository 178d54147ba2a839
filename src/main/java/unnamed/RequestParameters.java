/*
 * Mutable holder of display strings, an enabled flag and two collections, read and written through
 * plain getters and setters. The text fields start as null, the flag starts false, and the map and
 * list start empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParameters {
    private String title;
    private String subtitle;
    private String body;
    private String footer;
    private String hint;
    private String label;
    private boolean enabled = false;
    /**
     * Both collections start empty, so their getters return a non-null collection until a setter
     * replaces it. The getters return the live objects, so a caller that adds to them changes this
     * instance.
     */
    private Map<String,String> headers = new HashMap<>();
    private List<String> values = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable){
        enabled = enable;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * Stores the given list itself, not a copy, and accepts null, after which getValues returns
     * null.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Stores the given map itself, not a copy; later changes by the caller show up through
     * getHeaders.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
