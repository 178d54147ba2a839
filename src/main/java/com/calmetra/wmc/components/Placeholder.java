/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.calmetra.wmc.components;

class Placeholder {}
