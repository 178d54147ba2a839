/*
 * Empty package-private class that declares no fields, methods or constructors.
 */
package com.calmetra.wmc.media.camera;

class CameraHolder {
}
