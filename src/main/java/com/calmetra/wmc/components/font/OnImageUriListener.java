/*
 * Receives a committed image as a link URI string or as a file path.
 */
package com.calmetra.wmc.components.font;

public interface OnImageUriListener {
    void onImageUri(String uri);
}
