/*
 * Declares one method that turns a value of type T into a list of strings.
 */
package com.google.firebase.components;

import androidx.annotation.Y;

import java.util.List;

@Y
interface zze<T> {
    List<String> zza(T t);
}
