/* Stand-in for Firebase components (not available here): creates a component from a container. */
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
