/*
 * Holds the preview of a shared link as a greenDAO entity: original, final and canonical URLs,
 * title, preview image, whether the target is a file, creation time and a list of favicon links.
 * The metadata constructor builds a fresh preview and resolves relative image references against
 * the final URL. The field-by-field constructor and the setters let stored values be loaded back.
 * Favicons load lazily through the attached DaoSession, keyed by the original URL, and callers
 * step through them with getFavIconUrl and nextFavIconUrl. update, refresh and delete throw until
 * __setDaoSession has attached a session.
 */
package unnamed;

import okhttp3.HttpUrl;

import androidx.annotation.Keep;

import org.greenrobot.greendao.DaoException;
import android.text.TextUtils;

import com.galsavik.join.db.DaoSession;
import com.galsavik.join.db.LinkDataDao;
import com.calmetra.wmc.chats.links.FavIconsParser;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

@Keep
public class LinkPreview {

    private static final String METADATA_IMAGE = "image";

    private String urlOriginal;

    private URL url;

    private String urlFinal;

    private String urlCanonical;

    private String title;

    private boolean isFile;

    private String imageUrl;

    private long timestamp;

    private List<LinkInfo> favIcons;

    /**
     * Position of the favicon currently offered. It runs from 0 up to the list size, where
     * getFavIconUrl returns the empty string.
     */
    private int favIconIndex = 0;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LinkDataDao myDao;


    /**
     * This goes through getFavIcons(), so it throws DaoException when the list is unset
     * and no session is attached. A null list counts as 0.
     */
    public int favIconsSize() {
        return getFavIcons() != null ? getFavIcons().size() : 0;
    }

    public String getFavIconUrl() {
        // Returns an empty string once every favicon has been tried. For example, with 2 icons,
        // index 0 and index 1 give hrefs and index 2 gives "".
        return favIconIndex < favIconsSize() ? getFavIcons().get(favIconIndex).getHref() : "";
    }

    public void nextFavIconUrl() {
        // Stops at the list size, so repeated calls stay at the empty-string end instead of
        // running past it.
        if (favIconIndex < favIconsSize()) {
            favIconIndex++;
        }
    }

    public static class UrlConverter implements PropertyConverter<URL, String> {

        @Override
        public URL convertToEntityProperty(String urlString) {
            URL url = null;
            try {
                // A malformed string is logged and null is returned, so a bad stored value yields
                // a null url field instead of an exception.
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                UiLog.errorMessage("UrlConverter" , "Error constructing url");
            }
            return url;
        }

        @Override
        public String convertToDatabaseValue(URL url) {
            // A null url throws NullPointerException here.
            return url.toString();
        }
    }

    public LinkPreview(URL originUrl, RequestParameters metadata) {
        this.url = originUrl;
        this.urlOriginal = originUrl.toString();
        // The hint supplies the final URL and the footer the canonical one. The final URL is also
        // the base for resolving image links below.
        this.urlFinal = metadata.getHint();
        this.urlCanonical = metadata.getFooter();
        // HttpUrl.parse returns null for anything that is not an http or https URL. In that case
        // image links are kept as given and favicon parsing receives null.
        HttpUrl parsedUrl = HttpUrl.parse(this.urlFinal);
        this.title = metadata.getSubtitle();
        // no page content means the link points to a file
        this.isFile = TextUtils.isEmpty(metadata.getTitle());
        // A relative image path is resolved against the final URL's scheme and host. If resolving
        // fails, the raw value is kept.
        imageUrl = metadata.getHeaders().get(METADATA_IMAGE);
        if (parsedUrl != null) {
            if(!TextUtils.isEmpty(imageUrl)) {
                HttpUrl imageParsed = parsedUrl.resolve(imageUrl);
                if (imageParsed != null)
                    imageUrl = imageParsed.toString();
            }
            // For a file with no image entry, the first metadata value becomes the image. It is
            // resolved when possible and otherwise used as is.
            if(TextUtils.isEmpty(imageUrl) && isFile && metadata.getValues() != null && !metadata.getValues().isEmpty()) {
                HttpUrl imageParsed = parsedUrl.resolve(metadata.getValues().get(0));
                if (imageParsed != null)
                    imageUrl = imageParsed.toString();
                else
                    imageUrl = metadata.getValues().get(0);
            }

        }
        // The timestamp is the creation time in epoch milliseconds, not a time taken from the
        // page.
        timestamp = System.currentTimeMillis();
        // Runs even when the final URL did not parse, in which case it passes null.
        favIcons = FavIconsParser.parseFavIcons(parsedUrl, metadata.getTitle());
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<LinkInfo> getFavIcons() {
        // The query runs outside the lock, which only guards publishing the result. If another
        // thread set the list in the meantime, its list wins and the freshly loaded one is
        // dropped.
        if (favIcons == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The favicon lookup is keyed by urlOriginal, so the rows found depend on its current
            // value.
            List<LinkInfo> favIconsNew = daoSession.getFavIconDataDao().findByLinkDataId(urlOriginal);
            synchronized (this) {
                if(favIcons == null) {
                    favIcons = favIconsNew;
                }
            }
        }
        return favIcons;
    }



    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears the DAO, so update, refresh and delete then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getLinkDataDao() : null;
	}

    /** Reloads this entity from the database. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Leaves every field at its default; favIcons stays null until it is first loaded through a
     * session.
     */
    public LinkPreview() {}



    /**
     * Resets the favicons relation so the next access loads it again.
     */
    public void resetFavIcons() {
        synchronized (this) {
            // favIconIndex is not reset, so stepping resumes at the old position over the reloaded
            // list.
            favIcons = null;
        }
    }

    /**
     * Deletes this entity. Entity must be attached to a DAO context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }




    public String getUrlOriginal() {
        return this.urlOriginal;
    }

    public void setUrlOriginal(String link) {
        this.urlOriginal = link;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public URL getUrl() {
        return this.url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public String getUrlFinal() {
        return this.urlFinal;
    }

    public void setUrlFinal(String urlFinal) {
        this.urlFinal = urlFinal;
    }

    public boolean getIsFile() {
        return this.isFile;
    }

    public void setIsFile(boolean isFile) {
        this.isFile = isFile;
    }

    public String getUrlCanonical() {
        return this.urlCanonical;
    }

    public void setUrlCanonical(String urlCanonical) {
        this.urlCanonical = urlCanonical;
    }

    /**
     * Favicons are not set here, so they load lazily from the session on first access.
     */
    public LinkPreview(String urlOriginal, URL url, String urlFinal,
            String urlCanonical, String title, String imageUrl, boolean isFile,
            long timestamp) {
        this.urlOriginal = urlOriginal;
        this.url = url;
        this.urlFinal = urlFinal;
        this.urlCanonical = urlCanonical;
        this.title = title;
        this.imageUrl = imageUrl;
        this.isFile = isFile;
        this.timestamp = timestamp;
    }



}
