/*
 * Component factory that passes its stored object and the container to a static Component method,
 * then returns that same object.
 */
package com.google.firebase.components;

public final class c_2 implements ComponentFactory {
  public final Object component;

  public c_2(Object component) {
    this.component = component;
  }

  @Override
  public final Object create(ComponentContainer container) {
    Component.access$1300(component, container);
    return component;
  }
}
