/*
 * Callback that delivers a BatteryState together with its VolatileMetadataKey.
 */
package unnamed;

interface BatteryStateCallback {
  void onResult(BatteryState batteryState, VolatileMetadataKey volatileMetadataKey);
}
