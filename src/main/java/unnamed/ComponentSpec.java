/*
 * Public interface adding no members of its own to BaseComponentSpec.
 */
package unnamed;

public interface ComponentSpec extends BaseComponentSpec {
}
