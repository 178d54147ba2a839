// Stand-in for the Open Measurement (viewability) SDK class the VMAX code uses under this name; no
// registry serves that SDK. Sessions keep their state and events locally; nothing is measured or sent.
package unnamed;

public enum Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }
