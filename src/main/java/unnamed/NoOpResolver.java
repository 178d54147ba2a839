/*
 * Implements Resolver by returning null for every context and response.
 */
package unnamed;

final class NoOpResolver implements Resolver {
    @Override
    public HttpRequest resolve(ResolveContext resolveContext, HttpResponse httpResponse) {
        return null;
    }
}
