/*
 * Builds a Request3 by passing all ten arguments unchanged, in the same order, to its constructor,
 * and holds no state of its own.
 */
package unnamed;

class RequestFactory
{
    public Request3 create(String id, DiskCacheStrategy diskCacheStrategy, int glideContext, int memoryCache, ResourceDecoder2 transcoder, ResourceDecoder2 path, Transformation requestCoordinator, ResultSource dataFetcher, ResourceTransformation resourceEncoder, Encoder transcoderFactory) {
        return new Request3(id, diskCacheStrategy, glideContext, memoryCache, transcoder, path, requestCoordinator, dataFetcher, resourceEncoder, transcoderFactory);
    }
}
