/*
 * An empty package-private class with no fields, constructors or methods declared.
 */
package com.calmetra.wmc.contacts.list.ui;

class ContactsListPlaceholder {
}
