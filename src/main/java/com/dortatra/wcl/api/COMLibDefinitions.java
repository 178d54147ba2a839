package com.dortatra.wcl.api;

/**
 * Common definitions of the COMLib engine side (COMLib) and its host application (COMLibApp).
 */
public interface COMLibDefinitions {
}
