/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.calmetra.wmc.media.camera;

class CameraStub {}
