/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calmetra.wmc.chatbots.store.ui.components;

class StoreComponentStub {
}
