/*
 * Bitmap-specific request builder that puts fluent, self-typed setters over the base builder's
 * options. Each overridden base method forwards to a matching setter, which calls the base
 * implementation through super and returns this, so chained calls keep the BitmapRequestBuilder
 * type. The constructor copies the bitmap pool and bitmap config preference from the other
 * builder's provider and builds the stream and file-descriptor decoders around them. Center-crop
 * and fit-center come from the provider and take the same transformation path as caller-supplied
 * transformations.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.InputStream;

public class BitmapRequestBuilder<ModelType, TranscodeType>
        extends BaseRequestBuilder<ModelType, ImageVideoSource, Bitmap, TranscodeType>
        implements BitmapOptions, TransformOptions {
    private final BitmapPool bitmapPool;
    private Priority priority = Priority.DEFAULT;
    private ResourceDecoder2<InputStream, Bitmap> streamDecoder;
    private ResourceDecoder2<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder;
    /**
     * Bitmap config preference from the provider, handed to both decoders.
     */
    private BitmapConfigPreference diskCache;

    BitmapRequestBuilder(LoadProvider<ModelType, ImageVideoSource, Bitmap, TranscodeType> loadProvider, Class<TranscodeType> transcodeClass, BaseRequestBuilder<ModelType, ?, ?, ?> other) {
        super(loadProvider, transcodeClass, other);
        // The pool and the preference must be read before the decoders below are built, because
        // both decoders take them.
        this.bitmapPool = other.provider.getBitmapPool();
        this.diskCache = other.provider.getBitmapConfigPreference();
        // Both decoders get the same pool and preference instances.
        this.streamDecoder = new StreamDecoder(this.bitmapPool, this.diskCache);
        this.fileDescriptorDecoder = new FileDescriptorDecoder(this.bitmapPool, this.diskCache);
    }

    @Override
    public BaseRequestBuilder transcodeListener(TranscodeListener transcodeListener) {
        // Each override pairs with a setter that calls super.transcodeListener rather than this
        // method, so the delegation does not recurse.
        return this.setTranscodeListener(transcodeListener);
    }

    @Override
    public BaseRequestBuilder size(int width, int height) {
        return this.setSize(width, height);
    }

    @Override
    void applyFitCenter() {
        this.fitCenter();
    }

    @Override
    void applyCenterCrop() {
        this.centerCrop();
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> reset() {
        // Clears options through the base class and keeps the bitmap builder type for chaining.
        super.resetOptions();
        return this;
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> centerCrop() {
        return this.applyTransforms(provider.getCenterCrop());
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> fitCenter() {
        return this.applyTransforms(provider.getFitCenter());
    }

    @Override
    public BaseRequestBuilder decoder(ResourceDecoder2 fileDescriptorModelLoader) {
        return this.setDecoder(fileDescriptorModelLoader);
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> setResourceId(int id) {
        super.resourceId(id);
        return this;
    }

    @Override
    public BaseRequestBuilder transition(CacheStrategy animationFactory) {
        return this.setTransition(animationFactory);
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> setSize(int width, int height) {
        // Calls super.size rather than this class's size override, which would call back here.
        super.size(width, height);
        return this;
    }

    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> clone() {
        // The cast relies on the base clone returning an object of this runtime class.
        return (BitmapRequestBuilder<ModelType, TranscodeType>)super.clone();
    }

    @Override
    public BaseRequestBuilder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return this.setDiskCacheStrategy(diskCacheStrategy);
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> setDecoder(ResourceDecoder2<ImageVideoSource, Bitmap> sourceDecoder) {
        super.decoder(sourceDecoder);
        return this;
    }

    /**
     * Takes raw Transformation values; setTransformations takes Transformation<Bitmap>. Both end
     * in super.transformations.
     */
    public BitmapRequestBuilder<ModelType, TranscodeType> applyTransforms(Transformation... transformations) {
        super.transformations(transformations);
        return this;
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> setTransformations(Transformation<Bitmap>... transformations) {
        super.transformations(transformations);
        return this;
    }

    @Override
    public BaseRequestBuilder cacheable(boolean cacheSkippable) {
        return this.setCacheable(cacheSkippable);
    }

    @Override
    public BaseRequestBuilder transformations(Transformation[] transformations) {
        // The raw array is passed unchecked into the Transformation<Bitmap> varargs setter and
        // becomes its argument array as is.
        return this.setTransformations(transformations);
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> setTranscodeListener(TranscodeListener<TranscodeType> transcodeListener) {
        super.transcodeListener(transcodeListener);
        return this;
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> setRequestListener(RequestListener<? super ModelType, TranscodeType> requestListener) {
        super.requestListener(requestListener);
        return this;
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> setCacheable(boolean cacheSkippable) {
        super.cacheable(cacheSkippable);
        return this;
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> setTransition(CacheStrategy transition) {
        super.transition(transition);
        return this;
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        super.diskCacheStrategy(diskCacheStrategy);
        return this;
    }

    @Override
    public Target<TranscodeType> into(ImageView imageView) {
        // Overridden only to keep into on this type; the behaviour is the base class's.
        return super.into(imageView);
    }

}
