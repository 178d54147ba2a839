/*
 * Subclass of BaseResultCallback that adds or overrides nothing.
 */
package unnamed;

class DefaultResultCallback extends BaseResultCallback
{
}
