/*
 * FAQ record that Gson fills from the JSON keys named in SerializedName, and that Android can pass
 * between components through a Parcel. The constructor and writeToParcel must handle the fields in
 * exactly the same order, since a Parcel is read positionally and one mismatch shifts every later
 * value. Data is read only through the getters.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@androidx.annotation.Keep
public class FaqEntry implements Parcelable {
    /**
     * The Parcelable contract requires this static CREATOR field to rebuild instances from a
     * Parcel.
     */
    public static final Creator<FaqEntry> CREATOR = new FaqEntryCreator();
    @Expose
    @SerializedName("popularityIndex")
    int popularityIndex;
    @Expose
    @SerializedName("faqDisplay")
    String faqDisplay;
    @Expose
    @SerializedName("answers")
    List<String> answers;
    @Expose
    @SerializedName("tcmId")
    String tcmId;
    @Expose
    @SerializedName("question")
    String question;
    @Expose
    @SerializedName("type")
    String type;
    @Expose
    @SerializedName("timeBasedPopularityIndex")
    int timeBasedPopularityIndex;
    @Expose
    @SerializedName("url")
    String url;
    @Expose
    @SerializedName("faqRank")
    int faqRank;
    @Expose
    @SerializedName("heroContainerCdnUrl")
    String heroContainerCdnUrl;

    protected FaqEntry(Parcel in) {
        popularityIndex = in.readInt();
        faqDisplay = in.readString();
        // One flag byte separates a null list (0) from a present one (1), so null survives the
        // round trip; an empty list is written as 1 and returns empty.
        if (in.readByte() == 1) {
            answers = new ArrayList<String>();
            in.readList(answers, String.class.getClassLoader());
        } else {
            answers = null;
        }
        tcmId = in.readString();
        question = in.readString();
        type = in.readString();
        timeBasedPopularityIndex = in.readInt();
        url = in.readString();
        faqRank = in.readInt();
        heroContainerCdnUrl = in.readString();
    }

    /**
     * Returns the stored list itself, not a copy, so changes by callers affect this entry.
     */
    public List<String> getFaqAnswers() {
        return answers;
    }

    public String getFaqDisplay() {
        return faqDisplay;
    }

    public int getFaqRank() {
        return faqRank;
    }

    public String getFaqType() {
        return type;
    }

    public String getHeroContainerCdnUrl() {
        return heroContainerCdnUrl;
    }

    public int getPopularityIndex() {
        return popularityIndex;
    }

    public String getQuestion() {
        return question;
    }

    public String getTcmId() {
        return tcmId;
    }

    public int getTimeBasedPopularityIndex() {
        return timeBasedPopularityIndex;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(popularityIndex);
        parcel.writeString(faqDisplay);
        if (answers == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeList(answers);
        }
        parcel.writeString(tcmId);
        parcel.writeString(question);
        parcel.writeString(type);
        parcel.writeInt(timeBasedPopularityIndex);
        parcel.writeString(url);
        parcel.writeInt(faqRank);
        parcel.writeString(heroContainerCdnUrl);
    }
}
