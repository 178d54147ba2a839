/*
 * Declares an annotation type with no elements; without a retention annotation it is not visible
 * at runtime.
 */
package com.calmetra.wmc.calls.enriched;

public @interface EnrichedCallMarker {
}
