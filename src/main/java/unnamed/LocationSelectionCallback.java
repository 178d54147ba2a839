/*
 * Receives a selected result and schedules an AddressLoadCallback with the text on the screen
 * fragment once that fragment is ready.
 */
package unnamed;

import com.dortatra.wcl.GeoURI;

class LocationSelectionCallback implements StringTripleCallback {
  @Override
  public void onResult(String text, String type, String data) {
    // The type and data arguments are ignored; only text is forwarded.
    com.calmetra.wmc.application.ui.BaseFragment fragment = outerInstance.screen;
    fragment.runWhenReady(new AddressLoadCallback(this, fragment, text));
  }

  LocationSelectionCallback(CallDetailEnrichCallEntry outerInstance, GeoURI geoUri) { this.outerInstance = outerInstance; this.geoUri = geoUri; }

  final CallDetailEnrichCallEntry outerInstance;

  final GeoURI geoUri;
}
