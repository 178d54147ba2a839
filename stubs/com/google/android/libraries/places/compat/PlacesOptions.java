// Stand-in for the Google Places compat library (not served by any registry): client options (null
// means the defaults).
package com.google.android.libraries.places.compat;

public class PlacesOptions {
}
