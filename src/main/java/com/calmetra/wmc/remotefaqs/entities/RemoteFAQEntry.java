package com.calmetra.wmc.remotefaqs.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Keep;

/**
 * Remote FAQ entry
 */

@Keep
public class RemoteFAQEntry implements Parcelable {

    public static final Creator<RemoteFAQEntry> CREATOR = new Creator<RemoteFAQEntry>() {
        @Override
        public RemoteFAQEntry createFromParcel(Parcel source) {
            return new RemoteFAQEntry(source);
        }

        @Override
        public RemoteFAQEntry[] newArray(int size) {
            return new RemoteFAQEntry[size];
        }
    };

    @SerializedName("timeBasedPopularityIndex")
    @Expose
    int timeBasedPopularityIndex;
    @SerializedName("popularityIndex")
    @Expose
    int popularityIndex;
    @SerializedName("answers")
    @Expose
    List<String> answers;
    @SerializedName("type")
    @Expose
    String type;
    @SerializedName("url")
    @Expose
    String url;
    @SerializedName("heroContainerCdnUrl")
    @Expose
    String heroContainerCdnUrl;
    @SerializedName("tcmId")
    @Expose
    String tcmId;
    @SerializedName("question")
    @Expose
    String question;
    @SerializedName("faqRank")
    @Expose
    int faqRank;
    @SerializedName("faqDisplay")
    @Expose
    String faqDisplay;

    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from declaration
     * order: popularityIndex, faqDisplay, answers, and so on. Any change must be made on both
     * sides.
     */
    protected RemoteFAQEntry(Parcel in) {
        this.popularityIndex = in.readInt();
        this.faqDisplay = in.readString();
        // A byte of 1 means a list follows, and 0 means answers was null. This keeps null and an
        // empty list distinct across the round trip.
        if (in.readByte() == 1) {
            this.answers = new ArrayList<>();
            // Elements are read into a new list, using the String class loader.
            in.readList(this.answers, String.class.getClassLoader());
        } else {
            this.answers = null;
        }
        this.tcmId = in.readString();
        this.question = in.readString();
        this.type = in.readString();
        this.timeBasedPopularityIndex = in.readInt();
        this.url = in.readString();
        this.faqRank = in.readInt();
        this.heroContainerCdnUrl = in.readString();
    }

    /**
     * Retrieves faq answers list
     *
     * @return faq answers
     */
    public List<String> getFaqAnswers() {
        // Returns the stored list itself. It is null when answers was null before parcelling.
        return answers;
    }

    /**
     * Retrieves the faq display
     *
     * @return faq display
     */
    public String getFaqDisplay() {
        return faqDisplay;
    }

    /**
     * Retrieves the faq rank
     *
     * @return faq rank
     */
    public int getFaqRank() {
        return faqRank;
    }

    /**
     * Retrieves the faq type
     *
     * @return faq type
     */
    public String getFaqType() {
        return type;
    }

    /**
     * Retrieves the faq hero container cdn url
     *
     * @return url
     */
    public String getHeroContainerCdnUrl() {
        return heroContainerCdnUrl;
    }

    /**
     * Retrieves the faq popularity index value
     *
     * @return popularity index value
     */
    public int getPopularityIndex() {
        return popularityIndex;
    }

    /**
     * Retrieves the faq question
     *
     * @return question
     */
    public String getQuestion() {
        return question;
    }

    /**
     * Retrieves the tcm id
     *
     * @return tcm id
     */
    public String getTcmId() {
        return tcmId;
    }

    /**
     * Retrieves the time based popularity index
     *
     * @return time based popularity index
     */
    public int getTimeBasedPopularityIndex() {
        return timeBasedPopularityIndex;
    }

    /**
     * Retrieves the faq url
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A mismatch with the Parcel constructor shifts every later read. For example, the
        // faqDisplay string would be read as an int.
        dest.writeInt(this.popularityIndex);
        dest.writeString(this.faqDisplay);
        // An empty list still writes 1 followed by an empty list. Null writes only the 0 byte, and
        // the next value is tcmId.
        if (this.answers == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.answers);
        }
        dest.writeString(this.tcmId);
        dest.writeString(this.question);
        dest.writeString(this.type);
        dest.writeInt(this.timeBasedPopularityIndex);
        dest.writeString(this.url);
        dest.writeInt(this.faqRank);
        dest.writeString(this.heroContainerCdnUrl);
    }
}
