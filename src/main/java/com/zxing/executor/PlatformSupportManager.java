/*
 * Subclasses supply an interface and an instance; build always returns that one instance, cast to
 * the interface.
 */
package com.zxing.executor;

/**
 * Chooses the implementation of an interface that suits the platform; here the default serves
 * every platform the app supports.
 */
public abstract class PlatformSupportManager<T> {
	private final Class<T> managedInterface;
	private final T defaultImplementation;

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	public final T build() {
		// Class.cast throws ClassCastException if the instance does not implement the managed
		// interface.
		return managedInterface.cast(defaultImplementation);
	}
}
