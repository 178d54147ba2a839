/*
 * Mutable data object for a link: its href and size, plus an optional id and linkDataId, accessed
 * through getters and setters. @Keep stops code shrinking from removing or renaming it. The empty
 * constructor lets code build an instance and fill it through setters.
 */
package unnamed;

import androidx.annotation.Keep;

@Keep
public class LinkInfo {
    private String href;
    /**
     * Boxed so it can stay null, as it does after the two-argument and no-argument constructors.
     */
    private Long id;
    private int size;
    private String linkDataId;

    public LinkInfo(String href, int size) {
        this.href = href;
        this.size = size;
    }

    public LinkInfo(Long id, String href, int size, String linkDataId) {
        this.id = id;
        this.href = href;
        this.size = size;
        this.linkDataId = linkDataId;
    }

    public LinkInfo() {
    }

    public String getHref() {
        return this.href;
    }

    public Long getId() {
        return this.id;
    }

    public String getLinkDataId() {
        return this.linkDataId;
    }

    public int getSize() {
        return this.size;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLinkDataId(String linkDataId) {
        this.linkDataId = linkDataId;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
