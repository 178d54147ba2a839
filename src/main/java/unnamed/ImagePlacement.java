/*
 * Three layouts for a card: image above the text, image below it, or text alone.
 */
package unnamed;

public enum ImagePlacement {
    IMAGE_ON_TOP,IMAGE_ON_BOTTOM,ONLY_TEXT
}
