package unnamed;

import java.io.IOException;

public interface ChainHandler extends Resolver {

  /**
   * Returns the request to continue with. It may throw IOException.
   */
  HttpRequest handle(ResolveContext context, HttpRequest request) throws IOException;
}
