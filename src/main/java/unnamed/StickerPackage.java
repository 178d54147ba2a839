package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StickerPackage {

    /**
     * Shared day-month-year pattern with a four-digit year. The default locale is fixed when the
     * class is loaded.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * Enum that represents the installation state of a package.
     */
    public enum InstallState {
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
     * Enumeration used to represent different types of packages
     * that can be handled by StickerPackages
     */
    public enum PackageType {
        STICKERS,
        SELFIE_STICKERS,
        UNKNOWN;


        /**
         * Case-insensitive exact match, so "stickers" gives STICKERS. Null, surrounding spaces or
         * any other text give UNKNOWN.
         */
        public static PackageType parseType(String type) {
            if ("Stickers".equalsIgnoreCase(type))
                return STICKERS;
            else if ("Selfie Stickers".equalsIgnoreCase(type))
                return SELFIE_STICKERS;
            else
                return UNKNOWN;
        }
    }

    private String packageId;
    private PackageType type;

    private String name;
    private String label;
    private String description;

    private int version;
    private String copyright;
    private String releaseNotes;

    private String url;
    private FileStorePath downloadPath;
    private FileStorePath localPath;
    private FileStorePath extractPath;
    private FileStorePath thumbnailPath;

    /**
     * Both sets are created here and have no setters, so their getters never return null.
     */
    private LocalizedStringSet dependencies = new LocalizedStringSet();
    private LocalizedStringSet optionalDependencies = new LocalizedStringSet();

    private long sizeBytes;
    private String checksum;

    private boolean mandatory;
    private boolean hidden;
    private boolean deprecated;
    private boolean available;
    private boolean enabled;
    private boolean locked;
    private boolean preloaded;
    private boolean trusted;
    private boolean updatable;
    private boolean installed;


    /**
     * Default empty constructor
     */
    public StickerPackage() {
    }

    /**
     * Constructor that receives the PackageType
     */
    protected StickerPackage(PackageType type) {
        this.type = type;
    }


    /**
     * Setter for the package id
     */
    public void setPackageId(String id) {
        this.packageId = id;
    }


    /**
     * Setter for the package name
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * Setter for the path of the non-extracted package.
     */
    public void setLocalPath(FileStorePath path) {
        this.localPath = path;
    }


    /**
     * Setter for the url where the package is available
     */
    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Getter for the thumbnail path
     */
    public FileStorePath getThumbnailPath() {
        return thumbnailPath;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        // Uses an exact class check, so a subclass instance never equals a base instance with the
        // same id.
        if (getClass() != other.getClass()) return false;

        StickerPackage otherPackage = (StickerPackage) other;

        return (packageId == null ? otherPackage.packageId == null : packageId.equals(otherPackage.packageId));
    }


    /**
     * Getter for the package id
     */
    public String getPackageId() {
        return packageId;
    }


    /**
     * Check if the package is updatable
     */
    public boolean isUpdatable() {
        return updatable;
    }


    /**
     * Sets if the package is updatable
     */
    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        result = prime * result + ((packageId == null) ? 0 : packageId.hashCode());

        return result;
    }


    /**
     * Setter for the preloaded flag
     */
    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }


    /**
     * Getter for the not extracted package path
     */
    public FileStorePath getLocalPath() {
        return localPath;
    }


    /**
     * Getter for the extracted package path
     */
    public FileStorePath getExtractPath() {
        return extractPath;
    }


    /**
     * Getter for the package url
     */
    public String getUrl() {
        return url;
    }


    /**
     * Getter for the release notes
     */
    public String getReleaseNotes() {
        return releaseNotes;
    }


    /**
     * Getter for the package version
     */
    public int getVersion() {
        return version;
    }


    /**
     * Check if the package is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }


    /**
     * Check if the package is deprecated
     */
    public boolean isDeprecated() {
        return deprecated;
    }


    /**
     * Check if the package is mandatory
     */
    public boolean isMandatory() {
        return mandatory;
    }


    /**
     * Check if the package is hidden
     */
    public boolean isHidden() {
        return hidden;
    }


    /**
     * Getter for the dependencies
     */
    public LocalizedStringSet getDependencies() {
        return dependencies;
    }


    /**
     * Getter for the package type
     */
    public PackageType getType() {
        return type;
    }


    @Override
    public String toString() {
        // Lists only some fields. Name, paths, checksum and the remaining flags are left out.
        return "BasePackage [mId=" + packageId + ", mUrl=" + url + ", mType=" + type + ", mVersion=" + version + ", mAvailability=" + available + ", mHidden=" + hidden + ", mPreloaded=" + preloaded + "]";
    }


    /**
     * Check if the package is trusted
     */
    public boolean isTrusted() {
        return trusted;
    }


    /**
     * Check if the package is preloaded
     */
    public boolean isPreloaded() {
        return preloaded;
    }


    /**
     * Setter for the package type
     */
    public void setType(PackageType type) {
        this.type = type;
    }


    /**
     * Setter for the download path
     */
    public void setDownloadPath(FileStorePath downloadPath) {
        this.downloadPath = downloadPath;
    }


    /**
     * Setter for the enabled flag
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setExtractPath(FileStorePath extractPath) {
        this.extractPath = extractPath;
    }


    /**
     * Setter for the hidden flag
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }


    /**
     * Setter for the release notes
     */
    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }


    /**
     * Setter for the copyright
     */
    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }


    /**
     * Getter for the package checksum
     */
    public String getChecksum() {
        return checksum;
    }


    /**
     * Getter for the package label
     */
    public String getLabel() {
        return label;
    }


    /**
     * Setter for the thumbnail path
     */
    public void setThumbnailPath(FileStorePath path) {
        this.thumbnailPath = path;
    }


    /**
     * Check if the package is locked
     */
    public boolean isLocked() {
        return locked;
    }


    /**
     * Setter for the package label
     */
    public void setLabel(String label) {
        this.label = label;
    }


    /**
     * Getter for the package size in bytes
     */
    public long getSizeBytes() {
        return sizeBytes;
    }


    /**
     * Setter for the package description
     */
    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Setter for the mandatory flag
     */
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }


    /**
     * Setter for the trusted flag
     */
    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }


    /**
     * Setter for the package version
     */
    public void setVersion(int version) {
        this.version = version;
    }


    /**
     * Setter for the locked flag
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    /**
     * Getter for the optional dependencies
     */
    public LocalizedStringSet getOptionalDependencies() {
        return optionalDependencies;
    }


    /**
     * Setter for the deprecated flag
     */
    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }


    /**
     * Setter for the package size in bytes
     */
    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }


    /**
     * Check if the package is available
     */
    public boolean isAvailable() {
        return available;
    }


    /**
     * Setter for the availablity flag.
     */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** Whether the package is installed on the device, as the store last found it. */
    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
