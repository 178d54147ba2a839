/*
 * Holds the metadata of a store package: its identity (package id, type, version code and name),
 * localized names and descriptions, file store locations, URLs, size and a set of status flags,
 * all read and written through plain accessors. Apart from the type, which a subclass can fix
 * through the protected constructor, every value is filled in by setters after construction,
 * without validation. Equality and hashing use only the package id, so two objects with the same
 * id but different versions or flags count as the same package in sets and maps.
 */
package com.calmetra.wmc.store.entities;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Base package object that can be inherited by other packages such as Stickers, Selfie Stickers, etc. Defines the data
 * common to all packages and the methods to set it.
 *
 * Each Base Package has its names and descriptions in a {@link LocalizedStringSet}, which holds one value per
 * {@link Locale} language.
 *
 * Each base package also includes a set of values to identify itself like the Package Identifier, a version code and
 * a version name.
 * Have one or more {@link FileStorePath} where the archive is located, where its thumbnail is, where the unpackaged
 * Package contents are and where its data is.
 */
public class BasePackage {

    /**
     * Package type available.
     */
    public enum Type {

        STICKERS,
        SELFIE_STICKERS,
        UNKNOWN;

        /**
         * Matches the text case-insensitively against two labels, so "selfie STICKERS" gives
         * SELFIE_STICKERS; null, empty or any other text falls through to UNKNOWN, because
         * equalsIgnoreCase returns false for a null argument.
         */
        public static Type fromExpression(String description) {
            if ("Stickers".equalsIgnoreCase(description)) {
                return STICKERS;
            }
            if ("Selfie Stickers".equalsIgnoreCase(description)) {
                return SELFIE_STICKERS;
            }

            return UNKNOWN;
        }
    }

    /**
     * Package operation state.
     */
    public enum State {

        IDLE,
        BUYING,
        PENDING_INSTALL,
        INSTALLING,
        INSTALLED,
        UPDATING,
        PENDING_UNINSTALL,
        UNINSTALLING,
        FAILED
    }

    /**
     * One shared, publicly reassignable formatter with a day-month-four-digit-year pattern joined
     * by dashes; its locale is the default in effect when this class is first initialized, not
     * when it is used.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * The Package identifier.
     */
    private String packageId;

    private String category;

    private String name;

    /**
     * Package Names.
     */
    private LocalizedStringSet names = new LocalizedStringSet();

    /**
     * Package description
     */
    private String description;

    /**
     * Created eagerly like names and reachable only through getDescriptions; it is separate from
     * the single description string set by setDescription.
     */
    private LocalizedStringSet descriptions = new LocalizedStringSet();

    private String url;

    /**
     * Package type.
     */
    private Type type;

    private String versionName;
    /**
     * Internal version
     */
    private int version;

    private FileStorePath archivePath;

    private FileStorePath installPath;

    private FileStorePath thumbnailPath;

    private FileStorePath dataPath;

    private long size;

    // installed state
    private boolean installed;

    private boolean enabled;

    private boolean deleted;

    private boolean available;

    // preloaded Package state
    private boolean preloaded;

    // purchased state
    private boolean purchased;

    // is the package updatable?
    private boolean updatable;
    
    private boolean hidden;

    private boolean featured;
    
    private String iconUrl;

    private String previewUrl;

    /**
     * Lets a subclass fix its type at construction, so the type is set before any setter is
     * called.
     */
    protected BasePackage(Type type) {
        this.type = type;
    }

    /**
     * Leaves the type null until setType is called, and getType returns null until then.
     */
    public BasePackage() {
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Returns the held set itself, so entries a caller adds or removes change this package's
     * names.
     */
    public LocalizedStringSet getNames() {
        return names;
    }

    /**
     * Returns the held set itself, so edits by the caller change this package's descriptions.
     */
    public LocalizedStringSet getDescriptions() {
        return descriptions;
    }

    public Type getType() {
        return type;
    }

    public FileStorePath getArchivePath() {
        return archivePath;
    }

    public FileStorePath getDataPath() {
        return dataPath;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersion() {
        return version;
    }

    public FileStorePath getInstallPath() {
        return installPath;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFeatured() {
        return featured;
    }

    public long getSize() {
        return size;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public String getCategory() {
        return category;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Shows only the id, URL, type, version and the available, hidden and preloaded flags;
        // other fields never appear in the output.
        return "BasePackage [" + "mId=" + packageId + ", " + "mUrl=" + url + ", " + "mType=" + type + ", " + "mVersion="
                + version + ", " + "mAvailability=" + available + ", " + "mHidden=" + hidden + ", " + "mPreloaded="
                + preloaded + "]";
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArchivePath(FileStorePath archivePath) {
        this.archivePath = archivePath;
    }

    public void setDataPath(FileStorePath dataPath) {
        this.dataPath = dataPath;
    }

    public void setInstallPath(FileStorePath installPath) {
        this.installPath = installPath;
    }

    public void setThumbnailPath(FileStorePath thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setHidden(boolean hide) {
        this.hidden = hide;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the package id feeds the hash, keeping it consistent with equals; a null id gives
        // 31 * 1 + 0 = 31.
        result = prime * result + ((packageId == null) ? 0 : packageId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same runtime class rather than instanceof, so a subclass instance
        // never equals a plain BasePackage, even with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        BasePackage other = (BasePackage) obj;
        // Two packages whose ids are both null count as equal, which matches hashCode giving both
        // the value 31.
        if (packageId == null) {
            if (other.packageId != null) {
                return false;
            }
        } else if (!packageId.equals(other.packageId)) {
            return false;
        }
        return true;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPreviewUrl(String url) {
        this.previewUrl = url;
    }
}
