package unnamed;

import java.io.File;

/**
 * Class responsible to hold the static paths to be used in the project
 */
public class ConfigPaths {
  /**
   * Null marks a path that has not been set.
   */
  public static final String UNSET_PATH = null;
  /**
   * Relative path built with the platform separator, e.g. comlib/config_jio.xml on Android.
   */
  public static final String CONFIG_PATH = "comlib" + File.separator + "config_jio.xml";
}
