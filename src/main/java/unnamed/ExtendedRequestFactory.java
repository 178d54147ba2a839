/*
 * Subclass of BaseRequestFactory that adds or overrides nothing.
 */
package unnamed;

class ExtendedRequestFactory extends BaseRequestFactory
{
}
