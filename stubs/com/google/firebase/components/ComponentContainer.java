/* Stand-in for Firebase components (not available here): the container passed to factories; it
 * offers nothing. */
package com.google.firebase.components;

public interface ComponentContainer {
}
