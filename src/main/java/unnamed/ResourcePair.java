/*
 * Pairs a ResolveTarget with a ResolveContext through two getters.
 */
package unnamed;

public interface ResourcePair
{
  ResolveTarget getFirst();

  ResolveContext getSecond();
}
