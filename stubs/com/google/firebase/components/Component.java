/* Stand-in for Firebase components (not available here): only the two static accessors that the
 * factories b_2 and c_2 call; both do nothing. */
package com.google.firebase.components;

public class Component {

    public static void access$1200(Object component, ComponentContainer container) {
    }

    public static void access$1300(Object component, ComponentContainer container) {
    }
}
