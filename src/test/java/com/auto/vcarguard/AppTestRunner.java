/*
 * Adjusts the Robolectric runner's class loading for each test method, so that the listed packages
 * come from the ordinary JVM class loader instead of the instrumented sandbox.
 */
package com.auto.vcarguard;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Keeps httpclient 4.5 (not android-all's old org.apache.http copies) and the backend stand-in,
 * which every sandbox shares, out of Robolectric's sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Builds on the default configuration and only adds exclusions. A doNotAcquire package or
		// class is neither instrumented nor reloaded per sandbox.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.params.HttpParams")
				.doNotAcquirePackage("backend.")
				.build();
	}
}
