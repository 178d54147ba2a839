package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker of a store package: its package id, its local id inside the package, the file,
 * preview and animation paths in the file store, and the emoticon ids and codes it stands for.
 * Selfie stickers carry a plain url instead of store paths.
 */
public class Sticker {

    protected String id;
    protected String packageId;
    protected String name;
    protected boolean isProtected;
    protected String url;
    protected String previewUrl;
    private FileStorePath filePath;
    private FileStorePath previewPath;
    private FileStorePath animationPath;
    private FileStorePath fullScreenAnimation;
    private final List<Integer> emoticonIds = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();

    public Sticker(String packageId) {
        this.packageId = packageId;
    }

    /** Local image of the sticker and its file extension (selfie stickers set both). */
    private String imagePath;
    private String extension;

    protected Sticker() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The sticker's id inside its package. */
    public String getLocalId() {
        return id;
    }

    public String getPackageId() {
        return packageId;
    }

    /** The package id, which is the store key the sticker's relative paths resolve against. */
    public String getStoreKey() {
        return packageId;
    }

    public String getStickerId() {
        return packageId;
    }

    public String getStickerUrl() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return url;
    }

    /** A selfie sticker is a picture on the device: its path is its url. */
    public void setPath(String path) {
        this.url = path;
        this.filePath = path == null ? null : new FileStorePath(path);
    }

    public FileStorePath getFilePath() {
        return filePath;
    }

    public void setFilePath(FileStorePath filePath) {
        this.filePath = filePath;
    }

    public FileStorePath getPath() {
        return filePath;
    }

    public FileStorePath getStickerPath() {
        return filePath;
    }

    public void setStickerPath(FileStorePath stickerPath) {
        this.filePath = stickerPath;
    }

    public FileStorePath getStickerUri() {
        return filePath;
    }

    public FileStorePath getMediaUri() {
        return filePath;
    }

    public FileStorePath getStickerFile() {
        return filePath;
    }

    public FileStorePath getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(FileStorePath previewPath) {
        this.previewPath = previewPath;
        this.previewUrl = previewPath == null ? null : previewPath.getPath();
    }

    public FileStorePath getPreviewUri() {
        return previewPath;
    }

    public FileStorePath getPreviewFile() {
        return previewPath;
    }

    public FileStorePath getAnimationPath() {
        return animationPath;
    }

    public void setAnimationPath(FileStorePath animationPath) {
        this.animationPath = animationPath;
    }

    public FileStorePath getFullScreenAnimation() {
        return fullScreenAnimation;
    }

    public void setFullScreenAnimation(FileStorePath fullScreenAnimation) {
        this.fullScreenAnimation = fullScreenAnimation;
    }

    public List<Integer> getEmoticonIds() {
        return emoticonIds;
    }

    public List<String> getCodes() {
        return codes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Sticker other = (Sticker) o;
        return (packageId == null ? other.packageId == null : packageId.equals(other.packageId))
                && (filePath == null ? other.filePath == null : filePath.equals(other.filePath));
    }

    @Override
    public int hashCode() {
        int result = packageId == null ? 0 : packageId.hashCode();
        return 31 * result + (filePath == null ? 0 : filePath.hashCode());
    }
}
