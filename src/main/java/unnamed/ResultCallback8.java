/*
 * Package-private callback delivering a BatteryState together with a VolatileMetadataKey.
 */
package unnamed;

interface ResultCallback8 {
  void onResult(BatteryState batteryState, VolatileMetadataKey volatileMetadataKey);
}
