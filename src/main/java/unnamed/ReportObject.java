package unnamed;

import com.google.gson.annotations.SerializedName;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Report of a message, with fields serialized under the given names.
 */
public class ReportObject {
    @SerializedName("reporter")
    private String reporter;
    @SerializedName("reported")
    private String reported;
    @SerializedName("type")
    private int type;
    @SerializedName("comment")
    private String comment;

    /**
     * Constructor
     *
     * @param reporter  the reporter
     * @param reported  the reported entry
     * @param type      Report type (@see {@link ReportField})
     * @param comment   Comment attached to report
     */
    public ReportObject(String reporter, String reported, int type, String comment) {
        this.reporter = reporter;
        this.reported = reported;
        this.type = type;
        this.comment = comment;
    }

    /**
     * @return the reported entry
     */
    public String getReported() {
        return reported;
    }

    /**
     * @return Report type
     */
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // No separators are added between fields, and reporter is left out. For example, reported
        // "x", type 2 and comment "c" give "ReportObject[mReported=xmType=2mComment=c]".
        b.append("ReportObject").append("[").append("mReported=").append(reported)
                .append("mType=").append(type).append("mComment=").append(comment).append("]");
        return b.toString();
    }

    /**
     * SOURCE retention drops this annotation at compile time, so it cannot be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportField {}
}
