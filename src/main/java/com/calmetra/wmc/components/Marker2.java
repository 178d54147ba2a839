/*
 * Empty class with no members or behavior.
 */
package com.calmetra.wmc.components;

class Marker2 {}
