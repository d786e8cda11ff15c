package com.google.firebase.components;

/**
 * Every create call returns the object stored at construction, never a new one; it is first passed
 * to Component along with the container.
 */
public final class b_2 implements ComponentFactory {
  public final Object a;

  public b_2(Object component) {
    this.a = component;
  }

  @Override
  public final Object create(ComponentContainer container) {
    Object instance = this.a;
    Component.access$1200(instance, container);
    return instance;
  }
}
