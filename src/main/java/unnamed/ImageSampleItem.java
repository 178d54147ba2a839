package unnamed;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

public class ImageSampleItem extends FileTransferItem {

    /**
     * The theme attribute is resolved once, when the item is constructed.
     */
    private int imageSampleAttr = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample);

    /**
     * Instantiates a new image sample item.
     *
     * @param historyID    HistoryID
     * @param date         Date
     * @param group        String
     * @param transferInfo File transfer info
     */
    public ImageSampleItem(HistoryID historyID, Date date, String group, FileTransferInfo transferInfo) {
        super(historyID, date, group, transferInfo);
    }

    @Override
    public int getType() {
        // Every image sample item reports the fixed type 10.
        return 10;
    }

}
