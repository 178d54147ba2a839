/*
 * Adds to OkHttp's Authenticator a route-and-request handler that may throw IOException.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Route;

public interface ChainHandler extends Authenticator {

  Request handle(Route context, Request request) throws IOException;
}
