package unnamed;

import java.io.File;

/**
 * Resolves cache keys to the files backing them
 */
public interface FileResolver {

  /**
   * Resolves a key to a single file
   *
   * @param policy cache key
   * @return resolved file instance
   */
  File resolve(CacheKey policy);

  /**
   * Pairs a file filter with a cache key.
   */
  void register(CacheKey policy, FileFilter _policy);

  /**
   * Undoes register for the key; only the key is needed.
   */
  void unregister(CacheKey policy);

  /**
   * Callback that receives a file
   */
  public static interface FileFilter {
    /**
     * Handles the given file
     *
     * @param file file to handle
     * @return true on success, otherwise false
     */
    boolean accept(File file);
  }//end FileFilter interface

  /**
   * Builder for file resolvers
   */
  public interface Builder {
    /**
     * Creates a resolver.
     * @return resolver instance
     */
    FileResolver build();
  }
}
