// Stand-in for SuperToasts 2.x (com.github.johnpersano:supertoasts:2.0): Style, the look of a toast.
package com.github.johnpersano.supertoasts.library;

/**
 * Unlike the library's Style, holds no settings.
 */
public class Style {

    public Style() {
    }
}
