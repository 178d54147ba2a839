// Stand-in for the Google Places compat library (not served by any registry): which places a
// current-place query returns (null means all).
package com.google.android.libraries.places.compat;

public class PlaceFilter {
}
