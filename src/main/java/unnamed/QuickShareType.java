/*
 * Describes one quick-share option: the constructor maps an int type to a fixed icon, label and
 * code, and stores rank, limit and extra as given. Equality and hashing use only the code, so two
 * instances with the same type but a different rank, limit or extra are equal.
 */
package unnamed;

import androidx.annotation.DrawableRes;

import com.galsavik.join.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QuickShareType
{
    @Retention(RetentionPolicy.SOURCE)
    public @interface QuickShareTypeDef {

    }
    private int type;

    private String label;
    @DrawableRes
    protected int iconRes;

    private int extra;

    public int getCode() {
        return code;
    }

    private int code;

    @androidx.annotation.IdRes
    private int rank;

    @androidx.annotation.IdRes
    private int limit;

    public QuickShareType(final int type, @androidx.annotation.IdRes final int rank,
                          @androidx.annotation.IdRes final int limit, final int extra)
    {
        this.rank = rank;
        this.limit = limit;
        this.type = type;
        this.extra = extra;
        // Types 0 to 4 map to AUDIO, VIDEO, PHOTO, LOCATION and STICKER, with codes 7, 1, 0, 4 and
        // 13; any other type leaves label null and iconRes and code at 0.
        switch(type)
        {
            case 2:
                this.iconRes = R.drawable.joyn_wit_white_chat_quickshare_photo;
                this.code = 0;
                this.label = "PHOTO";
                break;
            case 0:
                this.iconRes = R.drawable.joyn_wit_white_chat_quickshare_voice;
                this.code = 7;
                this.label = "AUDIO";
                break;
            case 1:
                this.iconRes = R.drawable.joyn_wit_white_chat_quickshare_video;
                this.code = 1;
                this.label = "VIDEO";
                break;
            case 3:
                this.iconRes = R.drawable.joyn_wit_white_chat_quickshare_location;
                this.code = 4;
                this.label = "LOCATION";
                break;
            case 4:
                this.iconRes = R.drawable.joyn_wit_white_chat_quickshare_sticker;
                this.code = 13;
                this.label = "STICKER";
                break;

        }
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public int getExtra() {
        return extra;
    }

    @androidx.annotation.IdRes
    public int getRank() {
        return rank;
    }
    @androidx.annotation.IdRes
    public int getLimit(){
        return limit;
    }
    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by code alone, which keeps it consistent with hashCode, since hashCode returns
        // that same code.
        return o instanceof QuickShareType && this.code == ((QuickShareType) o).getCode();
    }

    @Override
    public int hashCode() {
        return code;
    }
}
